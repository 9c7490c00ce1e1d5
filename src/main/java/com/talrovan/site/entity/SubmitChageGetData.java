/*
 * Serializable attachment group: a name, a showBtnDelete flag and the list of photo urls. The list
 * is kept by reference, so changes the caller makes to it after setUrls are also seen here.
 */
package com.talrovan.site.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 附件分项及其照片
 */
public class SubmitChageGetData implements Serializable {

    private String name;
    private boolean showBtnDelete;
    private List<String> urls;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowBtnDelete() {
        return showBtnDelete;
    }

    public void setShowBtnDelete(boolean showBtnDelete) {
        this.showBtnDelete = showBtnDelete;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
