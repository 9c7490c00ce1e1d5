/*
 * Shows a pull-to-refresh list of projects fetched through HttpRequest, lets the user tick
 * projects one by one or all at once, filter them by a typed name, and then opens ConfirmOrder
 * with the chosen ids. onCreate builds the views first, then the data, then the listeners.
 * initData sends the first request, and each request reports back through the HttpResult
 * callbacks: Resule swaps in the parsed list and dataComplete ends the refresh state. The search
 * text, the selection flag on each item and the launch intent's flags are shared state that is
 * read when the order is confirmed.
 */
package com.talrovan.site.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.GetProjectListAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.GetProjectListData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetProjectList extends BaseTitleActivity implements View.OnClickListener ,HttpResult {
	/**
	 * Static handle set in onCreate so PaySuccess can finish this screen once payment completes;
	 * it points at the most recently created instance.
	 */
	public static GetProjectList instance = null;
	private PullToRefreshListView mListView;
	private GetProjectListAdapter adapter;
	/**
	 * The same list object the adapter shows, until Resule replaces it with a freshly parsed one;
	 * the selection state lives on its items.
	 */
	private List<GetProjectListData> getProjectListDatas;
	private ImageView iv_delete;
	private EditText et_search;
	private TextView tv_ok;
	/**
	 * Name filter sent with every request and passed to the adapter with each result; the text
	 * watcher updates it on every keystroke.
	 */
	private String projectname = "";
	
	private Button btn_ok;
	/**
	 * Records which way the title-bar toggle last went; it flips on every press, even when there
	 * are no items.
	 */
	private boolean isSelectAll = false;
	
	private HttpRequest httpRequest;
	/**
	 * Request tag handed to HttpRequest; the callbacks in this class do not branch on it.
	 */
	private final static int FOUND = 0x000;
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setTitle("项目列表");
		setShowRight1(true);
		setTvRight1("全选");
		initView();
		initData();
		initListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_getproject_list;
	}

	private void initView() {
		mListView = getViewById(R.id.mListView);
		iv_delete = getViewById(R.id.iv_delete);
		et_search = getViewById(R.id.et_search);
		tv_ok = getViewById(R.id.tv_ok);
		
		btn_ok = getViewById(R.id.btn_ok);
	}

	private void initData() {
		getProjectListDatas = new ArrayList<GetProjectListData>();
		adapter = new GetProjectListAdapter(this, getProjectListDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this, this);
		// The launch flags are kept only to be copied onto the ConfirmOrder intent.
		flags = getIntent().getFlags();
		// The adapter is attached before this first request so that Resule has an adapter to
		// refill.
		loadData(false);
		mListView.startFirst();
	}
	private void initListener() {
		mListView_onpuListener();
		mListView_onitemListener();
		et_search_Listener();
		iv_delete_Listener();
		tv_ok.setOnClickListener(this);
		
		btn_ok.setOnClickListener(this);

	}

	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		// With an empty or null list the flag still flips, but the items and the label stay as
		// they are.
		isSelectAll = !isSelectAll;
		if(isSelectAll){
			if (getProjectListDatas!=null&&getProjectListDatas.size()!=0) {
				for (GetProjectListData getProjectListData : getProjectListDatas) {
					getProjectListData.setSelect(true);
				}
				adapter.notifyDataSetChanged();
				setTvRight1("全不选");
			}
		}else{
			if (getProjectListDatas!=null&&getProjectListDatas.size()!=0) {
				for (GetProjectListData getProjectListData : getProjectListDatas) {
					getProjectListData.setSelect(false);
				}
				adapter.notifyDataSetChanged();
				setTvRight1("全选");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			loadData(true);
			break;
			
		case R.id.btn_ok:
			String ids = "";
			// Example: ticking items with ids 12 and 7 builds ",12,7", which is trimmed below to
			// "12,7" with proNum 2.
			if(!StringUtils.isEmpty(getProjectListDatas)){
				int proNum = 0;
				for (GetProjectListData getProjectListData : getProjectListDatas) {
					if(getProjectListData.isSelect()){
						ids+=","+StringUtils.getString(getProjectListData.getId());
						proNum++;
					}
				}
				// A length above 1 means at least one id was added, because each one adds a
				// leading comma plus its text; otherwise a toast asks the user to choose.
				if(ids.length()>1){
					ids = ids.substring(1);
					Intent intent = new Intent(this,ConfirmOrder.class);
					// Passes this screen's launch flags on unchanged.
					intent.setFlags(flags);
					intent.putExtra("ids", ids);
					intent.putExtra("proNum", proNum);
					startActivity(intent);
				}else{
					ToastUtil.showToastError(this, "请选择项目！");
				}
			}
			break;

		default:
			break;
		}
	}

	private void mListView_onitemListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row flips its own flag and redraws; position indexes straight into the
				// field list, which is the adapter's current data.
				GetProjectListData getProjectListData = getProjectListDatas.get(position);
				getProjectListData.setSelect(!getProjectListData.isSelect());
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void mListView_onpuListener() {
		mListView.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				// Pull-down refresh repeats the request with whatever name is currently typed,
				// with showprogress false.
				loadData(false);
			}

			// Load-more is left empty; onRefreshComplete also turns pull-loading off.
			@Override
			public void onLoad() {

			}

		});
	}


	private void iv_delete_Listener() {
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which empties projectname and hides both
				// controls; the list is not reloaded.
				et_search.setText("");
				tv_ok.setVisibility(View.GONE);
			}
		});
	}

	private void et_search_Listener() {
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The search button appears only while there is text, so an explicit search always
				// sends a non-empty name.
				projectname = s.toString();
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
	@Override
	public void Resule(String result, int httptype) {
		// Only a response that parses as a JSON object is used; its "d" field is converted and
		// replaces the list object, otherwise the list and the adapter stay untouched.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if (jsonparser != null) {
			getProjectListDatas = JsonUtil.convertJsonToList(
					JsonUtil.getString(jsonparser, "d"),
					new TypeToken<List<GetProjectListData>>() {}.getType());
			adapter.SetContentList(getProjectListDatas,projectname);
		}
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataComplete(int httptype) {
		// Ends the pull-to-refresh state once a request completes; the success and error hooks do
		// nothing here.
		onRefreshComplete();
	}

	@Override
	public void dataError(int httptype) {
		
	}

	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		// There is no paging: more-data and pull-load are switched off after every load.
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}

	private void getProjectListNotVip(boolean showprogress) {
		httpRequest.getProjectListNotVip(projectname, showprogress, FOUND);
	}

	private void getProjectList(boolean showprogress) {
		httpRequest.getProjectList(projectname, showprogress, FOUND);
	}

	/**
	 * Set in initData from the launch intent.
	 */
	private int flags = 0;
	/**
	 * Every load goes through getProjectList; showprogress is true only for the explicit search
	 * button.
	 */
	private void loadData(boolean showprogress) {
		getProjectList(showprogress);
	}
	
}
