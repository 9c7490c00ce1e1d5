/*
 * Holds a project's base information as eleven string fields with plain getters and setters and no
 * logic beyond storing and returning them.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

public class ProjectBaseInfoData implements Serializable {

    /**
     * gps is a single string, not a pair of numbers, so code that needs coordinates must split and
     * parse it itself.
     */
    private String gps;
    private String jldw;
    private String jsdw;
    private String prjaddr;
    private String prjno;
    /**
     * prjprogress is also kept as text, so nothing here limits it to any range.
     */
    private String prjprogress;
    private String prjsafer;
    private String prjtype;
    private String prjuse;
    /**
     * Every field starts null, unlike LoginData's empty-string defaults, so callers must
     * null-check any value the source did not fill. ret is stored as given and is not interpreted.
     */
    private String ret;
    private String sgdw;

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getJldw() {
        return jldw;
    }

    public void setJldw(String jldw) {
        this.jldw = jldw;
    }

    public String getJsdw() {
        return jsdw;
    }

    public void setJsdw(String jsdw) {
        this.jsdw = jsdw;
    }

    public String getPrjaddr() {
        return prjaddr;
    }

    public void setPrjaddr(String prjaddr) {
        this.prjaddr = prjaddr;
    }

    public String getPrjno() {
        return prjno;
    }

    public void setPrjno(String prjno) {
        this.prjno = prjno;
    }

    public String getPrjprogress() {
        return prjprogress;
    }

    public void setPrjprogress(String prjprogress) {
        this.prjprogress = prjprogress;
    }

    public String getPrjsafer() {
        return prjsafer;
    }

    public void setPrjsafer(String prjsafer) {
        this.prjsafer = prjsafer;
    }

    public String getPrjtype() {
        return prjtype;
    }

    public void setPrjtype(String prjtype) {
        this.prjtype = prjtype;
    }

    public String getPrjuse() {
        return prjuse;
    }

    public void setPrjuse(String prjuse) {
        this.prjuse = prjuse;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getSgdw() {
        return sgdw;
    }

    public void setSgdw(String sgdw) {
        this.sgdw = sgdw;
    }
}
