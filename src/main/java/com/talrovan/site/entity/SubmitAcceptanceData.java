/*
 * Serializable, read-only holder of the project data needed for a rectification request: the zgbh,
 * name, sgdw, jldw and progress strings. Being Serializable lets it be passed as an Intent extra.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

/**
 * 发起整改所需的项目信息
 */
public class SubmitAcceptanceData implements Serializable {

    private String zgbh;
    private String name;
    private String sgdw;
    private String jldw;
    private String progress;

    public String getZgbh() {
        return zgbh;
    }

    public String getName() {
        return name;
    }

    public String getSgdw() {
        return sgdw;
    }

    public String getJldw() {
        return jldw;
    }

    public String getProgress() {
        return progress;
    }
}
