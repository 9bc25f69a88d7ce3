/*
 * Types into PanelSettActivity's duration field one character at a time and checks that its filter
 * refuses any entry that is not a number from 1 to 400. "401" leaves "40", a lone "0" and "x" are
 * refused, deleting down to empty is allowed, and setText obeys the same rule.
 */
package com.quaviren.hvision.utils;

import android.text.Editable;
import android.widget.EditText;

import com.quaviren.hvision.Activity.PanelSettActivity;
import com.quaviren.hvision.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {

    @Test
    public void durationFieldKeepsOnlyNumbersFrom1To400() {
        ConstantsValue.selectedLocation = null;
        EditText e = Robolectric.buildActivity(PanelSettActivity.class).setup().get().findViewById(R.id.edt_second);
        Editable t = e.getText();
        t.append("4");
        t.append("0");
        t.append("1");
        assertEquals("40", t.toString());
        t.append("0");
        assertEquals("400", t.toString());
        t.delete(0, 3);
        assertEquals("", t.toString());
        t.append("0");
        t.append("x");
        assertEquals("", t.toString());
        e.setText("1");
        assertEquals("1", e.getText().toString());
        e.setText("401");
        assertEquals("", e.getText().toString());
    }
}
