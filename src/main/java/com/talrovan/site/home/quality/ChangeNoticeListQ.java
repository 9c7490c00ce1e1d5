/*
 * Lists rectification notices in a pull-to-refresh list. initData attaches the adapter to an empty
 * list and sends the list request. Each response replaces datas with the parsed "d" array and
 * hands it to the adapter, and each completion ends the refresh state and turns off load-more.
 * Tapping a row opens ChangeNoticeListDetailQ with that row's id and status, and onResume reloads
 * when the static isReFresh flag is set.
 */
package com.talrovan.site.home.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.ChangeNoticListQAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.ChangeNoticeListChildData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//整改通知书列表
public class ChangeNoticeListQ extends BaseTitleActivity implements HttpResult {

	private PullToRefreshListView mListView; // 列表
	/**
	 * Replaced as a whole by Resule, so item clicks index the same list the adapter last received.
	 */
	private List<ChangeNoticeListChildData> datas; // 数据
	private ChangeNoticListQAdapter adapter; // 适配器
	private HttpRequest httpRequest;
	private String zgbh = "";
	// 是否要刷新
	public static boolean isReFresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("整改通知书");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mListView = getViewById(R.id.mListView);
	}

	private void initData() {
		datas = new ArrayList<ChangeNoticeListChildData>();
		adapter = new ChangeNoticListQAdapter(this, datas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this, this);
		loadData();
		mListView.startFirst();
	}

	private void loadData() {
		httpRequest.getZGListZJZ(zgbh, 0);
	}

	private void setListener() {
		mListView.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh repeats the same request; onLoad does nothing because
				// onComplete disables pull-to-load.
				httpRequest.getZGListZJZ(zgbh, 0);

			}

			@Override
			public void onLoad() {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as the index into datas.
				ChangeNoticeListChildData data = datas.get(position);
				Intent intent = new Intent(ChangeNoticeListQ.this, ChangeNoticeListDetailQ.class);
				intent.putExtra("zgid", data.getId());
				intent.putExtra("status",data.getStatus());
				startActivity(intent);
			}

		});
	}

	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}

	@Override
	public void dataComplete(int httptype) {
		// After every completed request, onComplete resets the list's pull state.
		onComplete();
	}

	@Override
	public void dataSuccess(int httptype) {
	}

	@Override
	public void dataError(int httptype) {
	}

	@Override
	public void Resule(String result, int httptype) {
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if (jsonparser != null) {
			// The whole list is replaced by the parsed "d" array; if the response text does not
			// parse, the previous list stays.
			datas = JsonUtil.convertJsonToList(JsonUtil.getString(
					jsonparser, "d"),
					new TypeToken<List<ChangeNoticeListChildData>>() {
					}.getType());
			adapter.setContentList(datas);
		}
	}

	private void onComplete() {
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		// No paging: more-data and pull-to-load are switched off after each request.
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clear the flag before reloading so that each time it is set triggers one reload.
		if (isReFresh) {
			isReFresh = false;

			loadData();
		}
	}
}
