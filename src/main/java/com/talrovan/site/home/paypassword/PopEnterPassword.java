/*
 * Bottom-area password popup built around a PasswordView: the constructor inflates the layout and
 * wires three exits. Finishing input forwards the password to the optional outer listener, clears
 * the entry and dismisses. The cancel image and the keyboard's back control only dismiss. show()
 * toggles visibility, and setAmount passes the amount text through to the PasswordView.
 */
package com.talrovan.site.home.paypassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dranonix.Easy7.R;

public class PopEnterPassword extends PopupWindow {

	private Activity mContext;
	/**
	 * Optional; it is set after construction, so inputFinish checks it for null before use.
	 */
	private onInputFinishListener listener;
	private View mMenuView;
	private PasswordView pwdView;

	public PopEnterPassword(Activity context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
		pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
		pwdView.setOnFinishInput(new OnPasswordInputFinish(){

			@Override
			public void inputFinish(String psd) {
				if(listener != null){
					listener.inputFinishListener(psd);
				}
				// Clearing before dismiss means the next show starts with an empty entry instead
				// of the last password.
				pwdView.clearPws();
				dismiss();
			}});
		pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// 设置PopupWindow的View
		setContentView(mMenuView);
		// 设置PopupWindow弹窗的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹窗的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		setFocusable(true);
		// 设置PopupWindow的动画
		setAnimationStyle(R.style.pop_add_ainm);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// The popup draws this drawable behind its content view.
		setBackgroundDrawable(dw);
	}
	
	/**
	 * Calling show while the popup is open closes it instead of showing it twice.
	 */
	public void show(){
		if(!this.isShowing()){
			// Anchored to the first child of the activity's content frame, centred with no offset,
			// so the activity must already have set its layout.
			showAtLocation(
			((ViewGroup) mContext.findViewById(android.R.id.content))
					.getChildAt(0), Gravity.CENTER, 0, 0);
		}else{
			dismiss();
		}
	}
	
	public void setAmount(String amount){
		pwdView.setAmount(amount);
	}
	
	public void setonInputFinishListener(onInputFinishListener listener){
		this.listener = listener;
	}
	
	public interface onInputFinishListener {
		void inputFinishListener(String psd);
	}
}
