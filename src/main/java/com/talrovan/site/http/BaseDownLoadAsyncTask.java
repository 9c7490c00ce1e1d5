/*
 * Downloads actionUrl in the background into the app's external download folder, naming the file
 * filename plus the URL's extension. Progress goes to the listener as a percentage when the
 * content length is known. On success, Resule receives a JSON string with the absolute path under
 * "data"; a null result, from a non-200 answer or an error, shows a failure toast instead.
 * dataComplete is reported both after normal completion and after cancellation.
 */
package com.talrovan.site.http;

import android.content.Context;
import android.os.AsyncTask;

import com.talrovan.site.utils.ToastUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：下载文件到本地，结果 {"data": 本地路径}
 */
public class BaseDownLoadAsyncTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private HttpResult httpResult;
	private UporLoadListener listener;
	/**
	 * Only the latest constructed download task is held, and cancelTask cancels that one.
	 */
	private static BaseDownLoadAsyncTask baseAsyncTask;
	private int httptype;
	private String filename;
	private String actionUrl;

	public BaseDownLoadAsyncTask(Context context, String filename, String url, HttpResult httpResult,
			UporLoadListener listener, int httptype) {
		super();
		this.context = context;
		this.filename = filename;
		this.actionUrl = url;
		this.httpResult = httpResult;
		this.listener = listener;
		this.httptype = httptype;
		baseAsyncTask = this;
	}

	public static void cancelTask() {
		if (baseAsyncTask != null && baseAsyncTask.isCancelled() == false)
			baseAsyncTask.cancel(true);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		listener.Progress(values[0]);
	}

	@Override
	protected String doInBackground(Void... params) {
		// 本地文件名：显示名加上网址中的扩展名
		String name = actionUrl.substring(actionUrl.lastIndexOf('/') + 1);
		// Example: a URL ending in /files/plan.pdf with filename "doc" gives doc.pdf.
		File file = new File(context.getExternalFilesDir("download"), filename + name.substring(name.lastIndexOf('.')));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			long total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			long length = 0;
			// The loop also stops on cancellation, which leaves a partial file that is deleted
			// below.
			while ((len = is.read(buffer)) != -1 && !isCancelled()) {
				fos.write(buffer, 0, len);
				length += len;
				if (total > 0) {
					// Example: 2048 of 8192 bytes gives 25. The arithmetic is done in long, so
					// length times 100 does not overflow an int.
					publishProgress((int) (length * 100 / total));
				}
			}
			fos.close();
			is.close();
			if (isCancelled()) {
				file.delete();
				return null;
			}
			return new JSONObject().put("data", file.getAbsolutePath()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}

	@Override
	protected void onCancelled(String result) {
		// Cancellation skips onPostExecute, so completion is reported here as well, with no result
		// and no toast.
		httpResult.dataComplete(httptype);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		httpResult.dataComplete(httptype);
		if (result != null) {
			httpResult.Resule(result, httptype);
		} else {
			ToastUtil.showToastError(context, "下载失败！");
		}
	}
}
