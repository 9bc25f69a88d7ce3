/*
 * Mutable holder for one remote of a location. Its three constructors fill different subsets: the
 * name only, the active flag only, or both. A field a constructor does not take keeps its Java
 * default, so reading it from such an object gives null or false (0 through isSelected).
 */
package com.quaviren.hvision.model;

/**
 * One remote (user) of a location; selected (active) is exposed as 1 or 0.
 */
public class Remote {

    int id;
    int locationID;
    String name;
    boolean selected;

    public Remote() {
    }

    /**
     * selected stays false; used where only the name is written.
     */
    public Remote(int id, int locationID, String name) {
        this.id = id;
        this.locationID = locationID;
        this.name = name;
    }

    /**
     * name stays null; used where only the active flag is written.
     */
    public Remote(int id, int locationID, boolean selected) {
        this.id = id;
        this.locationID = locationID;
        this.selected = selected;
    }

    /**
     * Delegates to the name constructor and then sets selected, so all four fields are filled.
     */
    public Remote(int id, int locationID, String name, boolean selected) {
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

    /**
     * Returns 1 when selected, otherwise 0.
     */
    public int isSelected() {
        return selected ? 1 : 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
