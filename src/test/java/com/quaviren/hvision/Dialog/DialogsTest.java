/*
 * Tests what each dialog hands back to its listener. The dialogs show themselves when constructed,
 * so tests never call show(). answer records the ok flag together with whether the dialog was
 * still showing at callback time, which makes each expected list also say which buttons dismiss
 * their dialog. click always targets the most recently shown dialog.
 */
package com.quaviren.hvision.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaviren.hvision.R;
import com.quaviren.hvision.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What each public dialog hands back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * Shared by all dialogs in a test, in callback order, and cleared between phases.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Records entries such as "true open" or "false closed".
     */
    private void answer(Dialog d, boolean ok) {
        answers.add(ok + (d.isShowing() ? " open" : " closed"));
    }

    /**
     * Works only on the latest dialog, so each click must follow the construction of the dialog it
     * targets.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void yesNoDialogsReportTheAnswer() {
        new CustomDialog(activity, this::answer);
        click(R.id.btn_yes);
        new CustomDialog(activity, this::answer);
        click(R.id.btn_no);
        new SendDialog(activity, this::answer);
        click(R.id.dialog_yes_btn);
        new SendDialog(activity, this::answer);
        click(R.id.dialog_no_btn);
        // CustomDialog and SendDialog are already closed when either answer arrives.
        assertEquals(List.of("true closed", "false closed", "true closed", "false closed"), answers);

        answers.clear();
        // The sendSms MyDialog differs from this package's MyDialog: yes leaves it open and no
        // closes it. This package's MyDialog and BluetoothDialog stay open for both answers.
        new com.quaviren.hvision.sendSms.MyDialog(activity, "ارسال شود؟", "بله", "", this::answer);
        assertEquals("ارسال شود؟", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitle)).getText().toString());
        assertEquals("بله", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnyes)).getText().toString());
        click(R.id.btnyes);
        click(R.id.btnno);
        // The third argument becomes the text of btnOk.
        new MyDialog(activity, "", "", "تایید", "", this::answer);
        assertEquals("تایید", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnOk)).getText().toString());
        click(R.id.btnOk);
        click(R.id.btnNo);
        new BluetoothDialog(activity, "", "", "", "", this::answer);
        click(R.id.btnOk);
        click(R.id.btnNo);
        assertEquals(List.of("true open", "false closed", "true open", "false open", "true open", "false open"), answers);
    }

    /**
     * The second and third arguments become txtTitle and txtTitle02.
     */
    @Test
    public void myDialogAndBluetoothDialogShowTheCallersTitles() {
        new MyDialog(activity, "حذف محل", "این محل حذف شود؟", "", "", this::answer);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("حذف محل", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("این محل حذف شود؟", ((TextView) d.findViewById(R.id.txtTitle02)).getText().toString());
        new BluetoothDialog(activity, "بلوتوث", "به دستگاه وصل شود؟", "", "", this::answer);
        d = ShadowDialog.getLatestDialog();
        assertEquals("بلوتوث", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("به دستگاه وصل شود؟", ((TextView) d.findViewById(R.id.txtTitle02)).getText().toString());
    }

    @Test
    public void passwordDialogLetsOnlyTheAdminPasswordThrough() {
        PreferenceHelper.setString(activity, "admin_pass", "2580");
        new PasswordDialog(activity, this::answer);
        EditText pass = ShadowDialog.getLatestDialog().findViewById(R.id.edit_password);
        pass.setText("1111");
        click(R.id.dialog_yes_btn);
        assertTrue(answers.isEmpty());
        assertEquals("رمز ورود نامعتبر", ShadowToast.getTextOfLatestToast());
        pass.setText("2580");
        click(R.id.dialog_yes_btn);
        click(R.id.dialog_no_btn);
        assertEquals(List.of("true open", "false closed"), answers);
    }

    /**
     * Opens DeleteZone and optionally checks a radio button. It then selects spinner position
     * zone-1 and clicks delete, returning ok plus code, or null when the listener was not called.
     */
    private String deleteZone(int check, int zone) {
        List<String> codes = new ArrayList<>();
        new DeleteZone(activity, (d, ok, code) -> codes.add(ok + code));
        Dialog d = ShadowDialog.getLatestDialog();
        if (check != 0) ((RadioButton) d.findViewById(check)).setChecked(true);
        ((Spinner) d.findViewById(R.id.sp_zones)).setSelection(zone - 1);
        click(R.id.btn_delete_zone);
        return codes.isEmpty() ? null : codes.get(0);
    }

    @Test
    public void deleteZoneHandsBackItsCode() {
        // chk_delete with zone 3 returns "83" and chk_enable with zone 9 returns "99". With no
        // radio checked, delete does not call back.
        assertEquals("true83", deleteZone(R.id.chk_delete, 3));
        assertEquals("true99", deleteZone(R.id.chk_enable, 9));
        assertEquals(null, deleteZone(0, 1));
        List<String> closed = new ArrayList<>();
        // The close button calls back with false and an empty code after the dialog is hidden,
        // giving "falsefalse".
        new DeleteZone(activity, (d, ok, code) -> closed.add(ok + code + d.isShowing()));
        click(R.id.btn_close);
        assertEquals(List.of("falsefalse"), closed);
    }

    @Test
    public void helpDialogShowsTitleAndHtmlUntilExit() {
        new HelpDialog(activity, "راهنما", "<b>متن</b> راهنما");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("راهنما", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("متن راهنما", ((TextView) d.findViewById(R.id.txtDitail)).getText().toString());
        click(R.id.btn_exit);
        assertFalse(d.isShowing());
    }
}
