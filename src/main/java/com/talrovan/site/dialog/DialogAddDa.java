/*
 * Modal dialog that collects one date through a button that opens a DialogDate picker, and reports
 * that date to a listener on confirm. The picker sends the chosen text back through the onDialogOk
 * overload with an Object parameter, and that text becomes the button label. The confirm click
 * then reads the label as the date. The other DialogDateListener callbacks are left empty.
 */
package com.talrovan.site.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonix.Easy7.R;

/**
 * 竣工日期弹框
 */
public class DialogAddDa extends Dialog implements View.OnClickListener, DialogDateListener {
    private Dialog dialogdate;
    private Button btn_ok;
    private TextView tv_title;
    private Button btn_date;
    private ImageButton ib_cancel;
    private Activity context;
    private DialogAddDaListener listener;

    public interface DialogAddDaListener {
        void getDate(String date);
    }

    public DialogAddDa(Activity context, DialogAddDaListener listener) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_add_da, null);
        setContentView(view);
        InitView(view);
        SetListener();
    }

    /**
     * 设置监听
     */
    private void SetListener() {
        btn_ok.setOnClickListener(this);
        ib_cancel.setOnClickListener(this);
        btn_date.setOnClickListener(this);
    }

    private void InitView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        ib_cancel = (ImageButton) view.findViewById(R.id.ib_cancel);
        btn_date = (Button) view.findViewById(R.id.btn_date);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The date is the button's label text; if it is blank after trimming, a toast is
                // shown and the dialog stays open.
                String date = btn_date.getText().toString().trim();
                if (TextUtils.isEmpty(date)) {
                    Toast.makeText(context, "请输入竣工日期", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (listener != null) {
                    listener.getDate(date);
                }
                dismiss();
                break;
            case R.id.btn_date:
                //初始化日期选择框
                if (dialogdate == null) {
                    dialogdate = new DialogDate(context, this, false, 0);
                }
                dialogdate.show();
                break;
        }
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 确定按钮
     *
     * @param btnname
     */
    public void setBtnName(String btnname) {
        btn_ok.setText(btnname);
    }

    /**
     * 日期
     *
     * @param date
     */
    public void setDate(String date) {
        // Presets the label, which confirm then sends as the date.
        btn_date.setText(date);
    }

    @Override
    public void onDialogCreate(Dialog dlg, Object param) {

    }

    @Override
    public void onDialogOk(Dialog dlg, Object param) {
        // The cast assumes the picker passes a CharSequence such as a String; any other type
        // throws a ClassCastException.
        btn_date.setText((CharSequence) param);
    }

    @Override
    public void onDialogOk(Dialog dlg, String year, String month, String day, String hour, String min) {

    }

    @Override
    public void onDialogCancel(Dialog dlg, Object param) {

    }

    @Override
    public void onDialogControl(Dialog dlg, Object param) {

    }
}
