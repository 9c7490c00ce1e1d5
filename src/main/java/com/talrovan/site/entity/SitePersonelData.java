/*
 * Mutable group of people: a group name, the curr and all strings, and the list of
 * SitePersonelUserData members. The list is stored and returned as the same reference, with no
 * copy and no null check.
 */
package com.talrovan.site.entity;

import java.util.List;

/**
 * 人员分组
 */
public class SitePersonelData {

    private String name;
    private String curr;
    /**
     * Nothing here compares curr or all with each other or with the size of userDatas.
     */
    private String all;
    private List<SitePersonelUserData> userDatas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurr() {
        return curr;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public List<SitePersonelUserData> getUserDatas() {
        return userDatas;
    }

    public void setUserDatas(List<SitePersonelUserData> userDatas) {
        this.userDatas = userDatas;
    }
}
