/*
 * Holds the two string fields, dutyhours and records, of one entry in AttendanceRecondeListData's
 * item list; both are null until set.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

/**
 * 考勤记录
 */
public class AttendanceRecondeLisItemtData implements Serializable {
    private String dutyhours;
    private String records;

    public String getDutyhours() {
        return dutyhours;
    }

    public void setDutyhours(String dutyhours) {
        this.dutyhours = dutyhours;
    }

    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }
}
