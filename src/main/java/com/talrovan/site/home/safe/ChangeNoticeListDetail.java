/*
 * Shows one record fetched by zgid, fills header text fields, two thumbnail grids and one row per
 * attachment, and offers actions chosen from the status, supervisetype and Params.UserType values.
 * Each server call goes through httpRequest with a FOUND tag, and Resule branches on that tag:
 * FOUND fills the screen, while FOUND1 and FOUND3 report success and close the screen. FOUND2
 * opens SbumitChangeNotice. The FOUND response also stores ysid, which the btn_zg request needs,
 * and fills datas, which is handed to ChangeNoticeReply. onCreate must run initView, then
 * initData, then setListener, because initData touches views and starts the first load.
 */
package com.talrovan.site.home.safe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.GridViewPicAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.entity.ChangeNoticeListDetailData;
import com.talrovan.site.entity.SubmitAcceptanceData;
import com.talrovan.site.home.vip.SbumitChangeNotice;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.NoScrollGridView;
import com.talrovan.site.widget.imageview.PhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own HttpResult, DialogOKListener and click listener, so network results, dialog
 * buttons and taps all come back into this one object.
 */
public class ChangeNoticeListDetail extends BaseTitleActivity implements
		HttpResult, DialogOKListener, View.OnClickListener {

	/**
	 * Header fields, each filled in Resule from the same-named key of the "d" object in the FOUND
	 * response.
	 */
	private TextView tv_code, tv_name, tv_sg_stage, tv_jl_stage,
			tv_gc_progress, tv_zg_date, tv_type, tv_fz_date, tv_fcuser,
			tv_fccontent, tv_fcenddate;
	/**
	 * Arrow icons that onClick swaps together with the visibility of the matching section body.
	 */
	private ImageView iv_fucha_next, iv_zgd_next, iv_zghfd_next,
			iv_zgtzs_next;
	/**
	 * Each ll_X_click row is a header whose taps show or hide the body ll_X. ll_zgtzs also serves
	 * as the container that addMyView fills with attachment rows, and ll_bottom_edit and
	 * ll_bottom_button are shown or hidden in initData.
	 */
	private LinearLayout ll_zgfc, ll_zgd, ll_zghfd, ll_zgtzs, ll_bottom_edit,
			ll_bottom_button, ll_zgfc_click, ll_zgd_click, ll_zghfd_click,
			ll_zgtzs_click;
	private NoScrollGridView mZgdGridView, mzghfdGridView;
	/**
	 * Action buttons whose visibility initData sets once from status, supervisetype and
	 * Params.UserType.
	 */
	private Button btn_ys, btn_zg, btn_hf, btn_zghf ;

	/**
	 * Key sent with the fetch, accept and reply requests, and passed on to ChangeNoticeReply. It
	 * is read from the launching intent.
	 */
	private String zgid = "";
	private EditText et_qyhf;
	/**
	 * Tags passed with each request; Resule compares the returned httptype against them to choose
	 * the branch.
	 */
	private static final int FOUND = 0, FOUND1 = 1, FOUND2 = 2, FOUND3 = 3;
	/**
	 * Static so other screens can set it. onResume reloads once when it is true and clears it
	 * first, so a later resume does not reload again.
	 */
	public static boolean isReFresh = false;
	private DialogOK dialogOK;
	private HttpRequest httpRequest;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private GridViewPicAdapter zgdAdapter;
	/**
	 * The small lists feed the grids, and the big lists go to PhotoList. A tapped grid position is
	 * used as the index into the big list.
	 */
	private List<String> zgdsmall, zgdbig;
	/**
	 * One entry per attachment object in the last FOUND response. The list is cleared on each
	 * reload and serialized into the ChangeNoticeReply intent.
	 */
	private List<ChangeNoticeListDetailData> datas;

	private GridViewPicAdapter zghfdAdapter;
	private List<String> zghfdsmall, zghfdbig;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int REPAY = 100, REFRESH = 101;

	/**
	 * Each flag mirrors whether its section body is shown. All start true, so the first tap on a
	 * header hides its body.
	 */
	private boolean zgfc_flags = true, zgd_flags = true, zghfd_flags = true,
			zgtzs_flags = true;
	/**
	 * status comes from the intent and may be replaced by the ChangeNoticeReply result. ysid stays
	 * empty until the first FOUND response arrives, so tapping btn_zg earlier sends an empty ysid.
	 */
	private String status = "", supervisetype = "", ysid = "";

	/**
	 * The right title icon is set up here but shown only when initData or onActivityResult calls
	 * setShowRight1(true).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("整改通知书详情");
		setResourceRight1(R.drawable.image_change_normal);
		setResourceRight1Size(50, 25);
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_safe_changenotice_detail;
	}
	/**
	 * Only looks up views. ll_bottom_edit starts hidden, and initData reveals it for the two cases
	 * that need it.
	 */
	private void initView() {
		tv_code = getViewById(R.id.tv_code);
		tv_code.setFocusableInTouchMode(true);
		tv_name = getViewById(R.id.tv_name);
		tv_sg_stage = getViewById(R.id.tv_sg_stage);
		tv_jl_stage = getViewById(R.id.tv_jl_stage);
		tv_gc_progress = getViewById(R.id.tv_gc_progress);
		tv_zg_date = getViewById(R.id.tv_zg_date);
		tv_type = getViewById(R.id.tv_type);
		tv_fz_date = getViewById(R.id.tv_fz_date);
		tv_fcuser = getViewById(R.id.tv_fcuser);
		tv_fccontent = getViewById(R.id.tv_fccontent);
		tv_fcenddate = getViewById(R.id.tv_fcenddate);
		iv_fucha_next = getViewById(R.id.iv_fucha_next);
		iv_zgd_next = getViewById(R.id.iv_zgd_next);
		iv_zghfd_next = getViewById(R.id.iv_zghfd_next);
		iv_zgtzs_next = getViewById(R.id.iv_zgtzs_next);
		mZgdGridView = getViewById(R.id.mZgdGridView);
		mzghfdGridView = getViewById(R.id.mzghfdGridView);
		et_qyhf = getViewById(R.id.et_qyhf);
		
		
		btn_ys = getViewById(R.id.btn_ys);
		btn_zg = getViewById(R.id.btn_zg);
		btn_hf = getViewById(R.id.btn_hf);
		btn_zghf= getViewById(R.id.btn_zghf);

		ll_zgfc = getViewById(R.id.ll_zgfc);
		ll_zgfc_click = getViewById(R.id.ll_zgfc_click);
		ll_zgd = getViewById(R.id.ll_zgd);
		ll_zgd_click = getViewById(R.id.ll_zgd_click);
		ll_zghfd = getViewById(R.id.ll_zghfd);
		ll_zghfd_click = getViewById(R.id.ll_zghfd_click);
		ll_zgtzs = getViewById(R.id.ll_zgtzs);
		ll_zgtzs_click = getViewById(R.id.ll_zgtzs_click);
		ll_bottom_edit = getViewById(R.id.ll_bottom_edit);
		ll_bottom_edit.setVisibility(View.GONE);
		ll_bottom_button = getViewById(R.id.ll_bottom_button);
		

	}
	/**
	 * The adapters are built on empty lists so the grids can be attached before any data exists.
	 * Resule later swaps in the downloaded lists through setContentList.
	 */
	private void initData() {
		zgdsmall = new ArrayList<String>();
		zgdbig = new ArrayList<String>();
		zgdAdapter = new GridViewPicAdapter(this, zgdsmall);
		mZgdGridView.setAdapter(zgdAdapter);

		zghfdsmall = new ArrayList<String>();
		zghfdbig = new ArrayList<String>();
		zghfdAdapter = new GridViewPicAdapter(this, zghfdsmall);
		mzghfdGridView.setAdapter(zghfdAdapter);

		dialogOK = new DialogOK(this, this);
		datas = new ArrayList<ChangeNoticeListDetailData>();
		httpRequest = new HttpRequest(this, this);
		zgid = getIntent().getStringExtra("zgid");
		status = getIntent().getStringExtra("status");
		// Shows the reply entry points (title icon and btn_hf) only for the matching status and
		// user type. In every other case btn_hf is hidden and the title icon keeps its default
		// state.
		if (status.equals("未完成") && ("工地".equals(Params.UserType))) {
			setShowRight1(true);
			btn_hf.setVisibility(View.VISIBLE);
		} else {
			btn_hf.setVisibility(View.GONE);
		}
		supervisetype = getIntent().getStringExtra("supervisetype");
		// Trace: with supervisetype "企业自查", status "待施工单位审核" and user type "施工单位", the edit box,
		// btn_ys and btn_zg show. Any other supervisetype with status "待政府审核" and the same user
		// type shows only the edit box and btn_zghf. All other combinations hide the whole button
		// bar.
		if("企业自查".equals(supervisetype)
				&&"待施工单位审核".equals(status)&&"施工单位".equals(Params.UserType)){
			ll_bottom_edit.setVisibility(View.VISIBLE);
			btn_ys.setVisibility(View.VISIBLE);
			btn_zg.setVisibility(View.VISIBLE);
			btn_zghf.setVisibility(View.GONE);
		}else if(!"企业自查".equals(supervisetype)
				&&"待政府审核".equals(status)&&"施工单位".equals(Params.UserType)){
			ll_bottom_edit.setVisibility(View.VISIBLE);
			btn_ys.setVisibility(View.GONE);
			btn_zg.setVisibility(View.GONE);
			btn_zghf.setVisibility(View.VISIBLE);
		}else{
			ll_bottom_button.setVisibility(View.GONE);
		}
			
		// Must run before getZhengGaiInfo, because addMyView uses imageLoader and options to draw
		// the thumbnails of the response.
		imageLoaderInit();
		getZhengGaiInfo();
	}

	private void setListener() {
		btn_ys.setOnClickListener(this);
		btn_zg.setOnClickListener(this);
		btn_hf.setOnClickListener(this);
		btn_zghf.setOnClickListener(this);
		ll_zgfc_click.setOnClickListener(this);
		ll_zgd_click.setOnClickListener(this);
		ll_zghfd_click.setOnClickListener(this);
		ll_zgtzs_click.setOnClickListener(this);
		mZgdGridView_onitemListener();
		mzghfdGridView_onitemListener();
	}

	/**
	 * The listener reads the zghfdbig field when tapped, not when registered, so it always uses
	 * the list from the latest response.
	 */
	private void mzghfdGridView_onitemListener() {
		mzghfdGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ChangeNoticeListDetail.this,
						PhotoList.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("urls",
						(ArrayList<String>) zghfdbig);
				bundle.putInt("index", position);
				bundle.putString("title", "增改回复单");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Same pattern for the other grid. zgdbig is read at tap time, so the reassignment of the
	 * field in Resule is picked up.
	 */
	private void mZgdGridView_onitemListener() {
		mZgdGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(ChangeNoticeListDetail.this,
						PhotoList.class);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("urls",
						(ArrayList<String>) zgdbig);
				bundle.putInt("index", position);
				bundle.putString("title", "增改单");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * The title-bar icon does the same as btn_hf: it opens ChangeNoticeReply with the parsed
	 * attachments and zgid, and expects a REPAY result.
	 */
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		Intent intent = new Intent(ChangeNoticeListDetail.this,
				ChangeNoticeReply.class);
		Bundle bundle = new Bundle();
		// datas is an ArrayList, which is Serializable, so the whole list travels inside the
		// bundle.
		bundle.putSerializable("data", (Serializable) datas);
		intent.putExtras(bundle);
		intent.putExtra("zgid", zgid);
		startActivityForResult(intent, REPAY);
	}

	/**
	 * The four header cases only toggle sections locally. The button cases either ask for
	 * confirmation, send a request, or open another screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zgfc_click:
			// Example: zgfc_flags starts true, so the first tap sets it false, hides ll_zgfc and
			// switches to ic_btn_search_go. A second tap restores the visible body and the
			// downward arrow.
			zgfc_flags = !zgfc_flags;
			if (zgfc_flags) {
				ll_zgfc.setVisibility(View.VISIBLE);
				iv_fucha_next
						.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_zgfc.setVisibility(View.GONE);
				iv_fucha_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;
		case R.id.ll_zgd_click:
			zgd_flags = !zgd_flags;
			if (zgd_flags) {
				ll_zgd.setVisibility(View.VISIBLE);
				iv_zgd_next.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_zgd.setVisibility(View.GONE);
				iv_zgd_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;
		case R.id.ll_zghfd_click:
			zghfd_flags = !zghfd_flags;
			if (zghfd_flags) {
				ll_zghfd.setVisibility(View.VISIBLE);
				iv_zghfd_next
						.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_zghfd.setVisibility(View.GONE);
				iv_zghfd_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;
		case R.id.ll_zgtzs_click:
			zgtzs_flags = !zgtzs_flags;
			if (zgtzs_flags) {
				ll_zgtzs.setVisibility(View.VISIBLE);
				iv_zgtzs_next
						.setImageResource(R.drawable.ic_btn_search_go_bottom);
			} else {
				ll_zgtzs.setVisibility(View.GONE);
				iv_zgtzs_next.setImageResource(R.drawable.ic_btn_search_go);
			}
			break;
		// Only asks for confirmation here. The accept request itself is sent from onOK.
		case R.id.btn_ys:
			dialogOK.setContent("确定验收通过吗？");
			dialogOK.show();
			break;
		case R.id.btn_zg:
			// Uses ysid from the last FOUND response. The answer arrives in Resule as FOUND2.
			getZhengGaiNoByPic();
			break;
			
		case R.id.btn_zghf:
			// Refuses an empty reply with a toast, so the request is only sent when the edit box
			// has text.
			String entreply= StringUtils.getEditText(et_qyhf);
			if (TextUtils.isEmpty(entreply)) {
				ToastUtil.showToastError(ChangeNoticeListDetail.this, "请输入回复内容");
			} else {
				saveZhangGaiReply(entreply);
			}
			break;

		// Same navigation as action_Right1, started from the in-page button.
		case R.id.btn_hf:
			Intent intent = new Intent(ChangeNoticeListDetail.this,
					ChangeNoticeReply.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", (Serializable) datas);
			intent.putExtras(bundle);
			intent.putExtra("zgid", zgid);
			startActivityForResult(intent, REPAY);
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the current text of et_qyhf with the accept. Unlike btn_zghf there is no empty check,
	 * so an empty string can be sent.
	 */
	@Override
	public void onOK() {
		String entreply= StringUtils.getEditText(et_qyhf);
		acceptZhengGai(entreply);
	}

	/**
	 * Nothing to undo, since no request is sent before onOK.
	 */
	@Override
	public void onCancel() {

	}

	/**
	 * Branches on httptype. Only FOUND reads fields. FOUND1 and FOUND3 treat any returned result
	 * as success, and FOUND2 passes the "d" payload on to the next screen.
	 */
	@Override
	public void Resule(String result, int httptype) {
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if(httptype==FOUND){
			// Header fields and ysid come from the nested "d" object, while the photo lists below
			// are read from the top-level result and "attach" from the top-level object.
			JSONObject json =JsonUtil.getJSONObject(jsonparser, "d");
			if (json != null) {
				Log.e("json", json.toString());
				ysid= JsonUtil.getString(json, "ysid");
				tv_code.setText(JsonUtil.getString(json, "zgbh"));
				tv_name.setText(JsonUtil.getString(json, "projectname"));
				tv_sg_stage.setText(JsonUtil.getString(json, "sgdw"));
				tv_jl_stage.setText(JsonUtil.getString(json, "jldw"));
				tv_gc_progress.setText(JsonUtil.getString(json, "progress"));
				tv_zg_date.setText(JsonUtil.getString(json, "zgenddate"));
				tv_type.setText(JsonUtil.getString(json, "type"));
				tv_fz_date.setText(JsonUtil.getString(json, "fcdate"));
				tv_fcuser.setText(JsonUtil.getString(json, "fcuser"));
				tv_fccontent.setText(JsonUtil.getString(json, "fccontent"));
				tv_fcenddate.setText(JsonUtil.getString(json, "fcenddate"));
				et_qyhf.setText(JsonUtil.getString(json, "companyreply"));
				
				// The fields are reassigned, not filled in place. The new list is handed to the
				// adapter so that grid thumbnails and the tap handlers, which read the big-list
				// fields, stay on the same response.
				zgdsmall = JsonUtil.convertJsonToList(JsonUtil.getString(
						result, "zgdsmall"), new TypeToken<List<String>>() {
				}.getType());
				zgdbig = JsonUtil.convertJsonToList(JsonUtil.getString(result,
						"zgdbig"), new TypeToken<List<String>>() {
				}.getType());
				zgdAdapter.setContentList(zgdsmall);
				
				zghfdsmall = JsonUtil.convertJsonToList(JsonUtil.getString(
						result, "zghfdsmall"), new TypeToken<List<String>>() {
				}.getType());
				zghfdbig = JsonUtil.convertJsonToList(JsonUtil.getString(result,
						"zghfdbig"), new TypeToken<List<String>>() {
				}.getType());
				zghfdAdapter.setContentList(zghfdsmall);

				// Without attachments, the items of an earlier load go too.
				JSONArray jsonArray = JsonUtil.getJSONArray(jsonparser, "attach");
				if ((jsonArray == null) || (jsonArray.length() == 0)) {
					datas.clear();
					ll_zgtzs.removeAllViews();
					return;
				}
				// Clearing both the list and the container before adding keeps a reload through
				// onResume from duplicating rows.
				if (datas != null) {
					datas.clear();
				}
				if (ll_zgtzs.getChildCount() != 0) {
					ll_zgtzs.removeAllViews();
				}

				// Items that do not parse as objects are skipped. Each parsed item is appended to
				// datas and drawn as one row under ll_zgtzs.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject js = JsonUtil.getJSONObject(jsonArray, i);
					if (js != null) {
						ChangeNoticeListDetailData data = new ChangeNoticeListDetailData();
						data.setName(JsonUtil.getString(js, "name"));
						data.setIsqual(JsonUtil.getString(js, "isqual"));
						List<String> smallpic = JsonUtil.convertJsonToList(
								JsonUtil.getString(js, "smallpic"),
								new TypeToken<List<String>>() {
								}.getType());
						List<String> pic = JsonUtil.convertJsonToList(JsonUtil
								.getString(js, "pic"),
								new TypeToken<List<String>>() {
								}.getType());
						List<String> smallreply = JsonUtil.convertJsonToList(
								JsonUtil.getString(js, "smallreply"),
								new TypeToken<List<String>>() {
								}.getType());
						List<String> reply = JsonUtil.convertJsonToList(
								JsonUtil.getString(js, "reply"),
								new TypeToken<List<String>>() {
								}.getType());
						data.setSmallpic(smallpic);
						data.setPic(pic);
						data.setSmallreply(smallreply);
						data.setReply(reply);
						datas.add(data);
						addMyView(datas.get(i));
					}

				}
			}
		}else if(httptype==FOUND1){
			// Marks ChangeNoticeList for reload and closes this screen, since the record has
			// changed state.
			ToastUtil.showToastSuccess(this, "审核通过");	
			ChangeNoticeList.isRefresh=true;
			this.finish();	
		}else if(httptype==FOUND2){
			// The "d" payload becomes a SubmitAcceptanceData that SbumitChangeNotice receives. Its
			// result comes back under REFRESH.
			SubmitAcceptanceData data = JsonUtil.convertJsonToObject(
					JsonUtil.getString(jsonparser, "d"), SubmitAcceptanceData.class);			
			Intent intent = new Intent(ChangeNoticeListDetail.this,
					SbumitChangeNotice.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			intent.putExtras(bundle);
			startActivityForResult(intent, REFRESH);
			
		}else if(httptype==FOUND3){
			// Closes right after the toast. Unlike FOUND1, it does not set
			// ChangeNoticeList.isRefresh.
			ToastUtil.showToastSuccess(this, "回复成功！");
			this.finish();
		}
	}

	/**
	 * Builds one attachment row: a name, a pass/fail badge, then two image blocks (pic and reply)
	 * laid out three thumbnails per inflated line.
	 */
	private void addMyView(ChangeNoticeListDetailData data) {
		View v = getLayoutInflater().inflate(
				R.layout.home_safe_changenotice_detai_item, null);
		final ImageView iv_status = getViewById(v, R.id.iv_status);
		TextView tv_name = getViewById(v, R.id.tv_name);
		TextView tv_status = getViewById(v, R.id.tv_status);
		LinearLayout ll_zgq = getViewById(v, R.id.ll_zgq);
		LinearLayout ll_zgh = getViewById(v, R.id.ll_zgh);
		tv_name.setText(data.getName());
		String flag = data.getIsqual();
		// Only the exact value "Y" counts as a pass and gets green text and the connected icon.
		// Any other value gets red text and the other icon.
		if (flag.equals("Y")) {
			tv_status.setText("合格");
			tv_status.setTextColor(Color.rgb(74, 175, 79));
			iv_status.setImageResource(R.drawable.image_connected);
		} else {
			tv_status.setText("不合格");
			tv_status.setTextColor(Color.rgb(245, 66, 52));
			iv_status.setImageResource(R.drawable.image_not_connected);
		}

		List<String> smallpic = data.getSmallpic();
		final List<String> pic = data.getPic();
		// Steps by three. Example with 7 thumbnails: i=0 and i=3 fill all three slots, and at i=6
		// only i<7 holds, so one slot is filled. That gives three lines, and the unused slots stay
		// without an image or click handler.
		for (int i = 0; i < smallpic.size(); i = i + 3) {
			View v1 = getLayoutInflater().inflate(
					R.layout.home_safe_changenotice_detai_item2, null);
			ImageView iv_zgtzs1 = getViewById(v1, R.id.iv_zgtzs1);
			ImageView iv_zgtzs2 = getViewById(v1, R.id.iv_zgtzs2);
			ImageView iv_zgtzs3 = getViewById(v1, R.id.iv_zgtzs3);
			if ((i + 2) < smallpic.size()) {
				imageLoader.displayImage(smallpic.get(i), iv_zgtzs1, options);
				// A tap opens the full-size pic list at the same index as the thumbnail. The title
				// adds the "（整改前）" suffix to the item name.
				setImageViewClick(iv_zgtzs1, pic, (data.getName() + "（整改前）"),
						i);
				imageLoader.displayImage(smallpic.get(i + 1), iv_zgtzs2,
						options);
				setImageViewClick(iv_zgtzs2, pic, (data.getName() + "（整改前）"),
						i + 1);
				imageLoader.displayImage(smallpic.get(i + 2), iv_zgtzs3,
						options);
				setImageViewClick(iv_zgtzs3, pic, (data.getName() + "（整改前）"),
						i + 2);
			} else if ((i + 1) < smallpic.size()) {
				imageLoader.displayImage(smallpic.get(i), iv_zgtzs1, options);
				setImageViewClick(iv_zgtzs1, pic, (data.getName() + "（整改前）"),
						i);
				imageLoader.displayImage(smallpic.get(i + 1), iv_zgtzs2,
						options);
				setImageViewClick(iv_zgtzs2, pic, (data.getName() + "（整改前）"),
						i + 1);
			} else if (i < smallpic.size()) {
				imageLoader.displayImage(smallpic.get(i), iv_zgtzs1, options);
				setImageViewClick(iv_zgtzs1, pic, (data.getName() + "（整改前）"),
						i);
			}
			ll_zgq.addView(v1);
		}

		// Same three-per-line layout for the reply images. A tap opens the full-size reply list,
		// and the title gets the "（整改后）" suffix.
		List<String> smallreply = data.getSmallreply();
		final List<String> reply = data.getReply();
		for (int i = 0; i < smallreply.size(); i = i + 3) {
			View v1 = getLayoutInflater().inflate(
					R.layout.home_safe_changenotice_detai_item2, null);
			ImageView iv_zgtzs1 = getViewById(v1, R.id.iv_zgtzs1);
			ImageView iv_zgtzs2 = getViewById(v1, R.id.iv_zgtzs2);
			ImageView iv_zgtzs3 = getViewById(v1, R.id.iv_zgtzs3);
			if ((i + 2) < smallreply.size()) {
				imageLoader.displayImage(smallreply.get(i), iv_zgtzs1, options);
				setImageViewClick(iv_zgtzs1, reply, (data.getName() + "（整改后）"),
						i);
				imageLoader.displayImage(smallreply.get(i + 1), iv_zgtzs2,
						options);
				setImageViewClick(iv_zgtzs2, reply, (data.getName() + "（整改后）"),
						i + 1);
				imageLoader.displayImage(smallreply.get(i + 2), iv_zgtzs3,
						options);
				setImageViewClick(iv_zgtzs3, reply, (data.getName() + "（整改后）"),
						i + 2);
			} else if ((i + 1) < smallreply.size()) {
				imageLoader.displayImage(smallreply.get(i), iv_zgtzs1, options);
				setImageViewClick(iv_zgtzs1, reply, (data.getName() + "（整改后）"),
						i);
				imageLoader.displayImage(smallreply.get(i + 1), iv_zgtzs2,
						options);
				setImageViewClick(iv_zgtzs2, reply, (data.getName() + "（整改后）"),
						i + 1);
			} else if (i < smallreply.size()) {
				imageLoader.displayImage(smallreply.get(i), iv_zgtzs1, options);
				setImageViewClick(iv_zgtzs1, reply, (data.getName() + "（整改后）"),
						i);
			}
			ll_zgh.addView(v1);
		}
		// The row is added only after both image blocks are built, so it appears complete.
		ll_zgtzs.addView(v);
	}

	/**
	 * The HttpResult lifecycle callbacks do nothing; all handling happens in Resule.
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

	/**
	 * Uses the shared ImageLoader singleton. The display options come from ImageLoaderConfig and
	 * are reused for every thumbnail in addMyView.
	 */
	private void imageLoaderInit() {
		this.imageLoader = ImageLoader.getInstance();
		options = ImageLoaderConfig.initDisplayOptions(true);
	}

	/**
	 * Each handler keeps the list and title it was given, so thumbnails from different rows open
	 * their own full-size lists.
	 */
	private void setImageViewClick(final ImageView mImageView,
			final List<String> urls, final String title, final int index) {
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangeNoticeListDetail.this,
						PhotoList.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("urls", (ArrayList<String>) urls);
				bundle.putInt("index", index);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reloads after returning from a screen that set isReFresh. The flag is cleared before the
	 * request so the reload happens only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isReFresh) {
			isReFresh = false;
			getZhengGaiInfo();
		}
	}

	// 整改通知书详情
	private void getZhengGaiInfo() {
		httpRequest.getZhengGaiInfo(zgid, FOUND);
	}
	/**
	 * Result arrives in Resule as FOUND1.
	 */
	private void acceptZhengGai(String entreply){
		httpRequest.acceptZhengGai(zgid, entreply, FOUND1);
	}
	/**
	 * Result arrives in Resule as FOUND2. Needs ysid from an earlier FOUND response.
	 */
	private void getZhengGaiNoByPic(){
		httpRequest.getZhengGaiNoByPic(ysid, FOUND2);
	}
	/**
	 * Result arrives in Resule as FOUND3.
	 */
	private void saveZhangGaiReply(String entreply){
		httpRequest.saveZhangGaiReply(zgid, entreply, FOUND3);
	}
	/**
	 * A REPAY result with data replaces status and shows the title icon only for the status value
	 * checked in initData. btn_hf keeps the visibility set in initData.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == REPAY) {
				status = data.getStringExtra("status");
				if (status.equals("未完成")) {
					setShowRight1(true);
				} else {
					setShowRight1(false);
				}
			} 
		}
		// -1 is Activity.RESULT_OK. This check sits outside the data null test, so it also runs
		// when SbumitChangeNotice returns no intent. It hides the action controls and marks
		// ChangeNoticeList for reload.
		if((REFRESH==requestCode)&&(-1==resultCode)){
			ll_bottom_edit.setVisibility(View.GONE);
			btn_ys.setVisibility(View.GONE);
			btn_zg.setVisibility(View.GONE);
			btn_zghf.setVisibility(View.GONE);
			ChangeNoticeList.isRefresh=true;
		}
	}
}
