/*
 * Finds every directory under external storage that holds jpg, jpeg or png files and lists them.
 * After a directory is chosen, its pictures show in a multi-choice grid, and the checked paths go
 * back to the caller. findDirs fills dirs once in onCreate, before the list adapter is built.
 * Tapping a directory row points pics at that directory's paths and swaps the list for the grid.
 * action_Right1 maps the grid's checked positions through pics, so both must refer to the same
 * directory.
 */
package com.talrovan.site.widget.imagechooser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.adapter.ImageListAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：先列出存储上含图片的目录，选目录后多选图片，确定后以 extra "data" 返回路径
 */
public class ImageList extends BaseTitleActivity {
	private ListView lv_dir;
	private GridView gv_photo;
	private ArrayList<PhotoDirInfo> dirs = new ArrayList<PhotoDirInfo>();
	private List<String> pics = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("相册");
		setShowRight1(true);
		setTvRight1("确定");
		lv_dir = getViewById(R.id.lv_dir);
		gv_photo = getViewById(R.id.gv_photo);
		findDirs(Environment.getExternalStorageDirectory());
		lv_dir.setAdapter(new ImageListAdapter(this, dirs));
		lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// pics becomes the very list held by the chosen PhotoDirInfo, because getPics
				// returns its field, so checked grid positions index into that directory's paths.
				pics = dirs.get(position).getPics();
				ChangeNoticeReplyAdapter adapter = new ChangeNoticeReplyAdapter(ImageList.this, pics);
				adapter.setisShowDelPic(false);
				gv_photo.setAdapter(adapter);
				lv_dir.setVisibility(View.GONE);
				gv_photo.setVisibility(View.VISIBLE);
			}
		});
		// Multiple-choice mode makes getCheckedItemPositions record each tapped cell for
		// action_Right1.
		gv_photo.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public int getMainLayout() {
		return R.layout.imagelist;
	}

	/** 递归找出含jpg/png的目录，跳过隐藏目录 */
	private void findDirs(File dir) {
		// listFiles gives null for unreadable paths, so that branch is simply skipped instead of
		// failing the whole scan.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		List<String> found = new ArrayList<String>();
		for (File file : files) {
			String name = file.getName().toLowerCase();
			// The name is lower-cased, so "IMG.JPG" matches too; the dot rule skips hidden
			// directories only, not hidden files.
			if (file.isDirectory() && !name.startsWith(".")) {
				findDirs(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				found.add(file.getPath());
			}
		}
		// A directory is appended after all its subdirectories, so DCIM/Camera comes before DCIM
		// when both hold pictures, and a directory with no pictures adds nothing.
		if (!found.isEmpty()) {
			dirs.add(new PhotoDirInfo(dir, found));
		}
	}

	@Override
	public void action_Right1(View v) {
		ArrayList<String> selected = new ArrayList<String>();
		SparseBooleanArray checked = gv_photo.getCheckedItemPositions();
		// If no cell is checked, or the grid was never opened, selected stays empty and is still
		// returned with RESULT_OK.
		for (int i = 0; checked != null && i < pics.size(); i++) {
			if (checked.get(i)) {
				selected.add(pics.get(i));
			}
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
		finish();
	}
}
