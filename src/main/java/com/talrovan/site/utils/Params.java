package com.talrovan.site.utils;

/**
 * 全局参数。Every field is compared with .equals before the first server reply, so each starts
 * non-null.
 */
public class Params {
	/** 当前项目id */
	public static String projectid = "";
	/** 用户类型: 施工单位, 工地, 质监站施工单位 */
	public static String UserType = "";
	/** "0" 安监, "1" 质监 (质监站施工单位) */
	public static String SafeorQuilty = "0";
	/** "0" 账号登录, "1" 游客 */
	public static String logintype = "0";
	/** 当前项目是否VIP: "Y" / "N" */
	public static String ISVIP = "N";
}
