/*
 * Mutable holder for one report record. The number is an int, while date, time and description
 * stay as the text that ShowReportAdapter displays.
 */
package com.quaviren.hvision.model;

/**
 * One parsed record of the device report, as shown in the report list.
 */
public class Report {

    /**
     * Shown through String.valueOf in ShowReportAdapter; it reads 0 until set.
     */
    int number;
    String date;
    String time;
    String description;

    public Report() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
