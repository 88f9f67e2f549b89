/*
 * An expiry-date text field that formats typed digits as MM/YY and caps input at five characters.
 * configure installs the length filter and ExpiryFormatWatcher, and the watcher rewrites the text
 * as it grows. getExpDate and getExpDateYear read the finished text back through
 * getValidDateFields, splitExpiry and expandYear to get a month and a four-digit year. Whenever
 * the text reaches full length, onTextChanged notifies the registered FullTextListener.
 */
package com.mivitra.lib.ui.payment;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Calendar;
import java.util.Locale;


public final class MonthYearEditText extends AppCompatEditText {

    /**
     * Five characters is exactly "MM/YY"; both the length filter and the full-text check use this
     * value.
     */
    public final int maxLength = 5;

    public FullTextListener listener;

    public MonthYearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.configure();
    }

    private void configure() {
        this.setInputType(InputType.TYPE_CLASS_DATETIME);
        this.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(this.maxLength))});
        this.addTextChangedListener(new ExpiryFormatWatcher());
    }

    private final String getString() {
        String val;
        Editable text = this.getText();
        return text != null && (val = text.toString()) != null ? val : "";
    }

    private final int[] getValidDateFields() {
        String dateText = String.valueOf(this.getText());
        // The slash is stripped first, so "12/25" splits as "1225" into "12" and "25".
        String[] expDateArr = this.splitExpiry(dateText.replace("/", ""));

        try {
            String monthText = expDateArr[0];
            int month = monthText != null ? Integer.parseInt(monthText) : 1000;
            String yearText = expDateArr[1];
            int year = yearText != null ? Integer.parseInt(yearText) : 1000;
            return new int[]{month, toFullYear(year)};
        } catch (NumberFormatException e) {
            // Non-numeric or empty parts end up here; for example, text "1" gives a year part of
            // "", which makes parseInt throw, so callers get null.
            return null;
        }
    }

    public final int toFullYear(int year) {
        Calendar calendar = Calendar.getInstance();
        return this.expandYear(year, calendar);
    }

    /**
     * Expands a two-digit year to a full year, moving to the neighbouring century
     * when the calendar's year is near a century boundary.
     */
    public final int expandYear(int year, Calendar calendar) {
        int calendarYear = calendar.get(Calendar.YEAR);
        int yearCentury;
        // The calendar year is split into century and two digits; for 2024, century is 20 and
        // calendarYear becomes 24.
        int century = calendarYear / 100;
        calendarYear %= 100;
        // Calendar 2095 with year 3 moves to the next century (2103); calendar 2005 with year 99
        // moves back (1999); otherwise 27 becomes 2027.
        if (calendarYear > 80 && year < 20) {
            yearCentury = century + 1;
        } else if (calendarYear < 20 && year > 80) {
            yearCentury = century - 1;
        } else {
            yearCentury = century;
        }

        return yearCentury * 100 + year;
    }

    public final String[] splitExpiry(String expiry) {
        // Inputs shorter than two characters become the month part, with an empty year part.
        return expiry.length() >= 2 ? new String[]{expiry.substring(0, 2), expiry.substring(2)} : new String[]{expiry, ""};
    }

    public final int[] getExpDate() {
        int[] validDateFields = this.getValidDateFields();
        return validDateFields != null && validDateFields.length == 2 ? validDateFields : null;
    }

    public final String getExpDateYear() {
        int[] validDateFields = this.getValidDateFields();
        if (validDateFields != null && validDateFields.length == 2) {
            // The year is already four digits here, so "12/25" is returned as "12/2025".
            return String.format(Locale.US, "%02d/%02d", validDateFields[0], validDateFields[1]);
        } else {
            return null;
        }
    }

    public final FullTextListener getListener() {
        return this.listener;
    }

    public final boolean isValid() {
        String string = this.getString();
        return InputValidators.Companion.isValidExpiry(string) && string.length() == this.maxLength;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        try {
            // This fires on every change that leaves the text at five characters, not only on the
            // change that first reaches it.
            if (text.length() == this.maxLength) {
                getListener().onFullText(1);
            }
        } catch (Exception e) {
        }
    }

    public final void setFullTextListener(FullTextListener listener) {
        setListener(listener);
    }

    public final void setListener(FullTextListener listener) {
        this.listener = listener;
    }

    /**
     * Formats typed input as MM/YY: pads a single leading digit of 2 or more with a zero,
     * inserts the slash after the month and collapses doubled slashes.
     */
    public static final class ExpiryFormatWatcher implements TextWatcher {
        public boolean growing;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only insertions set this flag, so deleting text, including a slash, is never
            // reformatted back.
            this.growing = count > before;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A first digit of 2 to 9 cannot start a two-digit month, so typing "5" becomes "05".
            if (this.growing && editable.length() == 1) {
                char first = editable.charAt(0);
                if (Character.getNumericValue(first) >= 2) {
                    this.prependZero(editable);
                }
            }

            // Once two month digits are present, the separator is added, so "12" becomes "12/".
            if (this.growing && editable.length() == 2 && !this.containsSlash(editable)) {
                editable.append('/');
            }

            if (this.growing) {
                // Typing "/" yourself after the auto-inserted one gives "12//", which is reduced
                // back to "12/".
                this.collapseDoubleSlash(editable);
            }

            int l = editable.length();

            // Each slash gets a marker span once; hasSlashMarker stops a second span from being
            // stacked on the same character on later edits.
            for(int i = 0; i < l; ++i) {
                if ('/' == editable.charAt(i) && !this.hasSlashMarker(i, editable)) {
                    this.markSlash(i, editable);
                }
            }

        }

        public final boolean containsSlash(Editable editable) {
            return editable.toString().contains("/");
        }

        public final boolean hasSlashMarker(int index, Editable editable) {
            SlashMarkerSpan[] spans = editable.getSpans(index, index + 1, SlashMarkerSpan.class);
            return !(spans.length == 0);
        }

        public final void prependZero(Editable editable) {
            char prev = editable.charAt(0);
            // The first character is replaced by "0" and the typed digit is appended after it,
            // turning "5" into "05".
            editable.replace(0, 1, "0").append(prev);
        }

        public final void collapseDoubleSlash(Editable editable) {
            int index = editable.toString().indexOf("//");
            if (index != -1) {
                editable.replace(index, index + 2, "/");
            }
        }

        public final void markSlash(int index, Editable editable) {
            SlashMarkerSpan slashMarkerSpan = new SlashMarkerSpan(1);
            // With exclusive-exclusive flags, text typed next to the slash does not widen the
            // span.
            editable.setSpan(slashMarkerSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
