/*
 * A document entry: the name shown in the list and its address.
 */
package com.talrovan.site.entity;

/**
 * 图纸、法规文件
 */
public class DrawingAndRawListData {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
