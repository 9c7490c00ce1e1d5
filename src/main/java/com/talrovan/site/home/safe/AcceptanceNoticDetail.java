/*
 * Shows one acceptance notice fetched by ysid, and lets a qualifying user either accept it or
 * raise a rectification notice from it. Each request is tagged with FOUND, FOUND1 or FOUND2, and
 * Resule branches on that tag. FOUND fills the text views and photo grid and decides whether the
 * accept and rectify buttons show. FOUND1 closes the screen after acceptance. FOUND2 opens the
 * rectification form with the returned data. The yscode from the FOUND response is what the
 * title-bar icon passes to the change notice list.
 */
package com.talrovan.site.home.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.entity.AcceptanceNoticDetailData;
import com.talrovan.site.entity.SubmitAcceptanceData;
import com.talrovan.site.home.vip.SbumitChangeNotice;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.imageview.PhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AcceptanceNoticDetail extends BaseTitleActivity implements OnClickListener,DialogOKListener,HttpResult{
	/**
	 * Request code for the rectification form. onActivityResult reacts only to this code together
	 * with RESULT_OK.
	 */
	private static final int REFRESH = 100;
	/**
	 * Tags sent with each request and handed back to Resule to tell the responses apart: FOUND for
	 * the detail load, FOUND1 for acceptance and FOUND2 for the rectification data.
	 */
	private static final int FOUND = 0;
	private static final int FOUND1 = 1;
	private static final int FOUND2 = 2;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private TextView tv_name;
	private TextView tv_type;
	private TextView tv_manager;
	private TextView tv_manager_mobile;
	private TextView tv_sg_stage;
	private TextView tv_jl_stage;
	private TextView tv_gc_progress;
	private TextView tv_sq_time;
	private TextView tv_content;
	private TextView tv_result;
	private TextView tv_checker;
	private TextView tv_checkdate;
	
	private LinearLayout ll_ystzs_click;
	private LinearLayout ll_ystzs;
	private ImageView iv_ystzs_next;
	private LinearLayout ll_bottom_button;
	private Button btn_ys;
	private Button btn_zg;
	
	/**
	 * Tracks whether the photo section is expanded. It starts true and flips on each tap of the
	 * section header.
	 */
	private boolean ystzs_flags = true;
	
	private HttpRequest httpRequest;
	private List<AcceptanceNoticDetailData> datas;
	
	private DialogOK dialogOK;
	private String ysid = "";
	/**
	 * Empty until the detail response arrives, so opening the change notice list before then
	 * passes an empty code.
	 */
	private String yscode = "";
	private String status = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("验收通知书详情");
		setResourceRight1(R.drawable.image_top_notice);
		setResourceRight1Size(20, 20);
		initView();
		initData();
		setListener();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_safe_acceptanceno_detail;
	}
	
	private void initView()
	{
		tv_name = getViewById(R.id.tv_name);
		tv_type = getViewById(R.id.tv_type);
		tv_manager = getViewById(R.id.tv_manager);
		tv_manager_mobile = getViewById(R.id.tv_manager_mobile);
		tv_sg_stage = getViewById(R.id.tv_sg_stage);
		tv_jl_stage = getViewById(R.id.tv_jl_stage);
		tv_gc_progress = getViewById(R.id.tv_gc_progress);
		tv_sq_time = getViewById(R.id.tv_sq_time);
		tv_content = getViewById(R.id.tv_content);
		tv_result = getViewById(R.id.tv_result);
		tv_checker = getViewById(R.id.tv_checker);
		tv_checkdate = getViewById(R.id.tv_checkdate);
		btn_ys = getViewById(R.id.btn_ys);
		btn_zg = getViewById(R.id.btn_zg);
		ll_ystzs = getViewById(R.id.ll_ystzs);
		ll_ystzs_click = getViewById(R.id.ll_ystzs_click);
		ll_bottom_button = getViewById(R.id.ll_bottom_button);
		// The buttons stay hidden until the detail response shows that this user may act on the
		// notice.
		ll_bottom_button.setVisibility(View.GONE);
		iv_ystzs_next = getViewById(R.id.iv_ystzs_next);
	}
	
	private void initData()
	{
		dialogOK = new DialogOK(this, this);
		datas = new ArrayList<AcceptanceNoticDetailData>();
		httpRequest = new HttpRequest(this,this);
		status = getIntent().getStringExtra("status");
		ysid = getIntent().getStringExtra("ysid");
		// Must run before getYanShouInfo, because the response handler draws thumbnails with
		// imageLoader and options.
		imageLoaderInit();
		getYanShouInfo();
	}
	

	private void setListener()
	{
		ll_ystzs_click.setOnClickListener(this);
		btn_ys.setOnClickListener(this);
		btn_zg.setOnClickListener(this);
	}
	
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		Intent intent = new Intent(this,ChangeNoticeList.class);
		intent.putExtra("yscode", yscode);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ll_ystzs_click:
			ystzs_flags = !ystzs_flags;
			if(ystzs_flags)
			{
				ll_ystzs.setVisibility(View.VISIBLE);
				iv_ystzs_next.setImageResource(R.drawable.ic_btn_search_go_bottom);
			}
			else
			{
				ll_ystzs.setVisibility(View.GONE);
				iv_ystzs_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;
		case R.id.btn_ys:
			// Acceptance is sent only after the user confirms in the dialog, which calls onOK.
			dialogOK.setContent("确定验收通过吗？");
			dialogOK.show();
			break;
		case R.id.btn_zg:
			getZhengGaiNoByPic();
			break;
		}
	}

	@Override
	public void onOK() {
		acceptYanshou();
	}

	@Override
	public void onCancel() {
		
	}
	
	@Override
	public void Resule(String result, int httptype) {
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		// A response that cannot be parsed is ignored for every tag.
		if (jsonparser == null);
		else
		{
			if(httptype == FOUND)
			{
				JSONObject json = JsonUtil.getJSONObject(jsonparser, "d");
				// ishaszg is read from the top level of the response, not from the "d" object. It
				// decides whether the title-bar icon is shown.
				if (JsonUtil.getString(result, "ishaszg").equals("Y")) 
				{
					setShowRight1(true);
				}
				else
				{
					setShowRight1(false);
				}
				if(json == null);
				else
				{
					tv_name.setText(JsonUtil.getString(json,"projectname"));
					tv_type.setText(JsonUtil.getString(json,"type"));
					tv_manager.setText(JsonUtil.getString(json,"manger"));
					tv_manager_mobile.setText(JsonUtil.getString(json,"mobile"));
					tv_sg_stage.setText(JsonUtil.getString(json,"sgdw"));
					tv_jl_stage.setText(JsonUtil.getString(json,"jldw"));
					tv_gc_progress.setText(JsonUtil.getString(json,"progress"));
					tv_sq_time.setText(JsonUtil.getString(json,"applydate"));
					tv_content.setText(JsonUtil.getString(json,"content"));
					tv_result.setText(JsonUtil.getString(json,"result"));
					tv_checker.setText(JsonUtil.getString(json,"checker"));
					tv_checkdate.setText(JsonUtil.getString(json,"checkdate"));
					yscode = JsonUtil.getString(json, "yscode");
					setTitle("验收编号："+yscode);
					
					// The attachment list also comes from the top level, under "attach". It
					// replaces datas before the grid is rebuilt.
					datas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "attach"), new TypeToken<List<AcceptanceNoticDetailData>>(){}.getType());
					addMyView();
					String type = StringUtils.getString(JsonUtil.getString(json, "type"));
					// The buttons show only when all three conditions hold: the status passed in
					// is "未处理", the notice type is "企业自查", and the user type is "施工单位". Any other
					// combination hides them.
					if(status.equals("未处理")&&type.equals("企业自查")&&"施工单位".equals(Params.UserType))
					{
						ll_bottom_button.setVisibility(View.VISIBLE);
					}
					else
					{
						ll_bottom_button.setVisibility(View.GONE);
					}
				}
			}
			else if(httptype == FOUND1)
			{
				ToastUtil.showToastSuccess(this, "审核通过");
				AcceptanceNoticeList.isRefresh = true;
				finish();
			}
			else if(httptype == FOUND2)
			{
				// The "d" object becomes the data handed to the rectification form, whose result
				// returns under REFRESH.
				SubmitAcceptanceData data = JsonUtil.convertJsonToObject(JsonUtil.getString(jsonparser, "d"), SubmitAcceptanceData.class);
				Intent intent = new Intent(this, SbumitChangeNotice.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				startActivityForResult(intent, REFRESH);
			}

		}
	}

	@Override
	public void dataComplete(int httptype) {
		
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}
	
	private void addMyView()
	{
		// When the list is empty, the thumbnails already shown are left in place.
		if(StringUtils.isEmpty(datas));
		else
		{
			// Old rows are removed first so that a repeated load does not duplicate the grid.
			if(ll_ystzs.getChildCount()!=0)
			{
				ll_ystzs.removeAllViews();
			}
			// Both lists follow the order of datas, so a thumbnail's index in datas is also its
			// position in the full-size viewer.
			final List<String> bigUrls = new ArrayList<String>();
			final List<String> titles = new ArrayList<String>();
			for(AcceptanceNoticDetailData data:datas)
			{
				bigUrls.add(data.getBigurl());
				titles.add(data.getName());		
			}
			
			// Each row holds three thumbnails. With seven attachments, rows start at i = 0, 3 and
			// 6. The first two rows fill all three slots, and the last fills only the first,
			// leaving the other two slots with no image or click handler.
			for(int i=0;i<datas.size();i+=3)
			{		
				View child = getLayoutInflater().inflate(R.layout.home_safe_changenotice_detai_item2, null);
				ImageView iv_zgtzs1 = getViewById(child, R.id.iv_zgtzs1);
				ImageView iv_zgtzs2 = getViewById(child, R.id.iv_zgtzs2);
				ImageView iv_zgtzs3 = getViewById(child, R.id.iv_zgtzs3);
				if(i+2<datas.size())
				{
					imageLoader.displayImage(datas.get(i).getSmallurl(), iv_zgtzs1, options);
					setImageViewClick(iv_zgtzs1,bigUrls,titles,i);
					imageLoader.displayImage(datas.get(i+1).getSmallurl(), iv_zgtzs2, options);
					setImageViewClick(iv_zgtzs2,bigUrls,titles,i+1);
					imageLoader.displayImage(datas.get(i+2).getSmallurl(), iv_zgtzs3, options);
					setImageViewClick(iv_zgtzs3,bigUrls,titles,i+2);
				}
				else if(i+1<datas.size())
				{
					imageLoader.displayImage(datas.get(i).getSmallurl(), iv_zgtzs1, options);
					setImageViewClick(iv_zgtzs1,bigUrls,titles,i);
					imageLoader.displayImage(datas.get(i+1).getSmallurl(), iv_zgtzs2, options);
					setImageViewClick(iv_zgtzs2,bigUrls,titles,i+1);
				}
				else if(i<datas.size())
				{
					imageLoader.displayImage(datas.get(i).getSmallurl(), iv_zgtzs1, options);
					setImageViewClick(iv_zgtzs1,bigUrls,titles,i);
				}
				ll_ystzs.addView(child);
			}
		}
	}
	
	/**
	 * All thumbnails share the same url and title lists and differ only by index, which is where
	 * the viewer opens. The casts hold because addMyView builds both lists as ArrayList.
	 */
	private void setImageViewClick(ImageView mImageView,final List<String> bigUrls,final List<String> titles,final int index)
	{
		mImageView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcceptanceNoticDetail.this, PhotoList.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				bundle.putStringArrayList("urls", (ArrayList<String>) bigUrls);
				bundle.putStringArrayList("titles", (ArrayList<String>) titles);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	

	private void imageLoaderInit()
	{
		imageLoader = ImageLoader.getInstance();
		options = ImageLoaderConfig.initDisplayOptions(true);
	}
	
	private void getYanShouInfo()
	{
		httpRequest.getYanShouInfo(ysid, FOUND);
	}
	
	private void acceptYanshou()
	{
		httpRequest.acceptYanshou(ysid, FOUND1);
	}
	
	private void getZhengGaiNoByPic()
	{
		httpRequest.getZhengGaiNoByPic(ysid, FOUND2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the rectification form finishes with RESULT_OK, the accept and rectify buttons are
		// hidden so they can no longer be used here, and the list screen is flagged to reload.
		if(REFRESH == requestCode && RESULT_OK == resultCode)
		{
			ll_bottom_button.setVisibility(View.GONE);
			AcceptanceNoticeList.isRefresh = true;
		}
	}
}
