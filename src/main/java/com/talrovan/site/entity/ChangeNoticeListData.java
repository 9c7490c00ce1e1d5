/*
 * One group of rectification notices with a display name, a count kept as text, and the notices.
 * The count is separate from the list, so nothing here keeps it equal to the list's size.
 */
package com.talrovan.site.entity;

import java.util.List;

/**
 * 整改通知书分组
 */
public class ChangeNoticeListData {

    private String name;
    private String sum;
    private List<ChangeNoticeListChildData> list;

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

    public List<ChangeNoticeListChildData> getList() {
        return list;
    }

    public void setList(List<ChangeNoticeListChildData> list) {
        this.list = list;
    }
}
