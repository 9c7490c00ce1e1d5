/*
 * Holds one equipment row as seven string fields with plain getters and setters; nothing here
 * parses or checks the values, and every field starts null.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

/*
 * 机械台账（设备列表）
 */
public class EquipmentListData implements Serializable {

    private String name;
    private String no;
    private String cqdw;
    private String azdw;
    private String azsj;
    private String syrq;
    /**
     * days is stored as a String, not a number, so callers must parse it before doing arithmetic
     * or comparing sizes.
     */
    private String days;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCqdw() {
        return cqdw;
    }

    public void setCqdw(String cqdw) {
        this.cqdw = cqdw;
    }

    public String getAzdw() {
        return azdw;
    }

    public void setAzdw(String azdw) {
        this.azdw = azdw;
    }

    public String getAzsj() {
        return azsj;
    }

    public void setAzsj(String azsj) {
        this.azsj = azsj;
    }

    public String getSyrq() {
        return syrq;
    }

    public void setSyrq(String syrq) {
        this.syrq = syrq;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
