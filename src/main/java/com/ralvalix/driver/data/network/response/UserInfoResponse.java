/*
 * Turns the server's driver account and fleet configuration JSON into one response object. The
 * nested UserInfoAdapter acts as a Gson JsonDeserializer and builds a new UserInfoResponse on each
 * call. It first parses the operation and fleetInfo objects, then layers many optional top-level
 * keys onto that single JobData, and finally attaches user info, operation and fleet data to the
 * response. Most nested objects are re-serialised to JSON strings and handed to the companion
 * parse method of their type, while lists go through Gson with a TypeToken. The getters and
 * setters only read and store fields.
 */
package com.ralvalix.driver.data.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvalix.driver.data.model.CreditBalance;
import com.ralvalix.driver.data.model.setting.VehicleType;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.JsonParseException;

import com.ralvalix.driver.data.model.fleet.BankingSetting;
import com.ralvalix.driver.data.model.fleet.CashWalletSetting;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ralvalix.driver.data.model.Currency;
import com.ralvalix.driver.data.model.fleet.JobData;
import com.ralvalix.driver.data.model.JsonUtils;
import com.ralvalix.driver.data.model.KeyLanguage;
import com.ralvalix.driver.data.model.fleet.NoShowSetting;
import com.ralvalix.driver.data.model.Operation;
import com.ralvalix.driver.data.model.fleet.ReferralModel;
import com.ralvalix.driver.data.model.fleet.ReferralInfoModel;
import com.ralvalix.driver.data.model.fleet.SmsMarketing;
import com.ralvalix.driver.data.model.fleet.TranslationSetting;
import com.ralvalix.driver.data.model.UserInfo;

/**
 * Every field is nullable and stays null unless the adapter finds its key, except
 * companyPolicyIsHideFare, which starts as FALSE.
 */
public final class UserInfoResponse extends BaseResponse {
    /**
     * Companion has no members here. Its public constructor ignores the DefaultConstructorMarker and only
     * delegates to the private no-arg constructor.
     */
    public static final Companion Companion = new Companion(null);
    private BankingSetting bankingInfo;
    /**
     * The FALSE default survives only on instances built without the adapter. deserialize always
     * overwrites it, and writes null when the key is missing.
     */
    private Boolean companyPolicyIsHideFare = Boolean.FALSE;
    private List<Currency> currenciesCompleted;
    private CashWalletSetting driverCashWallet;
    /**
     * This one JobData is filled from fleetInfo and also from top-level keys such as
     * driverDeposit, fleetFare, transports and maskedPhoneNumber.
     */
    private JobData fleetInfo;
    private String founderFundUrl;
    private List<KeyLanguage> keyLanguages;
    /**
     * These are boxed types, so a missing key leaves null rather than 0. The adapter writes null
     * into marketplaceMaxDays explicitly when the key is absent.
     */
    private Integer marketplaceMaxDays;
    private Double maxDispatchDistance;
    private Operation operation;
    private UserInfo.PartialPayment partialPayment;
    private ReferralModel referral;
    private ReferralInfoModel referralInfo;
    private SmsMarketing smsMarketing;
    private TranslationSetting translation;
    private UserInfo userInfo;
    private List<VehicleType> vehicleTypes;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public final BankingSetting getBankingInfo() {
        return bankingInfo;
    }

    public final Boolean getCompanyPolicyIsHideFare() {
        return companyPolicyIsHideFare;
    }

    public final List<Currency> getCurrenciesCompleted() {
        return currenciesCompleted;
    }

    public final CashWalletSetting getDriverCashWallet() {
        return driverCashWallet;
    }

    public final JobData getFleetInfo() {
        return fleetInfo;
    }

    public final String getFounderFundUrl() {
        return founderFundUrl;
    }

    public final List<KeyLanguage> getKeyLanguages() {
        return keyLanguages;
    }

    public final Integer getMarketplaceMaxDays() {
        return marketplaceMaxDays;
    }

    public final Double getMaxDispatchDistance() {
        return maxDispatchDistance;
    }

    public final Operation getOperation() {
        return operation;
    }

    public final UserInfo.PartialPayment getPartialPayment() {
        return partialPayment;
    }

