/*
 * Uploads string fields, image files and in-memory Bitmaps as one multipart/form-data POST. Each
 * image is sent as the compressed bytes from ImageUtil2.getSmallPicture2 rather than its raw
 * contents. doInBackground writes the string parts, then the file parts, then the Bitmap parts and
 * the closing boundary, and stores the HTTP status in responseCode for onPostExecute. An optional
 * filename map sets the filename sent for each key in both image sections. Completion,
 * cancellation and result go to httpResult, which must be non-null; progress goes to listener only
 * when it is set.
 */
package com.talrovan.site.http;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.talrovan.site.dialog.MyProgressDialog2;
import com.talrovan.site.utils.ImageUtil2;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 功能：表单中含有字符串等数据，和文件的提交
 */
public class BaseUpLoadeAsyncTask2 extends AsyncTask<Void, Integer, String> {
	private Context context;
	private HttpResult httpResult;
	private Dialog dialog;
	private UporLoadListener listener;
	private boolean showprogress;
	/**
	 * Each constructor overwrites this, so cancelTask reaches only the newest upload of this
	 * class.
	 */
	private static BaseUpLoadeAsyncTask2 baseAsyncTask;
	private int httptype;
	private String actionUrl;
	private Map<String, String> mapString;
	private Map<String, File> files;
	private Map<String,String> filename;
	private Map<String,Bitmap> mapBitmap;
    
    /**
     * Full constructor; mapBitmap entries are sent after the file entries.
     */
    public BaseUpLoadeAsyncTask2(Context context, String url,
            HttpResult httpResult, Map<String, String> mapString,
            Map<String, File> mapFile,Map<String,Bitmap> mapBitmap, Map<String,String> filename,UporLoadListener listener,
            boolean showprogress, int httptype) {
        super();
        this.context = context;
        this.httptype = httptype;
        this.actionUrl = url;
        this.httpResult = httpResult;
        this.mapString = mapString;
        this.files = mapFile;
        this.mapBitmap=mapBitmap;
        this.filename=filename;
        this.listener = listener;
        this.showprogress = showprogress;
        baseAsyncTask = this;
    }
    
    
	/**
	 * Leaves mapBitmap null, so only string fields and files are sent.
	 */
	public BaseUpLoadeAsyncTask2(Context context, String url,
			HttpResult httpResult, Map<String, String> mapString,
			Map<String, File> mapFile,Map<String, String> filename,UporLoadListener listener,
			boolean showprogress, int httptype) {
		super();
		this.context = context;
		this.httptype = httptype;
		this.actionUrl = url;
		this.httpResult = httpResult;
		this.mapString = mapString;
		this.files = mapFile;
		this.filename=filename;
		this.listener = listener;
		this.showprogress = showprogress;
		baseAsyncTask = this;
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

	public static void cancelTask() {
		if (baseAsyncTask != null && baseAsyncTask.isCancelled() == false)
			baseAsyncTask.cancel(true);
	}

	/**
	 * Stays 0 when an IOException occurs before getResponseCode, which onPostExecute shows as a
	 * network error; any other non-200 value is shown as a server error and then reset to 0.
	 */
	private int responseCode = 0;

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (listener!=null) {
			listener.Progress(values[0]);
		}
		
	}

