/*
 * Shows one rectification notice. On creation it reads the notice id and status from the launching
 * Intent and requests the notice through HttpRequest. Resule then fills the header text views and
 * builds one item view per attachment entry, each with a before grid and an after grid of
 * thumbnails. Tapping a thumbnail opens PhotoList on the full-size list at that position. The
 * right title button opens the reply screen with the parsed entries under request code REPAY, and
 * the returned status shows or hides that button. onResume reloads the notice when the static
 * isReFresh flag is set.
 */
package com.talrovan.site.home.quality;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.ChangeNoticeListDetailData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.imageview.PhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//整改通知书详情
public class ChangeNoticeListDetailQ extends BaseTitleActivity implements HttpResult , View.OnClickListener {

	private String zgid = ""; // 整改id
	private TextView tv_code; // 编号
	private TextView tv_name; // 工程名称
	private TextView tv_sg_stage; // 施工单位
	private TextView tv_jl_stage; // 监理单位
	private TextView tv_gc_progress; // 工程进度
	private TextView tv_zg_date; // 整改截日期
	private TextView tv_type; // 类型
	private TextView tv_hfcontent; // 回复内容
	private ImageView iv_fucha_next;
	private ImageView iv_zgtzs_next;
	private LinearLayout ll_zghf;
	private LinearLayout ll_zghf_click; // 整改回复控制
	private LinearLayout ll_zgtzs;
	private LinearLayout ll_zgtzs_click; // 整改通知书控制
	/**
	 * Expanded state of the reply section; because it starts at true, the first click on
	 * ll_zghf_click hides the section.
	 */
	private boolean zghf_flags = true;
	/**
	 * Same toggle state for the notice section ll_zgtzs, driven by ll_zgtzs_click.
	 */
	private boolean zgtzs_flags = true;
	private HttpRequest httpRequest;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Notice status; it comes from the Intent and later from the reply screen's result, and it
	 * decides whether the right title button is shown.
	 */
	private String status = "";
	// 是否要刷新
	public static boolean isReFresh = false;
	/**
	 * Serves both as the HTTP type of the detail request and as the request code for the reply
	 * screen, which is what onActivityResult matches on.
	 */
	private static final int REPAY = 0;
	/**
	 * Parsed attachment entries, rebuilt by Resule and passed whole to the reply screen as a
	 * Serializable extra.
	 */
	private List<ChangeNoticeListDetailData> datas; // 图片地址存放的集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("整改通知书详情");
		setResourceRight1(R.drawable.image_change_normal);
		setResourceRight1Size(50, 25);
		// initView runs before initData, so the view fields exist before the request whose
		// response writes into them is sent.
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_quality_changenotice_detail;
	}

	private void initView() {
		tv_code = getViewById(R.id.tv_code);
		tv_name = getViewById(R.id.tv_name);
		tv_sg_stage = getViewById(R.id.tv_sg_stage);
		tv_jl_stage = getViewById(R.id.tv_jl_stage);
		tv_gc_progress = getViewById(R.id.tv_gc_progress);
		tv_zg_date = getViewById(R.id.tv_zg_date);
		tv_type = getViewById(R.id.tv_type);
		tv_hfcontent = getViewById(R.id.tv_hfcontent);

		iv_fucha_next = getViewById(R.id.iv_fucha_next);
		iv_zgtzs_next = getViewById(R.id.iv_zgtzs_next);

		ll_zghf = getViewById(R.id.ll_zghf);
		ll_zghf_click = getViewById(R.id.ll_zghf_click);
		ll_zgtzs = getViewById(R.id.ll_zgtzs);
		ll_zgtzs_click = getViewById(R.id.ll_zgtzs_click);
	}

	private void initData() {
		datas = new ArrayList<ChangeNoticeListDetailData>();
		httpRequest = new HttpRequest(this, this);

		// 整改id
		zgid = getIntent().getStringExtra("zgid");
		status = getIntent().getStringExtra("status");
		// The reply button is turned on only when the status is exactly "未回复".
		if(status.equals("未回复")){
			setShowRight1(true);
		}
		imageLoaderInit();
		loadData();

	}

	private void loadData() {
		// REPAY is echoed back to Resule as httptype, and Resule does not check it.
		httpRequest.getZhengGaiInfoZJZ(zgid, REPAY);
	}

	private void setListener() {
		ll_zghf_click.setOnClickListener(this);
		ll_zgtzs_click.setOnClickListener(this);
	}

	// 回复
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		Intent intent = new Intent(ChangeNoticeListDetailQ.this, ChangeNoticeReplyQ.class);
		Bundle extras = new Bundle();
		// The cast works because initData creates datas as an ArrayList; the reply screen gets the
		// entries from the latest Resule.
		extras.putSerializable("data", (Serializable)datas);
		intent.putExtras(extras);
		intent.putExtra("zgid", zgid);
		// The reply screen's result comes back through onActivityResult with request code REPAY.
		startActivityForResult(intent, REPAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zghf_click: // 整改回复点击
			// Flip the flag first, then apply it: visible with the downward arrow when true, gone
			// with the plain arrow when false.
			zghf_flags = !zghf_flags;
			if (zghf_flags) {
				ll_zghf.setVisibility(View.VISIBLE);
				iv_fucha_next.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_zghf.setVisibility(View.GONE);
				iv_fucha_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;

		case R.id.ll_zgtzs_click: // 整改通知书点击
			zgtzs_flags = !zgtzs_flags;
			if (zgtzs_flags) {
				ll_zgtzs.setVisibility(View.VISIBLE);
				iv_zgtzs_next.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_zgtzs.setVisibility(View.GONE);
				iv_zgtzs_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;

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

	@Override
	public void Resule(String result, int httptype) {
		// Parse the response text and take object "d"; if either step yields null, the screen is
		// left unchanged.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		JSONObject json = null;
		if (jsonparser != null) {
			json = JsonUtil.getJSONObject(jsonparser, "d");
		}
		if (json != null) { // 整改编号
			tv_code.setText(JsonUtil.getString(json, "zgbh"));
			// 工程名称
			tv_name.setText(JsonUtil.getString(json, "projectname"));
			// 施工单位
			tv_sg_stage.setText(JsonUtil.getString(json, "sgdw"));
			// 监理单位
			tv_jl_stage.setText(JsonUtil.getString(json, "jldw"));
			// 工程进度
			tv_gc_progress.setText(JsonUtil.getString(json, "progress"));
			// 整改日期
			tv_zg_date.setText(JsonUtil.getString(json, "zgenddate"));
			// 类型
			tv_type.setText(JsonUtil.getString(json, "type"));
			// 回复内容
			tv_hfcontent.setText(JsonUtil.getString(json, "reply"));

			// The attachment array is read from the whole response text, not from "d"; if parsing
			// fails, attach stays null and no item views are rebuilt.
			String attach_str = JsonUtil.getString(result, "attach");
			JSONArray attach = null;
			try {
				attach = new JSONArray(attach_str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Old entries and item views are cleared only when a non-empty array arrives, so a
			// reload with no attachments keeps what was already shown.
			if (attach != null && attach.length() != 0) {
				if(datas.size() != 0){
					datas.clear();
				}
				if(ll_zgtzs.getChildCount() != 0){
					ll_zgtzs.removeAllViews();
				}
				for (int i = 0; i < attach.length(); i++) {
					JSONObject json2 = null;
					try {
						json2 = attach.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json2 != null) {
						ChangeNoticeListDetailData data = new ChangeNoticeListDetailData();
						data.setName(JsonUtil.getString(json2, "name"));
						data.setIsqual(JsonUtil.getString(json2, "isqual"));
						// Each of the four image lists is stored as a JSON string field and
						// converted to List<String> through the Gson TypeToken.
						List<String> smallpic = JsonUtil.convertJsonToList(JsonUtil.getString(json2, "smallpic"), new TypeToken<List<String>>() {}.getType());
						List<String> pic = JsonUtil.convertJsonToList(JsonUtil.getString(json2, "pic"), new TypeToken<List<String>>() {}.getType());
						List<String> smallreply = JsonUtil.convertJsonToList(JsonUtil.getString(json2, "smallreply"), new TypeToken<List<String>>() {}.getType());
						List<String> reply = JsonUtil.convertJsonToList(JsonUtil.getString(json2, "reply"), new TypeToken<List<String>>() {}.getType());
						data.setSmallpic(smallpic);
						data.setPic(pic);
						data.setSmallreply(smallreply);
						data.setReply(reply);
						datas.add(data);
						// Each entry is rendered right after it is added, so item views follow the
						// array order.
						addMyView(datas.get(i));
					}
				}
			}
		}
	}
	/**
	 * Builds one attachment item: its name, a pass or fail badge from isqual, thumbnails before
	 * rectification in ll_zgq and after rectification in ll_zgh at three per row, then appends it
	 * to ll_zgtzs.
	 */
	private void addMyView(ChangeNoticeListDetailData data){
		View view = getLayoutInflater().inflate(R.layout.home_safe_changenotice_detai_item, null);
		ImageView iv_status = getViewById(view,R.id.iv_status);
		TextView tv_name = getViewById(view,R.id.tv_name);	
		TextView tv_status = getViewById(view,R.id.tv_status);
		LinearLayout ll_zgq = getViewById(view,R.id.ll_zgq);
		LinearLayout ll_zgh = getViewById(view,R.id.ll_zgh);
		tv_name.setText(data.getName());
		String isqual = data.getIsqual();
		// Only an exact "Y" shows pass (合格); any other value shows fail (不合格) with the other
		// colour and icon. isqual must be non-null.
		if(isqual.equals("Y")){
			tv_status.setText("合格");
			tv_status.setTextColor(Color.rgb(74, 175, 79));
			iv_status.setImageResource(R.drawable.image_connected);
		}else{
			tv_status.setText("不合格");
			tv_status.setTextColor(Color.rgb(245, 66, 52));
			iv_status.setImageResource(R.drawable.image_not_connected);
		}
		
		final List<String> smallpic = data.getSmallpic();
		final List<String> pic = data.getPic();
		// Fills rows of three. With 5 thumbnails, at i=0 the check 2<5 holds and all three slots
		// fill; at i=3, 5<5 fails but 4<5 holds, so two slots fill and the third stays empty. That
		// gives two rows, and an empty list adds none.
		for(int i = 0; i < smallpic.size(); i+=3){
			View child = getLayoutInflater().inflate(R.layout.home_safe_changenotice_detai_item2, null);
			ImageView iv_zgtzs1 = getViewById(child,R.id.iv_zgtzs1);
			ImageView iv_zgtzs2 = getViewById(child,R.id.iv_zgtzs2);
			ImageView iv_zgtzs3 = getViewById(child,R.id.iv_zgtzs3);
			if(i+2 < smallpic.size()){
				imageLoader.displayImage(smallpic.get(i), iv_zgtzs1, options);
				// The thumbnail's position is used as the start index into the full-size list pic,
				// so smallpic and pic are treated as aligned by position.
				setImageViewClick(iv_zgtzs1,pic,data.getName() + "（整改前）",i);
				
				imageLoader.displayImage(smallpic.get(i+1), iv_zgtzs2, options);
				setImageViewClick(iv_zgtzs2,pic,data.getName() + "（整改前）",i+1);
				
				imageLoader.displayImage(smallpic.get(i+2), iv_zgtzs3, options);
				setImageViewClick(iv_zgtzs3,pic,data.getName() + "（整改前）",i+2);
			}else{
				if(i+1 < smallpic.size()){
					imageLoader.displayImage(smallpic.get(i), iv_zgtzs1, options);
					setImageViewClick(iv_zgtzs1,pic,data.getName() + "（整改前）",i);
					
					imageLoader.displayImage(smallpic.get(i+1), iv_zgtzs2, options);
					setImageViewClick(iv_zgtzs2,pic,data.getName() + "（整改前）",i+1);
				}else{
					if(i<smallpic.size()){
						imageLoader.displayImage(smallpic.get(i), iv_zgtzs1, options);
						setImageViewClick(iv_zgtzs1,pic,data.getName() + "（整改前）",i);
					}
				}
			}
			ll_zgq.addView(child);
		}

		List<String> smallreply = data.getSmallreply();
		final List<String> reply = data.getReply();
		// The same three-per-row layout for the after-rectification thumbnails, whose clicks open
		// the full-size reply list.
		for(int i = 0; i < smallreply.size(); i+=3){
			View child = getLayoutInflater().inflate(R.layout.home_safe_changenotice_detai_item2, null);
			ImageView iv_zgtzs1 = getViewById(child,R.id.iv_zgtzs1);
			ImageView iv_zgtzs2 = getViewById(child,R.id.iv_zgtzs2);
			ImageView iv_zgtzs3 = getViewById(child,R.id.iv_zgtzs3);
			if(i+2 < smallreply.size()){
				imageLoader.displayImage(smallreply.get(i), iv_zgtzs1, options);
				setImageViewClick(iv_zgtzs1,reply,data.getName() + "（整改后）",i);
				
				imageLoader.displayImage(smallreply.get(i+1), iv_zgtzs2, options);
				setImageViewClick(iv_zgtzs2,reply,data.getName() + "（整改后）",i+1);
				
				imageLoader.displayImage(smallreply.get(i+2), iv_zgtzs3, options);
				setImageViewClick(iv_zgtzs3,reply,data.getName() + "（整改后）",i+2);
			}else{
				if(i+1 < smallreply.size()){
					imageLoader.displayImage(smallreply.get(i), iv_zgtzs1, options);
					setImageViewClick(iv_zgtzs1,reply,data.getName() + "（整改后）",i);
					
					imageLoader.displayImage(smallreply.get(i+1), iv_zgtzs2, options);
					setImageViewClick(iv_zgtzs2,reply,data.getName() + "（整改后）",i+1);
				}else{
					if(i<smallreply.size()){
						imageLoader.displayImage(smallreply.get(i), iv_zgtzs1, options);
						setImageViewClick(iv_zgtzs1,reply,data.getName() + "（整改后）",i);
					}
				}
			}

			ll_zgh.addView(child);
		}
		ll_zgtzs.addView(view);
	}

	private void imageLoaderInit() {
		imageLoader = ImageLoader.getInstance();
		// One set of display options from ImageLoaderConfig is built here and shared by every
		// thumbnail.
		options = ImageLoaderConfig.initDisplayOptions(true);
	}
	
	/**
	 * Each thumbnail gets its own listener capturing the list, title and index, which PhotoList
	 * receives as the urls, index and title extras. The cast needs urls to be an ArrayList when
	 * the thumbnail is clicked.
	 */
	private void setImageViewClick(ImageView mImageView,final List<String> urls, final String title,final int index){
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangeNoticeListDetailQ.this, PhotoList.class);
				Bundle extras = new Bundle();
				extras.putStringArrayList("urls", (ArrayList<String>)urls);
				extras.putInt("index", index);
				extras.putString("title", title);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isReFresh) {
			isReFresh = false;

			loadData();
		}
	}
	
	//回复成功提交后返回，将刷新状态
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return without an Intent leaves the button as it was.
		if(data != null){
			if(requestCode == REPAY){
				status = data.getStringExtra("status");
				// A returned status of "未完成" shows the reply button again; any other value hides
				// it.
				if(status.equals("未完成")){
					setShowRight1(true);
				}else{
					setShowRight1(false);
				}
			}
		}
	}

}
