/*
 * A horizontal progress dialog scaled from 0 to 100. Its only way out is the cancel button, which
 * calls the given callback.
 */
package com.talrovan.site.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 下载进度弹框，可取消
 */
public class DialogProgress extends ProgressDialog {

    public interface DialogCancel {
        void cancel();
    }

    public DialogProgress(Context context, final DialogCancel dialogCancel) {
        super(context);
        setTitle("正在下载");
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        // Neither the back key nor a tap outside can close it.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogCancel.cancel();
            }
        });
    }
}
