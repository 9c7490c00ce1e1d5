/*
 * Pairs one reply item's data (a name, an isqual value and a list of URLs) with the views and
 * adapter that display it, so a screen can keep each item's widgets next to its values. Every
 * member is read and written through a plain accessor with no logic.
 */
package com.talrovan.site.entity;

import android.widget.Button;
import android.widget.TextView;

import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.widget.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 变更通知数据
 */
public class ChangeNoticeReplyData implements Serializable {
    private String isqual;
    private String name;
    /**
     * The view and adapter references are filled in by whatever code builds the item's UI, and
     * they stay null until then.
     */
    private TextView tv_title;
    private NoScrollGridView gv_reply;
    private Button btn_reply2;
    /**
     * The list starts empty, so getUrls does not return null unless setUrls stores null. The
     * getter returns this same list, so adding to the result changes the item.
     */
    private List<String> urls = new ArrayList<String>();
    private ChangeNoticeReplyAdapter adapter;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsqual() {
        return isqual;
    }

    public void setIsqual(String isqual) {
        this.isqual = isqual;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    public NoScrollGridView getGv_reply() {
        return gv_reply;
    }

    public void setGv_reply(NoScrollGridView gv_reply) {
        this.gv_reply = gv_reply;
    }

    public Button getBtn_reply2() {
        return btn_reply2;
    }

    public void setBtn_reply2(Button btn_reply2) {
        this.btn_reply2 = btn_reply2;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public ChangeNoticeReplyAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ChangeNoticeReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
