/*
 * Holds the response to a top-up request, built by a custom Gson deserializer. The deserializer
 * reads returnCode and then looks at the shape of the response member. An array fills the
 * CreditBalance list, while an object fills the client secret and a PaymentIntent. Only one of
 * these paths runs for each response, and message is never set here.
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

import java.lang.reflect.Type;
import java.util.List;

import com.ralvalix.driver.data.model.payment.PaymentIntent;

public final class TopUpResponse extends BaseResponse {
    private String clientSecret;
    private String message;
    private List<CreditBalance> response;
    private PaymentIntent topUpResponse;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getClientSecret() {
        return this.clientSecret;
    }

    public final void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public final PaymentIntent getTopUpResponse() {
        return this.topUpResponse;
    }

    public final void setTopUpResponse(PaymentIntent paymentIntent) {
        this.topUpResponse = paymentIntent;
    }

    public final List<CreditBalance> getResponse() {
        return this.response;
    }

    public final void setResponse(List<CreditBalance> response) {
        this.response = response;
    }

    public static final class TopUpAdapter implements JsonDeserializer<TopUpResponse> {
        @Override
        public TopUpResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject it;
            // A null element yields null, and a non-object element makes getAsJsonObject throw.
            if (json == null) {
                it = null;
            } else {
                it = json.getAsJsonObject();
            }
            if (it == null) {
                return null;
            }
            TopUpResponse topUpResponse = new TopUpResponse();
            // returnCode must be present, because a missing member makes get return null and this
            // call then fails.
            topUpResponse.setReturnCode(it.get("returnCode").getAsInt());
            JsonElement responseElement = it.get("response");
            // A missing, null or primitive response matches neither branch, which leaves the list,
            // the secret and the payment intent all null.
            if (responseElement instanceof JsonArray) {
                // A plain new Gson() parses the array, so adapters registered on another Gson
                // instance do not apply here.
                topUpResponse.setResponse(new Gson().fromJson(responseElement, new TypeToken<List<? extends CreditBalance>>() {
                }.getType()));
            } else if (responseElement instanceof JsonObject) {
                // The secret is optional, and the whole object's text is passed to
                // PaymentIntent.Companion.parse either way.
                if (((JsonObject) responseElement).has("clientSecret")) {
                    topUpResponse.setClientSecret(((JsonObject) responseElement).get("clientSecret").getAsString());
                }
                topUpResponse.setTopUpResponse(PaymentIntent.Companion.parse(responseElement.toString()));
            }
            return topUpResponse;
        }
    }
}
