/*
 * Callbacks for a date dialog's create, confirm, cancel and control events; confirm has one form
 * with a single value and one with separate date and time strings.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;

public interface DialogDateListener {
    public void onDialogCreate(Dialog dlg, Object param);// 弹出对话框

    public void onDialogOk(Dialog dlg, Object param);// 点击确定

    public void onDialogOk(Dialog dlg, String year, String month, String day, String hour, String min);

    public void onDialogCancel(Dialog dlg, Object param);// 点击取消

    public void onDialogControl(Dialog dlg, Object param);
}
