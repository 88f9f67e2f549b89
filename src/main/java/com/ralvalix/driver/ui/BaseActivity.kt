package com.ralvalix.driver.ui

import androidx.appcompat.app.AppCompatActivity

/** The app's AppCompat base activity. */
open class BaseActivity : AppCompatActivity()
