/*
 * A confirm dialog with a fixed VIP title and question; the listener handles both buttons.
 */
package com.talrovan.site.dialog;

import android.content.Context;

/**
 * 开通VIP弹框，确定后去购买
 */
public class DialogBuyVip extends DialogOK {

    public DialogBuyVip(Context context, DialogOKListener listener) {
        super(context, "开通VIP", "该功能为VIP功能，是否立即开通VIP？", listener);
    }
}
