package com.mivitra.lib.ui

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps to the characters of names and addresses: letters of any script, digits, white space and
 * . , ' - / # ( ) & +; emoji and other symbols (such as the @ of an e-mail address) are dropped.
 */
class TextInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            if (Character.isLetterOrDigit(codePoint) || Character.isWhitespace(codePoint) || ALLOWED.indexOf(codePoint.toChar()) >= 0) {
                kept.appendCodePoint(codePoint)
            }
            i += Character.charCount(codePoint)
        }
        return if (kept.length == end - start) null else kept
    }

    private companion object {
        const val ALLOWED = ".,'-/#()&+"
    }
}
