/*
 * Contacts screen that loads a grouped contact list from the server and shows it in an expandable
 * list. BaseFragment calls init, which runs initView, initData and setListener in order. The
 * search box only updates key; a request with that key is sent when tv_ok is tapped or the list is
 * pulled to refresh. Resule rebuilds addressDatas in place, the same list the adapter holds, and
 * dataComplete stops the refresh indicator. Group taps keep at most one group open, and a child
 * tap opens AddressDetail with that contact.
 */
package com.talrovan.site.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.AddressAdapter;
import com.talrovan.site.address.AddressDetail;
import com.talrovan.site.commom.BaseFragment;
import com.talrovan.site.entity.AddressData;
import com.talrovan.site.entity.AddressItemData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.dranonix.Easy7.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类功能说明:通讯录
 */
public class Address extends BaseFragment implements HttpResult {
	/**
	 * Request id for getContactList; Resule handles only this one request, so it ignores httptype.
	 */
	private final static int FUNID = 0;

	private PullToRefreshExpandableListView mListView;
	private EditText et_search;
	private ImageView iv_delete;
	private TextView tv_ok;

	private Activity mainActivity;
	private AddressAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled rather than replaced.
	 */
	private List<AddressData> addressDatas;

	/**
	 * -1 means no group is open.
	 */
	private int sign = -1; // 记录上次展开的group

	private HttpRequest httpRequest;

	/**
	 * Current search text; it starts empty, so the first load sends no filter.
	 */
	private String key = "";

	@Override
	public void init() {
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_address;
	}

	private void initView() {
		mainActivity = getActivity();
		mListView = getViewById(R.id.mListView);
		et_search = getViewById(R.id.et_search);
		iv_delete = getViewById(R.id.iv_delete);
		tv_ok = getViewById(R.id.tv_ok);
	}

	private void initData() {

		addressDatas = new ArrayList<AddressData>();
		adapter = new AddressAdapter(mainActivity, addressDatas);
		mListView.setAdapter(adapter);

		httpRequest = new HttpRequest(mainActivity, this);

		// The first load runs without a progress dialog, unlike user-triggered loads.
		getContactList(false);

		mListView.startFirst();

	}

	private void setListener() {
		setExpandableListView(mListView.getListView());
		mListView_onPuListener();
		tv_ok_Listener();
		iv_delete_Listener();
		et_search_Listener();
	}

	private void tv_ok_Listener() {
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search button sends the current key with progress shown.
				getContactList(true);
			}
		});
	}

	private void mListView_onPuListener() {
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh also sends key, so refreshing while text is typed reloads the
				// filtered list.
				getContactList(true);
			}
		});
	}

	/**
	 * 搜索清空监听
	 */
	private void iv_delete_Listener() {
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which resets key and hides both buttons,
				// but it does not reload the list.
				et_search.setText("");
			}
		});
	}

	/**
	 * 搜索更改
	 */
	private void et_search_Listener() {
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				key = s.toString();
				// The clear icon and search button appear only while the box has text.
				if (TextUtils.isEmpty(s)) {
					iv_delete.setVisibility(View.GONE);
					tv_ok.setVisibility(View.GONE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
					tv_ok.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * ExpandableListView监听
	 */
	private void setExpandableListView(final ExpandableListView exListView) {
		exListView.setGroupIndicator(null); // 去掉默认带的箭头
		exListView.setDivider(null); // 去掉ExpandableListView的Group的分割线
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Accordion behaviour: with sign -1, tapping group 2 expands it and sets sign 2;
				// tapping 5 then collapses 2 and expands 5; tapping 5 again collapses it and
				// resets sign to -1. Returning true skips the default toggle, which keeps sign in
				// step with what is open.
				if (sign == -1) { // 展开被选的group
					// 设置被选中的group置为展开状态
					exListView.expandGroup(groupPosition);
					sign = groupPosition;
				} else if (sign == groupPosition) { // 收起展开的group
					exListView.collapseGroup(sign);
					sign = -1;
				} else { // 收起原来的group,展开被选的group
					exListView.collapseGroup(sign);
					exListView.expandGroup(groupPosition);
					sign = groupPosition;
				}
				// 返回 true，不做系统默认处理
				return true;
			}
		});

		// ExpandableListView Item点击监听
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
										long id) {

				Intent intent = new Intent(mainActivity, AddressDetail.class);
				Bundle bundle = new Bundle();
				// The positions index addressDatas directly, so the list must match what the
				// adapter shows; the item is passed under "data" as Serializable.
				bundle.putSerializable("data", (Serializable) addressDatas.get(groupPosition).getAddressItemDatas().get(childPosition));
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	public void Resule(String result, int httptype) {

		// If the result does not parse or has no "d" array, the current list is left unchanged.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		JSONArray d = null;
		if (jsonparser != null) {
			d = JsonUtil.getJSONArray(jsonparser, "d");
		}

		if (d != null) {
			// The list is cleared only once a "d" array exists, so a bad response does not blank
			// the screen.
			addressDatas.clear();
			for (int i = 0; i < d.length(); i++) {
				// Each array element becomes a group with name, sum and an items list converted by
				// Gson; elements that are not objects are skipped.
				JSONObject json = JsonUtil.getJSONObject(d, i);
				if (json != null) {
					AddressData addressData = new AddressData();
					addressData.setName(JsonUtil.getString(json, "name"));
					addressData.setSum(JsonUtil.getString(json, "sum"));
					List<AddressItemData> addressItemDatas = JsonUtil.convertJsonToList(JsonUtil.getString(json, "items"), new TypeToken<List<AddressItemData>>() {
					}.getType());
					addressData.setAddressItemDatas(addressItemDatas);

					addressDatas.add(addressData);
				}

			}
			// The adapter is notified once, after the whole rebuild.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dataComplete(int httptype) {
		// Runs after each request whether it succeeded or not, so the refresh spinner always
		// stops.
		onRefreshComplete();
	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {

	}

	/**
	 * 停止刷新
	 */
	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		// Load-more is turned off because the whole list arrives in one response.
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}

	private void getContactList(boolean showprogress) {
		httpRequest.getContactList(key, showprogress, FUNID);
	}

}
