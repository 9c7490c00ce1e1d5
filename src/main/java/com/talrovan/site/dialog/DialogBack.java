/*
 * Modal message dialog with a title, a content text and one confirm button that calls the listener
 * and then closes. It cannot be cancelled by the back key or by an outside tap, so the confirm
 * button is its only exit.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranonix.Easy7.R;

/**
 * Dialog 返回退出弹框
 */
public class DialogBack extends Dialog implements View.OnClickListener {
    private TextView tv_title, tv_content;
    private Button btn_ok;
    private DialogBackListener listener;

    public interface DialogBackListener {
        void BackListenerOk();
    }

    public DialogBack(Context context, DialogBackListener listener) {
        super(context, R.style.dialog_alert);
        this.listener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_back, null);
        setContentView(view);
        initView(view);
        setListener();
    }

    private void initView(View view) {
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void setListener() {
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The listener must not be null, since it is called here without a check and
                // before the dialog is dismissed.
                listener.BackListenerOk();
                dismiss();
                break;
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle to write into the layout's own title view instead of the
        // window title.
        tv_title.setText(title);
    }

    public void setContent(CharSequence content) {
        tv_content.setText(content);
    }
}
