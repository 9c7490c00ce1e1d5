/*
 * Filter popup for work type, a date range and a name keyword. setContentList fills the spinner
 * with work type names in list order, so a spinner position maps straight to the same index in
 * datas. Each date button opens a date dialog and records itself in btn_date, so the chosen date
 * goes to the right button. OK sends the selected work type id, both dates and the keyword to the
 * listener, then closes the popup.
 */
package com.talrovan.site.popuwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.talrovan.site.dialog.DialogDate;
import com.talrovan.site.dialog.DialogDateListener;
import com.talrovan.site.entity.SelectGZListData;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤筛选：工种、起止日期、姓名关键字
 */
public class MyPWSelectGz extends PopupWindow implements View.OnClickListener, DialogDateListener {

	public interface MyPWSelectGzListener {
		void getSelectGzListenerData(String worktypeid, String date1, String date2, String keywords);
	}

	private Context context;
	private MyPWSelectGzListener listener;
	/**
	 * Starts empty, so pressing OK before setContentList finds no selection and sends "0".
	 */
	private List<SelectGZListData> datas = new ArrayList<SelectGZListData>();
	private Spinner sp_gz;
	private Button btn_date1, btn_date2, btn_date;
	private EditText et_keywords;

	public MyPWSelectGz(Context context, MyPWSelectGzListener listener) {
		// Focusable popup, full width and as tall as its content.
		super(LayoutInflater.from(context).inflate(R.layout.pw_select_gz, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.listener = listener;
		View view = getContentView();
		sp_gz = (Spinner) view.findViewById(R.id.sp_gz);
		btn_date1 = (Button) view.findViewById(R.id.btn_date1);
		btn_date2 = (Button) view.findViewById(R.id.btn_date2);
		et_keywords = (EditText) view.findViewById(R.id.et_keywords);
		// Both dates default to today.
		btn_date1.setText(StringUtils.getCurrentDate());
		btn_date2.setText(StringUtils.getCurrentDate());
		btn_date1.setOnClickListener(this);
		btn_date2.setOnClickListener(this);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	/** 工种列表 */
	public void setContentList(List<SelectGZListData> datas) {
		this.datas = datas;
		List<String> names = new ArrayList<String>();
		for (SelectGZListData data : datas) {
			names.add(data.getName());
		}
		sp_gz.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, names));
	}

	public void showPopupWindow(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			int position = sp_gz.getSelectedItemPosition();
			// Position -1 means nothing is selected, as happens with an empty list, and maps to id
			// "0".
			String worktypeid = position < 0 ? "0" : datas.get(position).getId();
			listener.getSelectGzListenerData(worktypeid, StringUtils.getButtonText(btn_date1),
					StringUtils.getButtonText(btn_date2), StringUtils.getEditText(et_keywords));
			dismiss();
		} else {
			// Any click other than OK comes from one of the two date buttons, the only other views
			// that have this listener.
			btn_date = (Button) v;
			new DialogDate(context, this, true, 0).show();
		}
	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		// param is cast to CharSequence, so the date dialog has to pass text here.
		btn_date.setText((CharSequence) param);
	}

	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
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
