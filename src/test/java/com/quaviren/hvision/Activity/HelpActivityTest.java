/*
 * Checks that each help text view shows its string resource rendered from HTML.
 */
package com.quaviren.hvision.Activity;

import android.text.Html;
import android.widget.TextView;

import com.quaviren.hvision.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheHelpTexts() {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int[] views = {R.id.help1, R.id.help2, R.id.help3};
        // Paired with views by index; the third view shows help11_4, not help11_3.
        int[] texts = {R.string.help11_1, R.string.help11_2, R.string.help11_4};
        for (int i = 0; i < views.length; i++) {
            String shown = ((TextView) a.findViewById(views[i])).getText().toString();
            assertFalse(shown.isEmpty());
            assertFalse(shown.contains("<b>"));
            // Comparing with the Html.fromHtml output shows the markup was rendered rather than
            // shown raw.
            assertEquals(Html.fromHtml(a.getString(texts[i])).toString(), shown);
        }
    }
}
