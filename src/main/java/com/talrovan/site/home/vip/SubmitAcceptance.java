/*
 * Collects an acceptance request for a project and submits it with photos grouped under attachment
 * names. On creation it requests project details; that reply fills the header fields and then asks
 * for the attachment names of the current acceptance type, and each name becomes a row view in
 * ll_add paired with an entry in datas at the same position. Photo picks go to the row whose
 * position was last stored in index, and submit uploads every row's photos with the type and text.
 * Every server reply arrives in Resule, told apart by the FOUND tag sent with the request, and the
 * returned ysid feeds the later approve or rectification calls offered by submitYsPb.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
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
import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogAddAppyPlace;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.ApplyAcceptanceQData;
import com.talrovan.site.entity.SubmitAcceptanceData;
import com.talrovan.site.entity.SubmitChageGetData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.popuwindow.SubmitYsPb;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *发起验收->提交验收
 */
public class SubmitAcceptance extends BaseTitleActivity implements View.OnClickListener, DialogAddAppyPlace.DialogAddApplyPlaceListener, DialogSelectListener, DialogOKListener, HttpResult {
	/**
	 * Holds the current instance from initView until onDestroy sets it back to null.
	 */
	public static SubmitAcceptance intances = null;
	//====================初始控件==================//
	private TextView tv_name;
	private TextView tv_sgdw;
	private TextView tv_jldw;
	private TextView tv_manager;
	private TextView tv_managertel;
	private TextView tv_progress;
	private TextView tv_date;
	private EditText et_content;
	private Button btn_type;
	private Button btn_submit;
	private LinearLayout ll_add;
	//====================初始控件==================//
	
	private DialogOK dialogOK;
	private DialogSelect dialogSelect;
	private DialogAddAppyPlace dialogAddAppyPlace;
	private SubmitYsPb submitYsPb;
	
	private HttpRequest httpRequest;
	
	/**
	 * Records which source was picked so the permission result (request code 103) reopens the same
	 * one.
	 */
	private boolean isClickCamera = false;
	/**
	 * Uri returned when the camera is opened; the camera result needs it to resolve the saved
	 * photo's path.
	 */
	private Uri imageUri;
	
	/**
	 * Kept parallel with the children of ll_add: entry i describes child view i. onOK, setenable
	 * and onActivityResult all index both by the same position.
	 */
	private List<ApplyAcceptanceQData> datas = new ArrayList<ApplyAcceptanceQData>();//数据源
	
	/**
	 * Request tags passed with each HttpRequest call and handed back as httptype to Resule: 0
	 * project info, 1 type list, 2 attachment names, 3 save, 4 approve, 5 rectification data.
	 */
	private static final int FOUND=0;
	private static final int FOUND1=1;
	private static final int FOUND2=2;
	private static final int FOUND3=3;
	private static final int FOUND4=4;
	private static final int FOUND5=5;
	
	//0-验收类型；1-上传图片
	private int dialogSelect_temp = 0;
	
	/**
	 * Type names from the FOUND1 reply; null until loaded, which is why the first type tap fetches
	 * the list instead of showing the dialog.
	 */
	private String[] array=null;
	
	/**
	 * Position in datas of the row whose delete or photo button was last tapped; onOK and
	 * onActivityResult read it.
	 */
	private int index=0;
	
	/**
	 * Acceptance key from the save reply; empty until then, and sent by both acceptYanshou and
	 * getZhengGaiNoByPic.
	 */
	private String ysid = "";
	
	//是否已经提交成功
	private boolean isSubmitSuccess = false;
	
	//是否已经加载了验收类型
	private boolean isLoadYsType = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发起验收");
		setShowRight1(true);
		setTvRight1("添加附件");
		
