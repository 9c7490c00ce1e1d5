/*
 * Lets the user reply to a rectification notice with text and photos attached per item. showPic
 * builds one row for each item in the passed list whose isqual is not "Y", and keeps that row's
 * views, adapter and photo paths in a ChangeNoticeReplyData in replyDatas. A row's button stores
 * the row's position in index and opens the photo-source dialog. onItem then starts the camera or
 * gallery, and onActivityResult appends the returned paths to the row at index. Submitting sends
 * zgid, the text and every collected file in one upload, after which Resule closes the screen.
 */
package com.talrovan.site.home.quality;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.ChangeNoticeListDetailData;
import com.talrovan.site.entity.ChangeNoticeReplyData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.UporLoadListener;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeNoticeReplyQ extends BaseTitleActivity implements HttpResult,
												OnClickListener,DialogSelectListener{

	private LinearLayout ll_add;
	private List<ChangeNoticeListDetailData> datas;
	private List<ChangeNoticeReplyData> replyDatas;
	private HttpRequest httpRequest;
	private UporLoadListener listener;
	private Button btn_submit;
	private EditText et_zg_repaly;
	
	private Dialog dialogselect;
	/**
	 * Set when the camera is opened, and read back in case 101 to find where the photo was saved.
	 */
	private Uri imageUri;
	/**
	 * Remembers which source onItem chose, so the permission result in case 103 reopens that same
	 * source.
	 */
	private boolean isClickCamera = false; 
	private String zgid = "";
	/**
	 * Position in replyDatas of the row whose button was pressed last. Picker results are added to
	 * that row, so a row's button must be pressed before a result arrives. It stays -1 until then.
	 */
	private int index = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("回复整改通知书");
		initView();
		initData();
		setListener();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_quality_changenoticereply;
	}


	private void initView()
	{
		btn_submit = getViewById(R.id.btn_submit);
		et_zg_repaly = getViewById(R.id.et_zg_repaly);
		ll_add = getViewById(R.id.ll_add);
	}
	
	private void initData()
	{
		dialogselect = new DialogSelect(this, ArrayUtils.selectphoto, "上传照片", this);
		datas = new ArrayList<ChangeNoticeListDetailData>();
		datas = (List<ChangeNoticeListDetailData>) getIntent().getExtras().getSerializable("data");
		zgid = getIntent().getStringExtra("zgid");
		replyDatas = new ArrayList<ChangeNoticeReplyData>();
		httpRequest = new HttpRequest(this,this);
		showPic();
		
		Log.e("zgid", zgid);
	}
	
	
	private void showPic()
	{
		for(int i=0;i<datas.size();i++)
		{
			ChangeNoticeListDetailData data = datas.get(i);
			// Only items not marked "Y" get a reply row. Items marked "Y" appear neither on screen
			// nor in replyDatas.
			if(!data.getIsqual().equals("Y"))
			{
				ChangeNoticeReplyData replyData = new ChangeNoticeReplyData();
				View view = getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
				TextView tv_title = getViewById(view, R.id.tv_title);
				replyData.setTv_title(tv_title);
				replyData.setIsqual(data.getIsqual());
				NoScrollGridView gv_reply = getViewById(view, R.id.gv_reply);
				replyData.setGv_reply(gv_reply);
				Button btn_reply2 = getViewById(view, R.id.btn_reply2);
				replyData.setBtn_reply2(btn_reply2);
				replyData.setAdapter(new ChangeNoticeReplyAdapter(this, replyData.getUrls()));
				replyData.getGv_reply().setAdapter(replyData.getAdapter());
				tv_title.setText(data.getName());
				replyData.setName(data.getName());
				ll_add.addView(view);
				replyDatas.add(replyData);
				// position of this item in replyDatas, not in datas
				btn_reply2_Listener(btn_reply2,replyDatas.size()-1);
			}
		}
	}
	
	
	private void btn_reply2_Listener(Button btn_reply2,final int i)
	{
		btn_reply2.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				index = i;
				dialogselect.show();
			}
		});
	}
	

	private void setListener()
	{
		btn_submit.setOnClickListener(this);
		// While the upload runs, the title is replaced by the raw progress number it reports.
		listener = new UporLoadListener()
		{
			
			@Override
			public void Progress(int progress)
			{
				setTitle(progress+"");
				
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.btn_submit:
			
			String zg_repaly = et_zg_repaly.getText().toString().trim();
			Map<String, File> mapFile = new HashMap<String, File>();
			Map<String, String> filename = new HashMap<String, String>();
			// With no rows both maps stay empty, and the reply text is still sent.
			if(replyDatas==null||replyDatas.size()==0);
			else
			{
				// The counter runs across all rows and is incremented before use, so keys are
				// imgfile1, imgfile2 and so on with no gaps. Two photos in row A and one in row B
				// give imgfile1 and imgfile2 named A.jpg, and imgfile3 named B.jpg. File names may
				// repeat, but keys never clash.
				int fileindex = 0;
				for(ChangeNoticeReplyData replyData:replyDatas)
				{
					for(int i=0;i<replyData.getUrls().size();i++)
					{
						fileindex++;
						List<String> urls = replyData.getUrls();
						String url = urls.get(i);
						File file = new File(url);
						mapFile.put("imgfile"+fileindex, file);
						filename.put("imgfile"+fileindex,replyData.getName()+".jpg");
					}
				}
			}
			// Type 0 comes back to Resule, which does not check it.
			httpRequest.saveZhengGaiAndPicZJZ(zgid, zg_repaly,mapFile,filename, listener, 0);
			break;

		default:
			break;
		}
	}


	@Override
	public void onItem(String content, int position) {
		
		// Position 0 opens the camera and 1 the gallery. Any other position does nothing.
		if(position == 0)
		{
			isClickCamera = true;
			imageUri = ImageUtil7_0.openCameraPermissions(this);
		}
		else if(position == 1)
		{
			isClickCamera = false;
			ImageUtil7_0.selectImageListPermissions(this);
		}
		
	}
	
	@Override
	public void Resule(String result, int httptype){
		
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		ChangeNoticeListDetailQ.isReFresh = true;
		ChangeNoticeListQ.isReFresh = true;
		Intent date = new Intent();
		date.putExtra("status", "已完成");
		setResult(0,date);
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
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: // images picked from the gallery
			// Only the presence of data is checked here, not resultCode. The paths come in the
			// "data" string list and are appended to the row at index.
			if (null != data) 
			{
				ArrayList<String> imageurls = data.getExtras().getStringArrayList("data");
				ChangeNoticeReplyData replyData = replyDatas.get(index);
				replyData.getUrls().addAll(imageurls);
				replyData.getGv_reply().setVisibility(View.VISIBLE);
				replyData.getAdapter().notifyDataSetChanged();
			}
			break;
		case 101: // photo taken with the camera
			
			if (resultCode == RESULT_OK) 
			{
				// The path is resolved from the imageUri kept when the camera was opened. It is
				// added only if it is non-empty and the file exists, so a cancelled or failed shot
				// changes nothing.
				String photoPath = FileStorage.getCameraPhotoPath(this, imageUri);
				if (!TextUtils.isEmpty(photoPath)) 
				{
					File file = new File(photoPath);
					if(file.exists())
					{
						ChangeNoticeReplyData replyData = replyDatas.get(index);
						replyData.getUrls().add(photoPath);
						replyData.getGv_reply().setVisibility(View.VISIBLE);
						replyData.getAdapter().notifyDataSetChanged();
					}
				}
			}
			
			break;
		case 103: // permission request
			
			// A result code of 1 means permission was refused. Any other code opens the camera or
			// the gallery again, as chosen by isClickCamera.
			if(resultCode == 1)
			{
				Toast.makeText(this,"你已经拒绝权限！", Toast.LENGTH_LONG).show();
			}	
			else
			{
				if(isClickCamera)
				{
					imageUri =  ImageUtil7_0.openCamera(this);
				}
				else
				{
					ImageUtil7_0.selectImageList(this);
				}
			}
			
			break;
		default:
			break;
		}
	}

}
