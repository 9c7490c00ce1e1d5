/*
 * Drives a two-level expandable list in which each group is one SitePersonelData entry and its
 * children are the SitePersonelUserData items from that entry's getUserDatas(). A group row shows
 * the group name and a "curr/all" count, and it switches between two arrow icons by expansion
 * state. A child row shows a photo loaded asynchronously by Universal Image Loader, along with the
 * name, address and salary text. Both row kinds reuse recycled views through holder objects kept
 * as view tags. setContentList replaces the backing list reference and asks the list to redraw.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.SitePersonelData;
import com.talrovan.site.entity.SitePersonelUserData;
import com.talrovan.site.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dranonix.Easy7.R;

import java.util.List;

public class SitePersonelAdapter extends BaseExpandableListAdapter {

	private ImageLoader imageLoader;
	/**
	 * Built once in the constructor and shared by every child row: one placeholder covers loading,
	 * empty URI and failure, results are cached in memory and on disk, and bitmaps are decoded as
	 * RGB_565, which takes two bytes per pixel instead of four for ARGB_8888.
	 */
	private DisplayImageOptions options;
	private Context context;
	/**
	 * Held by reference, so changes to the caller's list show up here; getGroupCount reports 0
	 * while it is null.
	 */
	private List<SitePersonelData> sitePersonelDatas;

	public SitePersonelAdapter(Context context, List<SitePersonelData> datas) {
		super();
		this.context = context;
		this.sitePersonelDatas = datas;
		// The Universal Image Loader singleton must be initialised with a configuration before
		// displayImage is first called.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_photo) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.image_photo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.image_photo) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.build();// 构建完成
	}

	@Override
	public int getGroupCount() {
		return sitePersonelDatas == null ? 0 : sitePersonelDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes straight from the group's user list, so a group holding three
		// users expands to three rows.
		return sitePersonelDatas.get(groupPosition).getUserDatas().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Rows are inflated and their views looked up only when there is no recycled view; the
		// holder stored as the tag lets later calls skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.fragment_address_item1, null);
			holder = new ViewHolder();
			holder.tv_groupname = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
			holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SitePersonelData groupData = sitePersonelDatas.get(groupPosition);
		if (groupData != null) {
			holder.tv_groupname.setText(groupData.getName());
			// The count is built by string concatenation, so curr 3 and all 10 display as "3/10".
			holder.tv_num.setText(groupData.getCurr() + "/"
					+ groupData.getAll());
		}
		// Both arrows are set on every call because a recycled row still carries the visibility it
		// had for its previous group.
		if (isExpanded) {// 展开
			holder.iv_down.setVisibility(View.VISIBLE);
			holder.iv_next.setVisibility(View.GONE);
		} else {
			holder.iv_down.setVisibility(View.GONE);
			holder.iv_next.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup viewGroup) {
		ViewHoder2 holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_sitepersonnel_item, null);
			holder = new ViewHoder2();
			holder.iv_photo = (CircleImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder2) convertView.getTag();
		}
		// Group and child positions index the two list levels directly, so both must lie within
		// the counts reported above.
		SitePersonelUserData userData = sitePersonelDatas.get(groupPosition)
				.getUserDatas().get(childPosition);
		if (userData != null) {
			// Uses the shared options, so the placeholder shows while loading and the photo a
			// recycled row held before is replaced.
			imageLoader.displayImage(userData.getPic(), holder.iv_photo,
					options);
			holder.tv_name.setText(userData.getName());
			holder.tv_address.setText(userData.getAddr());
			holder.tv_money.setText(userData.getSalay());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;// 返回为true 才会响应
	}

	/**
	 * 更新列表数据
	 */
	public void setContentList(List<SitePersonelData> contentList) {
		// notifyDataSetChanged makes the list query the group and child counts again and rebind
		// the visible rows against the new list.
		this.sitePersonelDatas = contentList;
		notifyDataSetChanged();
	}

	/**
	 * Caches the group row's views: the name, the count and the collapsed and expanded arrows.
	 */
	public class ViewHolder {
		public TextView tv_groupname;// 分组名称
		public TextView tv_num;// 个数
		public ImageView iv_next;
		public ImageView iv_down;
	}

	/**
	 * Caches the child row's views, filled in getChildView.
	 */
	public class ViewHoder2 {
		public CircleImageView iv_photo;
		public TextView tv_name;// 名字
		public TextView tv_address;// 地址
		public TextView tv_money;// 金额
	}

}
