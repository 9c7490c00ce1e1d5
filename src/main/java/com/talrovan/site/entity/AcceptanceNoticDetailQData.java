/*
 * An attachment record read through getters only: a name plus a full-size and a small source
 * address.
 */
package com.talrovan.site.entity;

/**
 * 质监验收附件
 */
public class AcceptanceNoticDetailQData {

    private String name;
    private String src;
    private String smallsrc;

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public String getSmallsrc() {
        return smallsrc;
    }
}