		// Views must exist before initData starts the first request, because its reply writes into
		// them.
		initView();
		initData();
		setListener();
	}
	@Override
	public int getMainLayout() {
		return R.layout.yanshou;
	}
	private void initView(){
		intances = this;
		
		tv_name = getViewById(R.id.tv_name);
		tv_sgdw = getViewById(R.id.tv_sgdw);
		tv_jldw = getViewById(R.id.tv_jldw);
		tv_manager = getViewById(R.id.tv_manager);
		tv_managertel = getViewById(R.id.tv_managertel);
		tv_progress = getViewById(R.id.tv_progress);
		tv_date = getViewById(R.id.tv_date);
		et_content = getViewById(R.id.et_content);
		btn_type = getViewById(R.id.btn_type);
		btn_submit = getViewById(R.id.btn_submit);
		ll_add = getViewById(R.id.ll_add);
		
		//设置当前日期
		tv_date.setText(StringUtils.getCurrentDate());
		
		//设置验收类型的默认值
		btn_type.setText("企业自查");
	}
	private void initData(){
		submitYsPb = new SubmitYsPb(this);
		dialogOK = new DialogOK(this, this);
		dialogSelect = new DialogSelect(this, this);
		dialogAddAppyPlace = new DialogAddAppyPlace(this, this);
		httpRequest = new HttpRequest(this, this);
		//获取工程整体信息，包括：施工单位、监理单位、负责人、负责人电话等信息
		getProjectInfo4Yanshou();
	}
	private void setListener(){
		btn_type.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		setonSubmitYsPbListener();
	}
	/**
	 * The options popup reports 0 for immediate approval and 1 for building rectification data;
	 * both send ysid, so they depend on the save reply having arrived.
	 */
	private void setonSubmitYsPbListener(){
		submitYsPb.setonSubmitYsPbListener(new SubmitYsPb.onSubmitYsPbListener(){
			@Override
			public void SubmitYsPbListener(int temp) {
				//立即验收
				if(temp==0){
					acceptYanshou();
				}else if(temp==1){
					//根据图片生成整改信息
					getZhengGaiNoByPic();
				}
			}
 		});
	}
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		//添加附件
		dialogAddAppyPlace.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit://保存验收并上传图片
			//如果已经提交成功，则执行跳转方法
            if (isSubmitSuccess) {
               submitYsPb.show();
			}else{
				String type = StringUtils.getButtonText(btn_type);
				String content = StringUtils.getEditText(et_content);
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showToastError(this, "请输入验收内容");
				}else{
					// The file counter runs across all rows, e.g. row A with two photos and row B
					// with one give imgfile1 and imgfile2 named A.jpg and imgfile3 named B.jpg.
					Map<String, File> mapFile = new HashMap<String, File>();//key-imgfile序号；value-文件
					Map<String, String> filename = new HashMap<String, String>();//key-imgfile序号；value-文件名称
					int fileindex=0;
					// With no rows the save goes out with empty maps; any row without a photo
					// stops the whole submit with a toast naming that row.
					if(!StringUtils.isEmpty(datas)){
						for (ApplyAcceptanceQData data : datas) {
							if(!StringUtils.isEmpty(data.getUrls())){
								//每张图片的文件名为：附件名称.jpg
								for(int i=0;i<data.getUrls().size();i++){
									fileindex++;
									List<String> urls = data.getUrls();
									String imageUrl = urls.get(i);
									File file = new File(imageUrl);
									mapFile.put("imgfile"+fileindex, file);
									filename.put("imgfile"+fileindex, data.getName()+".jpg");
								}
							}else{
								ToastUtil.showToastError(this, "你还没有上传"+data.getName());
								return;//不能提交，需要继续上传
							}
						}
					}
					saveYanShouAndPic(type, content, mapFile, filename);
				}
			}
			break;
		case R.id.btn_type://选择验收类型
			// Tells onItem that the coming pick is an acceptance type, not a photo source.
			dialogSelect_temp = 0;
			dialogSelect.setTitle("验收类型");
			// While the list is not loaded this passes null; the FOUND1 reply then sets the array
			// and shows the dialog itself.
			dialogSelect.setContentArray(array);
			if(isLoadYsType){
             	dialogSelect.show();
			}else{
                getYanshouTypeList();
			}
			break;	
		default:
			break;
		}
	}
	@Override
	public void getAddApplyPlaceName(String name) {
		// Rows the user adds get a visible delete button, unlike rows built from the server list.
		AddApplyPlace(name, true);
	}
	@Override
	public void onItem(String content, int position) {
		//0-选择验收类型；1-上传图片
		if(dialogSelect_temp==0){
			// A new type triggers a FOUND2 reply that clears every current row, photos included,
			// before adding that type's names.
			btn_type.setText(content);
			//选择验收类型后，获取此验收类型下的所有附件名称
			getYanShouAttachDeparts(content);
		}else if(dialogSelect_temp==1){
			//0-拍照,1-相册
			if (position == 0) {// 请求拍照
				isClickCamera = true;
				// Both sources go through permission helpers; a granted permission comes back as
				// request code 103 and is reopened there using isClickCamera.
				imageUri = ImageUtil7_0.openCameraPermissions(this);
			} else if (position == 1) {// 选择图库
				isClickCamera = false;
				ImageUtil7_0.selectImageListPermissions(this);
			}
		}
	}
	@Override
	public void onOK() {
		// Removing the same position from both lists keeps them parallel; index was set by the
		// row's delete listener just before the dialog.
		if(datas!=null){
			datas.remove(index);
			ll_add.removeViewAt(index);
		}
	}
	@Override
	public void onCancel() {
	}
	/**添加附件名称*/
	private void AddApplyPlace(String title,boolean ShowBtnDelete) {
		// isAlreadyAdd returns true when the name is not yet in datas; a duplicate only shows a
		// toast and adds nothing.
		if(isAlreadyAdd(title)){
			ApplyAcceptanceQData data = new ApplyAcceptanceQData();
			View layout = getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
			TextView tv_title = getViewById(layout,R.id.tv_title);
			Button btn_delete = getViewById(layout,R.id.btn_delete);
			btn_delete.setVisibility(ShowBtnDelete?View.VISIBLE:View.GONE);
			tv_title.setText(title);
			data.setName(title);
			data.setShowBtnDelete(ShowBtnDelete);
			
			NoScrollGridView gv_reply = getViewById(layout,R.id.gv_reply);
			data.setGv_reply(gv_reply);
			Button btn_reply2 = getViewById(layout,R.id.btn_reply2);
			data.setBtn_reply2(btn_reply2);
			
			// onActivityResult appends paths to data.getUrls() and calls notifyDataSetChanged on
			// this adapter to redraw the grid.
			data.setAdapter(new ChangeNoticeReplyAdapter(this, data.getUrls()));//设置adapter
			data.getGv_reply().setAdapter(data.getAdapter());
			
			// The row's position is found when tapped, so it equals this entry's index in both
			// datas and ll_add after earlier rows are deleted.
			btn_reply2_Listener(btn_reply2,data);
			btn_delete_Listener(btn_delete,data);
			
			// The view and the entry are appended together, so both land at the same position.
			ll_add.addView(layout);
			datas.add(data);
			
		}
	}
	
	/**
	 * Each row's listener looks up its row's position in datas when tapped, and stores it in the
	 * shared index field. onOK then uses that field to remove the same position from datas and
	 * from ll_add.
	 */
	private void btn_delete_Listener(Button btn_delete,final ApplyAcceptanceQData data){
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitAcceptance.this.index = datas.indexOf(data);
				dialogOK.setContent("确定删除吗？");
				dialogOK.show();
			}
		});
	}
	private void btn_reply2_Listener(Button btn_reply2,final ApplyAcceptanceQData data){
		btn_reply2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitAcceptance.this.index = datas.indexOf(data);
				// Marks the pick as a photo source so onItem reads position 0 as camera and 1 as
				// gallery.
				dialogSelect_temp = 1;
				dialogSelect.setTitle("上传附件");
				dialogSelect.setContentArray(ArrayUtils.selectphoto);
				dialogSelect.show();
			}
		});
	}
	/**是否已经添加过了*/
	private boolean isAlreadyAdd(String name){
		// An empty list cannot clash, so any name is accepted.
		if(datas==null || datas.size()==0){
			return true;
		}else{
			for (ApplyAcceptanceQData data : datas) {
				if (data.getName().equals(name)) {
					ToastUtil.showToastError(this, "你已经添加过：" + name);
					return false;
				}
			}
		}
		return true;
	}
	/**设置控件是否可以点击*/
	private void setenable(boolean enable){
		// Called with false after a save: it locks the type and content, hides the submit button
		// whatever the argument, toggles the title action, and for each child i removes the photo
		// button and turns off picture deletion in datas entry i.
		btn_type.setEnabled(enable);
		et_content.setEnabled(enable);
		btn_submit.setVisibility(View.GONE);
		
		//设置隐藏标题右边添加附件
		setShowRight1(enable);
		
		for(int i=0;i<ll_add.getChildCount();i++){
			ll_add.getChildAt(i).findViewById(R.id.btn_reply2).setVisibility(View.GONE);
			ApplyAcceptanceQData data = datas.get(i);
			//设置图片不能删除
			data.getAdapter().setisShowDelPic(false);
		}
	}
	@Override
	public void Resule(String result, int httptype) {
		// One callback serves every request; httptype picks the branch, and each branch reads its
		// own fields from the parsed reply.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		//获取工程整体信息，包括：施工单位、监理单位、负责人、负责人电话等信息
		if(httptype==FOUND){
			JSONObject d = JsonUtil.getJSONObject(jsonparser, "d");
			tv_name.setText(JsonUtil.getString(d,"name"));
			tv_sgdw.setText(JsonUtil.getString(d,"sgdw"));
			tv_jldw.setText(JsonUtil.getString(d,"jldw"));
			tv_manager.setText(JsonUtil.getString(d,"manager"));
			tv_managertel.setText(JsonUtil.getString(d,"managertel"));
			tv_progress.setText(JsonUtil.getString(d,"progress"));
			// Chains the next request: attachment names for the default type label set in
			// initView.
			getYanShouAttachDeparts(StringUtils.getButtonText(btn_type));
		}
		//获取验收类型列表
		else if(httptype==FOUND1){
			String d = JsonUtil.getString(jsonparser, "d");
	        // d holds a JSON string array; its items are copied into array for the type dialog.
	        List<String> list = JsonUtil.convertJsonToList(d, new TypeToken<List<String>>(){}.getType());
	        if(!StringUtils.isEmpty(list)){
	        	isLoadYsType = true;
	        	array=new String[list.size()];
				for(int i=0;i<list.size();i++){
					array[i] = list.get(i);
				}
				dialogSelect.setContentArray(array);
        	 	dialogSelect.show();
	        } else {
				ToastUtil.showToastError(this,"暂无验收类型！");
			}
		}
		//通过验收类型获取验收类型附件列表
		else if(httptype==FOUND2){
			JSONArray jsonArray = JsonUtil.getJSONArray(jsonparser, "d");
			// A missing d leaves the rows untouched, while an empty array clears them all.
			if(jsonArray!=null){
				if(datas!=null){
					datas.clear();//先清空，再添加
					ll_add.removeAllViews();
				}
				if(jsonArray.length() != 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject d2 = JsonUtil.getJSONObject(jsonArray, i);
						String name = JsonUtil.getString(d2, "attachname");
						// Server rows get no delete button, and a name repeated in the reply is
						// skipped by isAlreadyAdd.
						AddApplyPlace(name,false);
					}
				}
			}
		} 
		//保存验收并上传图片
		else if(httptype==FOUND3){
			ysid = JsonUtil.getString(jsonparser, "ysid");
			//判断是否为【企业自查】以及是否为【施工单位】
			if(("企业自查".equals(StringUtils.getButtonText(btn_type))) && "施工单位".equals(Params.UserType)){
				//显示验收选项
				submitYsPb.show();
			}
			
			ToastUtil.showToastError(this,"发起成功");
			setenable(false);
		}
		//直接对验收主键进行审核
		else if(httptype==FOUND4){
			ToastUtil.showToastSuccess(this,"审核通过");
		}
		//根据图片上传生成基本整改信息
		else if(httptype==FOUND5){
			SubmitAcceptanceData data = JsonUtil.convertJsonToObject(JsonUtil.getString(jsonparser, "d"),
					SubmitAcceptanceData.class);
			// Copies each row's name, delete flag and photo paths into a serializable list passed
			// to SbumitChangeNotice along with the parsed reply.
			List<SubmitChageGetData> list = new ArrayList<SubmitChageGetData>();
			if (!StringUtils.isEmpty(datas)) {
				for (ApplyAcceptanceQData applyAcceptanceQData : datas) {
					SubmitChageGetData submitChageGetData = new SubmitChageGetData();
					submitChageGetData.setName(applyAcceptanceQData.getName());
					submitChageGetData.setShowBtnDelete(applyAcceptanceQData
							.isShowBtnDelete());
					submitChageGetData.setUrls(applyAcceptanceQData
							.getUrls());
					list.add(submitChageGetData);
				}
			}

			Intent intent = new Intent(this, SbumitChangeNotice.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			bundle.putSerializable("datas", (Serializable) list);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	@Override
	public void dataComplete(int httptype) {}
	@Override
	public void dataSuccess(int httptype) {}
	@Override
	public void dataError(int httptype) {}
	/**获取工程整体信息，包括：施工单位、监理单位、负责人、负责人电话等信息*/
	private void getProjectInfo4Yanshou(){
		httpRequest.getProjectInfo4Yanshou(FOUND);
	}
	/**获取验收类型列表*/
	private void getYanshouTypeList(){
		httpRequest.getYanshouTypeList(FOUND1);
	}
	/**根据验收类型获取验收附件列表*/
	private void getYanShouAttachDeparts(String yserInfoTypestr){
		httpRequest.getYanShouAttachDeparts(yserInfoTypestr,FOUND2);
	}
	/**发起验收(图片)*/
	private void saveYanShouAndPic(String ysType,
			String yserInfostr,Map<String, File> Photos,Map<String, String> Photos_name){
		httpRequest.saveYanShouAndPic(ysType,yserInfostr,
				Photos,Photos_name,FOUND3);
	}
	/**直接对验收主键进行审核即可*/
	private void acceptYanshou(){
		httpRequest.acceptYanshou(ysid,FOUND4);
	}
	/**根据图片上传生成基本整改信息*/
	private void getZhengGaiNoByPic(){
		httpRequest.getZhengGaiNoByPic(ysid,FOUND5);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the static reference so it no longer points at this finished activity.
		intances = null;
		if(datas!=null){
			datas.clear();
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Camera result: the path comes from imageUri and is added to the row at index only when
		// the file exists on disk.
		if (arg0 == 101) {// 相机拍照返回
			if (arg1 == RESULT_OK) {
				String photoPath = FileStorage.getCameraPhotoPath(this, imageUri);
				if (!TextUtils.isEmpty(photoPath)) {
					File file = new File(photoPath);
					if(file.exists()){
						ApplyAcceptanceQData data = datas.get(index);
						Log.e("sourcePath", photoPath);
						data.getUrls().add(photoPath);
						data.getGv_reply().setVisibility(View.VISIBLE);
						data.getAdapter().notifyDataSetChanged();
						datas.set(index, data);
					}
				}
			}
		} else if (arg0 == 100) {// 相册多选
			// Gallery result: the list under the "data" extra is appended to the row at index.
			if (arg2 != null) {
				ApplyAcceptanceQData data = datas.get(index);
				ArrayList<String> imageurls = arg2.getExtras()
						.getStringArrayList("data");
				data.getUrls().addAll(imageurls);
				data.getGv_reply().setVisibility(View.VISIBLE);
				data.getAdapter().notifyDataSetChanged();
				datas.set(index, data);
			}
		} else if (arg0 == 103) {// 拍照权限
			// RESULT_FIRST_USER is read as a refusal; any other result opens the source chosen
			// earlier in onItem directly, skipping the permission helpers.
			if (arg1 == RESULT_FIRST_USER) {
				Toast.makeText(this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
			} else {
				if (isClickCamera) {
					imageUri = ImageUtil7_0.openCamera(this);
				} else {
					ImageUtil7_0.selectImageList(this);
				}
			}
		}
	}
}
