/*
 * PTZ command codes as plain public static ints, plus a small rectangle holder. The codes come in
 * groups: 0–6 for stop, start and accessories, 8, 9 and 39 for presets, 11–16 for zoom, focus and
 * iris, 21–29 for directions and auto pan, and 1010 for 3D. None of the fields are final, so any
 * code can reassign them.
 */
package com.dranonix.Easy7;

public class PublicDefine {
	/**
	 * Four package-private doubles for an origin and size, each starting at zero. The initialisers
	 * are float literals widened to double.
	 */
	public static class rect {
		double BegainX = 0.0f;
		double BegainY = 0.0f;
		double Width = 0.0f;
		double Height = 0.0f;
	};
	
	public static int	PTZ_CMD_STOP		                = 0;  //PTZ镜头停
	public static int	PTZ_CMD_START		                = 1;  //PTZ镜头启动
	public static int	PTZ_CMD_LIGHT_PWRON					= 2;  //灯光
	public static int	PTZ_CMD_WIPER_PWRON					= 3;  //雨刷启动
	public static int	PTZ_CMD_FAN_PWRON					= 4;  //扇启动
	public static int	PTZ_CMD_HEATER_PWRON				= 5;  //加热器启动
	public static int	PTZ_CMD_AUX_PWRON					= 6;  //辅助器启动

	public static int	PTZ_CMD_ZOOM_IN				        = 11;  //压缩变倍数
	public static int	PTZ_CMD_ZOOM_OUT					= 12;  //扩大
	public static int	PTZ_CMD_FOCUS_IN			        = 13;  //聚焦
	public static int	PTZ_CMD_FOCUS_OUT			        = 14;  //焦距移
	public static int	PTZ_CMD_IRIS_ENLARGE				= 15;  //光圈增加
	public static int	PTZ_CMD_IRIS_SHRINK					= 16;  //减少光圈

	public static int	PTZ_CMD_TILT_UP						= 21;  //镜头向上
	public static int	PTZ_CMD_TILT_DOWN					= 22;  //镜头向下
	public static int	PTZ_CMD_PAN_LEFT					= 23;  //镜头向左
	public static int	PTZ_CMD_PAN_RIGHT					= 24;  //镜头向右

	public static int	PTZ_CMD_PAN_AUTO					= 29;  //镜头自动旋转启动

	/**
	 * The preset codes fill the gap at 8 and 9 between the accessory and lens groups, while
	 * go-to-preset sits apart at 39.
	 */
	public static int	PTZ_CMD_SET_PRESET	                = 8;  //预览位置设定
	public static int	PTZ_CMD_CLE_PRESET	                = 9;  //删除预置的位置点
	public static int	PTZ_CMD_GOTO_PRESET	                = 39;  //转PRESET指定

	/**
	 * The diagonal directions 25–28 lie between the four straight moves at 21–24 and auto pan at
	 * 29.
	 */
	public static int PTZ_CMD_LEFTUP = 25; //左上
	public static int PTZ_CMD_RIGHTUP = 26; //右上
	public static int PTZ_CMD_LEFTDOWN = 27; //左下
	public static int PTZ_CMD_RIGHTDOWN = 28; //右下
	
	public static int PTZ_CMD_3D = 1010; //3D定位
	
}
