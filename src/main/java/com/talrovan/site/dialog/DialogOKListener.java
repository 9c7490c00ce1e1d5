/*
 * Callback pair a dialog uses to report cancel or confirm.
 */
package com.talrovan.site.dialog;

/**
 * 监听接口弹框接口回调
 */
public interface DialogOKListener {
    void onCancel();

    void onOK();
}
