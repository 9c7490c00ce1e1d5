/*
 * Shows one contact's details, passed in as a serialized AddressItemData under the intent extra
 * "data". onCreate finds the views, fills them from the extra and then attaches the click
 * listener. Tapping the photo opens PhotoDetail with either the big picture's URL or a fallback
 * drawable. Tapping the call row opens the dialer with the number filled in, or shows a toast when
 * there is no number.
 */
package com.talrovan.site.address;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.AddressItemData;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.CircleImageView;
import com.talrovan.site.widget.imageview.PhotoDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

/**
 * 个人详情
 */
public class AddressDetail extends BaseTitleActivity implements View.OnClickListener{
	private CircleImageView iv_photo;
	private TextView tv_name,tv_phone,tv_place,tv_address;
	private RelativeLayout rl_call;
	private AddressItemData data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("详情");
		// Must run in this order: initData writes into the views that initView looked up, and
		// clicks are wired only after the data is in place.
		initView();
		initData();
		setListener();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.fragment_address_detail;
	}
	
	private void initView(){
		iv_photo = getViewById(R.id.iv_photo);
		tv_name = getViewById(R.id.tv_name);
		tv_phone = getViewById(R.id.tv_phone);
		tv_place = getViewById(R.id.tv_place);
		tv_address = getViewById(R.id.tv_address);
		rl_call = getViewById(R.id.rl_call);
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle !=null) {
			// The key "data" must match the one the launching screen used when it put the
			// AddressItemData into the extras.
			data = (AddressItemData) bundle.getSerializable("data");	
		}
		if (data !=null) {
			tv_name.setText(data.getName());
			// Each field gets a fixed label prefix, so a phone number "12345" is shown as
			// "电话：12345".
			tv_phone.setText("电话："+data.getTel());
			tv_place.setText("职位："+data.getTitle());
			tv_address.setText("地址："+data.getAddr());
			// The small picture goes into the round view, with display options from
			// ImageLoaderConfig built around the image_photo_normal drawable.
			ImageLoader.getInstance().displayImage(data.getSmallpic(), iv_photo, 
					ImageLoaderConfig.initDisplayOptions3(R.drawable.image_photo_normal));
		}
		
	}
	private void setListener(){
		rl_call.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			Intent intent = new Intent(AddressDetail.this, PhotoDetail.class);
			intent.putExtra("title", "头像");
			String bigpic = data.getBigpic();
			// PhotoDetail receives exactly one of two extras: "url" when StringUtils.CheckUrl
			// accepts the big picture, otherwise "resid" holding the default drawable.
			if (StringUtils.CheckUrl(bigpic)) {
				intent.putExtra("url", data.getBigpic());
			} else {
				intent.putExtra("resid", R.drawable.image_photo_normal);
			}
			startActivity(intent);
			break;

		case R.id.rl_call:
			String tel = data.getTel();
			if (!TextUtils.isEmpty(tel)) {
				// ACTION_DIAL only opens the dialer with the number pre-filled and does not place
				// the call, so no call permission is needed; a number "12345" becomes the URI
				// "tel:12345".
				Intent intent1=new Intent(Intent.ACTION_DIAL);  
				Uri data2 =Uri.parse("tel:"+tel);  
				intent1.setData(data2);  
				startActivity(intent1); 
			}else {
				// Reached when the number is null or empty, since TextUtils.isEmpty returns true
				// for both.
				ToastUtil.showToastError(this, "TA还没有电话号码！");
			}			
			break;
		default:
			break;
		}
		
	}
}
