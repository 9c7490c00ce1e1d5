/*
 * A project with an id and a name, plus a select flag that starts false and is the only field with
 * a setter.
 */
package com.talrovan.site.entity;

/**
 * 可开通VIP的项目
 */
public class GetProjectListData {

    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
