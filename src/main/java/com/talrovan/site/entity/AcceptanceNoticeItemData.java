/*
 * One acceptance notice read through getters only. The adapter shows its code, content, apply date
 * and status; the id is not shown there.
 */
package com.talrovan.site.entity;

/**
 * 验收通知书
 */
public class AcceptanceNoticeItemData {

    private String id;
    private String yscode;
    private String content;
    private String applydate;
    private String status;

    public String getId() {
        return id;
    }

    public String getYscode() {
        return yscode;
    }

    public String getContent() {
        return content;
    }

    public String getApplydate() {
        return applydate;
    }

    public String getStatus() {
        return status;
    }
}
