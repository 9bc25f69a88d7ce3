/*
 * Plain holder of an installer's name and the id of the location it belongs to. It has no logic
 * beyond its getters and setters.
 */
package com.quaviren.hvision.model;

public class Installer {

    /**
     * Id of the Location this installer belongs to.
     */
    int locationID;
    String name;

    public Installer() {
    }

    /**
     * Argument order is name before locationID.
     */
    public Installer(String name, int locationID) {
        this.name = name;
        this.locationID = locationID;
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
}
