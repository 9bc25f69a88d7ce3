/*
 * Mutable holder for one output port of a location. The constructor and setSelected take a
 * boolean, but isSelected turns it into 1 or 0, so callers compare an int rather than test a
 * condition.
 */
package com.quaviren.hvision.model;

/**
 * One output port of a location; selected is exposed as 1 or 0.
 */
public class Port {

    int id;
    int locationID;
    String name;
    boolean selected;
    /**
     * An int this class does not interpret or limit.
     */
    int status;

    public Port() {
    }

    /**
     * Fills every field. The no-argument form leaves name null, selected false and the ints 0.
     */
    public Port(int id, int locationID, String name, boolean selected, int status) {
        this.id = id;
        this.locationID = locationID;
        this.name = name;
        this.selected = selected;
        this.status = status;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 1 when selected, otherwise 0.
     */
    public int isSelected() {
        return selected ? 1 : 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
