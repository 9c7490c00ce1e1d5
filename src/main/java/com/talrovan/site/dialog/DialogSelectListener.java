/*
 * Callback with the text and zero-based position of the tapped list item.
 */
package com.talrovan.site.dialog;

/**
 * Dialog弹框回调
 */
public interface DialogSelectListener {
    void onItem(String item, int position);
}
