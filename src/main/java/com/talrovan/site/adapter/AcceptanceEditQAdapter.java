/*
 * Binds a list of AcceptanceNoticDetailQData photos to rows of the
 * home_safe_changenoticereply_item layout, each with a delete icon. A click on that icon only
 * reports the row position to the registered onDeletePicItemListener. Changing the list is left to
 * the listener's owner, which can hand a new list to setContentList to redraw.
 */
package com.talrovan.site.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovan.site.entity.AcceptanceNoticDetailQData;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.utils.Manager;
import com.talrovan.site.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 *</br>
 * project name:easyconstruction </br>
 * package name:com.talrovan.site.adapter </br>
 * class name:AcceptanceEditQAdapter.java </br>
 * desc：验收单编辑界面适配器</br>
 */
public class AcceptanceEditQAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * The caller's list is kept by reference, so changes made to it elsewhere show up after the
	 * next notifyDataSetChanged.
	 */
	private List<AcceptanceNoticDetailQData> datas;
	// 定义布局参数
	private RelativeLayout.LayoutParams params;
	// 定义图片加载器
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AcceptanceEditQAdapter(Activity context,
			List<AcceptanceNoticDetailQData> datas) {
		this.context = context;
		this.datas = datas;
		// The photo side is derived from the first entry of Manager.getScreenSize minus
		// Utils.Dp2Px(context, 40), divided by 3. For example, 1080 and 120 give (1080 - 120) / 3
		// = 320 for both width and height.
		int screens[] = Manager.getScreenSize(context);
		int dip = Utils.Dp2Px(context, 40);
		// One LayoutParams instance is built here and shared by every photo view, so all photos
		// come out as the same square.
		params = new RelativeLayout.LayoutParams((screens[0] - dip) / 3,
				(screens[0] - dip) / 3);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoaderConfig.initDisplayOptions(true);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position in it.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused without a holder, so both views are looked up again on every
		// bind.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_safe_changenoticereply_item, null);
		}

		ImageView iv_photo = (ImageView) convertView
				.findViewById(R.id.iv_photo);
		final ImageView iv_delete = (ImageView) convertView
				.findViewById(R.id.iv_delete);// 删除多余照片
		AcceptanceNoticDetailQData data = datas.get(position);
		if (data != null) {
			imageLoader.displayImage(data.getSrc(), iv_photo, options);
			iv_photo.setLayoutParams(params);
			// 设置删除事件
			setonDeleteListener(position, iv_delete);
		}
		return convertView;
	}

	/**
	 * 设置删除事件
	 * 
	 * @param position
	 * @param iv_delete
	 */
	private void setonDeleteListener(final int position, ImageView iv_delete) {
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be registered after the list is
				// shown; clicks before registration do nothing.
				if (listener != null) {
					listener.DeletePicItemListener(position);
				}
			}
		});
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param datas
	 */
	public void setContentList(List<AcceptanceNoticDetailQData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * 删除照片事件监听
	 * 
	 * 
	 */
	public interface onDeletePicItemListener {
		public void DeletePicItemListener(int index);
	}

	private onDeletePicItemListener listener;

	public void setonDeletePicItemListener(onDeletePicItemListener listener) {
		this.listener = listener;
	}

}
