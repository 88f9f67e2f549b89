package com.ralvalix.driver.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the server writes them: ISO 8601 in UTC, with milliseconds. */
object DateUtils {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    private fun format() = SimpleDateFormat(PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Text that is not such a date gives the epoch, never null. */
    fun parseDate(text: String): Date = try {
        format().parse(text) ?: Date(0)
    } catch (e: ParseException) {
        Date(0)
    }

    fun formatDate(date: Date): String = format().format(date)
}

/** Text for a label: trimmed, each word starting with a capital. */
fun String.toDisplayText(): String =
    trim().split(Regex("\\s+")).joinToString(" ") { word -> word.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) } }
