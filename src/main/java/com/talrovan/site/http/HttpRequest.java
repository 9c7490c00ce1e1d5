/*
 * Builds and fires requests against one web API for an Android client. Apart from a weather lookup
 * and a file download, each method fills a fresh string map with form values, appends an operation
 * name as the op query value of a fixed endpoint, and hands the map, the URL and a flag to a new
 * task object whose execute() starts the work. The login token is read from shared preferences
 * once, in the constructor, and every later call on that instance reuses it; most calls also read
 * the current project id from Params at the moment they run. Every task receives the single
 * HttpResult given at construction together with the caller's httptype, and file uploads go
 * through separate upload task classes.
 */
package com.talrovan.site.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.Params;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only three pieces of instance state: the Context and HttpResult handed to every task, and
 * a token snapshot. Methods can be called in any order. A call made on an instance built before a
 * token was stored sends whatever was stored then, or an empty string.
 */
public class HttpRequest {
	/**
	 * Passed unchanged into every task this instance creates, so it is held for as long as the
	 * instance lives.
	 */
	private Context context;
	/**
	 * token：用户登录令牌
	 */
	private String token = "";
	/**
	 * Handed to every task this instance starts, together with that call's httptype value.
	 */
	private HttpResult httpResult;
	/**
	 * Static and public, so one value is shared by all instances and by any class that touches it.
	 */
	public static boolean isRefresh=false;

	 /**
	  * Captures the context and handler and snapshots the stored token. The token is not re-read
	  * later, so if the stored value changes afterwards, only a newly built HttpRequest will send
	  * the new one.
	  */
	 public HttpRequest(Context context,HttpResult httpResult)
	 {
		 this.context = context;
		 this.httpResult = httpResult;
		 // Falls back to an empty string when nothing is stored. Calls made in that state put an
		 // empty token into the map rather than leaving the key out.
		 token=MyShared.GetString(context, "token", "");
	 }

	 /**
	  * 用户登录
	  * @param username	用户名
	  * @param password	密码
	  * @param httptype	请求分类
	  */
	 public void userLogin(String username, String password, int httptype)
	 {
		// Carries only the credentials, with no token and no project id; the password goes into
		// the map exactly as given.
		Map<String,String> map = new  HashMap<String,String>();
		String op="UserLogin";
		// The op value names the server operation; here the URL ends in op=UserLogin. The other
		// API methods build their URLs the same way with their own names.
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("username", username);
		map.put("password", password);
		
	  	// The third argument is the flag that callers such as getProjectList set from their
	  	// showprogress parameter; login fixes it to true.
	  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
		task.execute();
	 }
	

	 /**
	  * 获得消息未读数量
	  * @param httptype
	  */
	 public void getMessageSum(int httptype)
	 {
		Map<String,String> map = new  HashMap<String,String>();
		String op="GetMessageSum";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);


