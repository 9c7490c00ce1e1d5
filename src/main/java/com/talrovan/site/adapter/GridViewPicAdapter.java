/*
 * The same photo grid as its parent, with the delete buttons hidden and a way to swap in a new
 * list.
 */
package com.talrovan.site.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 网络图片九宫格（缩略图），不可删除
 */
public class GridViewPicAdapter extends ChangeNoticeReplyAdapter {

	public GridViewPicAdapter(Activity context, List<String> urls) {
		super(context, urls);
		setisShowDelPic(false);
	}

	public void setContentList(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}
}
