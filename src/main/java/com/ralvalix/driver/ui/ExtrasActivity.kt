package com.ralvalix.driver.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gojomalaysia.driver.R

/**
 * A screen that shows its title and the extras it was opened with: the screens that the app's links
 * open, of which the app holds nothing more.
 */
open class ExtrasActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.extras_act)
        val extras = intent.extras
        findViewById<TextView>(R.id.tvExtras).text =
            extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }.orEmpty()
    }
}
