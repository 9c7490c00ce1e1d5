/*
 * Shows the same loading layout as MyProgressDialog2 but keeps a reference to its message view, so
 * setContent can change the text while the dialog is showing.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranonix.Easy7.R;

/**
 * 自定义progressDialog
 */
public class MyProgressDialog3 extends Dialog {
    private TextView id_tv_loadingmsg;

    public MyProgressDialog3(Context context) {
        super(context, R.style.MyDialogStyle);
        View layout_main = getLayoutInflater().inflate(
                R.layout.dialogprogress2, null);
        id_tv_loadingmsg = (TextView) layout_main
                .findViewById(R.id.id_tv_loadingmsg);
        this.setContentView(layout_main);
        // Unlike MyProgressDialog2, the back key can cancel this dialog, but an outside tap still
        // cannot.
        this.setCancelable(true);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        id_tv_loadingmsg.setText(content);
    }

}
