/*
 * Shows the other party's name and the call's state from intent extras, on creation and on each
 * new intent delivered to a running instance, so one screen follows a call through its states.
 * buildIntent writes the extras that show() reads.
 */
package com.ralvalix.driver.ui.voip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gojomalaysia.driver.R
import org.linphone.core.Call

/** The call screen: whom the call is with and the state the call is in, as each change arrives. */
class CallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_act)
        show(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        show(intent)
    }

    private fun show(intent: Intent) {
        // An absent extra leaves the earlier text, so a state update without a name keeps the name
        // already shown.
        intent.getStringExtra(EXTRA_NAME)?.let { findViewById<TextView>(R.id.tvCallName).text = it }
        (intent.getSerializableExtra(EXTRA_STATE) as? Call.State)?.let { findViewById<TextView>(R.id.tvCallState).text = it.name }
    }

    companion object {
        private const val EXTRA_STATE = "callState"
        private const val EXTRA_NAME = "callName"

        fun buildIntent(context: Context, state: Call.State, callName: String? = null): Intent =
            Intent(context, CallActivity::class.java).putExtra(EXTRA_STATE, state).putExtra(EXTRA_NAME, callName)
    }
}
