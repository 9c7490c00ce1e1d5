/*
 * Edits an existing acceptance notice. It loads the record named by the "id" extra (request tag
 * 0), fills the six form fields and shows the server's existing attachments in a grid. The title
 * button adds named inspection places, each with its own photo grid fed by camera or gallery;
 * index records which place the next photo result belongs to. Submit checks that all six fields
 * are filled, then numbers every image as "imgfile1", "imgfile2" and so on: local place photos
 * first, then existing attachments downloaded off the UI thread. It saves with request tag 1, and
 * a save reply sets the list's refresh flag and closes the screen.
 */
package com.talrovan.site.home.quality;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.AcceptanceEditQAdapter;
import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogAddAppyPlace;
import com.talrovan.site.dialog.DialogDate;
import com.talrovan.site.dialog.DialogDateListener;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.AcceptanceNoticDetailQData;
import com.talrovan.site.entity.ApplyAcceptanceQData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AcceptanceEditQ extends BaseTitleActivity implements
		DialogDateListener,
		View.OnClickListener,
		DialogAddAppyPlace.DialogAddApplyPlaceListener,DialogSelectListener,HttpResult {
	/**
	 * Asks for a place name and reports it back through getAddApplyPlaceName.
	 */
	private DialogAddAppyPlace dialog;
	/**
	 * The date dialog is created lazily on the first tap of the date button.
	 */
	private Dialog dialogdate,dialogselect;
	private HttpRequest httpRequest;
	private LinearLayout ll_add,ll_ystzs;
	private AcceptanceEditQAdapter adapter;
	private EditText et_ys_code,et_ys_bw,et_control,et_sg_goal,et_gd_goal;
	private Button btn_ys_date,btn_submit;
	private NoScrollGridView gv_ystzs;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Existing attachments from the server; Resule replaces the list, and the delete listener
	 * removes from whichever list is current.
	 */
	private List<AcceptanceNoticDetailQData> datas2;
	/**
	 * One entry per added place, in the same order as the views added to ll_add, so a position
	 * here identifies a place's view and grid.
	 */
	private List<ApplyAcceptanceQData> datas;
	/**
	 * Remembers camera or gallery so the permission result (request 103) reopens the same source.
	 */
	private boolean isClickCamera = false;
	/**
	 * Output location given to the camera, read back when request 101 returns.
	 */
	private Uri imageUri;
	private String ysid = "";
	/**
	 * Position in datas of the place whose add-photo button was pressed last.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("验收通知书编辑");
		setShowRight1(true);
		setTvRight1("增加部位");
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_quality_acceptance_edit;
	}

	private void initView() {
		et_ys_code = getViewById(R.id.et_ys_code);
		et_ys_bw = getViewById(R.id.et_ys_bw);
		et_control = getViewById(R.id.et_control);
		et_sg_goal = getViewById(R.id.et_sg_goal);
		et_gd_goal = getViewById(R.id.et_gd_goal);
		btn_ys_date = getViewById(R.id.btn_ys_date);
		gv_ystzs = getViewById(R.id.gv_ystzs);
		ll_ystzs = getViewById(R.id.ll_ystzs);
		ll_add = getViewById(R.id.ll_add);
		btn_submit = getViewById(R.id.btn_submit);
	}

	private void initData() {
		dialog = new DialogAddAppyPlace(this, this);
		// Item 0 opens the camera and item 1 the gallery, as handled in onItem.
		dialogselect = new DialogSelect(this, ArrayUtils.selectphoto, "上传照片",this);
		datas = new ArrayList<ApplyAcceptanceQData>();
		datas2 = new ArrayList<AcceptanceNoticDetailQData>();
		adapter = new AcceptanceEditQAdapter(this, datas2);
		gv_ystzs.setAdapter(adapter);
		httpRequest = new HttpRequest(this,this);
		// 初始化ImageLoader
		imageLoaderInit();
		// getStringExtra gives null when the extra is absent, and that value is passed on as it
		// is.
		ysid = getIntent().getStringExtra("id");
		loadData();
	}
	
	private void setListener(){
		btn_ys_date.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		adapter.setonDeletePicItemListener(new AcceptanceEditQAdapter.onDeletePicItemListener() {
			@Override
			public void DeletePicItemListener(int pos) {
				// Removing an attachment here also keeps it out of the submit, because the upload
				// loop walks this same list.
				datas2.remove(pos);
				adapter.notifyDataSetChanged();
				if(datas2.size() == 0){
					ll_ystzs.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void action_Right1(View view) {
		super.action_Right1(view);
		dialog.show();
	}

	@Override
	public void getAddApplyPlaceName(String name) {
		AddApplyPlace(name);
	}
	
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_ys_date:
			if (dialogdate == null) {
				dialogdate = new DialogDate(this, this, false, 0);
			}
			dialogdate.show();
			break;
		case R.id.btn_submit:
			String ysbh = StringUtils.getEditText(et_ys_code);//验收编号
			String ysbw = StringUtils.getEditText(et_ys_bw);//验收部位
			String ysdate = StringUtils.getButtonText(btn_ys_date);//验收日期
			String kzbw = StringUtils.getEditText(et_control);//控制部位
			String sgmb = StringUtils.getEditText(et_sg_goal);//施工目标
			String gdmb = StringUtils.getEditText(et_gd_goal);//规定目标
			if(TextUtils.isEmpty(ysbh))
			{
				Toast.makeText(this, "请输入验收编号", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(ysbw))
			{
				Toast.makeText(this, "请输入验收部位", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(ysdate))
			{
				Toast.makeText(this, "请选择验收日期", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(kzbw))
			{
				Toast.makeText(this, "请输入控制部位", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(sgmb))
			{
				Toast.makeText(this, "请输入施工目标", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(gdmb))
			{
				Toast.makeText(this, "请输入规定目标", Toast.LENGTH_SHORT).show();
				return;
			}
			// The three maps share keys. For example, place A with two photos and place B with one
			// give imgfile1 and imgfile2 named A.jpg and imgfile3 named B.jpg in mapFile; two
			// existing attachments then become imgfile4 and imgfile5 in mapBitmap.
			Map<String, File> mapFile =  new HashMap<String, File>();
			Map<String, Bitmap> mapBitmap =  new HashMap<String, Bitmap>();
			Map<String, String> filename =  new HashMap<String, String>();
			int fileindex = 0;
			if(datas != null && datas.size() != 0){
				for (ApplyAcceptanceQData applyAcceptanceQData : datas) {
					for (int i = 0; i < applyAcceptanceQData.getUrls().size(); i++) {
						fileindex++;
						List<String> urls = applyAcceptanceQData.getUrls();
						String url = urls.get(i);
						File file = new File(url);
						mapFile.put("imgfile"+fileindex, file);
						filename.put("imgfile"+fileindex, applyAcceptanceQData.getName()+".jpg");
					}
				}
			}
			// The existing attachments are fetched off the UI thread, and the request is then sent
			// from it.
			final int filecount = fileindex;
			new Thread() {
				public void run() {
					int fileindex = filecount;
					if(datas2 != null && datas2.size() != 0){
						for (AcceptanceNoticDetailQData acceptanceNoticDetailQData : datas2) {
							fileindex++;
							String path = acceptanceNoticDetailQData.getSrc();
							// loadImageSync blocks until the image is fetched, which is why this
							// loop runs on a worker thread.
							Bitmap bit = imageLoader.loadImageSync(path);
							mapBitmap.put("imgfile"+fileindex, bit);
							filename.put("imgfile"+fileindex, acceptanceNoticDetailQData.getName()+".jpg");
						}
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// The request without files is used only when no place was added and
							// there are no existing attachments. Places added without photos still
							// go through saveYSZJZ, with empty maps.
							if(datas.size() == 0 && (datas2 == null || datas2.size() == 0)){
								httpRequest.saveYSZJZ2(ysid, ysbh, ysbw, ysdate, kzbw, sgmb, gdmb,1);
							}else{
								httpRequest.saveYSZJZ(ysid, ysbh, ysbw, ysdate, kzbw, sgmb, gdmb,mapFile,mapBitmap,filename,null,1);
							}
						}
					});
				}
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItem(String content, int position) {
		// Permission checks come first; if they need a request, the outcome arrives as request 103
		// in onActivityResult.
		if( position == 0){
			isClickCamera = true;
			imageUri = ImageUtil7_0.openCameraPermissions(this);
		}else if(position == 1){
			isClickCamera = false;
			ImageUtil7_0.selectImageListPermissions(this);
		}
	}
	
	@Override
	public void onDialogCreate(Dialog dlg, Object param) {

	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		// The date dialog hands back the chosen date as the param, which becomes the button text
		// read on submit.
		btn_ys_date.setText((CharSequence)param);
	}

	@Override
	public void onDialogOk(Dialog dlg, String year, String month, String day,
			String hour, String min) {

	}

	@Override
	public void onDialogCancel(Dialog dlg, Object param) {
	}

	@Override
	public void onDialogControl(Dialog dlg, Object param) {

	
	}

	@Override
	public void Resule(String result,int httptype) {
		if(httptype == 0){
			JSONObject jsonparser = JsonUtil.getJSONObject(result);
			JSONObject json = null;
			if(jsonparser != null){
				json = JsonUtil.getJSONObject(jsonparser, "d");
			}
			if(json != null){
				et_ys_code.setText(JsonUtil.getString(json, "bh"));
				et_ys_bw.setText(JsonUtil.getString(json, "ysbw"));
				et_control.setText(JsonUtil.getString(json, "kzbw"));
				et_sg_goal.setText(JsonUtil.getString(json, "sgz"));
				et_gd_goal.setText(JsonUtil.getString(json, "jdfa"));
				btn_ys_date.setText(JsonUtil.getString(json, "cdate"));
				// The attachment array is read from the top level of the response, not from "d".
				// The adapter is only updated when the list is non-empty.
				datas2 = JsonUtil.convertJsonToList(JsonUtil.getString(result, "att"), new TypeToken<List<AcceptanceNoticDetailQData>>(){}.getType());
				if(datas2 != null && datas2.size() != 0){
					ll_ystzs.setVisibility(View.VISIBLE);
					adapter.setContentList(datas2);
				}
			}
		}else if(httptype == 1){
			Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
			// Static flag that tells the notice list to reload.
			AcceptanceNoticeListQ.isReFresh = true;
			finish();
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
	
	private void AddApplyPlace(String name){
		// isAlreadyAdd returns true when the name is not yet used; a duplicate shows a toast and
		// adds nothing.
		if(isAlreadyAdd(name)){
			ApplyAcceptanceQData itemData = new ApplyAcceptanceQData();
			View v = getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
			TextView tv_title = getViewById(v, R.id.tv_title);
			tv_title.setText(name);
			itemData.setName(name);
			NoScrollGridView gv_reply = getViewById(v, R.id.gv_reply);
			itemData.setGv_reply(gv_reply);
			Button btn_reply2 = getViewById(v, R.id.btn_reply2);
			itemData.setBtn_reply2(btn_reply2);
			// The grid's adapter is built over this item's url list, and each later photo addition
			// is followed by notifyDataSetChanged.
			itemData.setAdapter(new ChangeNoticeReplyAdapter(this, itemData.getUrls()));
			itemData.getGv_reply().setAdapter(itemData.getAdapter());
			// datas.size() is read before the add below, so it equals the position the new item
			// takes. The first place gets 0, the second 1.
			btn_reply2_Listener(btn_reply2,datas.size());
			ll_add.addView(v);
			datas.add(itemData);
		}
	}
	
	private void btn_reply2_Listener(Button btn_reply2,final int index){
		btn_reply2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stored so the camera or gallery result is added to this place's list.
				AcceptanceEditQ.this.index = index;
				dialogselect.show();
			}
		});
	}
	
	private boolean isAlreadyAdd(String name){
		// An empty list means any name is new.
		if(datas == null || datas.size() == 0){
			return true;
		}
		for (ApplyAcceptanceQData itemData : datas) {
			if(itemData.getName().equals(name)){
				ToastUtil.showToastError(AcceptanceEditQ.this, "你已经添加过："+name);
				return false;
			}
		}
		return true;
	}
	
	private void imageLoaderInit() {
		imageLoader = ImageLoader.getInstance();
		options = ImageLoaderConfig.initDisplayOptions(true);
	}

	/**
	 * 加载数据
	 */
	private void loadData(){
		httpRequest.getYSInfoZJZ(ysid,0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101: 拍照返回, 100: 相册选择返回, 103: 权限请求返回
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				String photoPath = FileStorage.getCameraPhotoPath(this,imageUri);
				if(!TextUtils.isEmpty(photoPath)){
					File mFile = new File(photoPath);
					if (mFile.exists()) {
						Log.e("sourcePath", photoPath);
						// Depends on index having been set by a place's add-photo button, which is
						// the only way to open the photo dialog.
						ApplyAcceptanceQData itemData = datas.get(index);
						itemData.getUrls().add(photoPath);
						itemData.getGv_reply().setVisibility(View.VISIBLE);
						itemData.getAdapter().notifyDataSetChanged();
					}
				}
			}
		} else if (requestCode == 100) {
			if (data != null) {
				// The gallery result carries the chosen paths under "data", and all of them are
				// appended to the current place.
				ArrayList<String> sourcePath = data.getExtras().getStringArrayList("data");
				ApplyAcceptanceQData itemData = datas.get(index);
				itemData.getUrls().addAll(sourcePath);
				itemData.getGv_reply().setVisibility(View.VISIBLE);
				itemData.getAdapter().notifyDataSetChanged();
			}
		}else if(requestCode == 103){
		    // A result code of 1 means permission was refused; any other code retries the source
		    // chosen earlier.
		    if(resultCode == 1){
		    	Toast.makeText(AcceptanceEditQ.this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
		    	
		    }else{
		    	if(isClickCamera)imageUri = ImageUtil7_0.openCamera(this);
		    	else ImageUtil7_0.selectImageList(this);
		    }
		}
	}
}
