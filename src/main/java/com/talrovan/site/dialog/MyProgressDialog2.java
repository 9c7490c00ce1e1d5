/*
 * Builds a loading dialog on a transparent window that neither the back key nor an outside tap can
 * close, so the code that shows it must also dismiss it.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dranonix.Easy7.R;

/**
 * 自定义progressDialog
 */
public class MyProgressDialog2 extends Dialog {


    public MyProgressDialog2(Context context) {
        super(context, R.style.MyDialogStyle);
        this.setContentView(R.layout.dialogprogress2);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

}
