/*
 * Models an optional extra service on a booking and reduces lists of them to totals, ids, names
 * and JSON. Gson fills instances from either the long or the short key names.
 * filterModelByCurrencyISO yields one service's fee, either a percent of a base amount or a fixed
 * per-currency fee, and totalFee and totalTax add it up over active services only. Identity rests
 * on serviceId alone.
 */
package com.ralvalix.driver.data.model.book

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ralvalix.driver.data.model.CreditBalance
import java.io.Serializable
import java.lang.reflect.Type

class AddiServicesModel : Serializable {

    @SerializedName(value = "serviceName", alternate = ["name"])
    var name: String? = null

    @SerializedName(value = "fee", alternate = ["value"])
    var fee = 0.0

    var serviceFeeByCurrencies: ArrayList<CurrencyFee>? = null

    var serviceFeePercent = 0.0

    var serviceFeeType: String? = null

    @SerializedName(value = "serviceType", alternate = ["type"])
    var type: String? = null

    // A compulsory service always counts as active
    var active: Boolean = false
        get() = field || this.isCompulsory()

    /**
     * Defaults to empty rather than null, so equals and hashCode can use it directly; every
     * service whose id is empty compares equal to every other such service.
     */
    var serviceId = ""

    var applyTax = false

    var fleetCommission: FleetCommission? = null

    var vehicleType: ArrayList<String>? = null

    override fun equals(other: Any?): Boolean {
        return other is AddiServicesModel && other.serviceId == this.serviceId
    }

    override fun hashCode(): Int {
        return serviceId.hashCode()
    }

    // Percent fees are computed from baseValue; fixed fees are looked up by currency
    fun filterModelByCurrencyISO(currencyISO: String?, baseValue: Double? = null): CurrencyFee {

        // Example: serviceFeePercent 10 with baseValue 200 gives 10 * 200 * 0.01 = 20; with no
        // baseValue the fee is 0.
        if(isPercent()) {
            val c = serviceFeePercent * (baseValue ?: 0.0) * 0.01
            return CurrencyFee().also { it.value = c }
        }

        // Without a per-currency list the flat fee is used whatever currencyISO is.
        if (serviceFeeByCurrencies == null) return CurrencyFee().also { it.value = fee }

        for (item in serviceFeeByCurrencies!!) {
            if (item.currencyISO == currencyISO) {
                // Returns the list's own entry, so a caller that changes its value changes this
                // service.
                return item
            }
        }

        // No entry for the currency yields a fee of 0.0, which adds nothing to totals.
        return CurrencyFee()
    }

    fun isCompulsory() : Boolean {
        // Matches only the exact casing, unlike isPercent which ignores case.
        return "Compulsory".equals(type, false)
    }

    fun isPercent(): Boolean {
        return "percent".equals(serviceFeeType, true)
    }

    companion object {
        fun fromJsonList(json: Any?): ArrayList<AddiServicesModel>? {
            if (json == null) return null

            val type = object : TypeToken<List<AddiServicesModel>>() {}.type

            // The argument is turned into text with toString before parsing; text that isn't a
            // JSON array of services makes Gson throw instead of returning null.
            return Gson().fromJson(json.toString(), type)
        }

        fun totalFee(items: ArrayList<AddiServicesModel>?, currencyISO: String?, baseValue: Double? = null): Double {
            var fee = 0.0

            items?.forEach { model ->
                if (model.active) {
                    // Example: an active fixed fee of 5 plus an active 10 percent service on a
                    // base of 200 totals 5 + 20 = 25.
                    fee += model.filterModelByCurrencyISO(currencyISO, baseValue).value
                }
            }
            return fee
        }

        fun toJsonString(items: ArrayList<AddiServicesModel>?): String? {
            if (items == null) return null
            return GsonBuilder().registerTypeAdapter(AddiServicesModel::class.java, FeeSerializer())
                .create().toJson(items, object : TypeToken<List<AddiServicesModel>>() {}.type)
        }

        fun totalTax(
            items: ArrayList<AddiServicesModel>?,
            currencyISO: String?,
            tax: Double?,
            baseValue: Double?
        ): Double {
            var tax_fee = 0.0

            items?.forEach { model ->
                if (model.active && tax != null) {
                    if(model.applyTax) {
                        // tax is a percent: a service fee of 20 with tax 10 adds 20 * 10 / 100 =
                        // 2.
                        tax_fee += (model.filterModelByCurrencyISO(currencyISO, baseValue).value ) * tax / 100
                    }
                }
            }
            return tax_fee
        }

        fun ArrayList<AddiServicesModel>.getActiveServices(): ArrayList<AddiServicesModel> {
            val subItems = filterTo(ArrayList<AddiServicesModel>()) {
                it.active
            }
            return subItems
        }

        fun getActiveServiceIds(items: ArrayList<AddiServicesModel>?): ArrayList<String> {
            val activeServiceIds = ArrayList<String>()
            if (items.isNullOrEmpty()) return activeServiceIds
            items.forEach { model ->
                val id = model.serviceId
                if (model.active && id.isNotEmpty()) {
                    activeServiceIds.add(id)
                }
            }

            return activeServiceIds
        }

        fun getActiveNames(items: ArrayList<AddiServicesModel>?): ArrayList<String> {
            val activeNames = ArrayList<String>()
            if (items.isNullOrEmpty()) return activeNames
            items.forEach { model ->
                val name = model.name
                if (model.active && name != null && name.isNotEmpty()) {
                    activeNames.add(name)
                }
            }
            return activeNames
        }
    }


    /**
     * Being inner, each instance holds its enclosing service, so it can only be built from within
     * an AddiServicesModel.
     */
    inner class CurrencyFee : Serializable {

        var value = 0.0

        var currencyISO: String? = null
    }

    class FeeSerializer : JsonSerializer<AddiServicesModel> {
        @Suppress("DuplicatedCode")
        override fun serialize(
            serviceModel: AddiServicesModel,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // A fresh Gson without this serializer builds the tree, so serializing never calls
            // back into itself; the tree holds serviceName and serviceType, and name and type are
            // added beside them.
            val jsonObject = Gson().toJsonTree(serviceModel).asJsonObject
            jsonObject.addProperty("name", serviceModel.name)
            jsonObject.addProperty("type", serviceModel.type)
            return jsonObject
        }
    }

    data class FleetCommission(
        val commissionByCurrencies: List<CreditBalance>? = null,
        val commissionType: String? = null
    ) : Serializable
}
