/*
 * Feeds an ExpandableListView of contacts. Each group is an AddressData row showing a name and a
 * sum, with an arrow that follows the expanded state. Each child is one AddressItemData entry from
 * that group, showing a name, phone number and small photo. Both row types use a view holder kept
 * in the view's tag, and setContentList swaps in a new list and redraws.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.AddressData;
import com.talrovan.site.entity.AddressItemData;
import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 *</br>
 * project name:easyconstruction </br>
 * package name:com.talrovan.site.adapter </br>
 * class name:AddressAdapter.java </br>
 * desc：通讯录二级界面</br>
 */
public class AddressAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<AddressData> addressDatas;
	private DisplayImageOptions options;	// 图片显示配置

	public AddressAdapter(Context context, List<AddressData> addressDatas) {
		this.context = context;
		this.addressDatas = addressDatas;
		// Display options are built once around the image_photo drawable and reused for every
		// child photo.
		options = ImageLoaderConfig.initDisplayOptions3(R.drawable.image_photo);
	}

	@Override
	public int getGroupCount() {
		// A null list gives no groups, so the child methods are never called with a group
		// position.
		return addressDatas == null ? 0 : addressDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose item list is null reports zero children, so getChildView is never reached
		// for it.
		List<AddressItemData> addressItemDatas = addressDatas.get(
				groupPosition).getAddressItemDatas();
		return addressItemDatas == null ? 0 : addressItemDatas.size();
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
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions that change whenever the list does, so stable ids are declared
		// false and the list does not rely on them across refreshes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyHolderGroup myHolderGroup = null;
		// A new row is inflated and its views looked up only once; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.fragment_address_item1, null);
			myHolderGroup = new MyHolderGroup();
			myHolderGroup.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			myHolderGroup.tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			myHolderGroup.iv_next = (ImageView) convertView
					.findViewById(R.id.iv_next);
			myHolderGroup.iv_down = (ImageView) convertView
					.findViewById(R.id.iv_down);
			convertView.setTag(myHolderGroup);
		} else {
			myHolderGroup = (MyHolderGroup) convertView.getTag();
		}
		// Both arrows are set on every bind, because a recycled row may come from a group in the
		// other state.
		if (isExpanded) {
			myHolderGroup.iv_down.setVisibility(View.VISIBLE);
			myHolderGroup.iv_next.setVisibility(View.GONE);
		} else {
			myHolderGroup.iv_down.setVisibility(View.GONE);
			myHolderGroup.iv_next.setVisibility(View.VISIBLE);
		}
		AddressData addressData = addressDatas.get(groupPosition);
		if (addressData != null) {
			myHolderGroup.tv_name.setText(addressData.getName());
			myHolderGroup.tv_num.setText(addressData.getSum());
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyHolderChild myHolderChild = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.fragment_address_item2, null);
			myHolderChild = new MyHolderChild();
			myHolderChild.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			myHolderChild.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			myHolderChild.iv_photo = (CircleImageView) convertView
					.findViewById(R.id.iv_photo);
			convertView.setTag(myHolderChild);
		} else {
			myHolderChild = (MyHolderChild) convertView.getTag();
		}
		// No null check on the item list is needed here: this view is only requested for child
		// positions below getChildrenCount, which is zero when the list is null.
		AddressItemData addressItemData = addressDatas.get(groupPosition)
				.getAddressItemDatas().get(childPosition);

		if (addressItemData != null) {
			// 加载数据
			myHolderChild.tv_name.setText(addressItemData.getName());
			myHolderChild.tv_title.setText(addressItemData.getTel());
			// The shared ImageLoader instance loads the small photo into the circular view, using
			// the options set in the constructor.
			ImageLoader.getInstance().displayImage(
					addressItemData.getSmallpic(), myHolderChild.iv_photo,
					options);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver child click events.
		return true;
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param addressDatas
	 */
	public void setContentList(List<AddressData> addressDatas) {
		this.addressDatas = addressDatas;
		notifyDataSetChanged();
	}

	/**
	 * This holder caches the group row's views so getGroupView avoids repeated findViewById calls.
	 */
	public class MyHolderGroup {

		public TextView tv_name, tv_num;

		public ImageView iv_down, iv_next;

	}

	/**
	 * This holder does the same for child rows.
	 */
	public class MyHolderChild {

		public TextView tv_name, tv_title;

		public CircleImageView iv_photo;
	}

}
