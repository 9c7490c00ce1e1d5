/*
 * One group of acceptance notices: a display name, a count kept as text, and the notices.
 * AcceptanceNoticeAdapter shows these as one group and its children.
 */
package com.talrovan.site.entity;

import java.util.List;

/**
 * 验收通知书分类
 */
public class AcceptanceNoticeData {

    private String name;
    private String sum;
    private List<AcceptanceNoticeItemData> itemDatas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * May be null; the adapter counts a null list as having no children.
     */
    public List<AcceptanceNoticeItemData> getItemDatas() {
        return itemDatas;
    }

    public void setItemDatas(List<AcceptanceNoticeItemData> itemDatas) {
        this.itemDatas = itemDatas;
    }
}
