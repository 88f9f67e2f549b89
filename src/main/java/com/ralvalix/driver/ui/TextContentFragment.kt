/*
 * Gives each subclass one text view: onCreateView inflates content_frag and fills tvContent with
 * describe()'s lines joined by newlines, so describe() runs on every view creation and an empty
 * list leaves the text blank.
 */
package com.ralvalix.driver.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gojomalaysia.driver.R

/** A fragment that shows its content as lines of text, which describe() gives. */
abstract class TextContentFragment : Fragment() {
    abstract fun describe(): List<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.content_frag, container, false)
        view.findViewById<TextView>(R.id.tvContent).text = describe().joinToString("\n")
        return view
    }
}
