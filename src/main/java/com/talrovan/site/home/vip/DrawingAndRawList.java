/*
 * Lists construction drawings or laws and regulations, chosen by the Intent flags, and opens a
 * tapped entry. Images go to a photo viewer. Document files open from a local copy recorded in
 * OpenFileDao under their URL, or are downloaded first, and other files only show a toast. The
 * click handler, Resule and dataComplete share fileid, the URL the next download result is saved
 * under, and Loading, which keeps a second download from starting while one runs. Download
 * progress reaches the dialog through Progress, and the dialog's cancel resets that state.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.DrawdingAndRawListAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.db.OpenFileDao;
import com.talrovan.site.dialog.DialogProgress;
import com.talrovan.site.entity.DrawingAndRawListData;
import com.talrovan.site.entity.OpenFileData;
import com.talrovan.site.http.BaseDownLoadAsyncTask;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.UporLoadListener;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.getMyIntent;
import com.talrovan.site.widget.PullToRefreshListView;
import com.talrovan.site.widget.imageview.PhotoDetail;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 施工图纸、 法律法规列表
 */

public class DrawingAndRawList extends BaseTitleActivity implements DialogProgress.DialogCancel,UporLoadListener,HttpResult{
	
	/** 数据 */
	private List<DrawingAndRawListData>drawingListDatas;
	/** UI */
	private PullToRefreshListView mListView;
	private DrawdingAndRawListAdapter adapter;
	 private DialogProgress dialogopen;
	 /** 数据库 */
	 private OpenFileDao dao;
	 /** 网络 */
	 private HttpRequest httpRequest;
	
	/**
	 * Category from the launching Intent: 0 requests the drawing list and 1 the regulation list;
	 * any other value gets the regulation title but sends no request.
	 */
	private int flags;
	private boolean Loading = false;
	
	private String fileid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flags = getIntent().getFlags();
		setTitle(flags==0?"施工图纸":"法律法规");
		initView();
		initData();
		setListener();
	}
	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}
	private void initView(){
		mListView = getViewById(R.id.mListView);
	}
	private void initData(){
		dialogopen = new DialogProgress(DrawingAndRawList.this,this);
		drawingListDatas = new ArrayList<DrawingAndRawListData>();
		adapter = new DrawdingAndRawListAdapter(this,drawingListDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this,this);
		dao = new OpenFileDao(this);
		if(flags==0){
			/**施工图纸*/
			httpRequest.getSGTZList(0);
		}else if (flags==1) {
			/**法律法规*/
			httpRequest.getFLFGList(0);
		}
		mListView.startFirst();
	}
	private void setListener(){
		mListView_onPuListener();
		mListView_onItemListener();
	}
	private void mListView_onItemListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				DrawingAndRawListData data = drawingListDatas.get(position);
				String url = StringUtils.getString(data.getUrl());
				Intent intent = null;
				// Matching uses case-sensitive endsWith on the whole URL, so a URL ending in
				// ".PNG" falls through to the toast.
				if(url.endsWith(".png")||url.endsWith(".jpg")||url.endsWith(".jpeg")){
					intent = new Intent(DrawingAndRawList.this, PhotoDetail.class);
					intent.putExtra("url",url);
					intent.putExtra("title",data.getName());
					startActivity(intent);
				}else if(url.endsWith(".pdf")||url.endsWith(".txt")||url.endsWith(".docx")||url.endsWith(".doc")||url.endsWith(".docm")||url.endsWith(".ppt")||url.endsWith(".pptx")||url.endsWith(".pptm")
						||url.endsWith(".xls")||url.endsWith(".xlsx")||url.endsWith(".xlm")){
						// The URL itself is the cache key; it is set before the download so that
						// Resule records the downloaded path under it.
						fileid = url;  
						OpenFileData openFileData = dao.queryById(fileid);
						if(openFileData == null){
							dialogopen.show();
							
							// While a download runs, further taps still show the dialog but start
							// no new download.
							if(!Loading){
								Loading = true;
								httpRequest.DownLoadUserFile(data.getName(),url, DrawingAndRawList.this,1);
							}
						}else{
							File file = new File(openFileData.getFileurl());
							if(file.exists()){
								intent = getMyIntent.getWordFileIntent(openFileData.getFileurl());
								startActivity(intent);
							}else{
								// The record points at a file that no longer exists, so it is
								// removed and the file is downloaded again.
								dao.delete(openFileData.getFileid());
								dialogopen.show();
								if(!Loading){
									Loading = true;
									httpRequest.DownLoadUserFile(data.getName(),url, DrawingAndRawList.this,1);
								}
							}
						}
					
				}else{
					Toast.makeText(DrawingAndRawList.this,"改格式文件无法预览",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void mListView_onPuListener(){
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Repeats the request initData made for the same category.
				if(flags == 0){
					/** 施工图纸*/
					httpRequest.getSGTZList(0);
				}else if(flags == 1){
					/** 法律法规*/
					httpRequest.getFLFGList(0);
				}
			}
		});
	}
	@Override
	public void Progress(int progress) {
		dialogopen.setProgress(progress);
	}
	@Override
	public void cancel() {
		// Clearing Loading lets a later tap start a download again; cancelTask is called on the
		// class to stop the running download task.
		Loading = false;
		dialogopen.setProgress(0);
		BaseDownLoadAsyncTask.cancelTask();
		Toast.makeText(DrawingAndRawList.this,"已取消",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void Resule(String result, int httptype) {
		if(httptype == 0){
			// Type 0 is the list response; the parsed list replaces the field, so item clicks
			// index the same entries the adapter shows.
			drawingListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"), new TypeToken<List<DrawingAndRawListData>>() {}.getType());
			adapter.setContentList(drawingListDatas);
		}else if(httptype == 1){
			// Type 1 is the download response; "data" holds the local file path, which is recorded
			// against fileid and then opened.
			String fileurl = JsonUtil.getString(result, "data");
			OpenFileData openFileData = new OpenFileData();
			openFileData.setFileid(fileid);
			openFileData.setFileurl(fileurl);
			dao.insert(openFileData);
			
			Intent intent = getMyIntent.getWordFileIntent(fileurl);
			startActivity(intent);
		}
	}
	/**
	 * 按返回值处理
	 */
	@Override
	public void dataSuccess(int httptype) {
		
		
	}
	/**
	 * 处理 请求失败信息	
	 */
	@Override
	public void dataError(int httptype) {
	}
	/**
	 * 处理数据交互完毕后统一处理
	 */
	@Override
	public void dataComplete(int httptype) {
		// Runs after either request type, so it both ends the list refresh and closes the download
		// dialog, resetting Loading and the progress.
		onRefreshComplete();
		
		dialogopen.dismiss();
		Loading = false;
		dialogopen.setProgress(0);
	}
	/** 完成刷新   */
	private void onRefreshComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
