package com.ralvalix.driver.ui.signin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gojomalaysia.driver.R;

public class SignInActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_act);
    }
}
