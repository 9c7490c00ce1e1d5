/*
 * Read-only holder of one record with the fields cuser, direc, amt and cdate, all kept as strings
 * and exposed through getters only.
 */
package com.talrovan.site.entity;

/**
 * 材料出入库记录
 */
public class MateriaCementListData {

    private String cuser;
    private String direc;
    private String amt;
    private String cdate;

    public String getCuser() {
        return cuser;
    }

    public String getDirec() {
        return direc;
    }

    public String getAmt() {
        return amt;
    }

    public String getCdate() {
        return cdate;
    }
}
