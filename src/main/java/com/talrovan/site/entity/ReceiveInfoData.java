/*
 * Holder of one message: id, title, sender fields, time fields and a read flag, all strings. Only
 * isread has a setter, so the read state is the one field that can be changed here after the
 * object is filled.
 */
package com.talrovan.site.entity;

/**
 * 消息
 */
public class ReceiveInfoData {

    private String id;
    private String title;
    private String isread;
    private String sendusername;
    private String createdatetime;
    private String senduser;
    private String sendtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIsread() {
        return isread;
    }

    /**
     * The flag is a plain string, so the caller decides which value marks a message as read.
     */
    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getSendusername() {
        return sendusername;
    }

    public String getCreatedatetime() {
        return createdatetime;
    }

    public String getSenduser() {
        return senduser;
    }

    public String getSendtime() {
        return sendtime;
    }
}
