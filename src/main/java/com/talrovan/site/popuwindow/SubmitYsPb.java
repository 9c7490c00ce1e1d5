/*
 * Wraps a two-item DialogSelect and forwards the chosen position, 0 or 1, to the listener.
 */
package com.talrovan.site.popuwindow;

import android.content.Context;

import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;

/**
 * 企业自查发起后的下一步：0 立即验收，1 根据图片生成整改信息
 */
public class SubmitYsPb implements DialogSelectListener {

	public interface onSubmitYsPbListener {
		void SubmitYsPbListener(int temp);
	}

	private DialogSelect dialog;
	private onSubmitYsPbListener listener;

	public SubmitYsPb(Context context) {
		dialog = new DialogSelect(context, new String[] { "立即验收", "根据图片生成整改信息" }, "企业自查", this);
	}

	public void setonSubmitYsPbListener(onSubmitYsPbListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onItem(String item, int position) {
		// The listener has to be set before show, because it is null until setonSubmitYsPbListener
		// is called.
		listener.SubmitYsPbListener(position);
	}
}
