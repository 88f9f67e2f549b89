/*
 * A plain text field for a postal code that adds no behaviour beyond the standard edit text.
 */
package com.mivitra.lib.ui.payment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public final class PortalCodeEditText extends AppCompatEditText {

    public PortalCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
