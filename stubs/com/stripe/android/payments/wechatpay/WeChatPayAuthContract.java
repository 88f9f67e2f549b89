/*
 * Stand-in for the Stripe Android SDK's WeChatPayAuthContract: opens WeChatPayAuthActivity for a
 * payment's client secret and gives back its result extras.
 */
package com.stripe.android.payments.wechatpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

public final class WeChatPayAuthContract extends ActivityResultContract<WeChatPayAuthContract.Args, Bundle> {
    @Override
    public Intent createIntent(Context context, Args args) {
        return new Intent(context, WeChatPayAuthActivity.class).putExtras(args.toBundle());
    }

    @Override
    public Bundle parseResult(int resultCode, Intent intent) {
        return intent != null ? intent.getExtras() : null;
    }

    public static final class Args {
        private final String clientSecret;

        public Args(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("client_secret", clientSecret);
            return bundle;
        }
    }
}
