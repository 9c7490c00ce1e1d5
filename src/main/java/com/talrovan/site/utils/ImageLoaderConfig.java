/*
 * Configures the shared ImageLoader singleton, builds display option sets for it, and evicts,
 * clears and measures its caches. The cache helpers work on the singleton that initImageLoader
 * configures, so it must run before them. Its default display options come from
 * initDisplayOptions(true). The three initDisplayOptions variants differ only in which placeholder
 * images they set.
 */
package com.talrovan.site.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dranonix.Easy7.R;

import java.io.File;

public class ImageLoaderConfig
{

	/**
	 * 开启、初始化
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context)
	{

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Decoded images kept in the memory cache are limited to 480 by 800 pixels.
		config.memoryCacheExtraOptions(480, 800);
		// Three loader threads at priority 3 (NORM_PRIORITY 5 minus 2); LIFO makes the most
		// recently queued request load first.
		config.threadPoolSize(3);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Keeps one decoded size per image URI in memory instead of one per target size.
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCacheSize(5 * 1024 * 1024).memoryCacheSizePercentage(13);
		// 50 MB disk cache, i.e. 52,428,800 bytes.
		config.diskCacheSize(50 * 1024 * 1024);
		// Connect timeout 10 s and read timeout 60 s, both given in milliseconds.
		config.imageDownloader(new BaseImageDownloader(context, 10 * 1000,
				60 * 1000));
		// false turns off the decoder's logging.
		config.imageDecoder(new BaseImageDecoder(false));
		config.defaultDisplayImageOptions(initDisplayOptions(true));
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 显示图片
	 * 
	 * @param isShowDefault
	 *            是否显示默认图片
	 */
	public static DisplayImageOptions initDisplayOptions(boolean isShowDefault)
	{
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		// With true, the same default drawable shows while loading, for an empty URI and on
		// failure; with false no placeholder is set.
		if (isShowDefault)
		{
			displayImageOptionsBuilder
					.showImageOnLoading(R.drawable.img_defaut);
			displayImageOptionsBuilder
					.showImageForEmptyUri(R.drawable.img_defaut);
			displayImageOptionsBuilder.showImageOnFail(R.drawable.img_defaut);
		}
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves bitmap memory.
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		return displayImageOptionsBuilder.build();
	}

	public static DisplayImageOptions initDisplayOptions2(boolean isShowDefault)
	{
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		// Unlike initDisplayOptions, only the empty-URI placeholder is set, so loading and failed
		// images show none.
		if (isShowDefault)
			displayImageOptionsBuilder
					.showImageForEmptyUri(R.drawable.img_defaut);
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		return displayImageOptionsBuilder.build();
	}

	public static DisplayImageOptions initDisplayOptions3(int NoImage)
	{
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		// The caller's drawable resource id covers empty URIs and failures; nothing is shown while
		// loading.
		displayImageOptionsBuilder.showImageForEmptyUri(NoImage);
		displayImageOptionsBuilder.showImageOnFail(NoImage);
		displayImageOptionsBuilder.cacheOnDisk(true);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		return displayImageOptionsBuilder.build();
	}

	/**
	 * @Title: deleteFileByUrl
	 * @Description: 根据url删除图片
	 * @param picurl
	 */
	public static void deleteFileByUrl(String picurl)
	{
		picurl = StringUtils.getString(picurl);
		// Both caches are touched only when StringUtils.CheckUrl accepts the normalized string;
		// otherwise nothing is removed.
		if (StringUtils.CheckUrl(picurl))
		{
			ImageLoader imageLoader = ImageLoader.getInstance();
			// 根据url删除硬盘缓存
			DiskCacheUtils.removeFromCache(picurl, imageLoader.getDiskCache());
			// 根据url删除内存缓存
			MemoryCacheUtils.removeFromCache(picurl,
					imageLoader.getMemoryCache());
		}
	}

	/**
	 * @Title: clearImageCache
	 * @Description: //清除内存缓存与 文件缓存
	 */
	public static void clearImageCache()
	{
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * @Title: getCacheFileSize
	 * @Description: 图片缓存大小
	 * @return
	 */
	public static Long getCacheFileSize()
	{
		File disCacheFile = ImageLoader.getInstance().getDiskCache()
				.getDirectory();
		long size = 0;
		// Sums the byte sizes of the files directly in the disk cache folder without descending
		// into subfolders, and returns the total boxed as a Long.
		for (int i = 0; i < disCacheFile.listFiles().length; i++)
		{
			size += disCacheFile.listFiles()[i].length();
		}
		return size;
	}
}
