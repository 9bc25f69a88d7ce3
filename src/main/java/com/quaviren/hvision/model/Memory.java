/*
 * Mutable holder for one stored phone entry: its id, owning location id, phone text and a selected
 * flag.
 */
package com.quaviren.hvision.model;

/**
 * One memory slot (a stored phone number or name) of a location.
 */
public class Memory {

    int id;
    int locationID;
    String phone;
    /**
     * False after both constructors; only setSelected changes it.
     */
    boolean selected;

    public Memory() {
    }

    /**
     * Fills everything except selected, which stays false.
     */
    public Memory(int id, int locationID, String phone) {
        this.id = id;
        this.locationID = locationID;
        this.phone = phone;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
