/*
 * Mutable holder for one timer slot. Nothing here checks its values.
 */
package com.quaviren.hvision.model;

/**
 * One timer slot of a location: id 1 or 2, action type, validation and the time text.
 */
public class TimeSetting {

    /**
     * Nothing here limits the id to 1 or 2; callers keep that range.
     */
    int id;
    int locationID;
    int actionType;
    int validation;
    /**
     * Time text; no format is enforced here.
     */
    String time;

    public TimeSetting() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getValidation() {
        return validation;
    }

    public void setValidation(int validation) {
        this.validation = validation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
