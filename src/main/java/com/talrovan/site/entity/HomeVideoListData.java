/*
 * One project video source: title, maker, device id, address and port, login, server and client
 * ids, and channel. All are read through getters as text. Serializable, so it can be passed
 * between screens.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

/**
 * 项目视频
 */
public class HomeVideoListData implements Serializable {

    private String title;
    private String factory;
    private String devid;
    private String ip;
    /**
     * The port is kept as text, so callers must parse it before using it as a number.
     */
    private String port;
    private String username;
    private String password;
    private String supid;
    private String clientid;
    /**
     * The channel is text as well, and is parsed nowhere in this class.
     */
    private String ch;

    public String getTitle() {
        return title;
    }

    public String getFactory() {
        return factory;
    }

    public String getDevid() {
        return devid;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSupid() {
        return supid;
    }

    public String getClientid() {
        return clientid;
    }

    public String getCh() {
        return ch;
    }
}
