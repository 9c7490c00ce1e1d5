/*
 * Adds a flag for showing the delete button to ChangeNoticeReplyData; it stays false until
 * setShowBtnDelete is called.
 */
package com.talrovan.site.entity;

/**
 * 部位/附件分项：标题、照片与显示它们的控件，可设是否显示删除按钮
 */
public class ApplyAcceptanceQData extends ChangeNoticeReplyData {

    private boolean showBtnDelete;

    public boolean isShowBtnDelete() {
        return showBtnDelete;
    }

    public void setShowBtnDelete(boolean showBtnDelete) {
        this.showBtnDelete = showBtnDelete;
    }
}
