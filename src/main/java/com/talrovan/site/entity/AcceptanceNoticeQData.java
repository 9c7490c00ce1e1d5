/*
 * Holds one notice record as five string fields with plain getters and setters. Because the class
 * is Serializable, a whole instance can be put in a Bundle or written out as one object.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

public class AcceptanceNoticeQData implements Serializable {
    private String id;
    private String ysbh;
    private String kzbw;
    private String cdate;
    /**
     * Every field, status included, is kept as raw text and is null until its setter runs; nothing
     * here parses or checks the values.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYsbh() {
        return ysbh;
    }

    public void setYsbh(String ysbh) {
        this.ysbh = ysbh;
    }

    public String getKzbw() {
        return kzbw;
    }

    public void setKzbw(String kzbw) {
        this.kzbw = kzbw;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
