/*
 * Runs a form GET off the UI thread and reports the outcome to an HttpResult callback for the
 * request's httptype. It uses the same dialog handling, background request and null-result toasts
 * as the POST task, but judges success by a "retCode" of "200".
 */
package com.talrovan.site.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talrovan.site.dialog.MyProgressDialog2;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 自定义异步请求方法，实现get 提交表单，返回数据，数据成功返回,数据失败返回信息，请求数据完成，请求数据前方法,设置访问等待框
 */
public class BaseAsyncTask2 extends AsyncTask<Void, Integer, String> {
	private Context context;
	private HttpResult httpResult;
	private Dialog dialog;
	private boolean showprogress;
	/**
	 * This field is separate from the POST task's static field, so cancelTask here only reaches
	 * the newest GET task.
	 */
	private static BaseAsyncTask2 baseAsyncTask;
	private int httptype;
	private String url;
	Map<String, String> map;

	protected BaseAsyncTask2(Context context,
			Map<String, String> map, boolean showprogress, String url,
			int httptype, HttpResult httpResult) {
		super();
		this.context = context;
		this.url = url;
		this.map = map;
		this.showprogress = showprogress;
		this.httptype = httptype;
		this.httpResult = httpResult;
		baseAsyncTask = this;
	}

	public static void cancelTask() {
		if (baseAsyncTask != null && baseAsyncTask.isCancelled() == false)
			baseAsyncTask.cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showprogress) {
			if (dialog == null)
				dialog = new MyProgressDialog2(context);
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			params1.add(new BasicNameValuePair((String) key, (String) val));
			Log.e((String) key, StringUtils.getString((String) val));
		}
		String result = null;
		try {
			// The parameter list is built the same way as in the POST path; HttpUtils is told GET,
			// and an exception leaves result null.
			result = HttpUtils.getString(url, params1, HttpUtils.RequestMethod.GET);
			HttpUtils.closeClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showprogress && dialog != null) {
			dialog.dismiss();
		}
		// dataComplete fires first on every finished request, before success or error is decided.
		if (httpResult != null)
			httpResult.dataComplete(httptype);
		if (result == null) {
			if (httpResult != null) {
				httpResult.dataError(httptype);
			}
			// For a null result, status 0 gives a network error toast and any other non-200 status
			// gives a server error toast; the shared HttpUtils.statusCode is then reset to 0.
			if (HttpUtils.statusCode == 0) {
				ToastUtil.showToastError(context, "网络连接错误！");
			} else {
				if (HttpUtils.statusCode != 200) {
					ToastUtil.showToastError(context, "服务器" + HttpUtils.statusCode
							+ "错误！");
				}
				HttpUtils.statusCode = 0;
			}
		} else {
			// Success needs retCode to be exactly "200". Anything else, including an empty value,
			// calls dataError and toasts msg, with no token check or login redirect.
			String ret = JsonUtil.getString(result, "retCode");
			if (ret.equals("200")) {
				Log.e("result", result);
				if (httpResult != null) {
					httpResult.Resule(result, httptype);
					httpResult.dataSuccess(httptype);
				}
			} else  {
				if (httpResult != null) {
					httpResult.dataError(httptype);
				}
				String msg = JsonUtil.getString(result, "msg");
				ToastUtil.showToastError(context, msg);
			}
		}
	}
}