    public final ReferralModel getReferral() {
        return referral;
    }

    public final ReferralInfoModel getReferralInfo() {
        return referralInfo;
    }

    public final SmsMarketing getSmsMarketing() {
        return smsMarketing;
    }

    public final TranslationSetting getTranslation() {
        return translation;
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final List<VehicleType> getVehicleTypes() {
        return vehicleTypes;
    }

    /**
     * Setters store the given reference directly, so a list passed in is shared with the caller
     * rather than copied.
     */
    public final void setBankingInfo(BankingSetting bankingInfo) {
        this.bankingInfo = bankingInfo;
    }

    public final void setCompanyPolicyIsHideFare(Boolean companyPolicyIsHideFare) {
        this.companyPolicyIsHideFare = companyPolicyIsHideFare;
    }

    public final void setCurrenciesCompleted(List<Currency> currenciesCompleted) {
        this.currenciesCompleted = currenciesCompleted;
    }

    public final void setDriverCashWallet(CashWalletSetting cashWallet) {
        this.driverCashWallet = cashWallet;
    }

    public final void setFleetInfo(JobData jobData) {
        this.fleetInfo = jobData;
    }

    public final void setFounderFundUrl(String founderFundUrl) {
        this.founderFundUrl = founderFundUrl;
    }

    public final void setKeyLanguages(List<KeyLanguage> keyLanguages) {
        this.keyLanguages = keyLanguages;
    }

    public final void setMarketplaceMaxDays(Integer marketplaceMaxDays) {
        this.marketplaceMaxDays = marketplaceMaxDays;
    }

    public final void setMaxDispatchDistance(Double maxDispatchDistance) {
        this.maxDispatchDistance = maxDispatchDistance;
    }

    public final void setOperation(Operation operation) {
        this.operation = operation;
    }

    public final void setPartialPayment(UserInfo.PartialPayment partialPayment) {
        this.partialPayment = partialPayment;
    }

    public final void setReferral(ReferralModel referral) {
        this.referral = referral;
    }

    public final void setReferralInfo(ReferralInfoModel referralInfo) {
        this.referralInfo = referralInfo;
    }

    public final void setSmsMarketing(SmsMarketing smsMarketing) {
        this.smsMarketing = smsMarketing;
    }

    public final void setTranslation(TranslationSetting translation) {
        this.translation = translation;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final void setVehicleTypes(List<VehicleType> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
    }

    /**
     * Maps the user-info JSON into a UserInfoResponse by hand, because values for one object, such
     * as the JobData, are gathered from several places in the payload.
     */
    public static final class UserInfoAdapter implements JsonDeserializer<UserInfoResponse> {
        /**
         * Reads operation, fleetInfo and userInfo without guards, so the payload must contain
         * them: toString or getAsJsonObject is called on their results directly. Every other key
         * is checked first with has or optElement. A guarded key whose value is the wrong JSON
         * kind still makes the getAs calls throw, except inside the try blocks below.
         */
        @Override // com.google.gson.JsonDeserializer
        public UserInfoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject cancelPolicy;
            UserInfoResponse userInfoResponse = new UserInfoResponse();
            JsonObject jsonObject = json.getAsJsonObject();
            // The operation object is re-serialised and parsed by Operation's companion. The
            // result is attached to the response only at the end.
            Operation operation = Operation.Companion.parse(jsonObject.get("operation").toString());
            JsonObject fleetInfo = jsonObject.getAsJsonObject("fleetInfo");
            // JobData starts from the whole fleetInfo object as parsed. The blocks that follow
            // override or add fields from nested and top-level keys, so a later setter replaces
            // whatever parse produced.
            JobData jobData = JobData.Companion.parse(fleetInfo.toString());
            if (fleetInfo.has("fleetDeduction")) {
                JsonObject fleetDeduction = fleetInfo.getAsJsonObject("fleetDeduction");
                // The raw fleetDeduction object is passed through unchanged as the transaction
                // fee.
                jobData.setTransactionFee(fleetDeduction);
            }
            if (fleetInfo.has("generalSetting")) {
                JsonObject generalSettingJson = fleetInfo.getAsJsonObject("generalSetting");
                // Each flag is true only when its key exists and holds true. For example,
                // generalSetting {showPromo: true} with no switchMapProvider gives showPromo true
                // and switchMap false.
                jobData.setSwitchMap(generalSettingJson.has("switchMapProvider") && generalSettingJson.get("switchMapProvider").getAsBoolean());
                jobData.setShowPromo(generalSettingJson.has("showPromo") && generalSettingJson.get("showPromo").getAsBoolean());
            }
            JobData.GeneralSetting generalSetting = jobData.getGeneralSetting();
            // Reuses the GeneralSetting that parse produced, or creates one when it is null, so
            // setAddBannerAds never runs on null.
            JobData.GeneralSetting generalSetting2 = generalSetting == null ? new JobData.GeneralSetting() : generalSetting;
            // addBannerAdsPegasus comes from the top-level object, not from fleetInfo, and is
            // false when absent.
            generalSetting2.setAddBannerAds(jsonObject.has("addBannerAdsPegasus") && jsonObject.get("addBannerAdsPegasus").getAsBoolean());
            jobData.setGeneralSetting(generalSetting2);
            if (fleetInfo.has("forceToReopen")) {
                JsonObject forceToReopen = fleetInfo.getAsJsonObject("forceToReopen");
                if (forceToReopen.has("android")) {
                    JsonObject android = forceToReopen.getAsJsonObject("android");
                    // Only the android entry of forceToReopen is read. A missing enable gives
                    // false, while forceOpenValue keeps what parse set unless value is present.
                    jobData.setForceOpen(android.has("enable") && android.get("enable").getAsBoolean());
                    if (android.has("value")) {
                        jobData.setForceOpenValue(android.get("value").getAsInt());
                    }
                }
            }
            if (fleetInfo.has("stripe")) {
                JsonObject stripe = fleetInfo.getAsJsonObject("stripe");
                // Each key that is missing sets null, so a stripe object without publicKey clears
                // any value that parse set.
                jobData.setPublicKey(stripe.has("publicKey") ? stripe.get("publicKey").getAsString() : null);
                jobData.setPublicKeyQUp(stripe.has("publicKeyQUp") ? stripe.get("publicKeyQUp").getAsString() : null);
            }
            // driverDeposit sits at the top level of the payload, yet its data goes into the fleet
            // JobData.
            if (jsonObject.has("driverDeposit")) {
                JsonObject driverDeposit = jsonObject.getAsJsonObject("driverDeposit");
                try {
                    jobData.setDriverDeposit(driverDeposit);
                    // Each ByCurrencies entry is re-serialised for CreditBalance parseBalances.
                    // The keys are independent, and any of them may be missing.
                    if (driverDeposit.has("valueByCurrencies")) {
                        jobData.setWarningByCurrencies(CreditBalance.Companion.parseBalances(driverDeposit.get("valueByCurrencies").toString()));
                    }
                    if (driverDeposit.has("minimumByCurrencies")) {
                        jobData.setMinimumByCurrencies(CreditBalance.Companion.parseBalances(driverDeposit.get("minimumByCurrencies").toString()));
                    }
                    if (driverDeposit.has("maxTransferByCurrencies")) {
                        jobData.setMaxTransferByCurrencies(CreditBalance.Companion.parseBalances(driverDeposit.get("maxTransferByCurrencies").toString()));
                    }
                    if (driverDeposit.has("allowanceByCurrencies")) {
                        jobData.setAllowanceByCurrencies(CreditBalance.Companion.parseBalances(driverDeposit.get("allowanceByCurrencies").toString()));
                    }
                    if (driverDeposit.has("maxTopupDriverByCurrencies")) {
                        jobData.setMaxTopupDriverByCurrencies(CreditBalance.Companion.parseBalances(driverDeposit.get("maxTopupDriverByCurrencies").toString()));
                    }
                } catch (JsonParseException e) {
                    // A JsonParseException is printed and swallowed. Setters that already ran keep
                    // their values, the rest of this block is skipped, and parsing continues with
                    // fleetFare.
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("fleetFare")) {
                JsonObject fleetFare = jsonObject.getAsJsonObject("fleetFare");
                if (fleetFare.has("noShow")) {
                    // noShow is parsed from its own JSON string by NoShow's companion.
                    jobData.setNoShow(NoShowSetting.Companion.parse(fleetFare.get("noShow").toString()));
                }
                if (fleetFare.has("tollFeePayTo")) {
                    jobData.setTollFeePayTo(fleetFare.get("tollFeePayTo").getAsInt());
                }
                if (fleetFare.has("airport")) {
                    try {
                        // Any failure is ignored, such as airport not being an object or lacking
                        // payTo, and airportPayTo keeps its earlier value. For example, airport
                        // {payTo: 2} sets 2.
                        jobData.setAirportPayTo(fleetFare.get("airport").getAsJsonObject().get("payTo").getAsInt());
                    } catch (Throwable unused) {
                    }
                }
                if (fleetFare.has("meetDriver")) {
                    try {
                        // Same tolerant read as airport, here for the meetDriver payTo.
                        jobData.setMeetDriverPayTo(fleetFare.get("meetDriver").getAsJsonObject().get("payTo").getAsInt());
                    } catch (Throwable unused2) {
                    }
                }
                // optElement reaches the optional nested objects. The cancel-policy chain checks
                // for null at each level before going deeper.
                JsonElement optElement = JsonUtils.optElement(fleetFare, "driverCancelPolicy");
                if (optElement != null) {
                    cancelPolicy = optElement.getAsJsonObject();
                } else {
                    cancelPolicy = null;
                }
                if (cancelPolicy != null) {
                    JsonElement optElement2 = JsonUtils.optElement(cancelPolicy, "bookNow");
                    JsonObject bookNow;
                    if (optElement2 != null) {
                        bookNow = optElement2.getAsJsonObject();
                    } else {
                        bookNow = null;
                    }
                    if (bookNow != null) {
                        JsonElement optElement3 = JsonUtils.optElement(bookNow, "isActive");
                        // cancelPolicyNow is set only when bookNow exists. In that case a missing
                        // isActive gives false.
                        jobData.setCancelPolicyNow(optElement3 != null && optElement3.getAsBoolean());
                    }
                    JsonElement optElement4 = JsonUtils.optElement(cancelPolicy, "bookReservation");
                    JsonObject bookReservation;
                    if (optElement4 != null) {
                        bookReservation = optElement4.getAsJsonObject();
                    } else {
                        bookReservation = null;
                    }
                    if (bookReservation != null) {
                        JsonElement optElement5 = JsonUtils.optElement(bookReservation, "isActive");
                        // Handled like bookNow, for reservations. For example, bookReservation {}
                        // sets cancelPolicyRv to false, while an absent bookReservation leaves it
                        // unchanged.
                        jobData.setCancelPolicyRv(optElement5 != null && optElement5.getAsBoolean());
                    }
                }
            }
            if (jsonObject.has("maskedPhoneNumber")) {
                JsonElement jsonElement = jsonObject.get("maskedPhoneNumber");
                // Only the first entry of a non-empty array is kept. For example, an array of two
                // strings stores the first one, and an empty array or a non-array value sets
                // nothing.
                if ((jsonElement instanceof JsonArray) && ((JsonArray) jsonElement).size() > 0) {
                    jobData.setMaskedPhoneNumber(((JsonArray) jsonElement).get(0).getAsString());
                }
            }
            if (jsonObject.has("listVTConfig")) {
                // This VehicleType instance is used only to call get, which converts the
                // listVTConfig element into the list stored on the response. The instance itself
                // is not kept.
                VehicleType vehicleType = new VehicleType();
                JsonElement jsonElement2 = jsonObject.get("listVTConfig");
                userInfoResponse.setVehicleTypes(vehicleType.get(jsonElement2));
            }
            if (jsonObject.has("smsMarketing")) {
                // smsMarketing, bankingInfo, translation and driverCashWallet all follow the same
                // pattern: re-serialise the element and hand it to that type's companion parse.
                userInfoResponse.setSmsMarketing(SmsMarketing.Companion.parse(jsonObject.get("smsMarketing").toString()));
            }
            if (jsonObject.has("bankingInfo")) {
                userInfoResponse.setBankingInfo(BankingSetting.Companion.parse(jsonObject.get("bankingInfo").toString()));
            }
            if (jsonObject.has("translation")) {
                userInfoResponse.setTranslation(TranslationSetting.Companion.parse(jsonObject.get("translation").toString()));
            }
            if (jsonObject.has("founderFundUrl")) {
                userInfoResponse.setFounderFundUrl(jsonObject.get("founderFundUrl").getAsString());
            }
            if (jsonObject.has("keyLanguages")) {
                // The anonymous TypeToken keeps the list's element type available at runtime, so
                // Gson builds KeyLanguage entries.
                userInfoResponse.setKeyLanguages(new Gson().fromJson(jsonObject.get("keyLanguages"), new TypeToken<List<? extends KeyLanguage>>() {
                }.getType()));
            }
            if (jsonObject.has("maxDispatchDistance")) {
                // getAsDouble accepts any numeric JSON value. For example, 15 becomes 15.0.
                userInfoResponse.setMaxDispatchDistance(jsonObject.get("maxDispatchDistance").getAsDouble());
            }
            if (jsonObject.has("driverCashWallet")) {
                userInfoResponse.setDriverCashWallet(CashWalletSetting.Companion.parse(jsonObject.get("driverCashWallet").toString()));
            }
            // referral and referralInfo are skipped when they hold an explicit JSON null, so the
            // field stays null instead of being parsed.
            if (jsonObject.has("referral") && !jsonObject.get("referral").isJsonNull()) {
                userInfoResponse.setReferral(ReferralModel.Companion.parse(jsonObject.get("referral").toString()));
            }
            if (jsonObject.has("referralInfo") && !jsonObject.get("referralInfo").isJsonNull()) {
                userInfoResponse.setReferralInfo(ReferralInfoModel.Companion.parse(jsonObject.get("referralInfo").toString()));
            }
            if (jsonObject.has("currenciesCompleted")) {
                userInfoResponse.setCurrenciesCompleted(new Gson().fromJson(jsonObject.get("currenciesCompleted"), new TypeToken<List<? extends Currency>>() {
                }.getType()));
            }
            if (jsonObject.has("transports")) {
                // transports must be an object when present. Only its accept string is copied, and
                // it goes into JobData rather than onto the response.
                JsonObject transports = jsonObject.get("transports").getAsJsonObject();
                if (transports.has("accept")) {
                    jobData.setAccept(transports.get("accept").getAsString());
                }
            }
            // userInfo is parsed before the isInHouseDriver flag below, because that flag is
            // written onto the parsed UserInfo object.
            userInfoResponse.setUserInfo(UserInfo.Companion.parse(jsonObject.get("userInfo").toString()));
            // The JobData built up through the whole method, and the operation parsed at the
            // start, are attached only now.
            userInfoResponse.setFleetInfo(jobData);
            userInfoResponse.setOperation(operation);
            // A missing partialPayment key gives a null element, which Gson turns into a null
            // PartialPayment.
            userInfoResponse.setPartialPayment(new Gson().fromJson(jsonObject.get("partialPayment"), UserInfo.PartialPayment.class));
            JsonElement optElement6 = JsonUtils.optElement(jsonObject, "companyPolicyIsHideFare");
            // Null when optElement returns null, which replaces the FALSE default. Otherwise the
            // JSON boolean is boxed.
            userInfoResponse.setCompanyPolicyIsHideFare(optElement6 != null ? Boolean.valueOf(optElement6.getAsBoolean()) : null);
            UserInfo userInfo = userInfoResponse.getUserInfo();
            // If parse yields no UserInfo, the isInHouseDriver value is dropped.
            if (userInfo != null) {
                JsonElement optElement7 = JsonUtils.optElement(jsonObject, "isInHouseDriver");
                userInfo.setInHouseDriver(optElement7 != null ? Boolean.valueOf(optElement7.getAsBoolean()) : null);
            }
            JsonElement optElement8 = JsonUtils.optElement(jsonObject, "marketplaceMaxDays");
            // For example, marketplaceMaxDays 30 gives Integer 30, and an absent key gives null.
            userInfoResponse.setMarketplaceMaxDays(optElement8 != null ? Integer.valueOf(optElement8.getAsInt()) : null);
            return userInfoResponse;
        }
    }
}