	@Override
	protected String doInBackground(Void... params) {
		System.out.println("actionUrl=" + this.actionUrl);
		String result = null;
		String BOUNDRY = UUID.randomUUID().toString();
		try {
			String PREFIX = "--", LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data";
			String CHARSET = "UTF-8";

			/** 创建URL对象 **/
			URL url = new URL(this.actionUrl);

			/** 利用HttpURLConnection对象,我们可以从网络中获取网页数据. **/
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", CHARSET); // 设置编码集
			/** 设置请求的Content-Type **/
			conn.setRequestProperty("Content-Type",
					CONTENT_TYPE + ";boundary=" + BOUNDRY);

			/** 第一部分内容：字符串 参数 **/
			StringBuilder strBuilder = new StringBuilder();
			// A null or empty map adds no parts. Each string field is "--boundary", a disposition
			// header, text/plain and 8bit headers, a blank line, the value and CRLF.
			if (mapString != null&&mapString.size()!=0) {
				Iterator iter1 = mapString.entrySet().iterator();
				while (iter1.hasNext()) {
					Map.Entry entry1 = (Map.Entry) iter1.next();
					Object key = entry1.getKey();
					Object val = entry1.getValue();
					System.out.println("key=" + key + ",value=" + val);

					strBuilder.append(PREFIX);
					strBuilder.append(BOUNDRY);
					strBuilder.append(LINE_END);
					strBuilder
							.append("Content-Disposition:form-data;name=\""
									+ key + "\"" + LINE_END);
					strBuilder.append("Content-Type:text/plain;charset="
							+ CHARSET + LINE_END);
					strBuilder.append("Content-Transfer-Encoding:8bit;"
							+ LINE_END);
					strBuilder.append(LINE_END);
					strBuilder.append((String) val);// 此处应该是参数的值
					strBuilder.append(LINE_END);
				}
			}
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// The string parts go out in one write, encoded with the platform default charset by
			// getBytes().
			dos.write(strBuilder.toString().getBytes());

			/** 第二部分内容：文件 **/

			if (files != null&&files.size()!=0) {
				//以下处理图片
				Iterator iter = files.entrySet().iterator();
				
				while (iter.hasNext()) {
					
					Map.Entry entry = (Map.Entry) iter.next();
					
					Object key = entry.getKey();
					
					Object val = entry.getValue();
					
					System.out.println("key=" + key + ",value=" + ((File) val).getAbsolutePath());
					
					StringBuilder sb2 = new StringBuilder();
					sb2.append(PREFIX);
					sb2.append(BOUNDRY);
					sb2.append(LINE_END);
					// When filename is given, the multipart filename comes from filename.get(key)
					// instead of the file's own name, so its keys should match the files map.
					if (filename!=null) {
						sb2.append("Content-Disposition:form-data;name=\"" + key
								+ "\";filename=\"" + filename.get(key) + "\""
								+ LINE_END);
						Log.e("filename", "" + filename.get(key));
					}else {
						sb2.append("Content-Disposition:form-data;name=\"" + key
								+ "\";filename=\"" + ((File) val).getName() + "\""
								+ LINE_END);
					}
					
					sb2.append("Content-Type:application/octet-stream;charset="
							+ CHARSET + LINE_END);
					sb2.append(LINE_END);
					dos.write(sb2.toString().getBytes());
					
					// 压缩后的图片数据
					ByteArrayOutputStream imagePath=ImageUtil2.getSmallPicture2(((File) val).getAbsolutePath());
					// The file is read and compressed by ImageUtil2.getSmallPicture2 before
					// sending, so the uploaded bytes differ from the file on disk.
					dos.write(imagePath.toByteArray());
					dos.write(LINE_END.getBytes());
				}
			}
			
			//以下处理Bitmap图片，以byte的方式上传
			if (mapBitmap != null&&mapBitmap.size()!=0) {
				Iterator iter = mapBitmap.entrySet().iterator();
				
				while (iter.hasNext()) {
					
					Map.Entry entry = (Map.Entry) iter.next();
					
					Object key = entry.getKey();
					
					Object val = entry.getValue();
					
					System.out.println("key=" + key + ",value=" + "bitmap");
					
					StringBuilder sb2 = new StringBuilder();
					sb2.append(PREFIX);
					sb2.append(BOUNDRY);
					sb2.append(LINE_END);
					// Without a filename map, every Bitmap part is sent with the filename
					// "bitmap".
					if (filename!=null) {
						sb2.append("Content-Disposition:form-data;name=\"" + key
								+ "\";filename=\"" + filename.get(key) + "\""
								+ LINE_END);
						Log.e("filename", "" + filename.get(key));
					}else {
						sb2.append("Content-Disposition:form-data;name=\"" + key
								+ "\";filename=\"" + "bitmap" + "\""
								+ LINE_END);
					}
					
					sb2.append("Content-Type:application/octet-stream;charset="
							+ CHARSET + LINE_END);
					sb2.append(LINE_END);
					
					// Compression happens before anything for this part is written, so if it
					// yields null the header is skipped too and the body gains no half-written
					// part.
					ByteArrayOutputStream imagePath=ImageUtil2.getSmallPicture2((Bitmap)val);
					if (imagePath!=null) {
						//发送图片数据
						dos.write(sb2.toString().getBytes());
						dos.write(imagePath.toByteArray());
						dos.write(LINE_END.getBytes());
					}
				}
			}

			// The closing "--boundary--" delimiter must come after the last file or Bitmap part.
			byte[] end_data = (PREFIX + BOUNDRY + PREFIX + LINE_END).getBytes();

			dos.write(end_data);
			dos.flush();

			dos.close();

			responseCode = conn.getResponseCode();
			StringBuffer strBuffer = new StringBuffer();
			// Only a 200 body is read, line by line with the line breaks dropped; other codes
			// leave result null.
			if (responseCode == 200) {
				System.out.println("HttpUtils ,responseCode=" + responseCode);
				InputStream is = conn.getInputStream();
				String readLine;
				BufferedReader responseReader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				while ((readLine = responseReader.readLine()) != null) {
					strBuffer.append(readLine);
				}
				is.close();
			} else {
				System.out.println("HttpUtils request error ,responseCode="
						+ responseCode);
			}
			System.out.println("HttpUtils, result=" + strBuffer.toString());
			result = responseCode == 200 ? strBuffer.toString() : null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	/**
	 * A cancelled task ends its dialog here and tells dataComplete.
	 */
	@Override
	protected void onCancelled(String result) {
		if (showprogress && dialog != null) {
			dialog.dismiss();
		}
		httpResult.dataComplete(httptype);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showprogress && dialog != null) {
			dialog.dismiss();
		}
		// dataComplete fires before the result is examined, on success and on failure.
		httpResult.dataComplete(httptype);
		if (result == null) {
			if (responseCode == 0) {
				ToastUtil.showToastError(context, "网络连接错误！");
			} else {
				if (responseCode != 200) {
					ToastUtil.showToastError(context, "服务器" + responseCode + "错误！");
				}
				responseCode = 0;
			}
		} else {
			Log.e("up", result);
			String ret = JsonUtil.getString(result, "ret");
			// Only ret "0" reaches Resule; other values show msg as an error toast when it is
			// non-empty, and neither dataError nor dataSuccess is called.
			if (ret.equals("0")) {
				httpResult.Resule(result, httptype);
			} else {
				String msg = JsonUtil.getString(result, "msg");
				if (!TextUtils.isEmpty(msg)) {
					ToastUtil.showToastError(context, msg);
				}
			}
		}
	}
}
