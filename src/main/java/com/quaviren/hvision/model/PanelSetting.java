/*
 * Plain record of per-location panel settings: an alert flag exposed as 1 or 0, two free-form
 * strings for the single alert and a duration, and a remote condition string. Only
 * setRemoteConditionStr fills the remote condition string.
 */
package com.quaviren.hvision.model;

public class PanelSetting {

    int locationID;
    String singleAlert;
    String duration;
    boolean alert;
    String remoteConditionStr;

    public String getRemoteConditionStr() {
        return remoteConditionStr;
    }

    public void setRemoteConditionStr(String remoteConditionStr) {
        this.remoteConditionStr = remoteConditionStr;
    }

    /**
     * Leaves remoteConditionStr null, so setRemoteConditionStr must be called when that value is
     * needed.
     */
    public PanelSetting(int locationID, boolean alert, String singleAlert, String duration) {
        this.locationID = locationID;
        this.alert = alert;
        this.singleAlert = singleAlert;
        this.duration = duration;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    /**
     * Returns 1 when alert is true and 0 otherwise; for example it returns 1 after setAlert(true).
     */
    public int isAlert() {
        return alert ? 1 : 0;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getSingleAlert() {
        return singleAlert;
    }

    public void setSingleAlert(String singleAlert) {
        this.singleAlert = singleAlert;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String time) {
        this.duration = time;
    }

    /**
     * The no-argument form leaves every field at its default: zero, false or null.
     */
    public PanelSetting() {

    }
}
