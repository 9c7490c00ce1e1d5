/*
 * Callback that hands over the password once it has been fully entered.
 */
package com.talrovan.site.home.paypassword;

/**
 * 密码输入完成回调
 */
public interface OnPasswordInputFinish {
    void inputFinish(String psd);
}
