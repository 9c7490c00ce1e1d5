/*
 * Shows attendance statistics: each worker's hours and pay in an expandable list, with overall
 * hours and pay above it, filtered by work type, date range and keywords. Startup first requests
 * the work-type list (FOUND). Its response fills the filter popup and then sends the first report
 * request (FOUND1). Report responses replace the list on page 1 and append on later pages, and
 * Resule advances page after each page that is not the last. The filter popup's callback resets
 * page to 1 and reloads, while a group click either opens a worker's detail screen or keeps one
 * group expanded at a time.
 */
package com.talrovan.site.home.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.AttendanceRecodeListAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogBack;
import com.talrovan.site.entity.AttendanceRecondeLisItemtData;
import com.talrovan.site.entity.AttendanceRecondeListData;
import com.talrovan.site.entity.SelectGZListData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.popuwindow.MyPWSelectGz;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 考勤统计  */
public class AttendanceRecodeList extends BaseTitleActivity implements HttpResult,MyPWSelectGz.MyPWSelectGzListener,DialogBack.DialogBackListener {
	
	/** UI */
	private PullToRefreshExpandableListView mListView;
	private MyPWSelectGz myPWSelectGz;
	private Dialog dialogback;
	//总工时，总工资
	private TextView tv_zgs,tv_zgz;
	private int sign = -1; //代表当前展开的ExpandableListView组
	private AttendanceRecodeListAdapter adapter;
	/** 网络 */
	private HttpRequest httpRequest;
	
	/**
	 * Request type codes, passed as the last argument of each HttpRequest call and compared
	 * against httptype in Resule and dataComplete: FOUND for the work-type list, FOUND1 for the
	 * duty report.
	 */
	private static final int FOUND =0;
	private static final int FOUND1 = 1;
	private List<AttendanceRecondeListData> attendanceRecondeListDatas;
	
	/** 选择 */
	private String worktypeid = "";
	private String date1 = "";
	private String date2 = "";
	/**
	 * Starts null and stays null until the filter popup reports a choice, so report requests
	 * before that send a null keyword.
	 */
	private String keywords;
	
	/** 数据 */
	private List<SelectGZListData> selectGZListDatas;
	
