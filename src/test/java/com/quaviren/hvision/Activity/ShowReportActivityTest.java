/*
 * Checks the report screen: the request is sent as SMS code 01, and a reply starting with 01 is
 * split on '!' into records that fill the list and are stored through DataManager. Each record
 * gives a date, a time and a description picked by its event id. Stored reports are parsed again
 * when the screen opens, so the second test works without any SMS.
 */
package com.quaviren.hvision.Activity;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.quaviren.hvision.DataManager.DataManager;
import com.quaviren.hvision.R;
import com.quaviren.hvision.TestSupport;
import com.quaviren.hvision.model.Report;
import com.quaviren.hvision.utils.ConstantsValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShowReportActivityTest {
    private DataManager dm;

    @Before
    public void setUp() {
        ConstantsValue.selectedLocation = null;
        TestSupport.saveLocation("خانه", "1234");
        dm = new DataManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads every adapter item back as a Report, so the tests compare parsed fields rather than
     * row views.
     */
    private static List<Report> rows(ShowReportActivity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listreport)).getAdapter();
        List<Report> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) out.add((Report) ad.getItem(i));
        return out;
    }

    @Test
    public void reportIsRequestedAndTheReplyFillsTheList() {
        ShowReportActivity a = Robolectric.buildActivity(ShowReportActivity.class).setup().get();
        a.findViewById(R.id.btn_get_report).performClick();
        TestSupport.confirmSend();
        assertArrayEquals(new String[]{TestSupport.PANEL, "*1234**01"}, TestSupport.lastSms());

        // Each record starts with two-digit day and month, then hour and minute: 031214... becomes
        // date 03 / 12 and time 14 : 30. Only the part after the 01 prefix is stored.
        TestSupport.receiveSms(TestSupport.PANEL, "01031214300120!050608151000");
        List<Report> r = rows(a);
        assertEquals(2, r.size());
        assertEquals("03 / 12", r.get(0).getDate());
        assertEquals("14 : 30", r.get(0).getTime());
        assertEquals("فعال شدن سیستم توسط کاربر 2", r.get(0).getDescription());
        assertEquals("وصل برق شهر", r.get(1).getDescription());
        assertEquals("031214300120!050608151000", dm.getReport());

        // A reply with another prefix (07) leaves the list unchanged.
        TestSupport.receiveSms(TestSupport.PANEL, "07031214300900");
        assertEquals(2, rows(a).size());
    }

    @Test
    public void storedReportIsParsedPerIdRangeAndShortRecordsSkipped() {
        // The record 0312 is too short and is skipped, while a record with an embedded space or
        // line break still parses. The last two ids fall outside every known range and get a null
        // description.
        dm.setReport("031214300120!031214300205!0312!0312143008 30!03121430\n0900!031214301840!"
                + "031214302100!031214302420!031214301841!031214300190");
        List<Report> r = rows(Robolectric.buildActivity(ShowReportActivity.class).setup().get());
        String[] want = {"فعال شدن سیستم توسط کاربر 2",
                "غیرفعال شدن سیستم توسط تماس یا پیامک از شماره حافظه 5",
                "تحریک زون زون 3", "قطع برق شهر", "تعریف ریموت شماره 4", "تغییر رمز دستگاه",
                "روشن شدن خروجی خروجی2", null, null};
        String[] got = new String[r.size()];
        for (int i = 0; i < got.length; i++) got[i] = r.get(i).getDescription();
        assertArrayEquals(want, got);
        // Numbers follow a record's position in the stored text, so the skipped third record
        // leaves a gap at 3 rather than renumbering the rest.
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 7, 8, 9, 10),
                Arrays.asList(r.stream().map(Report::getNumber).toArray()));
    }
}