		// Fixed to false, the same setting the list calls use, while single-item fetches such as
		// getMessage pass true.
		BaseAsyncTask task=new BaseAsyncTask(context, map,false, url,httptype,httpResult);
		task.execute();
	 }
	 
	 /**
	  * 获得消息列表
	  * @param page	页码
	  * @param httptype
	  */
	 public void getMessageList(int page, int httptype)
	 {
		Map<String,String> map = new  HashMap<String,String>();
		String op="GetMessageList";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);
		// Concatenation turns the int into its decimal text, e.g. page 3 becomes "3". No range
		// check is made, so 0 or a negative number is sent as is.
		map.put("page", page+"");
		
	  	BaseAsyncTask task=new BaseAsyncTask(context, map,false, url,httptype,httpResult);
		task.execute();
	 }
	 
	 /**
	  * 获得消息内容
	  * @param id		消息id
	  * @param httptype
	  */
	 public void getMessage(String id, int httptype)
	 {
		Map<String,String> map = new  HashMap<String,String>();
		String op="GetMessage";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);
		// The id is stored without checks; a null id becomes a null map value, and what is sent
		// then depends on the task.
		map.put("id", id);
		
	  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
		task.execute();
	 }

	 /**
	  * 获得项目清单
	  * @param projectname	项目名称模糊查询关键字
	  * @param showprogress
	  * @param httptype
	  */
	 public void getProjectList(String projectname, boolean showprogress,int httptype)
	 {
		Map<String,String> map = new  HashMap<String,String>();
		String op="GetProjectList";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);
		map.put("projectname", projectname);
		
	  	// The flag comes from the caller here, so the same search can run with either setting.
	  	BaseAsyncTask task=new BaseAsyncTask(context, map,showprogress, url,httptype,httpResult);
		task.execute();
	 }
	 
	 /**
	  * 获得项目(头部)
	  * @param showprogress
	  * @param httptype
	  */
	 public void getProjectProfile(boolean showprogress,int httptype)
	 {
		Map<String,String> map = new  HashMap<String,String>();
		String op="GetProjectProfile";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);
		// Params.projectid is a static value read now, not at construction, so the request targets
		// whichever project is current when the call is made; set it before calling.
		map.put("projectid", Params.projectid);
		
	  	BaseAsyncTask task=new BaseAsyncTask(context, map,showprogress, url,httptype,httpResult);
		task.execute();
	 }

	 /**
	  * 项目图片上传
	  * @param file
	  * @param listener
	  * @param httptype
	  */
	 public void saveProjectPic(File file, UporLoadListener listener, int httptype)
	 {
		Map<String,String> map = new  HashMap<String,String>();
		// A second map carries the files, keyed by field name, separately from the text fields.
		Map<String,File> mapfile = new  HashMap<String,File>();
		String op="SaveProjectPic";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);
		map.put("projectid", Params.projectid);
		// The project picture goes under key image1, whereas both staff picture uploads use
		// imgfile.
		mapfile.put("image1", file);
	  	// The upload task takes its arguments in a different order from BaseAsyncTask: url before
	  	// the handler, the two maps after it, then the listener, a boolean and httptype last.
	  	BaseUpLoadeAsyncTask task=new BaseUpLoadeAsyncTask(context,url, httpResult, map,mapfile,listener, true,httptype);
		task.execute();
	 }

	 /**
	  * 修改工期
	  * @param date
	  * @param httptype
	  */
	 public void saveProjectDate(String date, int httptype) {
		Map<String,String> map = new  HashMap<String,String>();
		String op="SaveProjectDate";
		String url = "http://app.example:8080/webapi.ashx?op="+op;
		map.put("token", token);
		map.put("projectid", Params.projectid);
		// date is forwarded as the caller formatted it; no parsing or validation happens here.
		map.put("date", date);
	  	BaseAsyncTask task=new BaseAsyncTask(context, map, true,url,httptype,httpResult);
		task.execute();
	}

	 /**
	  * 项目详情
	  * @param showprogress
	  * @param httptype
	  */
		public void getProjectDetails(boolean showprogress,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetProjectDetails";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// This overload sends no vt field. The later overload with a vt argument targets the
		  	// same GetProjectDetails operation and adds that field.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,showprogress, url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 保存GPS
		 * @param gps
		 * @param httptype
		 */
		public void saveProjectGPS(String gps,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="SaveProjectGPS";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// gps is a single string, so the caller chooses the coordinate format and it passes
			// through untouched.
			map.put("gps", gps);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
			
		}
				
	 /**
		 * 获取员工信息
		 * @param httptype
		 */
		public void getStaffProfile(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetStaffProfile";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// Sends the token and the current project id only, with the flag fixed to true.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		/**
		 * 获取普通员工列表
		 * @param httptype
		 */
		public void getNorStaffList(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetNorStaffList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// List fetches such as this one and getSpeStaffList fix the flag to false, while the
		  	// matching per-staff info calls fix it to true.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 获取普通员工信息
		 * @param staffid
		 * @param httptype
		 */
		public void getNorStaffInfo(String staffid,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetNorStaffInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Both staffid and the current project id are sent, so a staffid taken from another
			// project still goes out paired with the current project id.
			map.put("staffid", staffid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 获取特殊员工列表
		 * @param httptype
		 */
		public void getSpeStaffList(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetSpeStaffList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 获取特殊员工信息
		 * @param staffid
		 * @param httptype
		 */
		public void getSpeStaffInfo(String staffid,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetSpeStaffInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Builds the same request body as getNorStaffInfo; only the op name differs.
			map.put("staffid", staffid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 上传员工图片
		 * @param staffid
		 * @param file
		 * @param listener
		 * @param httptype
		 */
		public void saveStaffPic(String staffid, File file, UporLoadListener listener, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			Map<String,File> mapfile = new  HashMap<String,File>();
			String op="SaveStaffPic";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("staffid", staffid);
			// Both staff uploads pass false where saveProjectPic passes true in the upload task's
			// boolean slot.
			mapfile.put("imgfile", file);
		  	BaseUpLoadeAsyncTask task=new BaseUpLoadeAsyncTask(context,url,
		  			httpResult, map,mapfile,listener, false,httptype);
			task.execute();
		}

		/**
		 * 上传员工证件图片
		 * @param staffid
		 * @param file
		 * @param listener
		 * @param httptype
		 */
		public void saveStaffIdPic(String staffid, File file, UporLoadListener listener, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			Map<String,File> mapfile = new  HashMap<String,File>();
			// Differs from saveStaffPic only in the op name; the fields, file key and flags are
			// the same.
			String op="SaveStaffIdPic";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("staffid", staffid);
			mapfile.put("imgfile", file);
		  	BaseUpLoadeAsyncTask task=new BaseUpLoadeAsyncTask(context,url,
		  			httpResult, map,mapfile,listener, false,httptype);
			task.execute();
		}		
		
		/**
		 * 修改特殊员工工资
		 * @param staffid
		 * @param salary
		 * @param httptype
		 */
		public void saveStaffSalary(String staffid, String salary, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="SaveStaffSalary";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("staffid", staffid);
			// salary is sent as text, so any numeric formatting or checking is left to the caller.
			map.put("salary", salary);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}		

		/**
		 * 获取设备列表
		 * @param page
		 * @param httptype
		 */
		public void getTermList(int page,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetTermList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Paged like getMessageList but also scoped to the current project; page becomes its
			// decimal string.
			map.put("page", page+"");
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 保存设备信息
		 * @param sn
		 * @param io
		 * @param bz
		 * @param httptype
		 */
		public void saveTermInfo(String sn, String io, String bz, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="SaveTermInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("sn", sn);
			map.put("io", io);
			// sn, io and bz are forwarded unchanged under those exact keys, so renaming a key
			// changes what the server receives.
			map.put("bz", bz);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}		

		/**
		 * 获取塔吊头部信息
		 * @param httptype
		 */
		public void getCraneProfile(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetCraneProfile";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// Sends only the token and project id, with the flag fixed to true.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}		

		/**
		 * 获取塔吊列表
		 * @param cranename
		 * @param httptype
		 */
		public void getCraneInfo(String cranename,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetCraneInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// cranename goes under its own key; a null or empty value is put into the map as
			// given, with no filtering here.
			map.put("cranename", cranename);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}	
		
		/**
		 * 获取塔吊状态详情
		 * @param craneno
		 * @param httptype
		 */
		public void getCraneStatus(String craneno,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetCraneStatus";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Sends craneno under that key alongside the token and project id, with the flag true.
			map.put("craneno", craneno);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 获取项目视频监控地址
		 * @param httptype
		 */
		public void getProjectVedio(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetProjectVedio";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// Sends the token and project id only, with the flag false. getSGTZList and
		  	// getFLFGList below build the identical map and differ only in op.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}			
		
		/**
		 * 获取施工通知单
		 * @param httptype
		 */
		public void getSGTZList(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetSGTZList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}	
		
		/**
		 * 获取法律法规
		 * @param httptype
		 */
		public void getFLFGList(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetFLFGList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}		
		
		/**
		 * 获取实时材料房信息
		 * @param httptype
		 */
		public void getMaterialProfile(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetMaterialProfile";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// The flag is true here but false in getMaterialHistory, which adds name to the same
		  	// token and project pair.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}	

		/**
		 * 获取材料历史记录
		 * @param name
		 * @param httptype
		 */
		public void getMaterialHistory(String name, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetMaterialHistory";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("name", name);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}	

		/**
		 * 获取施工日志工种列表
		 * @param httptype
		 */
		public void getWorkTypeList(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetWorkTypeList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}	

		/**
		 * 施工日志查询
		 * @param worktypeid
		 * @param date1
		 * @param date2
		 * @param keywords
		 * @param showprogress
		 * @param page
		 * @param httptype
		 */
		public void getDutyReport(String worktypeid, String date1, String date2,
				String keywords, boolean showprogress, int page, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetDutyReport";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Every filter is put into the map whatever its value, so an unused filter is sent as
			// whatever the caller passed, whether an empty string or null.
			map.put("worktypeid", worktypeid);
			map.put("date1", date1);
			map.put("date2", date2);
			map.put("keywords", keywords);
			// page follows the same int-to-text rule as the other paged calls; for example, 2
			// becomes "2".
			map.put("page", page+"");
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress, url,httptype,httpResult);
			task.execute();
			
		}
		
		
		/**
		 * 获取联系人列表
		 * @param key
		 * @param showprogress
		 * @param httptype
		 */
		public void getContactList(String key, boolean showprogress,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetContactList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// key is sent under that name, and the flag is taken from the caller per call.
			map.put("key", key);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress, url,httptype,httpResult);
			task.execute();
			
		}
		
		
		/**
		 * 获取验收列表
		 * @param key
		 * @param showprogress
		 * @param httptype
		 */
		public void getYanShouList(String key, boolean showprogress,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetYanShouList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Same shape as getContactList, with op GetYanShouList.
			map.put("key", key);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 获取验收信息
		 * @param ysid		验收id
		 * @param httptype
		 */
		public void getYanShouInfo(String ysid,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetYanShouInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("ysid", ysid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true,url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 获取整改列表
		 * @param yscode	验收编号
		 * @param showprogress
		 * @param httptype
		 */
		public void getZhengGaiList(String yscode, boolean showprogress,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetZhengGaiList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// yscode is a separate value from the ysid that getYanShouInfo sends.
			map.put("yscode", yscode);

		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress,url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 获取整改信息
		 * @param zgid		整改id
		 * @param httptype
		 */
		public void getZhengGaiInfo(String zgid,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetZhengGaiInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Single-item fetch with the flag fixed to true.
			map.put("zgid", zgid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 主管回复并上传图片
		 * @param zgid
		 * @param prjreply
		 * @param entreply
		 * @param mapfile
		 * @param filename
		 * @param listener
		 * @param httptype
		 */
		public void saveZhengGaiAndPic(String zgid, String prjreply,
				String entreply, Map<String,File> mapfile, Map<String, String> filename,
				UporLoadListener listener, int httptype)
		{
			// Text fields go into this map, while the files and their names come ready-made from
			// the caller in mapfile and filename. Those two maps are passed by reference with no
			// copy or check made here.
			Map<String,String> map = new HashMap<String,String>();
			String op="SaveZhengGaiAndPic";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("zgid", zgid);
			map.put("prjreply", prjreply);
			map.put("entreply", entreply);
		  	// BaseUpLoadeAsyncTask2 takes an extra filename map compared with
		  	// BaseUpLoadeAsyncTask. Matching mapfile entries to filename entries is left to the
		  	// caller and the task.
		  	BaseUpLoadeAsyncTask2 task=new BaseUpLoadeAsyncTask2(context,url,
		  			httpResult, map,mapfile,filename,listener, true,httptype);
			task.execute();
			
		}
		
		/**
		 * 主管上传天气
		 * @param tianqi
		 * @param qiya
		 * @param wendu
		 * @param fengsu
		 * @param shidu
		 * @param httptype
		 */
		public void getEnvironment(String tianqi, String qiya, String wendu, String fengsu, String shidu, int httptype)
		{
			// Despite the get prefix, this call sends five values (tianqi, qiya, wendu, fengsu,
			// shidu) for the current project, with the flag false.
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetEnvironment";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("tianqi", tianqi);
			map.put("qiya", qiya);
			map.put("wendu", wendu);
			map.put("fengsu", fengsu);
			map.put("shidu", shidu);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}	
		
		/**
		 * 修改密码
		 * @param oldpassword
		 * @param newpassword
		 * @param httptype
		 */
		public void savePassword(String oldpassword, String newpassword, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="SavePassword";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Both passwords go into the map exactly as passed; no transformation happens in this
			// class.
			map.put("oldpassword", oldpassword);
			map.put("newpassword", newpassword);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 我的账单
		 * @param showprogress
		 * @param httptype
		 */
		public void getMyAccount(boolean showprogress, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetMyAccount";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	// Like getPayInfo below, it sends the token and current project id with a flag chosen
		  	// by the caller.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 获取支付信息
		 * @param showprogress
		 * @param httptype
		 */
		public void getPayInfo(boolean showprogress, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetPayInfo";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 创建订单
		 * @param month
		 * @param sum
		 * @param paytype
		 * @param projectid 开通的项目
		 * @param httptype
		 */
		public void createOrder(String month, String sum, String paytype, String projectid, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="CreateOrder";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Uses the projectid argument, not Params.projectid, so an order can name a project
			// other than the current one.
			map.put("projectid", projectid);
			map.put("month", month);
			map.put("sum", sum);
			map.put("paytype", paytype);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
		
		/**
		 * 读取天气
		 * @param httptype
		 */
		public void getTq(int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			// Goes to an external weather service instead of the op endpoint, so no token or
			// project id is sent, and a different task class, BaseAsyncTask2, runs it.
			String url = "http://apicloud.mob.com/v1/weather/query";
			map.put("key", "YOUR_MOB_API_KEY");
			// Province and city are fixed values, so every call asks for the same location
			// whatever the current project is.
			map.put("province", "浙江");
			map.put("city", "温州");
			BaseAsyncTask2 task=new BaseAsyncTask2(context, map, false, url,httptype,httpResult);
			task.execute();
			
		}
		
		
		/**
		 * 中间站获取整改信息
		 * @param zgbh
		 * @param httptype
		 */
		public void getZGListZJZ(String zgbh, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetZGListZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// zgbh is sent under its own key, separate from the zgid used by getZhengGaiInfoZJZ;
			// this list call runs with the flag false.
			map.put("zgbh", zgbh);

		  	BaseAsyncTask task=new BaseAsyncTask(context, map, false,url,httptype,httpResult);
			task.execute();
			
		}		

		/**
		 * 中间站获取整改详情
		 * @param zgid		整改id
		 * @param httptype
		 */
		public void getZhengGaiInfoZJZ(String zgid, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetZhengGaiInfoZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("zgid", zgid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
			
		}
		
		
		/**
		 * 中间站整改信息上传
		 * @param zgid
		 * @param prjreply
		 * @param mapfile
		 * @param filename
		 * @param listener
		 * @param httptype
		 */
		public void saveZhengGaiAndPicZJZ(String zgid, String prjreply,
				Map<String, File> mapfile, Map<String, String> filename,
				UporLoadListener listener, int httptype) {
			Map<String,String> map = new HashMap<String,String>();
			String op="SaveZhengGaiAndPicZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("zgid", zgid);
			map.put("prjreply", prjreply);
		  	// Mirrors saveZhengGaiAndPic without entreply: text goes in the map, and files and
		  	// names come straight from the caller.
		  	BaseUpLoadeAsyncTask2 task=new BaseUpLoadeAsyncTask2(context, url, 
		  			httpResult, map, mapfile, filename, listener, true, httptype);
			task.execute();
		}
		
		
		/**
		 * 项目详情
		 * @param vt
		 * @param showprogress
		 * @param httptype
		 */
		public void getProjectDetails(String vt,boolean showprogress,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetProjectDetails";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Adds vt to the same op used by the overload without vt, so the extra field is sent
			// only when this overload is used.
			map.put("vt", vt);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,showprogress, url,httptype,httpResult);
			task.execute();
		}
		
		
		/**
		 * 中间站验收列表
		 * @param ysbh
		 * @param httptype
		 */
		public void getYSListZJZ(String ysbh, int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetYSListZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// List lookup keyed by ysbh, with the flag false.
			map.put("ysbh", ysbh);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,false, url,httptype,httpResult);
			task.execute();
		}
		
		/**
		 * 中间站获取验收信息
		 * @param ysid		验收id
		 * @param httptype
		 */
		public void getYSInfoZJZ(String ysid, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetYSInfoZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("ysid", ysid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 中间站验收信息上传
		 * @param ysid
		 * @param ysbh
		 * @param ysbw
		 * @param ysdate
		 * @param kzbw
		 * @param sgmb
		 * @param gdmb
		 * @param mapfile
		 * @param filename
		 * @param listener
		 * @param httptype
		 */
		public void saveYSZJZ(String ysid,String ysbh, String ysbw, String ysdate, String kzbw, String sgmb,
				String gdmb, Map<String, File> mapfile, Map<String, String> filename,
				UporLoadListener listener, int httptype) {
			// ysid and ysbh are both sent alongside the five descriptive fields.
			Map<String,String> map = new HashMap<String,String>();
			String op="SaveYSZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("ysid", ysid);
			map.put("ysbh", ysbh);
			map.put("ysbw", ysbw);
			map.put("ysdate", ysdate);
			map.put("kzbw", kzbw);
			map.put("sgmb", sgmb);
			map.put("gdmb", gdmb);
		  	// File-only variant; the overload below also takes a Bitmap map and calls a longer
		  	// BaseUpLoadeAsyncTask2 constructor.
		  	BaseUpLoadeAsyncTask2 task=new BaseUpLoadeAsyncTask2(context, url, 
		  			httpResult, map, mapfile, filename, listener, true, httptype);
			task.execute();
		}		
		
		
		/**
		 * 中间站验收信息上传
		 * @param ysid
		 * @param ysbh
		 * @param ysbw
		 * @param ysdate
		 * @param kzbw
		 * @param sgmb
		 * @param gdmb
		 * @param mapfile
		 * @param mapbitmap
		 * @param filename
		 * @param listener
		 * @param httptype
		 */
		public void saveYSZJZ(String ysid, String ysbh, String ysbw,
				String ysdate, String kzbw, String sgmb, String gdmb,
				Map<String, File> mapfile, Map<String, Bitmap> mapbitmap,
				Map<String, String> filename, UporLoadListener listener,
				int httptype) {
			Map<String,String> map = new HashMap<String,String>();
			String op="SaveYSZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("ysid", ysid);
			map.put("ysbh", ysbh);
			map.put("ysbw", ysbw);
			map.put("ysdate", ysdate);
			map.put("kzbw", kzbw);
			map.put("sgmb", sgmb);
			map.put("gdmb", gdmb);
		  	// The Bitmap map is handed over as it is, between mapfile and filename; this class
		  	// does not encode or resize it.
		  	BaseUpLoadeAsyncTask2 task=new BaseUpLoadeAsyncTask2(context, url, 
		  			httpResult, map, mapfile, mapbitmap, filename, listener, true, httptype);
			task.execute();
		}
		
		
		
		/**
		 * Same op and text fields as saveYSZJZ but with no file maps, sent through BaseAsyncTask
		 * rather than an upload task, for records with nothing to attach.
		 */
		public void saveYSZJZ2(String ysid,String ysbh, String ysbw, String ysdate, String kzbw, String sgmb,
				String gdmb,int httptype) {
			Map<String,String> map = new HashMap<String,String>();
			String op="SaveYSZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("ysid", ysid);
			map.put("ysbh", ysbh);
			map.put("ysbw", ysbw);
			map.put("ysdate", ysdate);
			map.put("kzbw", kzbw);
			map.put("sgmb", sgmb);
			map.put("gdmb", gdmb);
			BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 删除验收信息
		 * @param ysid
		 * @param httptype
		 */
		public void deleteYSZJZ(String ysid,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="DeleteYSZJZ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Only the token and ysid are sent; unlike the other ZJZ calls, no project id is
			// included.
			map.put("ysid", ysid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
		}
		
		/**
		 * 会议签到操作
		 * @param meetingid
		 * @param httptype
		 */
		public void MeetingSignJZJ(String meetingid,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="MeetingSignJZJ";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Sends the token and meetingid only, with the flag true.
			map.put("meetingid", meetingid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
		}

		
		/**
		 * 下载
		 * @param filename 本地文件名
		 * @param url 网址
		 * @param listener
		 * @param httptype
		 */
		public void DownLoadUserFile(String filename,String url, UporLoadListener listener, int httptype)
		{
		  // Builds no parameter map. The caller supplies the full url and the local filename, and
		  // the download task receives them along with the handler and listener.
		  BaseDownLoadAsyncTask task=new BaseDownLoadAsyncTask(context, filename,url, httpResult, listener, httptype);
		  task.execute();
		}
		
		

		/**
		 * 获得全部项目清单
		 * @param projectname	项目名称模糊查询关键字
		 * @param showprogress
		 * @param httptype
		 */
		public void getProjectListNotVip(String projectname, boolean showprogress,int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetProjectListNotVip";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Same fields as getProjectList under a different op name.
			map.put("projectname", projectname);

			BaseAsyncTask task=new BaseAsyncTask(context, map,showprogress, url,httptype,httpResult);
			task.execute();
		 }
		

		/**
		 * 项目组创建订单
		 * @param month
		 * @param sum
		 * @param paytype
		 * @param projectids
		 * @param httptype
		 */
		public void createOrderBat(String month, String sum, String paytype,
				String projectids,	int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="CreateOrderBat";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("month", month);
			map.put("sum", sum);
			map.put("paytype", paytype);
			// projectids is one string, so several projects travel in whatever joined form the
			// caller builds; Params.projectid is not used here.
			map.put("projectids", projectids);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
		}		
		
		/**
		 * 获取购买折扣
		 * @param showprogress
		 * @param httptype
		 */
		public void getDiscountSte(boolean showprogress, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetDiscountSte";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
		  	// Sends the token alone, with a flag chosen by the caller.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, showprogress, url,httptype,httpResult);
			task.execute();
			
		}
		
		
		/**
		 * 全部消息设为已读
		 * @param httptype
		 */
		public void readMessageAll(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="ReadMessageAll";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			
		  	// Token only, flag true.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
		 }

		
		/**
		 * 获取验收用的项目信息
		 * @param httptype
		 */
		public void getProjectInfo4Yanshou(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetProjectInfo4Yanshou";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			
		  	// Token plus the current project id, flag true.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map,true, url,httptype,httpResult);
			task.execute();
		 }
		
		
		/**
		 * 保存验收
		 * @param type
		 * @param content
		 * @param mapfile
		 * @param filename
		 * @param httptype
		 */
		public void saveYanShouAndPic(String type, String content, Map<String, File> mapfile, 
				Map<String, String> filename, int httptype) {
			Map<String,String> map = new HashMap<String,String>();
			String op="SaveYanShouAndPic";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			map.put("type", type);
			map.put("content", content);
		  	// Passes null where other uploads pass a listener, so this upload runs with no
		  	// UporLoadListener.
		  	BaseUpLoadeAsyncTask2 task=new BaseUpLoadeAsyncTask2(context, url, 
		  			httpResult, map, mapfile, filename, null, true, httptype);
			task.execute();
		}

		/**
		 * 主管接收整改通知
		 * @param zgid
		 * @param entreply
		 * @param httptype
		 */
		public void acceptZhengGai(String zgid, String entreply,int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="AcceptZhengGai";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("zgid", zgid);
			// Sends only the token, zgid and entreply; no project id.
			map.put("entreply", entreply);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
		}

		/**
		 * 接收验收
		 * @param ysid
		 * @param httptype
		 */
		public void acceptYanshou(String ysid, int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="AcceptYanshou";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Token and ysid only, flag true.
			map.put("ysid", ysid);
			BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
		}
		
		
		/**
		 * 根据验收获取整改编号
		 * @param ysid
		 * @param httptype
		 */
		public void getZhengGaiNoByPic(String ysid, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetZhengGaiNoByPic";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("projectid", Params.projectid);
			// Despite Pic in the name, no file is sent: only the token, project id and ysid.
			map.put("ysid", ysid);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 主管整改回复
		 * @param zgid
		 * @param entreply
		 * @param httptype
		 */
		public void saveZhangGaiReply(String zgid, String entreply,int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="SaveZhangGaiReply";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Sends the same three fields as acceptZhengGai (token, zgid, entreply) under a
			// different op.
			map.put("zgid", zgid);
			map.put("entreply", entreply);
			BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
		}

		/**
		 * 获取验收检查类型
		 * @param httptype
		 */
		public void getYanshouTypeList(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetYanshouTypeList";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Token only, flag true.
			BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 获取验收部位列表（工程部位）
		 * @param type
		 * @param httptype
		 */
		public void getYanShouAttachDeparts(String type, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="GetYanShouAttachDeparts";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// type is the only field besides the token; no project id is sent.
			map.put("type", type);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}

		/**
		 * 提交整改通知
		 * @param zgbh
		 * @param zgqx
		 * @param zglx
		 * @param fcqx
		 * @param content
		 * @param mapfile
		 * @param filename
		 * @param httptype
		 */
		public void submitZhengGaiAndPic(String zgbh, String zgqx, String zglx, String fcqx,
				String content, Map<String, File> mapfile, Map<String, String> filename, int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="SubmitZhengGaiAndPic";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			map.put("zgbh", zgbh);
			map.put("zgqx", zgqx);
			map.put("zglx", zglx);
			map.put("fcqx", fcqx);
			map.put("content", content);

		  	// Like saveYanShouAndPic, this passes a null listener; unlike it, no project id goes
		  	// into the map.
		  	BaseUpLoadeAsyncTask2 task=new BaseUpLoadeAsyncTask2(context, url, 
		  			httpResult, map, mapfile, filename, null, true, httptype);
			task.execute();
		}
		

		
		/**
		 * 验证支付密码是否正确
		 * @param oldpassword
		 * @param httptype
		 */
		public void checkPayPasswordIsCorrect(String oldpassword,int httptype) {
			Map<String,String> map = new  HashMap<String,String>();
			String op="CheckPayPasswordIsCorrect";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// The password to check is sent as passed, under the key oldpassword.
			map.put("oldpassword", oldpassword);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
		}
		
		/**
		 * 保存支付密码
		 * @param oldpassword
		 * @param newpassword
		 * @param httptype
		 */
		public void savePayPassword(String oldpassword, String newpassword, int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="SavePayPassword";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
			// Same keys as savePassword but a different op.
			map.put("oldpassword", oldpassword);
			map.put("newpassword", newpassword);
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
		/**
		 * 判断是否有支付密码
		 * @param httptype
		 */
		public void checkHasPayPassword(int httptype)
		{
			Map<String,String> map = new  HashMap<String,String>();
			String op="CheckHasPayPassword";
			String url = "http://app.example:8080/webapi.ashx?op="+op;
			map.put("token", token);
		  	// Token only, flag true.
		  	BaseAsyncTask task=new BaseAsyncTask(context, map, true, url,httptype,httpResult);
			task.execute();
			
		}
		
}
