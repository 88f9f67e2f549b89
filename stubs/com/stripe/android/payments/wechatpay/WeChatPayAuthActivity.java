/*
 * Stand-in for the Stripe Android SDK's WeChatPayAuthActivity, which hands the payment to the
 * WeChat app: with no WeChat app here it finishes at once, cancelled, giving back its extras.
 */
package com.stripe.android.payments.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class WeChatPayAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtras(getIntent()));
        finish();
    }
}
