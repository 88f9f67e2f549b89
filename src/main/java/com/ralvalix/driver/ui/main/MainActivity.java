package com.ralvalix.driver.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gojomalaysia.driver.R;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
    }
}
