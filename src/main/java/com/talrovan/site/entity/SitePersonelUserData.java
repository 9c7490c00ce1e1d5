/*
 * Read-only holder of one person's name, staffid, pic, addr and salay, all strings with getters
 * only, so the private fields cannot be filled through this class's own methods.
 */
package com.talrovan.site.entity;

/**
 * 人员
 */
public class SitePersonelUserData {

    private String name;
    private String staffid;
    private String pic;
    private String addr;
    private String salay;

    public String getName() {
        return name;
    }

    public String getStaffid() {
        return staffid;
    }

    public String getPic() {
        return pic;
    }

    public String getAddr() {
        return addr;
    }

    public String getSalay() {
        return salay;
    }
}
