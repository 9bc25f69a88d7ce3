/*
 * Mutable holder for one queued outgoing SMS: recipient, text, status, a once flag, a date-time
 * text and a time in milliseconds kept as text. OnRecived reads the id, mobile and message when it
 * sends an item. The once-flag and date-time accessors use underscores, so their names differ from
 * the other getters.
 */
package com.quaviren.hvision.model;

/**
 * One row of the out_sender queue: an SMS to send at milTime (milliseconds, as text).
 */
public class SmsSender {

    /**
     * The id OnRecived passes to updateSendSmsStatus after sending.
     */
    int id;
    /**
     * An int flag read with get_is_once. This class does not limit it to 0 or 1.
     */
    int isOnce;
    String mobile;
    String date_time;
    String status;
    String message;
    /**
     * Milliseconds kept as text, so it must be parsed before it can be compared as a time.
     */
    String miltime;

    public SmsSender() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int get_is_once() {
        return isOnce;
    }

    public void set_is_once(int isOnce) {
        this.isOnce = isOnce;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMiltime() {
        return miltime;
    }

    public void setMiltime(String miltime) {
        this.miltime = miltime;
    }
}
