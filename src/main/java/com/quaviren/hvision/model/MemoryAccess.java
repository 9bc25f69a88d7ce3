/*
 * Plain record that ties an id to a location id and holds two permission flags, report and
 * control. Its getters return the flags as 1 or 0 rather than booleans.
 */
package com.quaviren.hvision.model;

public class MemoryAccess {

    int id;
    int locationID;
    boolean report;
    boolean control;

    /**
     * Returns 1 when report is set and 0 otherwise, so a caller gets an integer it can store or
     * compare directly.
     */
    public int isReport() {
        return report ? 1 : 0;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public int isControl() {
        return control ? 1 : 0;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public MemoryAccess() {
    }

    /**
     * Parameters run report then control, though they are assigned in the opposite order, which
     * has no effect.
     */
    public MemoryAccess(int id, int locationID, boolean report, boolean control) {
        this.id = id;
        this.locationID = locationID;
        this.control = control;
        this.report = report;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
