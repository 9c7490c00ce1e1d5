/*
 * Key name constants gathered in one place. The values are the constant names in lowercase, except
 * the last four, whose values match their names exactly. Nothing in this class reads or writes
 * them.
 */
package com.talrovan.site.utils;

public class KEY {
	// 项目ID
	public static final String PROJECTID = "projectid";
	// 用户名
	public static final String USERNAME = "username";
	// 密码
	public static final String PASSWORD = "password";
	// 用户ID
	public static final String USERID = "userid";
	// token
	public static final String TOKEN = "token";
	// 登录类型
	public static final String LOGINTYPE = "logintype";
	// 用户类型
	public static final String USERTYPE = "usertype";
	// 区分用户是否已经成功登录
	public static final String ISLOGIN = "islogin";
	// 项目地址
	public static final String PrjAddr = "prjaddr";

	public static final String WEATHER = "weather";
	public static final String TEMPERATURE = "temperature";
	public static final String WEEK = "week";
	public static final String WIND = "wind";
	public static final String WEATHER_DATA = "weather_data";

	// 海康威视用户名
	public static final String HaiKUsername = "HaiKUsername";

	// 海康威视密码
	public static final String HaiKPass = "HaiKPass";
	
	// 海康威视IP
	public static final String HaiKIP = "HaiKIP";
	
	// 海康威视端口
	public static final String HaiKPort = "HaiKPort";

}
