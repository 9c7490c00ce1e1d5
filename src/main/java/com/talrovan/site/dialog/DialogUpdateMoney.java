/*
 * Shows a modal dialog with one text field for a money value, which setEtMoney can prefill, plus a
 * cancel button and an OK button. The constructor inflates the layout, binds the views in initView
 * and then attaches click handlers in setListener, so these steps must stay in that order. On OK,
 * non-empty trimmed text goes to the DialogUpdateMoneyListener and then the dialog closes. Empty
 * input only shows a toast and leaves the dialog open.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dranonix.Easy7.R;

/**
 * 修改时薪对话框
 */
public class DialogUpdateMoney extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText et_money;
    private ImageButton ib_cancel;
    private Button btn_ok;
    private DialogUpdateMoneyListener listener;


    public DialogUpdateMoney(Context context, DialogUpdateMoneyListener listener) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_update_money, null);
        setContentView(view);
        // An outside tap does not close the dialog; the cancel button or the back key does.
        setCanceledOnTouchOutside(false);
        initView(view);
        setListener();
    }

    private void initView(View view) {
        et_money = (EditText) view.findViewById(R.id.et_money);
        ib_cancel = (ImageButton) view.findViewById(R.id.ib_cancel);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
    }

    private void setListener() {
        ib_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Trimming makes whitespace-only input count as empty, and "  12 " is passed on as
                // "12"; the text is not checked to be a number.
                String money = et_money.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(context, "请填写时薪", Toast.LENGTH_SHORT).show();

                    return;
                }
                listener.onUpdateListener(money);
                dismiss();
                break;
        }
    }

    public void setEtMoney(String money) {
        et_money.setText(money);
    }

    public interface DialogUpdateMoneyListener {
        void onUpdateListener(String money);
    }

}
