package com.mivitra.lib.ui.payment

import java.util.Calendar

/** Told when a field's text reaches its full length. */
fun interface FullTextListener {
    fun onFullText(field: Int)
}

/** Marks a slash that the expiry field put into the text itself. */
class SlashMarkerSpan(val kind: Int)

class InputValidators {
    companion object {
        /** A card expiry MM/YY (or MMYY) of a month that has not passed. */
        fun isValidExpiry(text: String): Boolean {
            val match = Regex("^(0[1-9]|1[0-2])/?(\\d{2})$").find(text) ?: return false
            val month = match.groupValues[1].toInt()
            val year = 2000 + match.groupValues[2].toInt()
            val now = Calendar.getInstance()
            val thisYear = now.get(Calendar.YEAR)
            return year > thisYear || year == thisYear && month >= now.get(Calendar.MONTH) + 1
        }
    }
}
