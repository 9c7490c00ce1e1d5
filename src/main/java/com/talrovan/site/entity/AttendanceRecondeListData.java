/*
 * Groups one person's summary strings with a list of AttendanceRecondeLisItemtData entries, all
 * reached through plain getters and setters.
 */
package com.talrovan.site.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤记录
 */
public class AttendanceRecondeListData implements Serializable {

    private String eid;
    private String fullname;
    private String dayhours;
    private String daysalary;

    /**
     * The list starts null. getItemList and setItemList both pass the list reference itself, so a
     * change made through either one shows up in this object.
     */
    private List<AttendanceRecondeLisItemtData> ItemList;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDayhours() {
        return dayhours;
    }

    public void setDayhours(String dayhours) {
        this.dayhours = dayhours;
    }

    public String getDaysalary() {
        return daysalary;
    }

    public void setDaysalary(String daysalary) {
        this.daysalary = daysalary;
    }

    public List<AttendanceRecondeLisItemtData> getItemList() {
        return ItemList;
    }

    public void setItemList(List<AttendanceRecondeLisItemtData> itemList) {
        // The parameter name differs from the field name only in case, so the assignment needs no
        // this qualifier.
        ItemList = itemList;
    }

}
