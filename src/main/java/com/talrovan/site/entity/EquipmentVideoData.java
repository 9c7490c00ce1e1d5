/*
 * Holds three strings for one video-list entry (no, lastconnect and warn), each null until its
 * setter runs, with no logic beyond the getters and setters.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

/**
 * 设备视频列表
 */
public class EquipmentVideoData implements Serializable {

    private String no;
    private String lastconnect;
    private String warn;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLastconnect() {
        return lastconnect;
    }

    public void setLastconnect(String lastconnect) {
        this.lastconnect = lastconnect;
    }

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }
}