	/**
	 * Next report page to request; while it is 1 a response replaces the list instead of appending
	 * to it.
	 */
	private int page =1;
	/**
	 * Total record count from the last report response, compared with page*20 to decide whether
	 * more pages remain.
	 */
	private int totalnum =20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("考勤统计");
		setShowRight1(true);
		setTvRight1("筛选");
		initView();
		initData();
		setListener();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_vip_attendancerecodelist;
	}
	private void initView(){
		mListView = getViewById(R.id.mListView);
		tv_zgs = getViewById(R.id.tv_zgs);
		tv_zgz = getViewById(R.id.tv_zgz);
	}
	private void initData(){
		selectGZListDatas = new ArrayList<SelectGZListData>();
		
		attendanceRecondeListDatas = new ArrayList<AttendanceRecondeListData>();
		adapter = new AttendanceRecodeListAdapter(this,attendanceRecondeListDatas);
		mListView.setAdapter(adapter);
		setExpandableListView(mListView.getListView());
		myPWSelectGz = new MyPWSelectGz(this,this);
		dialogback = new DialogBack(this,this);
		httpRequest = new HttpRequest(this,this);
		getWorkTypeList();
		// The dates are read only by getDutyReport, which this class first calls from the
		// work-type response or a pull, so both hold the current date before any report request.
		date1 = StringUtils.getCurrentDate();
		date2 = StringUtils.getCurrentDate();
	}
	private void setListener(){
		mListView_onpuListener();
	}
	private void mListView_onpuListener(){
		mListView.setOnPullListener(new PullToRefreshExpandableListView.OnPullListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getDutyReport(false);
				// onComplete turns pull-load off after every report, so a refresh turns it back
				// on.
				mListView.setPullLoadEnabled(true);
			}
			@Override
			public void onLoad() {
				// Requests the current page, which Resule has already advanced past the last page
				// it received.
				getDutyReport(false);
			}
		});
	}
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		myPWSelectGz.showPopupWindow(getM_right1());
	}
	/**
	 * Hides the built-in group indicator and dividers and replaces the default expand behaviour;
	 * both listeners return true to mark the click as handled.
	 */
	private void setExpandableListView(ExpandableListView exListView) {
		exListView.setGroupIndicator(null);
		exListView.setDivider(null);
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				AttendanceRecondeListData listData = attendanceRecondeListDatas.get(groupPosition);
				// A worker with no item list has nothing to expand, so the group click opens the
				// detail screen with name and staff id, as a child click does.
				if(StringUtils.isEmpty(listData.getItemList())){
					Intent intent = new Intent(AttendanceRecodeList.this,SitePersonelView.class);
					intent.putExtra("name", StringUtils.getString(listData.getFullname()));
					intent.putExtra("staffid", StringUtils.getString(listData.getEid()));
					intent.setFlags(0);
					startActivity(intent);
				}else{
					// sign keeps at most one group open: with group 2 open, tapping 5 collapses 2,
					// expands 5 and sets sign to 5; tapping 5 again collapses it and sets sign
					// back to -1.
					if(sign == -1){
						//展开被选的group  
						exListView.expandGroup(groupPosition);  
						sign = groupPosition;  
					}else if(sign == groupPosition){  
						exListView.collapseGroup(sign); 
						sign = -1;
					}else{  
						exListView.collapseGroup(sign); 
						exListView.expandGroup(groupPosition);  
						sign = groupPosition;  
					}  
				}
				return true;
			}
		});  
		
		
		//设置item点击的监听器 
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				AttendanceRecondeListData listData = attendanceRecondeListDatas.get(groupPosition);
				Intent intent = new Intent(AttendanceRecodeList.this,SitePersonelView.class);
				intent.putExtra("name", StringUtils.getString(listData.getFullname()));
				intent.putExtra("staffid", StringUtils.getString(listData.getEid()));
				intent.setFlags(0);
				startActivity(intent);
				return true;
			}
		});
	}
	@Override
	public void getSelectGzListenerData(String worktypeid, String date1,
			String date2, String keywords) {
		this.worktypeid = worktypeid;
		this.date1 = date1;
		this.date2 = date2;
		this.keywords = keywords;
		// A new filter starts again from page 1 and, unlike pulls and the first load, shows a
		// progress indicator.
		page = 1;
		getDutyReport(true);
	}
	@Override
	public void Resule(String result, int httptype) {
		// A response that does not parse as a JSON object is ignored for both request types.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if(jsonparser == null){
			return;
		}
		if(httptype==FOUND){
			// The "all work types" entry with id "0" is added before the server's entries, so it
			// sits at index 0.
			SelectGZListData selectGZListData = new SelectGZListData();
			selectGZListData.setId("0");
			selectGZListData.setName("全部工种");
			selectGZListDatas.add(selectGZListData);
			List<SelectGZListData> list = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser, "d"), new TypeToken<List<SelectGZListData>>() {}.getType());
			// With no work types nothing can be filtered, so the back dialog is shown and no
			// report is requested; its OK button finishes the activity.
			if(list==null||list.size()==0){
				dialogback.show();
				return;
			}
			selectGZListDatas.addAll(list);
			myPWSelectGz.setContentList(selectGZListDatas);
			// With no earlier choice this takes index 0, that is id "0" for all work types.
			if(TextUtils.isEmpty(worktypeid)){
				worktypeid = selectGZListDatas.get(0).getId();
			}
			getDutyReport(false);
			mListView.startFirst();
		}else if (httptype == FOUND1) {
			tv_zgs.setText("总工时："+JsonUtil.getString(jsonparser, "totalhours")+"小时");
			tv_zgz.setText("总工资："+JsonUtil.getString(jsonparser, "totalsalary")+"元");
			JSONArray d = JsonUtil.getJSONArray(jsonparser, "d");
			// An empty page leaves page unchanged and the totals above are still shown; an empty
			// first page empties the list.
			if(d==null||d.length()==0){
				if(page==1){
					attendanceRecondeListDatas = new ArrayList<AttendanceRecondeListData>();
					adapter.setContentList(attendanceRecondeListDatas);
				}
				return;
			}
			
			List<AttendanceRecondeListData>list = new ArrayList<AttendanceRecondeListData>();
			for (int i = 0; i < d.length(); i++) {
				// Array items that are not JSON objects are skipped, so list can be shorter than
				// d.
				JSONObject json = JsonUtil.getJSONObject(d, i);
				if(json!=null){
					
					AttendanceRecondeListData attendanceRecondeListData = new AttendanceRecondeListData();
					attendanceRecondeListData.setEid(JsonUtil.getString(json, "eid"));
					attendanceRecondeListData.setFullname(JsonUtil.getString(json, "fullname"));
					attendanceRecondeListData.setDaysalary(JsonUtil.getString(json, "daysalary"));
					attendanceRecondeListData.setDayhours(JsonUtil.getString(json, "dayhours"));
					
					// Each worker's "items" array becomes the group's children; an empty one makes
					// a group click open the detail screen instead.
					List<AttendanceRecondeLisItemtData> itemList = JsonUtil.convertJsonToList(JsonUtil.getString(json, "items"), new TypeToken<List<AttendanceRecondeLisItemtData>>() {}.getType());
					attendanceRecondeListData.setItemList(itemList);
					
					list.add(attendanceRecondeListData);
				}
			}
			
			if(page==1){
				attendanceRecondeListDatas = list;
			}else{
				attendanceRecondeListDatas.addAll(list);
			}
			adapter.setContentList(attendanceRecondeListDatas);
			// Worked example with a total of 45: page 1 gives 20 < 45, so page becomes 2; page 2
			// gives 40 < 45, so page becomes 3; page 3 gives 60 >= 45 and load-more is switched
			// off. The check assumes 20 records per page.
			totalnum=StringUtils.stringToInt(JsonUtil.getString(result, "total"), 1);
			if(page*20>=totalnum){
				mListView.setHasMoreData(false);
				mListView.setPullLoadEnabled(false);
				return;
			}
			// More pages: loading goes on, though onComplete switched it off.
			mListView.setHasMoreData(true);
			mListView.setPullLoadEnabled(true);
			mListView.onLoadComplete();
			page++;
		}
	}
	/**
	 * 按返回值处理
	 */
	@Override
	public void dataSuccess(int httptype) {
		
		
	}

	@Override
	public void dataError(int httptype) {
	}

	@Override
	public void dataComplete(int httptype) {
		// Only the report request ends the refresh state; the work-type request's completion does
		// not call onComplete.
		if(httptype==FOUND1){
			onComplete();
		}
	}
	/** 完成刷新   */
	private void onComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
	
	@Override
	public void BackListenerOk() {
		// Reached from the dialog shown when the work-type list comes back empty.
		finish();
	}
	/** net  */
	private void getWorkTypeList(){
		httpRequest.getWorkTypeList(FOUND);
	}
	
	/**
	 * Sends the current filter and page; showprogress is true only for requests started from the
	 * filter popup.
	 */
	private void getDutyReport(boolean showprogress){
		httpRequest.getDutyReport(worktypeid, date1, date2, keywords, showprogress,page,FOUND1);
	}
	
}
