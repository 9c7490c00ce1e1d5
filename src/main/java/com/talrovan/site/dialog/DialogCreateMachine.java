/*
 * Modal dialog for entering a status and a remark, which reports both to a listener on confirm.
 * The status button opens a drop-down list built from ArrayUtils.pwListMachine, and popuWindowList
 * puts the chosen entry's text on the button. The remark must not be blank, while the status is
 * sent as whatever the button shows.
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

import com.talrovan.site.popuwindow.MyPopuWindowList;
import com.talrovan.site.utils.ArrayUtils;
import com.dranonix.Easy7.R;

/**
 * 考勤机弹框
 */
public class DialogCreateMachine extends Dialog implements View.OnClickListener, MyPopuWindowList.PopuWindowListListener {
    private Context context;
    private Button btn_status;
    private EditText et_remark;
    private Button btn_ok;
    private ImageButton ib_cancel;
    private MyPopuWindowList myPopuWindowList;
    private CreateMachineListener listener;

    /**
     * @param context
     * @param listener
     */
    public DialogCreateMachine(Context context, CreateMachineListener listener) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_attendance_machine, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        initView(view);
        // initData runs after initView but before setListener, so the drop-down exists before the
        // status button can be tapped.
        initData();
        setListener();
    }

    private void initView(View view) {
        btn_status = (Button) view.findViewById(R.id.btn_status);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        ib_cancel = (ImageButton) view.findViewById(R.id.ib_cancel);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
    }

    private void initData() {
        //状态下拉列表
        myPopuWindowList = new MyPopuWindowList(context, ArrayUtils.pwListMachine, this);
    }

    private void setListener() {
        btn_status.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        ib_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Status is not validated, so the button's current label is sent even if no entry
                // was picked.
                String status = btn_status.getText().toString().trim();
                String remark = et_remark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    Toast.makeText(context, "请填写备注名称", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The listener is called with no null check, so it must be set.
                listener.onMachineListener(status, remark);
                dismiss();
                break;
            case R.id.btn_status:
                // Shows the list under the status button, shifted 10 pixels down.
                myPopuWindowList.showAsDropDown(findViewById(R.id.btn_status), 0, 10);
                break;
        }
    }

    public void setBtnStatus(String status) {
        btn_status.setText(status);
    }

    public void setEtRemark(String remark) {
        et_remark.setText(remark);
    }

    @Override
    public void popuWindowList(int position, String content) {
        // Only the text of the chosen entry is kept; its position is not used.
        btn_status.setText(content);
    }


    public interface CreateMachineListener {
        void onMachineListener(String status, String remark);
    }
}
