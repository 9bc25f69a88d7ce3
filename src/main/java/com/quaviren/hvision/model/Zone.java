/*
 * Mutable holder for one zone of a location: id, owning location id, name and a selected flag.
 * Unlike Port and Remote, isSelected returns the boolean itself.
 */
package com.quaviren.hvision.model;

public class Zone {

    int id;
    int locationID;
    String name;
    boolean selected;

    public Zone() {
    }

    /**
     * selected stays false.
     */
    public Zone(int id, int locationID, String name) {
        // selected keeps its default of false.
        this.id = id;
        this.locationID = locationID;
        this.name = name;
    }

    /**
     * Chains to the three-argument constructor and then sets selected.
     */
    public Zone(int id, int locationID, String name, boolean selected) {
        this(id, locationID, name);
        this.selected = selected;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
