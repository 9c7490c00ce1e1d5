/*
 * Builds the four-tile safety menu and routes taps to the project info, acceptance notice,
 * rectification notice or equipment screens. init looks up the activity before initData builds the
 * adapter, and the click listener is wired last. Each tap checks Params.logintype before any
 * position is considered, so the login gate covers every tile.
 */
package com.talrovan.site.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrovan.site.adapter.GridViewAdapter;
import com.talrovan.site.commom.BaseFragment;
import com.talrovan.site.home.safe.AcceptanceNoticeList;
import com.talrovan.site.home.safe.ChangeNoticeList;
import com.talrovan.site.home.safe.ErectingEquipment;
import com.talrovan.site.home.safe.ProjectInfo;
import com.talrovan.site.login.Login;
import com.talrovan.site.utils.Params;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

public class HomeSafeFragment extends BaseFragment {

	private Activity mainActivity;
	private NoScrollGridView mgridview;

	/**
	 * Labels and icons share their indexes with the positions tested in the click listener.
	 */
	private final String[] title = { "项目信息", "验收通知书", "整改通知书", "设备管理" };
	private final int[] image = { R.drawable.home_project, R.drawable.home_yanzheng_info, R.drawable.home_check_info, R.drawable.home_qizhongji };
	private GridViewAdapter adapter;

	@Override
	public int getMainLayout() {

		return R.layout.base_gridview;
	}

	@Override
	public void init() {
		initView();
		initData();
		setListener();
	}

	private void initData() {
		adapter = new GridViewAdapter(mainActivity, title, image, 0, "N");
		mgridview.setAdapter(adapter);
	}

	private void initView() {
		mainActivity = getActivity();
		mgridview = getViewById(R.id.mgridview);
	}

	private void setListener() {
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When logintype is "1", every tile sends the user to Login. equals is called on
				// the static field, so it must be non-null by the time a tile is tapped.
				if (Params.logintype.equals("1")) {
					Intent intent = new Intent(mainActivity, Login.class);
					startActivity(intent);
				} else {
					// Positions beyond 3 do nothing.
					if (position == 0) {
						Intent intent = new Intent(mainActivity,
								ProjectInfo.class);
						startActivity(intent);
					} else if (position == 1) {
						Intent intent = new Intent(mainActivity,
								AcceptanceNoticeList.class);
						startActivity(intent);
					} else if (position == 2) {
						Intent intent = new Intent(mainActivity,
								ChangeNoticeList.class);
						startActivity(intent);
					} else if (position == 3) {
						Intent intent = new Intent(mainActivity,
								ErectingEquipment.class);
						startActivity(intent);
					}
				}
			}
		});
	}
}
