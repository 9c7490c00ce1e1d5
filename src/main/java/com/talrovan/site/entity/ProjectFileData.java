/*
 * Holds fourteen string fields with the same names as LoginData's, minus isvip, each with a plain
 * getter and setter. Because the class is Serializable, a whole instance can be written out or put
 * in a Bundle as one object.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

public class ProjectFileData implements Serializable {

    /**
     * No field has a default, so each getter returns null until its setter runs. Code moved over
     * from LoginData, whose fields start as empty strings, must add null checks.
     */
    private String ad1;
    private String ad1url;
    private String ad2;
    private String ad2url;
    /**
     * all and cur are strings, so comparing them as numbers needs parsing first; compared as text,
     * "10" sorts before "9".
     */
    private String all;
    private String cur;
    private String days;
    private String enddate;
    private String kickdate;
    private String msgcount;
    private String name;
    /**
     * pic, like ad1url and ad2url, is kept as plain text and is not checked here.
     */
    private String pic;
    private String projectid;
    private String ret;

    public String getAd1() {
        return ad1;
    }

    public void setAd1(String ad1) {
        this.ad1 = ad1;
    }

    public String getAd1url() {
        return ad1url;
    }

    public void setAd1url(String ad1url) {
        this.ad1url = ad1url;
    }

    public String getAd2() {
        return ad2;
    }

    public void setAd2(String ad2) {
        this.ad2 = ad2;
    }

    public String getAd2url() {
        return ad2url;
    }

    public void setAd2url(String ad2url) {
        this.ad2url = ad2url;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getKickdate() {
        return kickdate;
    }

    public void setKickdate(String kickdate) {
        this.kickdate = kickdate;
    }

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
