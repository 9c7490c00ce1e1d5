/*
 * Builds a form for raising a rectification notice and sends its fields and photos to the server
 * in one upload. The intent extras fill the header text views. They also seed the attachment rows:
 * a fixed "整改通知书" row first, then the rows from the "datas" extra. The datas list and the ll_add
 * children are kept in the same order, so an index into one always names the same row in the
 * other. A row's delete or upload button stores that index in the shared index field before
 * opening a dialog. The dialog callbacks and onActivityResult then act on that row.
 */
package com.talrovan.site.home.vip;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogAddAppyPlace;
import com.talrovan.site.dialog.DialogDate;
import com.talrovan.site.dialog.DialogDateListener;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.ApplyAcceptanceQData;
import com.talrovan.site.entity.SubmitAcceptanceData;
import com.talrovan.site.entity.SubmitChageGetData;
import com.talrovan.site.home.safe.ChangeNoticeList;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *提交整改通知单界面
 */
public class SbumitChangeNotice extends BaseTitleActivity implements View.OnClickListener,DialogDateListener,DialogAddAppyPlace.DialogAddApplyPlaceListener,DialogOKListener,DialogSelectListener,HttpResult{
	private LinearLayout ll_add;
	private TextView tv_name,tv_sgdw,tv_jldw,tv_progress,tv_zgbh;
	private EditText et_content;
	private Button btn_zgqx,btn_fcqx,btn_zglx,btn_submit;
	/**
	 * One date dialog serves both deadline buttons; dialog_date tells onDialogOk which button gets
	 * the chosen date.
	 */
	private Dialog dialodate;
	private DialogAddAppyPlace dialogAddAppyPlace;
	private List<ApplyAcceptanceQData> datas;
	private DialogOK dialogOK;
	private DialogSelect dialogSelect;
	private Uri imageUri;
	private HttpRequest httpRequest;
	private static final int FOUND = 0;
	/**
	 * Remembered so that, once permission is granted, onActivityResult reopens the same picker
	 * (camera or album) that the user chose.
	 */
	private boolean isClickCamera=false;//是否是点击拍照按钮，否则是点击相册
	private int dialogSelect_temp=0;//1是"上传附件"，0是"整改类型"
	private int dialog_date=0;//0是"整改期限"，1是"复查期限"
	private String zgbh="";//整改通知单编号
	/**
	 * Set by a row's delete or upload listener and read later by onOK and onActivityResult, so it
	 * must point at the row that was last tapped.
	 */
	private int index=0;//记录datas集合的下标
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发起整改");
		setShowRight1(true);
		setTvRight1("添加附件");
		
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.vip_submit_change;
	}
	
	private void initView() {
		this.ll_add = getViewById(R.id.ll_add);
		this.tv_name = getViewById(R.id.tv_name);
		this.tv_sgdw = getViewById(R.id.tv_sgdw);
		this.tv_jldw = getViewById(R.id.tv_jldw);
		this.tv_progress = getViewById(R.id.tv_progress);
		this.tv_zgbh = getViewById(R.id.tv_zgbh);
		this.et_content = getViewById(R.id.et_content);
		this.btn_zgqx = getViewById(R.id.btn_zgqx);
		this.btn_fcqx= getViewById(R.id.btn_fcqx);
		this.btn_zglx = getViewById(R.id.btn_zglx);
		this.btn_submit= getViewById(R.id.btn_submit);
	}

	private void initData() {
		datas=new ArrayList<ApplyAcceptanceQData>();
		Bundle b = this.getIntent().getExtras();
		if(null!=b){
			SubmitAcceptanceData data=(SubmitAcceptanceData) b.getSerializable("data");
			if(null!=data){
				zgbh=data.getZgbh();
				this.tv_name.setText(StringUtils.getString(data.getName()));
				this.tv_sgdw.setText(StringUtils.getString(data.getSgdw()));
				this.tv_jldw.setText(StringUtils.getString(data.getJldw()));
				this.tv_progress.setText(StringUtils.getString(data.getProgress()));
				this.tv_zgbh.setText(StringUtils.getString(data.getZgbh()));
			}
			// The fixed row passes false, so its delete button is hidden and the user can never
			// remove it.
			AddApplyPlace("整改通知书", false);
			
			@SuppressWarnings("unchecked")
			List<SubmitChageGetData> aa=(List<SubmitChageGetData>) b.getSerializable("datas");
			AddApplyPlace(aa);
		}
		
		// The dialogs are created after the rows are added; that works because the row listeners
		// only use them when tapped.
		this.dialogOK=new DialogOK(this, this);
		this.dialogSelect=new DialogSelect(this, this);
		this.dialogAddAppyPlace=new DialogAddAppyPlace(this, this);
		this.dialodate=new DialogDate(this, this, false, 0);
		this.httpRequest = new HttpRequest(this, this);
	}

	private void setListener() {
		this.btn_zgqx.setOnClickListener(this);
		this.btn_fcqx.setOnClickListener(this);
		this.btn_zglx.setOnClickListener(this);
		this.btn_submit.setOnClickListener(this);
	}

	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		this.dialogAddAppyPlace.show();
	}
	
	@Override
	public void getAddApplyPlaceName(String name) {
		// Rows added through the dialog pass true, so they show a delete button. AddApplyPlace
		// rejects a name that is already listed.
		AddApplyPlace(name,true);//flase表示不允许删除
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit://提交
			String zgqx=StringUtils.getButtonText(btn_zgqx);
			String zglx=StringUtils.getButtonText(btn_zglx);
			String fcqx=StringUtils.getButtonText(btn_fcqx);
			String content=StringUtils.getEditText(et_content);
			// Checks run in a fixed order: type, then rectification date, then review date. Only
			// the first missing value is reported.
			if(TextUtils.isEmpty(zglx)){
				ToastUtil.showToastError(this, "请选择整改类型");
			}else if(TextUtils.isEmpty(zgqx)){
				ToastUtil.showToastError(this, "请选择整改日期");
			}else if(TextUtils.isEmpty(fcqx)){
				ToastUtil.showToastError(this, "请选择复查日期");
			}else if(!StringUtils.isEmpty(datas)){
				Map<String, File> mapFile = new HashMap<String, File>();// 文件
				Map<String, String> filename = new HashMap<String, String>();//文件名
				// File keys are numbered across all rows. For example, row A with 2 photos and row
				// B with 1 gives imgfile1 and imgfile2 named "A.jpg", and imgfile3 named "B.jpg".
				int fileindex=0;
				for (ApplyAcceptanceQData data : datas) {
					// Every row must hold at least one photo. The first empty row stops the whole
					// submit.
					if(StringUtils.isEmpty(data.getUrls())){
						ToastUtil.showToastError(this, "你还没有上传"+data.getName());
						return;
					}else{
						for (int i = 0; i < data.getUrls().size(); i++) {
							fileindex++;
							List<String> list=data.getUrls();
							String imageUrl=list.get(i);
							File file=new File(imageUrl);
							mapFile.put("imgfile"+fileindex, file);
							filename.put("imgfile"+fileindex, data.getName()+".jpg");
						}
					}
					
				}
				submitZhengGaiAndPic(zgbh,zgqx,zglx,fcqx,content,mapFile,filename);
			}
			break;
		case R.id.btn_zglx://整改类型
			dialogSelect_temp=0;
			dialogSelect.setTitle("整改类型");
			dialogSelect.setContentArray(ArrayUtils.ChangeTyle);
			dialogSelect.show();
			break;
		case R.id.btn_zgqx:
			dialog_date=0;
			dialodate.show();
			break;
		case R.id.btn_fcqx:
			dialog_date=1;
			dialodate.show();
			break;
		}
	}

	/**
	 * Locks the form: it disables the inputs and always hides the submit button. For each row it
	 * hides the upload button and the adapter's delete-picture option. It reads datas by child
	 * position, which relies on datas and ll_add having the same order and size.
	 */
	private void setenable(boolean enabled){
		this.btn_zglx.setEnabled(enabled);
		this.btn_zgqx.setEnabled(enabled);
		this.btn_fcqx.setEnabled(enabled);
		this.et_content.setEnabled(enabled);
		this.btn_submit.setVisibility(View.GONE);
		setShowRight1(enabled);
		for (int i = 0; i < ll_add.getChildCount(); i++) {
			ll_add.getChildAt(i).findViewById(R.id.btn_reply2).setVisibility(View.GONE);
			ApplyAcceptanceQData data=datas.get(i);
			data.getAdapter().setisShowDelPic(false);
		}
	}

	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		// The date text arrives as the param object and is cast to CharSequence.
		if(dialog_date==0){
			this.btn_zgqx.setText((CharSequence)param);
		}else if(dialog_date==1){
			this.btn_fcqx.setText((CharSequence)param);
		}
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
	
	/**
	 * Runs after the user confirms the delete prompt. It removes the same position from datas and
	 * from ll_add, so the two stay aligned.
	 */
	@Override
	public void onOK() {
		if(null!=datas){
			datas.remove(index);
			ll_add.removeViewAt(index);
		}
	}

	@Override
	public void onCancel() {
		
	}
	
	@Override
	public void onItem(String content, int position) {
		// position 0 opens the camera and position 1 opens the album. This follows the order of
		// ArrayUtils.selectphoto.
		if(dialogSelect_temp==0){//整改类型
			this.btn_zglx.setText(content);
		}else if(dialogSelect_temp==1){//1是"上传附件"
			if(position==0){
				isClickCamera=true;
				// The camera URI is kept so that onActivityResult can find the photo path after
				// capture.
				imageUri=ImageUtil7_0.openCameraPermissions(this);
			}else if(position==1){
				isClickCamera=false;
				ImageUtil7_0.selectImageListPermissions(this);
			}
		}
	}
	
	/**
	 * Restores rows from data passed in by the caller. Unlike the single-name version, it does not
	 * check for duplicate names.
	 */
	private void AddApplyPlace(List<SubmitChageGetData> maplist){
		if(!StringUtils.isEmpty(maplist)){
			for (SubmitChageGetData data : maplist) {
				final ApplyAcceptanceQData fData=new ApplyAcceptanceQData();
				View v=getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
				TextView tv_title=getViewById(v,R.id.tv_title);
				Button btn_delete=getViewById(v, R.id.btn_delete);
				boolean isShowBtnDelete=data.isShowBtnDelete();
				fData.setShowBtnDelete(data.isShowBtnDelete());
				btn_delete.setVisibility(isShowBtnDelete?View.VISIBLE:View.GONE);
				
				fData.setName(data.getName());
				tv_title.setText(data.getName());
				NoScrollGridView gv_reply=getViewById(v, R.id.gv_reply);//回复内容
				fData.setGv_reply(gv_reply);
				Button btn_reply2=getViewById(v, R.id.btn_reply2);//回复控件
				fData.setBtn_reply2(btn_reply2);
				
				//图片
				fData.setUrls(data.getUrls());
				fData.setAdapter(new ChangeNoticeReplyAdapter(this, data.getUrls()));
				fData.getGv_reply().setAdapter(fData.getAdapter());
				fData.getGv_reply().setVisibility(View.VISIBLE);
				// Both listeners find the row's index in datas, which is its index in ll_add, when
				// tapped.
				btn_reply2_Listener(btn_reply2,fData);
				btn_delete_Listener(btn_delete,fData);
				datas.add(fData);
				ll_add.addView(v);
				
			}
		}
	}
	/**
	 * isAlreadyAdd returns true when the name is not yet listed. A duplicate shows a toast and no
	 * row is added.
	 */
	private void AddApplyPlace(String name,boolean isShowBtnDelete){
		if(isAlreadyAdd(name)){
			final ApplyAcceptanceQData data=new ApplyAcceptanceQData();
			View v=getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
			TextView tv_title=getViewById(v,R.id.tv_title);
			Button btn_delete=getViewById(v, R.id.btn_delete);
			btn_delete.setVisibility(isShowBtnDelete?View.VISIBLE:View.GONE);
			tv_title.setText(name);
			data.setName(name);
			data.setShowBtnDelete(isShowBtnDelete);
			NoScrollGridView gv_reply=getViewById(v, R.id.gv_reply);//回复内容
			data.setGv_reply(gv_reply);
			Button btn_reply2=getViewById(v, R.id.btn_reply2);//回复控件
			data.setBtn_reply2(btn_reply2);
			
			//图片
			data.setAdapter(new ChangeNoticeReplyAdapter(this, data.getUrls()));
			data.getGv_reply().setAdapter(data.getAdapter());
			// The index is found when tapped, so it matches the row's position in both datas and
			// ll_add after earlier rows are deleted.
			btn_reply2_Listener(btn_reply2,data);
			btn_delete_Listener(btn_delete,data);
			ll_add.addView(v);
			datas.add(data);
		}
	}
	private void btn_delete_Listener(Button btn_delete,final ApplyAcceptanceQData data){
		btn_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SbumitChangeNotice.this.index=datas.indexOf(data);
				dialogOK.setContent("确定删除吗？");
				dialogOK.show();
			}
		});
	}
	private void btn_reply2_Listener(Button btn_reply2,final ApplyAcceptanceQData data){
		btn_reply2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SbumitChangeNotice.this.index=datas.indexOf(data);
				dialogSelect_temp=1;
				dialogSelect.setTitle("上传附件");
				dialogSelect.setContentArray(ArrayUtils.selectphoto);
				dialogSelect.show();
			}
		});
	}
	/**
	 * Returns true when the name is absent, which means it is safe to add. An empty or null list
	 * always gives true.
	 */
	private boolean isAlreadyAdd(String name){//判断添加进去的数据是否存在
		if(datas==null||datas.size()==0){
			return true;
		}else{
			for (ApplyAcceptanceQData data : datas) {
				if(data.getName().equals(name)){
					ToastUtil.showToastError(this, "你已经添加过："+name);
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public void Resule(String result, int httptype) {
		// Only the submit request uses FOUND. The response text is not read; any callback of that
		// type counts as success.
		if(httptype==FOUND){
			ToastUtil.showToastSuccess(this, "保存成功！");
			Intent intent=new Intent(this, ChangeNoticeList.class);
			startActivity(intent);
			// Closes the SubmitAcceptance screen, if it is still open, so that it does not stay on
			// the back stack behind the list.
			if(null!=SubmitAcceptance.intances){
				SubmitAcceptance.intances.finish();
			}
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void dataComplete(int httptype) {}

	@Override
	public void dataSuccess(int httptype) {}

	@Override
	public void dataError(int httptype) {}
	
	/**
	 * 提交整改内容和整改图片
	 */
	private void submitZhengGaiAndPic(String zgbh,String zgqx,String zglx,String fcqx,String content,Map<String, File> files,Map<String, String> filesname)
	{
		httpRequest.submitZhengGaiAndPic(zgbh,zgqx,zglx,fcqx,content, files,filesname, FOUND);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(datas!=null){
			datas.clear();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the photo is added only if the file really exists on disk. It goes to the
		// row that was tapped last.
		if(requestCode==101) //拍照
		{
	        if (resultCode ==RESULT_OK) {
	        	String sourcePath=FileStorage.getCameraPhotoPath(this, imageUri);
	        	if(!TextUtils.isEmpty(sourcePath)){
	        		File f=new File(sourcePath);
	        		if(f.exists()){
	        			Log.e("sourcePath", sourcePath);
	        			ApplyAcceptanceQData fData=datas.get(index);
	        			fData.getUrls().add(sourcePath);
	        			fData.getGv_reply().setVisibility(View.VISIBLE);
	        			fData.getAdapter().notifyDataSetChanged();
		        	}	
	    		}		
	        }
		}else if(requestCode==100)//相册
		{
			// Album result: every returned path is appended to that row's list.
			if(data!=null){
				ApplyAcceptanceQData fData=datas.get(index);
				ArrayList<String> imageurls = data.getExtras().getStringArrayList("data");
				fData.getUrls().addAll(imageurls);
				fData.getGv_reply().setVisibility(View.VISIBLE);
				fData.getAdapter().notifyDataSetChanged();
			}
		}else if(requestCode==103)//动态授权在申请权限回调函数
		{
			// Result for the runtime permission request. After a grant, it opens the camera or the
			// album, following isClickCamera.
			if(resultCode==1)//没有授权
			{
				Toast.makeText(this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
			}else//开始上传
			{
				if(isClickCamera)
		   		{
		   			imageUri=ImageUtil7_0.openCamera(this);	
		   		}else{
		   			ImageUtil7_0.selectImageList(this);
		   		}
			}
		}
	}
}
