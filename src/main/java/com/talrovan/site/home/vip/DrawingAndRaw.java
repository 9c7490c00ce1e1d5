/*
 * Shows a two-entry menu that opens the same list screen, either for construction drawings or for
 * laws and regulations.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrovan.site.commom.BaseTitleActivity;
import com.dranonix.Easy7.R;

/***
 * 图纸法规
 */

public class DrawingAndRaw extends BaseTitleActivity implements View.OnClickListener{
	
	/**UI*/
	private RelativeLayout rl_drawing1,rl_drawing2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("图纸与法规");
		initView();
		setListener();
	}
	private void initView(){
		rl_drawing1 = getViewById(R.id.rl_drawing1);
		rl_drawing2 = getViewById(R.id.rl_drawing2);
	}
	private void setListener(){
		rl_drawing1.setOnClickListener(this);
		rl_drawing2.setOnClickListener(this);
	}
	@Override
	public int getMainLayout() {
		return R.layout.home_vip_drawing;
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The category travels in the Intent flags, 0 for drawings and 1 for regulations, because
		// DrawingAndRawList reads getIntent().getFlags() to choose its title and its request.
		switch (v.getId()) {
		case R.id.rl_drawing1://施工图纸
			intent = new Intent(DrawingAndRaw.this,DrawingAndRawList.class);
			intent.setFlags(0);
			startActivity(intent);
			break;
		case R.id.rl_drawing2://法律法规
			intent = new Intent(DrawingAndRaw.this,DrawingAndRawList.class);
			intent.setFlags(1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
