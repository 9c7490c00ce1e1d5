/*
 * Read-only holder of a project's id and name, both strings, with getters only.
 */
package com.talrovan.site.entity;

/**
 * 项目
 */
public class MenuProjectListData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
