/*
 * A two-button confirm dialog built from the dialog_ok layout. Either button closes it and then
 * calls onOK or onCancel on the listener.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranonix.Easy7.R;

/**
 * 确定/取消弹框
 */
public class DialogOK extends Dialog implements View.OnClickListener {
    private TextView tv_title, tv_content;
    private Button btn_ok, btn_cancel;
    private DialogOKListener listener;

    public DialogOK(Context context, DialogOKListener listener) {
        super(context, R.style.dialog_alert);
        this.listener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_ok, null);
        setContentView(view);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Tapping outside does not close it. The back key still does, and that path reaches
        // neither listener method.
        setCanceledOnTouchOutside(false);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public DialogOK(Context context, String title, String content, DialogOKListener listener) {
        // The title and content are set only after the delegated constructor has found the text
        // views.
        this(context, listener);
        setTitle(title);
        setContent(content);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so the listener may open another dialog or
        // finish the activity.
        dismiss();
        if (v.getId() == R.id.btn_ok) {
            listener.onOK();
        } else {
            listener.onCancel();
        }
    }

    /**
     * This String overload is picked for String arguments. It fills the layout's title view, not
     * the window title.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }
}
