/*
 * One rectification notice read through getters only: id, code, content, deadline, status and
 * supervision type. All are kept as text, with no parsing of the date or status here.
 */
package com.talrovan.site.entity;

/**
 * 整改通知书
 */
public class ChangeNoticeListChildData {

    private String id;
    private String code;
    private String content;
    private String enddate;
    private String status;
    private String supervisetype;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getStatus() {
        return status;
    }

    public String getSupervisetype() {
        return supervisetype;
    }
}
