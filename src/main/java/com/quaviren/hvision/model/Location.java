/*
 * Mutable bean with no logic. Every field has a getter and a setter, except ports, which can only
 * be set.
 */
package com.quaviren.hvision.model;

import java.util.ArrayList;

/**
 * One install location (a row of the location table) and, in memory only, its ports.
 */
public class Location {

    /**
     * DialogShowLocationList stores this id through DataManager as the last selected location.
     */
    int id;
    String name;
    /**
     * SmsBroadcastReceiver compares each sender with this number through PhoneNumberUtils.compare.
     * While it is null, every incoming reply is ignored.
     */
    String phoneNumber;
    String pass;
    String passPart1;
    String passPart2;
    String deviceModel;
    int simType;
    int report;
    int portCount;
    int zoneCount;
    /**
     * Null until setPorts is called.
     */
    ArrayList<Port> ports;

    public Location() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPassPart1() {
        return passPart1;
    }

    public void setPassPart1(String passPart1) {
        this.passPart1 = passPart1;
    }

    public String getPassPart2() {
        return passPart2;
    }

    public void setPassPart2(String passPart2) {
        this.passPart2 = passPart2;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getSimType() {
        return simType;
    }

    public void setSimType(int simType) {
        this.simType = simType;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getPortCount() {
        return portCount;
    }

    public void setPortCount(int portCount) {
        this.portCount = portCount;
    }

    public int getZoneCount() {
        return zoneCount;
    }

    public void setZoneCount(int zoneCount) {
        this.zoneCount = zoneCount;
    }

    public void setPorts(ArrayList<Port> ports) {
        this.ports = ports;
    }
}
