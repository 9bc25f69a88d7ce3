/*
 * Keeps app settings in the private "master_data" SharedPreferences file, with typed getters and
 * setters for four keys: a last selected location index, a device report string, a device pass
 * string and an admin flag. The constructor opens the file once and keeps one shared editor. Each
 * setter puts its value and calls apply, so getters see the new value at once while the disk write
 * finishes in the background.
 */
package com.quaviren.hvision.DataManager;

import android.content.Context;
import android.content.SharedPreferences;

public class DataManager {
    Context _context;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public static int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "master_data",
            PREF_LAST_LOCATION = "last_location",
            PREF_DEVICE_REPORT = "device_report",
            PREF_DEVICE_PASS = "device_pass",
            PREF_USER_TYPE = "user_type";


    public DataManager(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLastLocationSelected(int item) {
        editor.putInt(PREF_LAST_LOCATION, item);
        editor.apply();
    }

    public int getLastLocationSelected() {
        // Returns -1 when no location was ever saved, so callers can tell "no selection" apart
        // from index 0.
        return pref.getInt(PREF_LAST_LOCATION, -1);
    }

    public void setReport(String report) {
        editor.putString(PREF_DEVICE_REPORT, report);
        editor.apply();
    }

    public String getReport() {
        return pref.getString(PREF_DEVICE_REPORT, "");
    }

    public void setPass(String report) {
        editor.putString(PREF_DEVICE_PASS, report);
        editor.apply();
    }

    public String getPass() {
        // Falls back to "0000" when no pass was ever stored.
        return pref.getString(PREF_DEVICE_PASS, "0000");
    }
    public void setIsAdminUser(boolean report) {
        editor.putBoolean(PREF_USER_TYPE, report);
        editor.apply();
    }

    public boolean isAdminUser() {
        // Defaults to true when the key is absent, so the user counts as admin until
        // setIsAdminUser(false) is called.
        return pref.getBoolean(PREF_USER_TYPE, true);
    }

}
