/*
 * Runs a form POST off the UI thread and reports the outcome to an HttpResult callback for the
 * request's httptype. onPreExecute shows a progress dialog if asked, and doInBackground turns the
 * string map into name-value pairs for HttpUtils. onPostExecute dismisses the dialog and reports
 * completion, then chooses success, an error toast or a return to the Login screen from the JSON
 * "ret" and "msg" fields.
 */
package com.talrovan.site.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.talrovan.site.dialog.MyProgressDialog2;
import com.talrovan.site.login.Login;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 自定义异步请求方法，实现post 提交表单，返回数据，数据成功返回,数据失败返回信息，请求数据完成，请求数据前方法,设置访问等待框
 */
public class BaseAsyncTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private HttpResult httpResult;
	private Dialog dialog;
	private boolean showprogress;
	/**
	 * Every constructor overwrites this, so cancelTask only reaches the most recently created POST
	 * task.
	 */
	private static BaseAsyncTask baseAsyncTask;
	private int httptype;
	private String url;
	Map<String, String> map;

	protected BaseAsyncTask(Context context,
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

	/**
	 * Cancels with interruption. A cancelled task gets onCancelled instead of onPostExecute, so
	 * only the dismiss and dataComplete run.
	 */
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
		// Every key and value is cast to String, so the map must be non-null and hold only
		// strings; each pair is also logged.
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
			// Any exception leaves result null, which onPostExecute reads as a network or server
			// failure.
			result = HttpUtils.getString(url, params1, HttpUtils.RequestMethod.POST);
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
	protected void onCancelled(String result) {
		if (showprogress && dialog != null) {
			dialog.dismiss();
		}
		if (httpResult != null)
			httpResult.dataComplete(httptype);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showprogress && dialog != null) {
			dialog.dismiss();
		}
		// dataComplete runs before dataSuccess or dataError, so callers can hide their loading
		// state first.
		if (httpResult != null)
			httpResult.dataComplete(httptype);
		if (result == null) {
			if (httpResult != null) {
				httpResult.dataError(httptype);
			}
			// HttpUtils.statusCode is shared static state: 0 means no status was recorded and
			// gives a network error toast, while a non-200 code gives a server error toast naming
			// it; the code is then reset to 0 for the next request.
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
			String ret = JsonUtil.getString(result, "ret");
			if (ret.equals("0")) {
				Log.e("result", result);
				if (httpResult != null) {
					httpResult.Resule(result, httptype);
					httpResult.dataSuccess(httptype);
				}
			} else if (!TextUtils.isEmpty(ret)) {
				if (httpResult != null) {
					httpResult.dataError(httptype);
				}
				String msg = JsonUtil.getString(result, "msg");
				ToastUtil.showToastError(context, msg);
				// The match is by substring, so any message containing the token text sends the
				// user back to Login.
				if (msg.indexOf("Token无效")!= -1) {
					// Token 失效，清除登录状态并重新登录
					MyShared.SetBoolean(context, "islogin", false);
					Intent intent = new Intent(context, Login.class);
					context.startActivity(intent);
				}
			}
		}
	}
}
