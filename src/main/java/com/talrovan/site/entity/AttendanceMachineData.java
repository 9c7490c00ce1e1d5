/*
 * Carries one device row as five plain strings, each read and written through a getter and setter,
 * with no logic of its own.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

public class AttendanceMachineData implements Serializable {
    private String sn;
    private String lastconnect;
    /**
     * online is a String, not a boolean, so callers must compare its text. Like every other field,
     * it is null until it is set.
     */
    private String online;
    private String io;
    private String bz;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLastconnect() {
        return lastconnect;
    }

    public void setLastconnect(String lastconnect) {
        this.lastconnect = lastconnect;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getIo() {
        return io;
    }

    public void setIo(String io) {
        this.io = io;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }
}
