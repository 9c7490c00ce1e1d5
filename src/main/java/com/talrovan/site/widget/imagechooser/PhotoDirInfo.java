/*
 * Pairs a directory with the picture paths found directly inside it; every accessor reads that one
 * list.
 */
package com.talrovan.site.widget.imagechooser;

import java.io.File;
import java.util.List;

/**
 * 一个含图片的目录
 */
public class PhotoDirInfo {
	private File dir;
	private List<String> pics;

	public PhotoDirInfo(File dir, List<String> pics) {
		this.dir = dir;
		this.pics = pics;
	}

	public String getDirName() {
		return dir.getName();
	}

	public int getPicCount() {
		return pics.size();
	}

	public String getFirstPicPath() {
		return pics.get(0);
	}

	public List<String> getPics() {
		return pics;
	}
}
