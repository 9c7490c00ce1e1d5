/*
 * Declares the Java side of a native client SDK, reached through one lazily created shared object.
 * Every operation is a native method that returns an int status or handle. Callers such as the
 * video controller get the object with GetInstance. They keep the handle returned by the real-play
 * call and pass it back into the PTZ, capture, rate and stop calls. Callback registration methods
 * take a plain Object plus an int of user data. The handle-setting methods take a receiving object
 * together with the byte array it owns.
 */
package com.android.libjni;

public class ClientSDKAPI {
	/**
	 * Public and static, so any code can replace or clear the shared object; GetInstance creates a
	 * new one only when it finds null here.
	 */
	public static ClientSDKAPI instance = null;

	public static ClientSDKAPI GetInstance(){
		if (null == instance) {
			instance = new ClientSDKAPI();
		}
		return instance;
	}
	
	public native int Add(int a, int b);
	public native int InitalClientSDK(String ConfigPath);
	public native int SetAudioHandle(Object _Handle,byte[] _pBuf);
	public native int SetHandle(int _iID, int _iReserve, Object _Handle,byte[] _pBuf);
	public native int client_sdk_audio_control(int status);
	public native int client_sdk_capture_bmp(int ffd,byte[] DevID ,int reserve,String PicName);
	public native int client_sdk_cleanup();
	/**
	 * The video controller treats a return of -1 as meaning the handle carries no user data, and
	 * then ignores the network-closed message.
	 */
	public native int client_sdk_get_fd_udata(int ffd);
	public native int client_sdk_get_sdk_version();
	public native int client_sdk_get_video_size(int ffd,int iWidth[],int iHeight[]);
	public native int client_sdk_is_startup();
	public native int client_sdk_login2_by_id(String DevIP,String User,String Psw,String UpNetAddress,String UpNetIP,String UpLocalIP,int UpNetPort,int Mode);
	public native int client_sdk_login2_by_ip(String DevIP,int port,String User,String Psw,String UpNetAddress,String UpNetIP,String UpLocalIP,int UpNetPort,int Settate);
	public native int client_sdk_login3_by_id(String DevIP,String User,String Psw,String UpNetAddress,String UpNetIP,String UpLocalIP,int UpNetPort,int reserve,int Settate);
	public native int client_sdk_login_by_id(String DevIP,String User,String Psw,String UpNetAddress,String UpNetIP);
	public native int client_sdk_login_by_ip(String DevIP,int port,String User,String Psw,String UpNetAddress,String UpNetIP);
	public native int client_sdk_logout(int fd);
	public native int client_sdk_ptz_control(int gfd,CLIENTPTZCOMMAND TempStr);
	public native int client_sdk_ptz_control_ex(int gfd,CLIENTPTZCOMMAND TempStr,int level);
	/**
	 * The video controller stores this return value as its play handle and later passes it to the
	 * PTZ, capture and stop-realplay calls.
	 */
	public native int client_sdk_realplay2_ex(String DevIP,String User,String Psw,String UpNetAddress,String UpNetIP,String UpLocalIP,int UpNetPort, REALPLAYINFO lpRealPlayInfo,Object TempNote,int Settate);
	public native int client_sdk_realplay_ex(String DevIP,String User,String Psw,String UpNetAddress,String UpNetIP,REALPLAYINFO lpRealPlayInfo,Object TempNote,int Settate);
	public native void client_sdk_set_fd_udata(int ffd);
	public native int client_sdk_set_fd_udata_ex(int fd,int client_lgh_fd);
	public native int client_sdk_set_local_id(String Local_ID);
	public native int client_sdk_set_max_client_num(int Max);
	public native int client_sdk_set_mess_callback(Object TempObject, int userdata);
	public native int client_sdk_set_mess_callback_ex(int gfd, Object TempObject, int userdata);
	public native int client_sdk_set_realdata_callback(int gfd, Object TempObject, int usrdata);
	public native int client_sdk_set_yuv_callback(int gfd, Object TempObject, int usrdata);
	public native int client_sdk_show_rate(int gfd,int reserve);
	public native int client_sdk_startup();
	public native int client_sdk_stop_realplay(int fd);
}
