/*
 * Holds process-wide state shared by the video screens through one lazily created object: the
 * first video view, the PCM audio track, a fullscreen selector and a first-play flag. Static
 * helpers apply the keep-screen-on setting to an activity window and resolve host names to IP
 * strings, returning "-1" when a lookup fails.
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Common {
	private static Common common;
	
	/**
	 * 程序显示总视图
	 */
	public Show_Video_View ShowVideoView;
	
	
	/**
	 * 取值1：视频1为全屏 
	 * 取值2：视频2为全屏 
	 */
	private int iChanged = 0;
	
	/**
	 *   视频1 
	 */
	private VView viewObject1 = null;
	
	/**
	 * 是否重县第一次进入视频
	 * true 第一次进入视频；
	 * false 已经播放过，再次播放
	 */
	private boolean blFirstPlayVideo = true;
	
	/**
	 * 是否保持屏幕常亮
	 */
	private static Boolean isLockScreenFlag = true;
	
	
	public static Common GetInstance(){
		if (common==null) {
			common = new Common();
		}
		return common;
	}
    
	
	byte[] btAudioBuf = new byte[1024*1024];
	
	/**
	 * 播放器
	 */
	private PCMAudioTrack pcmAudioTrack = new PCMAudioTrack();
	public PCMAudioTrack getPcmAudioTrack() {
		return pcmAudioTrack;
	}
	
	public void setPcmAudioTrack(PCMAudioTrack pcmAudioTrack) {
		this.pcmAudioTrack = pcmAudioTrack;
	}
	public VView getViewObject1() {
		return viewObject1;
	}
	public void setViewObject1(VView viewObject1) {
		this.viewObject1 = viewObject1;
	}
	
	public int getiChanged() {
		return iChanged;
	}
	public void setiChanged(int iChanged) {
		this.iChanged = iChanged;
	}
	
	public boolean getFirstPlayVideo() {
		return blFirstPlayVideo;
	}
	
	public void setFirstPlayVideo(boolean blFirstPlayVideo) {
		this.blFirstPlayVideo = blFirstPlayVideo;
	}
	public static Boolean getIsLockScreenFlag() {
		return isLockScreenFlag;
	}
	public static void setIsLockScreenFlag(Boolean isLockScreenFlag) {
		Common.isLockScreenFlag = isLockScreenFlag;
	}
	public static void setKeepScreen(Activity activity){
		// The Boolean is unboxed here, so a null passed to setIsLockScreenFlag throws
		// NullPointerException; when the flag is false, the window flags stay untouched.
		if (isLockScreenFlag) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * 域名解析
	 * @param DomainName 域名
	 * @return 解析后的IP地址，解析失败返回"-1"
	 */
	public static String resolvingByDNS(String DomainName) {
		
		//定义范围：1-对website@domain类型域名解析，2-特定后缀域名解析，0-正常域名解析
		int iReturn = 0;
		// An '@' anywhere in the name selects mode 1; a null name throws NullPointerException at
		// length().
		for (int i = 0; i < DomainName.length(); i++) {
			
			if (DomainName.substring(i,i+1).equals("@")) {
				iReturn = 1;
				break;
			}
		}
		
		// The suffix test needs more than 11 characters, so a name equal to the 11-character
		// suffix alone falls through to normal resolution. A name already marked by '@' keeps mode
		// 1.
		if (DomainName.length() > 11) {
			if(DomainName.substring(DomainName.length()-11, DomainName.length()).equals(".cv.example") && iReturn != 1){iReturn = 2;}
		}
	        
		
		
		//返回IP地址
		String sReturn = "";
        
        switch (iReturn) {
        case 1:
        	// Only the text after the first '@' is resolved: for cam@host, this looks up host.
        	String sSecondPart = DomainName.substring(DomainName.indexOf("@") + 1);
        	InetAddress address = null;
        	try {
				address = InetAddress.getByName(sSecondPart);
			} catch (UnknownHostException e) {
				
				e.printStackTrace();
				return "-1";
			}
        	sReturn = address.getHostAddress();
			break;
        case 2:
        	InetAddress net_address = null;
        	try {
				// Every name ending in the suffix resolves this same fixed host, whatever comes
				// before the suffix.
				net_address = InetAddress.getByName("myvideo.cv.example");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return "-1";
			}
        	sReturn = net_address.getHostAddress();
			break;
        default:
        	InetAddress Other_network = null;
        	try {
				// A failed lookup prints the stack trace and returns the string -1 instead of
				// throwing.
				Other_network = InetAddress.getByName(DomainName);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return "-1";
			}
        	sReturn = Other_network.getHostAddress();
			break;
		}
		
		return sReturn;
	}
	
}
