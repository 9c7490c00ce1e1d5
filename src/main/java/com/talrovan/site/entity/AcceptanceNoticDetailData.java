/*
 * An attachment record read through getters only: a name plus a full-size and a small image
 * address.
 */
package com.talrovan.site.entity;

/**
 * 验收通知书附件
 */
public class AcceptanceNoticDetailData {

    private String name;
    private String bigurl;
    private String smallurl;

    public String getName() {
        return name;
    }

    public String getBigurl() {
        return bigurl;
    }

    public String getSmallurl() {
        return smallurl;
    }
}
