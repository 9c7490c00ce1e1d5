/*
 * Shows the scanned text passed in the "result" extra on a titled screen.
 */
package com.talrovan.site.home;

import android.os.Bundle;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.dranonix.Easy7.R;

public class ScanResult extends BaseTitleActivity {

	@Override
	public int getMainLayout() {
		return R.layout.home_scanresult;
	}
	private TextView tv_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫描结果");
		
		tv_result = getViewById(R.id.tv_result);
		
		// A missing extra yields null, which is then set as the text.
		String result = getIntent().getStringExtra("result");
		tv_result.setText(result);
	}

}
