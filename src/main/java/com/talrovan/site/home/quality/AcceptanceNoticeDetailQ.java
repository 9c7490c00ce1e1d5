/*
 * Shows one acceptance notice: it reads an id from the launching Intent, requests that record over
 * HTTP, and fills a set of text views from the "d" object of the reply. Attachments are parsed
 * from the reply's top-level "att" array and shown three thumbnails per inflated row inside a
 * container that a header row can collapse and expand. Tapping a thumbnail opens PhotoList with
 * every full-size url and title plus the tapped position. onCreate runs initView before initData
 * because the reply writes into those views, and imageLoaderInit runs before loadData so the
 * loader is ready when attachment rows are built.
 */
package com.talrovan.site.home.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.AcceptanceNoticDetailQData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.imageview.PhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AcceptanceNoticeDetailQ extends BaseTitleActivity implements
		HttpResult, View.OnClickListener {

	/**
	 * Each text view shows one field of the reply's "d" object, set in Resule.
	 */
	private TextView tv_ys_address, tv_ys_date, tv_control, tv_sg_goal, tv_gd_goal, tv_sg_stage, tv_jl_stage, tv_sp_status, tv_project_name,
			tv_project_category, tv_jdzc_code, tv_ys_code;
	/**
	 * ll_ystzs receives the attachment rows; ll_ystzs_click is the header row whose taps show or
	 * hide it.
	 */
	private LinearLayout ll_ystzs_click, ll_ystzs;
	private ImageView iv_ystzs_next;
	/**
	 * Replaced by the parsed "att" list in Resule before addMyView reads it.
	 */
	private List<AcceptanceNoticDetailQData> datas;
	private HttpRequest httpRequest;
	/**
	 * Record id sent with the detail request; overwritten from the "id" extra in initData, which
	 * yields null when the extra is absent.
	 */
	private String ysid = "";
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Starts true, so the first tap on the header flips it to false and takes the GONE branch.
	 */
	private boolean ystzs_flags = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("验收通知书详情");
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_quality_acceptanceno_detail;
	}

	private void initView() {
		tv_ys_address = getViewById(R.id.tv_ys_address);
		tv_ys_date = getViewById(R.id.tv_ys_date);
		tv_control = getViewById(R.id.tv_control);
		tv_sg_goal = getViewById(R.id.tv_sg_goal);
		tv_sg_stage = getViewById(R.id.tv_sg_stage);
		tv_jl_stage = getViewById(R.id.tv_jl_stage);
		tv_gd_goal = getViewById(R.id.tv_gd_goal);
		tv_sp_status = getViewById(R.id.tv_sp_status);
		tv_project_name = getViewById(R.id.tv_project_name);
		tv_project_category = getViewById(R.id.tv_project_category);
		tv_jdzc_code = getViewById(R.id.tv_jdzc_code);
		tv_ys_code = getViewById(R.id.tv_ys_code);
		ll_ystzs = getViewById(R.id.ll_ystzs);
		ll_ystzs_click = getViewById(R.id.ll_ystzs_click);
		iv_ystzs_next = getViewById(R.id.iv_ystzs_next);
	}

	private void initData() {
		datas = new ArrayList<AcceptanceNoticDetailQData>();
		httpRequest = new HttpRequest(AcceptanceNoticeDetailQ.this, this);
		// Must come before loadData, since addMyView uses imageLoader and options once the reply
		// arrives.
		imageLoaderInit();
		ysid = getIntent().getStringExtra("id");
		loadData();
	}

	private void setListener() {
		ll_ystzs_click.setOnClickListener(this);
	}

	private void loadData() {
		// Request type 0 comes back as httptype in Resule, which ignores it because this screen
		// sends only this one request.
		httpRequest.getYSInfoZJZ(ysid, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ystzs_click:
			// The flag is flipped first, so each branch applies the new state: true shows the rows
			// with the downward arrow, false hides them.
			ystzs_flags = !ystzs_flags;
			if (ystzs_flags) {
				ll_ystzs.setVisibility(View.VISIBLE);
				iv_ystzs_next
						.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_ystzs.setVisibility(View.GONE);
				iv_ystzs_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Resule(String result, int httptype) {
		// If the reply is not parseable or has no "d" object, json stays null and no view or
		// attachment is updated.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		JSONObject json = null;
		if (jsonparser != null) {
			json = JsonUtil.getJSONObject(jsonparser, "d");
		}
		if (json != null) {
			tv_ys_address.setText(JsonUtil.getString(json, "ysbw"));
			tv_ys_date.setText(JsonUtil.getString(json, "cdate"));
			tv_control.setText(JsonUtil.getString(json, "kzbw"));
			tv_sg_goal.setText(JsonUtil.getString(json, "sgz"));
			tv_gd_goal.setText(JsonUtil.getString(json, "jdfa"));
			tv_sp_status.setText(JsonUtil.getString(json, "appstatus"));
			tv_project_name.setText(JsonUtil.getString(json, "proname"));
			tv_project_category.setText(JsonUtil.getString(json, "gcjd"));
			tv_jdzc_code.setText(JsonUtil.getString(json, "jdzch"));
			tv_ys_code.setText(JsonUtil.getString(json, "bh"));
			tv_sg_stage.setText(JsonUtil.getString(json, "sgdw"));
			tv_jl_stage.setText(JsonUtil.getString(json, "jldw"));
			// "att" is read from the whole reply string, not from the "d" object used for the text
			// fields above.
			datas = JsonUtil.convertJsonToList(
					JsonUtil.getString(result, "att"),
					new TypeToken<List<AcceptanceNoticDetailQData>>() {
					}.getType());
			addMyView();
		}
	}

	/**
	 * The completion, success and error callbacks do nothing here; all work happens in Resule.
	 */
	@Override
	public void dataComplete(int httptype) {

	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {

	}

	private void addMyView() {
		// No attachments means no rows are added and the container keeps whatever it already
		// holds.
		if (datas == null || datas.size() == 0) {
			return;
		}
		// Both lists keep the order of datas, so a thumbnail's index in datas is also its position
		// in the viewer's urls and titles.
		List<String> bigUrls = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (AcceptanceNoticDetailQData data : datas) {
			bigUrls.add(data.getSrc());
			titles.add(data.getName());
		}
		// Steps three attachments per row; with 7 attachments i takes 0, 3, 6, giving rows of
		// three, three and one image.
		for (int i = 0; i < datas.size(); i += 3) {
			View child = getLayoutInflater().inflate(
					R.layout.home_safe_changenotice_detai_item2, null);
			ImageView iv_zgtzs1 = getViewById(child, R.id.iv_zgtzs1);
			ImageView iv_zgtzs2 = getViewById(child, R.id.iv_zgtzs2);
			ImageView iv_zgtzs3 = getViewById(child, R.id.iv_zgtzs3);
			// The branches fill three, two or one slot depending on how many attachments remain
			// from i; unfilled slots get no image and no click listener.
			if (i + 2 < (datas.size())) {
				imageLoader.displayImage(datas.get(i).getSmallsrc(), iv_zgtzs1,
						options);
				setImageViewClick(iv_zgtzs1, bigUrls, titles, i);
				imageLoader.displayImage(datas.get(i + 1).getSmallsrc(),
						iv_zgtzs2, options);
				setImageViewClick(iv_zgtzs2, bigUrls, titles, i + 1);
				imageLoader.displayImage(datas.get(i + 2).getSmallsrc(),
						iv_zgtzs3, options);
				setImageViewClick(iv_zgtzs3, bigUrls, titles, i + 2);
			} else if (i + 1 < (datas.size())) {
				imageLoader.displayImage(datas.get(i).getSmallsrc(), iv_zgtzs1,
						options);
				setImageViewClick(iv_zgtzs1, bigUrls, titles, i);
				imageLoader.displayImage(datas.get(i + 1).getSmallsrc(),
						iv_zgtzs2, options);
				setImageViewClick(iv_zgtzs2, bigUrls, titles, i + 1);
			} else if (i < (datas.size())) {
				imageLoader.displayImage(datas.get(i).getSmallsrc(), iv_zgtzs1,
						options);
				setImageViewClick(iv_zgtzs1, bigUrls, titles, i);
			}
			ll_ystzs.addView(child);
		}
	}

	private void setImageViewClick(final ImageView mImageView,
			final List<String> bigUrls, final List<String> titles, final int index) {
		// The listener captures the shared lists and its own index, so every thumbnail opens the
		// same gallery at a different start position.
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						AcceptanceNoticeDetailQ.this,
						PhotoList.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "验收通知书附件");
				bundle.putInt("index", index);
				// The cast holds because addMyView always builds these lists as ArrayList.
				bundle.putStringArrayList("urls", (ArrayList<String>) bigUrls);
				bundle.putStringArrayList("titles",
						(ArrayList<String>) titles);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void imageLoaderInit() {
		// Uses the library's shared singleton loader rather than a per-screen instance.
		imageLoader = ImageLoader.getInstance();
		options = ImageLoaderConfig.initDisplayOptions(true);
	}

}
