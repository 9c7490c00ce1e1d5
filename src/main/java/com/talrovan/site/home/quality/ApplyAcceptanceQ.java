/*
 * Runs a screen for filing a quality acceptance request: the user fills in the text fields, picks
 * a date, and adds named parts, each with its own photo grid. Each part's photos come from the
 * camera or a gallery picker. The datas list and the index field tie each returned photo to the
 * part whose button opened the source dialog, while mSourceIntent carries the camera request
 * through to its result. On submit, the fields and every part photo go to HttpRequest. The Resule
 * callback then flags the notice list for refresh and closes the screen.
 */
package com.talrovan.site.home.quality;

import android.app.Dialog;
import android.content.Intent;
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
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.ApplyAcceptanceQData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.UporLoadListener;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.ImageUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.widget.NoScrollGridView;
import com.talrovan.site.widget.imagechooser.ImageList;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: ApplyAcceptanceQ 
 * @Description: 申请验收(质量)
 */
public class ApplyAcceptanceQ extends BaseTitleActivity implements
		View.OnClickListener, DialogAddAppyPlace.DialogAddApplyPlaceListener,DialogSelectListener,DialogDateListener,HttpResult{

	private static final String TAG = ApplyAcceptanceQ.class.getSimpleName();
	private EditText et_ys_code,et_ys_bw,et_control,et_sg_goal,et_gd_goal;
	private Button btn_ys_date,btn_submit;
	private LinearLayout ll_add;

	/**
	 * Created in initData; shown from the title bar's right button, and each name it returns
	 * becomes a new part.
	 */
	private DialogAddAppyPlace dialog;
	/**
	 * dialogselect offers the two photo sources; dialogdate is built on the first date click and
	 * reused afterwards.
	 */
	private Dialog dialogselect,dialogdate;
	/** 调用系统相机请求码 */
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	/** 从相册选择图片请求码 */
	private static final int REQUEST_CODE_PICK_IMAGE = 0;

	/** 临时Intent。用于拍照 */
	private Intent mSourceIntent;

	@Override
	public int getMainLayout() {
		return R.layout.home_quality_applyacceptance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("申请验收");
		setShowRight1(true);
		setTvRight1("增加部位");
		
		initView();
		initData();
		setListener();
	}

	private void initView() {
		et_ys_code=getViewById(R.id.et_ys_code);
		et_ys_bw=getViewById(R.id.et_ys_bw);
		et_control=getViewById(R.id.et_control);
		et_sg_goal=getViewById(R.id.et_sg_goal);
		et_gd_goal=getViewById(R.id.et_gd_goal);
		btn_ys_date=getViewById(R.id.btn_ys_date);
		ll_add=getViewById(R.id.ll_add);
		btn_submit=getViewById(R.id.btn_submit);
		
		et_sg_goal.setText("质量（安全）");
		et_gd_goal.setText("质量（安全）");
		
	}

	/**
	 * Position in datas of the part whose photo button was pressed last; onActivityResult adds
	 * returned photos to that part.
	 */
	private int index=0;
	/**
	 * One entry per added part, in the same order as its layout in ll_add; each entry holds the
	 * part's name, photo paths, grid and adapter.
	 */
	private List<ApplyAcceptanceQData>  datas;
	private void initData() {
		dialog=new DialogAddAppyPlace(this, this);
		dialogselect=new DialogSelect(this, ArrayUtils.selectphoto, "上传照片", this);
		datas=new ArrayList<ApplyAcceptanceQData>();
		httpRequest=new HttpRequest(this, this);
	}

	private void setListener() {
		btn_submit.setOnClickListener(this);
		btn_ys_date.setOnClickListener(this);
		
		setUporLoadListener();
	}
	
	/**
	 * Handed to saveYSZJZ; it only logs the percentage and updates no view.
	 */
	private UporLoadListener listener;
	private void setUporLoadListener() {
		listener=new UporLoadListener() {
			@Override
			public void Progress(int percent) {
				Log.e("progress", percent+"");
			}
		};
	}

	// ======================================标题部分按钮====================================================
	@Override
	public void action_Right1(View v) {
		super.action_Right1(v);
		dialog.show();
	}
	// ======================================按键事件====================================================

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ys_date:
			// Built once with this activity as listener, so a chosen date comes back through
			// onDialogOk(Dialog, Object).
			if (dialogdate==null) {
				dialogdate=new DialogDate(this, this, false, 0);
			}
			dialogdate.show();
			break;
		case R.id.btn_submit:
			//提交
			String ysbh=StringUtils.getEditText(et_ys_code);
			String ysbw=StringUtils.getEditText(et_ys_bw);
			// The date is read from the button's label, which onDialogOk sets to the picked date.
			String ysdate=StringUtils.getButtonText(btn_ys_date);
			String kzbw=StringUtils.getEditText(et_control);
			String sgmb=StringUtils.getEditText(et_sg_goal);
			String gdmb=StringUtils.getEditText(et_gd_goal);
			
			// Checks run in field order and only the first empty field raises a toast; nothing is
			// sent until all six are filled.
			if (TextUtils.isEmpty(ysbh)) {
				Toast.makeText(this, "请输入验收编号", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(ysbw)) {
				Toast.makeText(this, "请输入验收部位", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(ysdate)) {
				Toast.makeText(this, "请选择验收日期", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(kzbw)) {
				Toast.makeText(this, "请输入控制部位", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(sgmb)) {
				Toast.makeText(this, "请输入施工目标", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(gdmb)) {
				Toast.makeText(this, "请输入规定目标", Toast.LENGTH_SHORT).show();
			}else {
				//检验图片
				Map<String,File> mapFile=new HashMap<String,File>();
				Map<String,String> filename=new HashMap<String,String>();
				// This branch depends on parts, not photos: with no parts the request goes without
				// files, while parts that have no photos still take the file-upload call with
				// empty maps.
				if (datas==null || datas.size()==0) {
					//没有图片可提交
					httpRequest.saveYSZJZ2(ysid,ysbh, ysbw, ysdate, kzbw, sgmb, gdmb,0);
				}else {
					//有图片可提交
					int fileindex=0;
					// fileindex rises before each put, so keys start at 1 and run across all
					// parts; for part A with two photos and part B with one, the keys are imgfile1
					// and imgfile2 (both named A.jpg) and imgfile3 (B.jpg).
					for(ApplyAcceptanceQData data:datas) {
						for(int i=0;i<data.getUrls().size();i++) {
							fileindex++;
							List<String> urls=data.getUrls();
							String imageUrl=urls.get(i);
							File file=new File(imageUrl);
							if (file!=null) {
								mapFile.put("imgfile"+fileindex, file);
								filename.put("imgfile"+fileindex, data.getName()+".jpg");
							}
						}
					}
					// ysid stays "0" in this class, and the trailing 0 is the same request type as
					// in the no-file call.
					httpRequest.saveYSZJZ(ysid,ysbh,ysbw, ysdate, kzbw, sgmb, gdmb,mapFile,filename,listener,0);
				}
			}
			
			break;
		default:
			break;
		}

	}
	@Override
	public void getAddApplyPlaceName(String name) {
		AddApplyPlace(name);
		
	}
	@Override
	public void onDialogControl(Dialog dlg, Object param) {
	}
	
	@Override
	public void onItem(String content, int position) {
		// Position 0 opens the camera and position 1 opens the gallery list; any other position
		// does nothing.
		if (position==0) {
			// 拍照
			mSourceIntent = ImageUtil.takeBigPicture();
			startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
		} else if (position==1) {
			// 从相册中选择
			Intent intent = new Intent(this, ImageList.class);
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		}
	}
	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
		
	}
	/**
	 * The date dialog passes its chosen value as param, which is cast to CharSequence and shown as
	 * the button label.
	 */
	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		btn_ys_date.setText((CharSequence)param);
	}
	@Override
	public void onDialogOk(Dialog dlg, String year, String month, String day,String hour, String min) {
		
	}
	@Override
	public void onDialogCancel(Dialog dlg, Object param) {
		
	}
	
	
	/**
	 * Proceeds only when isAlreadyAdd returns true, meaning the name is new; it then inflates a
	 * row, binds a grid adapter over the part's own URL list, and appends both the view and the
	 * data.
	 */
	private void AddApplyPlace(String title) {
		    if (isAlreadyAdd(title)) {
		    	ApplyAcceptanceQData data=new ApplyAcceptanceQData();
		    	View layout=getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
				TextView tv_title=getViewById(layout, R.id.tv_title);
				tv_title.setText(title);
				data.setName(title);
				NoScrollGridView gv_reply=getViewById(layout, R.id.gv_reply);
				data.setGv_reply(gv_reply);
				Button btn_reply2=getViewById(layout, R.id.btn_reply2);
				data.setBtn_reply2(btn_reply2);
				
				// The adapter wraps data.getUrls() itself, so photos later added to that list show
				// after notifyDataSetChanged.
				data.setAdapter(new ChangeNoticeReplyAdapter(this, data.getUrls()));
				data.getGv_reply().setAdapter(data.getAdapter());
				
				//事件
				btn_reply2_Listener(btn_reply2,datas.size());
				// datas.size() was read before this add, so the index given to the button listener
				// equals the position this part takes in datas.
				ll_add.addView(layout);
				datas.add(data);
			}
	}

	private void btn_reply2_Listener(Button btn_reply2,final int index) {
		btn_reply2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the part's position in the outer field before the photo source dialog
				// opens, so the later result knows which part to fill.
				ApplyAcceptanceQ.this.index=index;
				dialogselect.show();
			}
		});	
	}

	/**
	 * Returns true when no part has this exact name, which includes an empty list; on a match it
	 * shows a toast and returns false.
	 */
	private boolean isAlreadyAdd(String name) {
		if (datas==null || datas.size()==0) {
		  return true;	
		}else {
			boolean result=false;
			for(ApplyAcceptanceQData data :datas) {
				if (data.getName().equals(name)) {
					Toast.makeText(this, "你已经添加过该部位！", Toast.LENGTH_SHORT).show();
					return result;
				}
			}
		 return true;	
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Looks up the target part before the request code is checked, using the index set by that
		// part's photo button.
		ApplyAcceptanceQData data=datas.get(index);
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:
			if (intent != null) {
				// 相册选择
				Bundle bundle = intent.getExtras();
				// The gallery screen returns its chosen paths as a string list under the key
				// "data", and they are appended to the part's list.
				ArrayList<String> imageurls = bundle.getStringArrayList("data");
				data.getUrls().addAll(imageurls);
				data.getGv_reply().setVisibility(View.VISIBLE);
				data.getAdapter().notifyDataSetChanged();
			}
			break;

		case REQUEST_CODE_IMAGE_CAPTURE: {
			// 系统相机拍摄完成
			String sourcePath = ImageUtil.retrievePath(this, mSourceIntent,
					intent);
			// The path is added only when it is non-empty and the file exists; otherwise a warning
			// is logged and the grid stays as it was.
			if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
				// 原图是真实存在的图片
				File file = new File(sourcePath);
				if (file != null && file.exists()) {
					Log.e("sourcePath", sourcePath);
					data.getUrls().add(sourcePath);
					data.getGv_reply().setVisibility(View.VISIBLE);
					data.getAdapter().notifyDataSetChanged();
				}
			} else {
				Log.w(TAG, "sourcePath empty or not exists.");
			}
		}

		default:
			break;
		}
	}
	
	
	// ======================================网络请求部分====================================================
		private HttpRequest httpRequest;
		/**
		 * Treats any response as success: it shows a toast, marks the acceptance notice list for
		 * reload, and closes this screen.
		 */
		@Override
		public void Resule(String result, int httptype) {
			Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
			AcceptanceNoticeListQ.isReFresh=true;
			finish();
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

	
		/**
		 * Sent as the first argument of both save calls; nothing in this class changes it.
		 */
		private String ysid="0";
	}
