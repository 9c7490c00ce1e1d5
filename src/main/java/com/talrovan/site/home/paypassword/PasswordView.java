/*
 * Pay-password entry view made of an amount label, six digit boxes and a twelve-key grid. Key taps
 * fill the boxes from left to right through currentIndex, and each filled box hides its digit and
 * shows a mask image instead. setOnFinishInput watches the sixth box, and when that box gets a
 * digit it joins all six box texts into the password. clearPws empties the boxes on a later pass
 * of the UI queue.
 */
package com.talrovan.site.home.paypassword;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码输入：金额、6个密码格和数字键盘，输满6位回调
 */
public class PasswordView extends LinearLayout {
	private TextView tv_amount;
	private ImageView img_cancel;
	private VirtualKeyboardView virtualKeyboardView;
	private TextView[] tvList = new TextView[6];
	private ImageView[] imgList = new ImageView[6];
	private ArrayList<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
	/**
	 * Index of the last filled box, in the range -1 (nothing entered) to 5.
	 */
	private int currentIndex = -1;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.layout_password_view, this);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		img_cancel = (ImageView) findViewById(R.id.img_cancel);
		virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
		int[] tvIds = { R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6 };
		int[] imgIds = { R.id.img_pass1, R.id.img_pass2, R.id.img_pass3, R.id.img_pass4, R.id.img_pass5,
				R.id.img_pass6 };
		for (int i = 0; i < 6; i++) {
			tvList[i] = (TextView) findViewById(tvIds[i]);
			imgList[i] = (ImageView) findViewById(imgIds[i]);
		}
		// 1-9，空白，0，退格
		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// For i from 1 to 9 the label is that digit, for i 11 it is "0", and for i 10 and 12
			// it is empty. As a result, position 9 is the blank key, 10 is zero and 11 is delete.
			map.put("name", i < 10 ? String.valueOf(i) : i == 11 ? "0" : "");
			valueList.add(map);
		}
		virtualKeyboardView.getGridView().setAdapter(new KeyBoardAdapter(context, valueList));
		virtualKeyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 8 and 10 are digits, and the blank key at 9 is ignored. A seventh
				// digit is dropped because currentIndex stops at 5.
				if (position < 11 && position != 9) {
					if (currentIndex < 5) {
						currentIndex++;
						tvList[currentIndex].setText(valueList.get(position).get("name"));
						// The digit stays in the hidden text, because that text is where the
						// password is read from.
						tvList[currentIndex].setVisibility(View.INVISIBLE);
						imgList[currentIndex].setVisibility(View.VISIBLE);
					}
				} else if (position == 11 && currentIndex >= 0) {
					// The post-decrement clears the last filled box, then steps back one; when
					// nothing is entered, delete does nothing.
					clearBox(currentIndex--);
				}
			}
		});
	}

	/** 第6位输入后回调完整密码 */
	public void setOnFinishInput(final OnPasswordInputFinish pass) {
		tvList[5].addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing sets the text to empty, so this length check keeps delete and clearPws
				// from firing the callback.
				if (s.length() == 1) {
					String password = "";
					for (TextView tv : tvList) {
						password += tv.getText().toString().trim();
					}
					pass.inputFinish(password);
				}
			}
		});
	}

	/** 清空密码 */
	public void clearPws() {
		// Posted to the view's message queue, so the boxes are cleared after the events already
		// queued.
		post(new Runnable() {
			@Override
			public void run() {
				while (currentIndex >= 0) {
					clearBox(currentIndex--);
				}
			}
		});
	}

	private void clearBox(int index) {
		tvList[index].setText("");
		tvList[index].setVisibility(View.VISIBLE);
		imgList[index].setVisibility(View.INVISIBLE);
	}

	public void setAmount(String amount) {
		tv_amount.setText(amount);
	}

	public View getImgCancel() {
		return img_cancel;
	}

	public VirtualKeyboardView getVirtualKeyboardView() {
		return virtualKeyboardView;
	}
}
