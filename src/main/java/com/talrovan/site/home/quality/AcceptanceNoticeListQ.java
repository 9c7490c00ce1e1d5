/*
 * Lists acceptance notices with pull-to-refresh, loading them with request type 0 and replacing
 * the adapter contents on each reply. A tap opens AcceptanceNoticeDetailQ for that item; a long
 * press on an item whose status is not "审批通过" opens an action dialog, where option 0 opens
 * AcceptanceEditQ and option 1 sends a delete with request type 1. A delete reply removes the
 * remembered row locally instead of reloading. The right title button opens ApplyAcceptanceQ, and
 * the public static isReFresh flag makes the list reload on the next onResume.
 */
package com.talrovan.site.home.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.acceptanceNoticeQAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.AcceptanceNoticeQData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceNoticeListQ extends BaseTitleActivity implements
		DialogSelectListener, HttpResult {

	private PullToRefreshListView mListView;
	private List<AcceptanceNoticeQData> acceptanceNoticeQDatas;
	private acceptanceNoticeQAdapter adapter;
	/**
	 * Filter passed to the list request; nothing here assigns it, so it stays empty.
	 */
	private String ysbh = "";
	private DialogSelect dialog;
	private HttpRequest httpRequest;
	/**
	 * Any class can set this; onResume clears it and reloads, so one request triggers one reload.
	 */
	public static boolean isReFresh = false;
	/**
	 * ysid and index record the long-pressed item so the dialog callback knows which notice to
	 * edit or delete.
	 */
	private String ysid = "";
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("验收通知书");
		setShowRight1(true);
		setTvRight1("申请验收");
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}

	private void initView() {
		mListView = getViewById(R.id.mListView);
	}

	private void initData() {
		// The dialog's entries come from ArrayUtils.ysarray; onItem treats position 0 as edit and
		// 1 as delete.
		dialog = new DialogSelect(this, ArrayUtils.ysarray, "验收操作", this);
		acceptanceNoticeQDatas = new ArrayList<AcceptanceNoticeQData>();
		adapter = new acceptanceNoticeQAdapter(this, acceptanceNoticeQDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(AcceptanceNoticeListQ.this, this);
		loadData();
		mListView.startFirst();
	}

	private void setListener() {
		mListView_onPuListener();
		mListView_onItemListener();
		mListView_onItemLongListener();
	}
	
	private void mListView_onItemLongListener() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AcceptanceNoticeQData data = acceptanceNoticeQDatas.get(position);
				// Items with the approved status get no dialog, so they cannot be edited or
				// deleted from here.
				if (!data.getStatus().equals("审批通过")) {
					ysid = data.getId();
					index = position;
					dialog.setTitle(data.getKzbw());
					dialog.show();
				}
				// Returning true consumes the long press, so the ordinary item click does not also
				// open the detail screen.
				return true;
			}
		});
	}
	
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		Intent intent = new Intent(AcceptanceNoticeListQ.this,
				ApplyAcceptanceQ.class);
		startActivity(intent);
	}

	private void mListView_onItemListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AcceptanceNoticeQData data = acceptanceNoticeQDatas.get(position);
				Intent intent = new Intent(AcceptanceNoticeListQ.this, AcceptanceNoticeDetailQ.class);
				intent.putExtra("id", data.getId());
				startActivity(intent);
			}
		});
	}

	private void mListView_onPuListener() {
		mListView.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the whole list; onLoad is empty because paging is
				// switched off in onComplete.
				loadData();
			}

			@Override
			public void onLoad() {
			}
		});
	}

	@Override
	public void Resule(String result, int httptype) {
		// httptype echoes the number given with the request: 0 for the list load, 1 for the
		// delete.
		if (httptype == 0) {
			// The field is reassigned, so later lookups by index and the remove below use the
			// newly parsed list.
			acceptanceNoticeQDatas = JsonUtil.convertJsonToList(
					JsonUtil.getString(result, "d"),
					new TypeToken<List<AcceptanceNoticeQData>>() {
					}.getType());
			adapter.setContentList(acceptanceNoticeQDatas);
		} else if (httptype == 1) {
			Toast.makeText(AcceptanceNoticeListQ.this, "删除成功",
					Toast.LENGTH_SHORT).show();
			// index is the position saved at long press.
			acceptanceNoticeQDatas.remove(index);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dataComplete(int httptype) {
		// Runs after any request type, ending the refresh indicator and turning off load-more.
		onComplete();

	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {

	}

	private void onComplete() {
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isReFresh) {
			isReFresh = false;
			loadData();
			mListView.startFirst();
		}
	}

	@Override
	public void onItem(String content, int position) {
		if (position == 0) {
			Intent intent = new Intent(AcceptanceNoticeListQ.this,
					AcceptanceEditQ.class);
			// Looks up the id through the saved index; ysid holds the same item's id for the
			// delete path.
			intent.putExtra("id", acceptanceNoticeQDatas.get(index).getId());
			startActivity(intent);
		} else if (position == 1) {
			loaddeleteYSZJZ();
		}
	}

	private void loadData() {
		httpRequest.getYSListZJZ(ysbh, 0);
	}
	
	private void loaddeleteYSZJZ() {
		// Type 1 routes the reply to the delete branch of Resule.
		httpRequest.deleteYSZJZ(ysid, 1);
	}
}
