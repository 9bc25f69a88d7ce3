/*
 * An input filter that range-checks the text the field would hold after an edit, read as a whole
 * number.
 */
package com.quaviren.hvision.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts typed or pasted text only while the whole field then holds a whole number in [min, max];
 * otherwise the insert is dropped. A deletion always goes through (its replacement is empty
 * anyway), so the field can still be cleared.
 */
public class InputFilterMinMax implements InputFilter {

    private final int min, max;

    public InputFilterMinMax(String min, String max) {
        // The bounds arrive as text; a non-numeric bound throws NumberFormatException here.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example with min 0 and max 100: the field holds "12", the cursor is at the end and "3"
        // is typed. That builds "123", which is out of range, so the insert is dropped.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max)
                return null;
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
