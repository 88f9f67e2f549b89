/*
 * Checks both fields on the device, then signs in through the injected socket and acts on its
 * response. On success it opens MainActivity and finishes, so back does not return to the form. On
 * failure it shows an error under the fields.
 */
package com.ralvalix.driver.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.data.network.response.SignInResponse;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.main.MainActivity;

/**
 * The sign-in form: a phone number and a password, signed in over the dispatch connection. A
 * missing field is reported without a request; success opens the main screen.
 */
public class SignInActivity extends AppCompatActivity {
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_act);
        EditText phone = findViewById(R.id.etPhone);
        EditText password = findViewById(R.id.etPassword);
        error = findViewById(R.id.tvError);
        findViewById(R.id.btnSignIn).setOnClickListener(v -> {
            // Only the phone is trimmed; the password is sent as typed, so a password made only of
            // spaces passes the empty check.
            String phoneText = phone.getText().toString().trim();
            String passwordText = password.getText().toString();
            if (phoneText.isEmpty() || passwordText.isEmpty()) {
                error.setText(R.string.error_empty_fields);
                return;
            }
            error.setText("");
            // The button stays disabled until the callback runs, so repeated taps send only one
            // request.
            v.setEnabled(false);
            Injector.get().getSocket().signIn(phoneText, passwordText, response -> {
                v.setEnabled(true);
                onSignIn(response);
            });
        });
    }

    private void onSignIn(SignInResponse response) {
        if (response.isSuccess()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // A return code of 0 is treated as no connection, and any other failure as a refused
            // sign-in.
            error.setText(response.getReturnCode() == 0 ? R.string.error_no_connection : R.string.error_sign_in_refused);
        }
    }
}
