/*
 * Modal dialog that asks for one name, checks that it is not blank, and passes it to the caller's
 * listener. The constructor inflates the layout, binds the views and then the click handlers, so
 * the setters for title, hint and button text can be used as soon as the dialog is built.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonix.Easy7.R;

public class DialogAddAppyPlace extends Dialog implements View.OnClickListener {
    private Button btn_ok;
    private TextView tv_title;
    private EditText et_name;
    private ImageButton ib_cancel;
    private Context context;
    private DialogAddApplyPlaceListener listener;

    public interface DialogAddApplyPlaceListener {
        void getAddApplyPlaceName(String name);
    }

    public DialogAddAppyPlace(Context context, DialogAddApplyPlaceListener listener) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_add_applyplace, null);
        setContentView(view);
        InitView(view);
        // Listeners are attached after InitView because they use the views it finds.
        SetListener();
    }

    /**
     * 设置监听
     */
    private void SetListener() {
        btn_ok.setOnClickListener(this);
        ib_cancel.setOnClickListener(this);
    }

    private void InitView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        ib_cancel = (ImageButton) view.findViewById(R.id.ib_cancel);
        et_name = (EditText) view.findViewById(R.id.et_name);
        // Taps outside the dialog do not close it; the cancel icon or the back key still do.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through without any action.
        switch (v.getId()) {
            case R.id.ib_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Input is trimmed, so a name of only spaces counts as empty, shows a toast and
                // leaves the dialog open.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入部位名称", Toast.LENGTH_SHORT).show();
                    break;
                }

                // A null listener is allowed; the dialog then just closes.
                if (listener != null) {
                    listener.getAddApplyPlaceName(name);
                }
                dismiss();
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
     * et提示
     *
     * @param hint
     */
    public void setEtNameHint(String hint) {
        et_name.setHint(hint);
    }

    /**
     * 确定按钮
     *
     * @param btnname
     */
    public void setBtnName(String btnname) {
        btn_ok.setText(btnname);
    }
}
