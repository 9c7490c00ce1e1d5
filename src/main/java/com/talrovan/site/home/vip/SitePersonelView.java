/*
 * Person detail screen. It reads name, staffid and the Intent flags, then loads the person's info,
 * using the special-worker request when flags is 1 and the normal one for any other value. Tapping
 * the salary row opens a money dialog that saves a new rate. Tapping either image opens a
 * camera-or-album choice, and the picture that arrives in onActivityResult is uploaded as the
 * photo or as the ID picture depending on isIdPic. Each request answers in Resule with its FOUND
 * code; any answer other than the info load shows a toast, marks the person list for refresh and
 * reloads the info.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.dialog.DialogUpdateMoney;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.UporLoadListener;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 人员详情：extras name、staffid，flags 0 普通工 1 特种工。可改时薪、上传照片和证件照。
 */
public class SitePersonelView extends BaseTitleActivity implements HttpResult, View.OnClickListener,
		DialogSelectListener, DialogUpdateMoney.DialogUpdateMoneyListener, UporLoadListener {
	/**
	 * Request codes passed to HttpRequest and returned to Resule: info load, salary save, photo
	 * upload and ID picture upload.
	 */
	private static final int FOUND = 0;
	private static final int FOUND1 = 1;
	private static final int FOUND2 = 2;
	private static final int FOUND3 = 3;

	private ImageView iv_photo, iv_idpic;
	private TextView tv_worktype, tv_tel, tv_idcard, tv_address, tv_salary;
	private HttpRequest httpRequest;
	private DialogSelect dialogselect;
	private DialogUpdateMoney dialogmoney;
	private String staffid;
	private int flags;
	/** 正在上传的是证件照 */
	private boolean isIdPic;
	/**
	 * Remembers whether the camera was chosen, so a granted permission result can resume the same
	 * action.
	 */
	private boolean isClickCamera;
	/**
	 * Uri the camera writes to. It is null while a permission request is pending and is set once
	 * the camera is actually started.
	 */
	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("name"));
		staffid = getIntent().getStringExtra("staffid");
		flags = getIntent().getFlags();
		iv_photo = getViewById(R.id.iv_photo);
		iv_idpic = getViewById(R.id.iv_idpic);
		tv_worktype = getViewById(R.id.tv_worktype);
		tv_tel = getViewById(R.id.tv_tel);
		tv_idcard = getViewById(R.id.tv_idcard);
		tv_address = getViewById(R.id.tv_address);
		tv_salary = getViewById(R.id.tv_salary);
		iv_photo.setOnClickListener(this);
		iv_idpic.setOnClickListener(this);
		getViewById(R.id.rl_salary).setOnClickListener(this);
		httpRequest = new HttpRequest(this, this);
		dialogselect = new DialogSelect(this, ArrayUtils.selectphoto, "上传照片", this);
		dialogmoney = new DialogUpdateMoney(this, this);
		loadInfo();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_sitepersonnel_view;
	}

	private void loadInfo() {
		if (flags == 1) {
			httpRequest.getSpeStaffInfo(staffid, FOUND);
		} else {
			httpRequest.getNorStaffInfo(staffid, FOUND);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_salary) {
			dialogmoney.show();
		} else {
			// Any other view with this listener is one of the two images. The choice is stored
			// here because the upload happens later, in onActivityResult.
			isIdPic = v.getId() == R.id.iv_idpic;
			dialogselect.setTitle(isIdPic ? "上传证件照" : "上传照片");
			dialogselect.show();
		}
	}

	@Override
	public void onItem(String item, int position) {
		// Position 0 of the selectphoto items is treated as the camera, and any other position as
		// the album.
		isClickCamera = position == 0;
		if (isClickCamera) {
			imageUri = ImageUtil7_0.openCameraPermissions(this);
		} else {
			ImageUtil7_0.selectImageListPermissions(this);
		}
	}

	@Override
	public void onUpdateListener(String money) {
		httpRequest.saveStaffSalary(staffid, money, FOUND1);
	}

	private void upload(String path) {
		File file = new File(path);
		if (isIdPic) {
			httpRequest.saveStaffIdPic(staffid, file, this, FOUND3);
		} else {
			httpRequest.saveStaffPic(staffid, file, this, FOUND2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the camera result; the photo file is found from imageUri's last segment inside
		// the camera folder.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			upload(FileStorage.getCameraPhotoPath(this, imageUri));
		} else if (requestCode == 100 && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra("data");
			if (paths != null && !paths.isEmpty()) {
				upload(paths.get(0));
			}
		} else if (requestCode == 103) {
			// 103 is the permission screen. RESULT_FIRST_USER equals the 1 that screen sets on
			// refusal; any other result resumes the pending camera or album step.
			if (resultCode == RESULT_FIRST_USER) {
				Toast.makeText(this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
			} else if (isClickCamera) {
				imageUri = ImageUtil7_0.openCamera(this);
			} else {
				ImageUtil7_0.selectImageList(this);
			}
		}
	}

	@Override
	public void Resule(String result, int httptype) {
		if (httptype == FOUND) {
			// The person's info sits under key "d" of the JSON answer.
			JSONObject d = JsonUtil.getJSONObject(JsonUtil.getJSONObject(result), "d");
			tv_worktype.setText("工种：" + JsonUtil.getString(d, "worktype"));
			tv_tel.setText("电话：" + JsonUtil.getString(d, "tel"));
			tv_idcard.setText("身份证：" + JsonUtil.getString(d, "idcard"));
			tv_address.setText("地址：" + JsonUtil.getString(d, "addr"));
			String salay = JsonUtil.getString(d, "salay");
			tv_salary.setText("时薪：" + salay + "元");
			// Pre-fills the money dialog with the current rate.
			dialogmoney.setEtMoney(salay);
			ImageLoader.getInstance().displayImage(JsonUtil.getString(d, "pic"), iv_photo,
					ImageLoaderConfig.initDisplayOptions3(R.drawable.image_photo));
			ImageLoader.getInstance().displayImage(JsonUtil.getString(d, "idpic"), iv_idpic,
					ImageLoaderConfig.initDisplayOptions3(R.drawable.img_defaut));
		} else {
			// Any code other than FOUND is a save or an upload: FOUND1 is the salary save, and the
			// rest are uploads.
			ToastUtil.showToastSuccess(this, httptype == FOUND1 ? "修改成功" : "上传成功");
			// 人员列表回到前台时重新加载
			SitePersonelList.isRefresh = true;
			// Reload the info so the screen shows the saved values.
			loadInfo();
		}
	}

	@Override
	public void Progress(int progress) {
	}

	@Override
	public void dataSuccess(int httptype) {
	}

	@Override
	public void dataError(int httptype) {
	}

	@Override
	public void dataComplete(int httptype) {
	}
}
