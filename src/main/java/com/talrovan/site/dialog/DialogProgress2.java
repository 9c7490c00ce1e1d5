/*
 * A horizontal download progress dialog scaled from 0 to 100 that a tap outside cannot close.
 */
package com.talrovan.site.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 更新下载进度弹框
 */
public class DialogProgress2 extends ProgressDialog {

    public DialogProgress2(Context context) {
        super(context);
        setTitle("正在下载更新");
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCanceledOnTouchOutside(false);
    }

    /** 已下载/总大小 */
    public void setFileSize(String size) {
        // Shown in place of the progress numbers; a % in the text is read as a format code.
        setProgressNumberFormat(size);
    }
}
