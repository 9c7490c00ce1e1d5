/*
 * Lists photo directories, each row showing a thumbnail of the directory's first picture beside
 * its name and picture count. Rows are inflated from imagelist_item against the parent without
 * being attached, and the icon and name views are cached in a private MyHolder tag. Thumbnails
 * load through Universal Image Loader's shared instance. The directory list is fixed at
 * construction, since no method here replaces it.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.utils.ImageLoaderConfig;
import com.talrovan.site.widget.imagechooser.PhotoDirInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonix.Easy7.R;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;

	private ArrayList<PhotoDirInfo> listDir;

	private class MyHolder {
		public ImageView imageView;
		public TextView textView;
	}

	public ImageListAdapter(Context context, ArrayList<PhotoDirInfo> objects) {
		super();
		this.context = context;
		this.listDir = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (listDir != null ? this.listDir.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.imagelist_item, parent,
					false);
			myHolder = new MyHolder();
			myHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iamge_icon);
			myHolder.textView = (TextView) convertView
					.findViewById(R.id.iamge_name);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		PhotoDirInfo localPhotoDirInfo = (PhotoDirInfo) this.listDir
				.get(position);
		// For a directory named Camera holding 12 pictures, the label reads "Camera(12)".
		myHolder.textView.setText(localPhotoDirInfo.getDirName() + "("
				+ localPhotoDirInfo.getPicCount() + ")");
		String path = localPhotoDirInfo.getFirstPicPath();
		path = "file://" + path;
		ImageLoader.getInstance().displayImage(path, myHolder.imageView,
				ImageLoaderConfig.initDisplayOptions(false));
		return convertView;
	}
}
