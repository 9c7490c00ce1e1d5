/*
 * Shows a grid of photos from local paths or web addresses, each with an optional delete button
 * that removes it from the list. The list is shared with the caller by reference, so removals here
 * change the caller's data. Items the caller adds appear after notifyDataSetChanged.
 */
package com.talrovan.site.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.Manager;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 * 照片九宫格（本地路径或网址），可删除。列表由调用者持有，添加后调用notifyDataSetChanged。
 */
public class ChangeNoticeReplyAdapter extends BaseAdapter {

	private Activity context;
	protected List<String> urls;
	private RelativeLayout.LayoutParams params;
	private DisplayImageOptions options;
	private boolean isShowDelPic = true;

	public ChangeNoticeReplyAdapter(Activity context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		int screens[] = Manager.getScreenSize(context);
		int dip = Utils.Dp2Px(context, 40);
		// Cells are squares with a side of (screens[0] minus 40dp) / 3. For example, with
		// screens[0] at 1080 and 40dp measuring 120px, each side is 320px.
		params = new RelativeLayout.LayoutParams((screens[0] - dip) / 3, (screens[0] - dip) / 3);
		options = ImageLoaderConfig.initDisplayOptions(true);
	}

	/** 是否显示删除按钮 */
	public void setisShowDelPic(boolean isShowDelPic) {
		this.isShowDelPic = isShowDelPic;
		// Redraws so that visible rows pick up the new delete-button visibility.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_safe_changenoticereply_item, null);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		iv_photo.setLayoutParams(params);
		String url = urls.get(position);
		ImageLoader.getInstance().displayImage(StringUtils.CheckUrl(url) ? url : "file://" + url, iv_photo, options);
		iv_delete.setVisibility(isShowDelPic ? View.VISIBLE : View.GONE);
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the item at the position captured when this row was bound. The notify
				// then rebinds the rows, so later positions are captured afresh.
				urls.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
