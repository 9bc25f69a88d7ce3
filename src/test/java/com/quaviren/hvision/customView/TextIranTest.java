/*
 * Checks that text_Iran's init sets a typeface loaded from the asset font/b_yekan.ttf, which
 * Robolectric's typeface shadow reports as the family name.
 */
package com.quaviren.hvision.customView;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextIranTest {

    @Test
    public void initLoadsTheFontAsset() {
        text_Iran t = new text_Iran(RuntimeEnvironment.getApplication());
        t.init();
        Typeface tf = t.getTypeface();
        assertEquals("font/b_yekan.ttf", shadowOf(tf).getFontDescription().getFamilyName());
    }
}
