/*
 * Drives one live video stream through the native client SDK and turns user actions into SDK
 * commands. PlaySelctedChannel opens the stream and keeps the returned handle in m_iPlayfd. Every
 * PTZ, preset, 3D, capture and stop call then reuses that handle, so these calls only act on a
 * stream after a play and before Logoff resets the handle to -1. The shared Common object supplies
 * the view, the audio track and display scaling. MessCallBack and YUVCallBack turn SDK events into
 * messages for the Show_Video_View stored by Registe, which must therefore be registered before
 * those callbacks run.
 */
package com.dranonix.Easy7;

import android.os.Environment;
import android.os.Message;

import com.android.libjni.CLIENTPTZCOMMAND;
import com.android.libjni.ClientSDKAPI;
import com.android.libjni.REALPLAYINFO;

import java.io.FileOutputStream;

public class CLS_VideoViewController {
	class cls_ViewSize{
		//画面宽度
		public int m_iFullWidth;
		//画面高度
		public int m_iFullHeight;
		//全屏宽度
		public int m_iNormalWidth;
		//全屏高度
		public int m_iNormalHeight;
		//画面主体高度
		public int m_iBodyHeight;
	}
	
	//是否创建对象标志
	public static boolean m_bHasCreate = false;
	//当前回放的设备标识
	public static int m_iProDeviceID = -1;
	//当前回放的通道标识
	public static int m_iProChannelID = -1;
	
	//返回类对象
	private static Show_Video_View m_ReturnNotes;
	//回放云台速度变量
	private int m_iPTZSpeed = 4;
	//回放变量
	private int m_iPlayfd = -1;
	

	
	//注册返回类对象
	public void Registe(Show_Video_View _TempObject)
	{
		//注册返回类对象
		m_ReturnNotes = _TempObject;
	}
	
	//当前是否已经在播放
	public boolean HasPlayed()
	{
		// A play handle of -1 means no stream is open; PlaySelctedChannel sets the handle and
		// Logoff puts it back to -1.
		return m_iPlayfd != -1;
	}
	
	//获取云台速度
	public int GetPtzSpeed()
	{
		return m_iPTZSpeed;
	}
	
	//设置速度
	public boolean SetPTZSpeed(int _iSpeed){
		// Stored as given with no range check; every later ControlPTZ call sends it as the command
		// parameter.
		m_iPTZSpeed = _iSpeed;
		return true;
	}
	
	//播放选中的设备
	//Return True:成功  False:失败
	public boolean PlaySelctedChannel(cls_Channel _ChannelEntity,VView _viewObject)
	{
		//播放开始
		REALPLAYINFO info = new REALPLAYINFO();
		// The channel number and stream type come from the selected channel, while the play window
		// is fixed at 1.
		info.m_iChannel = _ChannelEntity.getM_iChannelNo();
		info.m_iStreamNO = _ChannelEntity.getM_iStreamType();
		info.m_iPlayWnd = 1;

		
		System.out.println("-------------------PlaySelctedChannel start--------------------");
		// The user and password arguments are empty strings and the last argument is 9. Whatever
		// value the SDK returns is stored as the handle, and HasPlayed compares it only with -1.
		m_iPlayfd = ClientSDKAPI.GetInstance().client_sdk_realplay2_ex(_ChannelEntity.getM_StrDev_ID(), "", "", _ChannelEntity.getM_StrDev_sup_id(), 
				                                        _ChannelEntity.getM_StrClient_sup_id(), _ChannelEntity.getM_StrClient_sup_ip() ,
				                                        _ChannelEntity.getM_iClient_sup_port(), info, null, 9);
		System.out.println("-------------------PlaySelctedChannel end--------------------");
		
		// True is returned in every case, so a caller that needs the outcome checks HasPlayed.
		return true;
	}
	
	//云台控制
	//Return True:成功  False:失败
	public boolean ControlPTZ(
			                 //CLIENTPTZCOMMAND TempStr.m_Cmd 或TempStr.m_Param
			                 int _iDirection,
			                 
		                     //0:方向开始 1:方向结束
		                     int _iActionType,
		                     
		                     //用户标识
		                     int level)
	{
		//参数生成
		CLIENTPTZCOMMAND cmd = new CLIENTPTZCOMMAND();
		// The direction code, the stored speed and the start/stop flag fill the three command
		// fields; the SDK result counts as success only when it equals 1.
		cmd.m_iCmd = _iDirection;
		cmd.m_iParam = m_iPTZSpeed;
		cmd.m_iStart = _iActionType;
		
		//动作控制
		int iRet = ClientSDKAPI.GetInstance().client_sdk_ptz_control_ex(m_iPlayfd, cmd, level);
		
		return iRet == 1;
	}
	
	//预置位控制
	//Return True:成功  False:失败
	public boolean PresetControl(
			                    //CLIENTPTZCOMMAND TempStr.m_Cmd
			                    int _iActionType,
			                    
			                    //预置位编号
			                    int _iPresetNum,
			                    
			                    //用户标识
			                    int level)
	{
		//参数生成
		CLIENTPTZCOMMAND cmd = new CLIENTPTZCOMMAND();
		cmd.m_iCmd = _iActionType;
		cmd.m_iParam = _iPresetNum;
		// A preset command always uses 1 in the start field, and the preset number travels in the
		// parameter field.
		cmd.m_iStart = 1;
		
		//动作控制
		int iRet = ClientSDKAPI.GetInstance().client_sdk_ptz_control_ex(m_iPlayfd, cmd, level);
		
		return iRet == 1;
	}
	
	//3D方式控制
	//Return True:成功  False:失败
	/*
	RECT _rect3D             待3D中的区域
	int _iFullWidth,         画面全屏宽度
	int _iFullHeight,        画面全屏高度
	int _iOrientation        画面朝向
	 */
	public boolean Device3DCtrl( PublicDefine.rect _rect3D,int _iFullWidth,int _iFullHeight,int _iOrientation,int level)
	{
		
		//摇头方向（从左到右,从上到下）0:摇头方向正方向（反之取反） 1:点头方向正方向（反之取反）
		int iPanT = 0;
		int iTiltT = 0;
		
		//原接口支持的缩放功能
		int iZoomT = _iOrientation;
		
		//横向缩放倍率
		int iZoom = 0;
		//横向摇头度数
		int iPan = 0;
		//纵向摇头度数
		int iTilt = 0;
		
		//全屏幕中心位置
		int iCenterX = _iFullWidth / 2;
		// These are the integer halves of the full size. A width of 0 throws ArithmeticException
		// in the zoom division, and a width or height of 1 gives a centre of 0, which throws in
		// the pan or tilt division.
		int iCenterY = _iFullHeight / 2;
		
		// Edges are truncated to ints. bottom3D is the start Y and top3D is the start Y plus the
		// height, so only their midpoint matters below.
		int left3D   = (int)_rect3D.BegainX;
		int right3D  = (int)(_rect3D.BegainX + _rect3D.Width);
		int bottom3D = (int)_rect3D.BegainY;
		// Zoom is the box width as a share of 64 of the full width: a 320-wide box on a 1280-wide
		// frame gives 320*64/1280 = 16.
		int top3D    = (int)(_rect3D.BegainY + _rect3D.Height);

		//缩放倍率
		iZoom = (right3D - left3D) * 64 / _iFullWidth;
		
		//Pan(0~63)
		//Tilt(0~63)
		//False 正方向（从左到右,从上到下）
		if ( (left3D + right3D) / 2 < iCenterX)
		{
			// Direction 0 when the box midpoint lies left of the centre, and 1 otherwise,
			// including exactly at the centre.
			iPanT = 0;
		}
		else
		{
			// Pan scales the horizontal offset against the half-width to the range 0..64: a box
			// from 960 to 1280 on a 1280 frame has midpoint 1120, giving |640-1120|*64/640 = 48.
			iPanT = 1;
		}
				
		//与全屏中心的水平距离
		iPan = Math.abs( iCenterX - ( left3D + right3D)/2)  * 64 / iCenterX;
		
		//False 正方向（从左到右,从上到下）
		if ( (top3D + bottom3D) / 2 < iCenterY)
		{
			// The same rule applies vertically, with the centre itself counting as direction 1;
			// tilt scales against the half-height in the same way.
			iTiltT = 0;
		}
		else
		{
			iTiltT = 1;
		}
				
		//与全屏中心的垂直距离
		iTilt = Math.abs( iCenterY - ( top3D + bottom3D)/2)  * 64 / iCenterY;
		
		//偏移为0时把对应方向设为2
		if (iZoom == 0)
		{
			//缩放方向正方向（128-191）
			iZoomT = 2;
			
			//缩放倍率（0-63）
			iZoom = 63;
		}
		
		// A zero zoom was already replaced by 63 with zoom direction 2. A zero pan or tilt
		// likewise sets its direction to 2, so a centred axis is flagged instead of given a side.
		if (iPan == 0)
		{
			
			iPanT = 2;
			
			iPan = 0;
		}
		
		if (iTilt == 0)
		{
			
			iTiltT = 2;
			
			iTilt = 0;
		}
		
		//参数生成
		CLIENTPTZCOMMAND ptz_cmd = new CLIENTPTZCOMMAND();
		ptz_cmd.m_iCmd = PublicDefine.PTZ_CMD_3D;
		// Packs the direction codes into one int: pan direction times 65536, tilt direction times
		// 256, and the zoom direction or orientation in the low byte. Take the traced box with a
		// vertically centred midpoint (tilt direction 2) and orientation 0: this gives 65536 + 512
		// + 0 = 66048.
		ptz_cmd.m_iParam = iPanT*65536 + iTiltT*256 + iZoomT;
		// Packs the magnitudes one byte higher: pan times 16777216, tilt times 65536, zoom times
		// 256. The traced box gives 48*16777216 + 0 + 16*256 = 805310464.
		ptz_cmd.m_iStart = iPan*16777216 + iTilt*65536 + iZoom*256;
		
		//动作控制
		int iRet = ClientSDKAPI.GetInstance().client_sdk_ptz_control_ex(m_iPlayfd, ptz_cmd, level);
		
		return iRet == 1;
	}
	
	//3D方式控制BY  中心点的移动
	//Return True:成功  False:失败
	/*
	 * int _iNewCenterX,        新中心点横坐标
	 * int _iNewCenterY,        新中心点纵坐标
	 * int _iFullWidth,         画面全屏宽度
	 * int _iFullHeight,        画面全屏高度
	 * int _iOrientation        画面朝向
	 */
	public boolean Device3DCtrl(int _iNewCenterX, int _iNewCenterY,int _iFullWidth,int _iFullHeight
			                   ,int _iOrientation,int level)
	{
		
		//摇头方向（从左到右,从上到下） 0：摇头方向正方向（反之取反） 1：点头方向正方向（反之取反）
		int iPanT = 0;
		int iTiltT = 0;
		
		//原接口支持的缩放功能
		int iZoomT = _iOrientation;
		
		//横向缩放倍率
		int iZoom = 0;
		//横向摇头度数
		int iPan = 0;
		//纵向摇头度数
		int iTilt = 0;
		
		//全屏幕中心位置
		int iCenterX = _iFullWidth / 2;
		// Same centre rule as the rectangle overload, with the new point standing in for the box
		// midpoint.
		int iCenterY = _iFullHeight / 2;
		
		//缩放倍率
		iZoom = _iNewCenterX * 64 / _iFullWidth;
		
		//Pan(0~63)
		//Tilt(0~63)
		//False 正方向（从左到右,从上到下）
		if ( _iNewCenterX < iCenterX)
		{
			// Zoom here comes from the new X position, not from a box size. X = 100 on a 1280-wide
			// frame gives 100*64/1280 = 5, and any X under 20 gives 0, which is then replaced by
			// 63 with direction 2.
			iPanT = 0;
		}
		else
		{
			iPanT = 1;
		}
				
		//与全屏中心的水平距离
		iPan = Math.abs( iCenterX - _iNewCenterX)  * 64 / iCenterX;
		
		//False 正方向（从左到右,从上到下）
		if ( _iNewCenterY < iCenterY)
		{
			iTiltT = 0;
		}
		else
		{
			iTiltT = 1;
		}
				
		//与全屏中心的垂直距离
		iTilt = Math.abs( iCenterY - _iNewCenterY)  * 64 / iCenterY;
		
		//偏移为0时把对应方向设为2
		if (iZoom == 0)
		{
			//缩放方向正方向（128-191）
			iZoomT = 2;
			
			//缩放倍率（0-63）
			iZoom = 63;
		}
		
		if (iPan == 0)
		{
			
			iPanT = 2;
			
			iPan = 0;
		}
		
		if (iTilt == 0)
		{
			
			iTiltT = 2;
			
			iTilt = 0;
		}
		
		//参数生成
		CLIENTPTZCOMMAND ptz_cmd = new CLIENTPTZCOMMAND();
		ptz_cmd.m_iCmd = PublicDefine.PTZ_CMD_3D;
		ptz_cmd.m_iParam = iPanT*65536 + iTiltT*256 + iZoomT;
		ptz_cmd.m_iStart = iPan*16777216 + iTilt*65536 + iZoom*256;
		
		//动作控制
		int iRet = ClientSDKAPI.GetInstance().client_sdk_ptz_control_ex(m_iPlayfd, ptz_cmd, level);
		
		return iRet == 1;
	}
	
	//抓拍图片
	//Return True:成功  False:失败
	public boolean GetCapture(cls_Channel _ChannelEntity)
	{
		//取得抓拍截图存放路径
		String strPicPath = Environment.getExternalStorageDirectory()
				            .getAbsolutePath() + "/DCIM/Camera/";
		
		// Sends the device ID as bytes in the platform default charset, with the channel number in
		// the reserve argument and the DCIM/Camera folder of external storage as the target. The
		// SDK result is ignored.
		ClientSDKAPI.GetInstance().client_sdk_capture_bmp(m_iPlayfd,_ChannelEntity.getM_StrDev_ID().getBytes(), _ChannelEntity.getM_iChannelNo(), strPicPath);
		
		return true;
	}
	
    //自定义文件写入方法
    public void writeFileSdcard(String fileName,String message){
            try{
                    // Creates or truncates the named file and writes the message in the default
                    // charset; any exception is printed and swallowed.
                    FileOutputStream fout=new FileOutputStream(fileName);
                    byte [] bytes = message.getBytes();
                    
                    fout.write(bytes);
                    fout.close();
            }
            catch(Exception e){
                    e.printStackTrace();
            }
    }
	
	//注销控制
	//Return True:成功  False:失败
	public boolean Logoff( ){
		
		
		// Stops the stream for the current handle, then forgets the handle so HasPlayed reports
		// false; with no stream open, -1 is passed to the SDK.
		ClientSDKAPI.GetInstance().client_sdk_stop_realplay(m_iPlayfd);
		m_iPlayfd = -1;	
		return true;
	}
	
	//打开语音通道
	public boolean OpenAudio(){
		// SDK audio is switched on first, then the local track plays, which sets the flag that
		// lets PCMAudioTrack.SetAudioBuf write buffers.
		ClientSDKAPI.GetInstance().client_sdk_audio_control(1);
		Common.GetInstance().getPcmAudioTrack().PlayAudio();
		return true;
	}
	
	
	//停止语音通道
	public boolean StopAudio(){
		
		// Mirror of OpenAudio: SDK audio goes off, then the track stops and clears its play flag,
		// so later SetAudioBuf calls write nothing.
		ClientSDKAPI.GetInstance().client_sdk_audio_control(0);
		Common.GetInstance().getPcmAudioTrack().StopAudio();
		
		return true;
	}
	
	//放大控制
	//Return True:成功  False:失败
	public boolean ControlZoomBig(boolean type){
		if (type) {
			// True sets the first view to a fixed scale of 0.3, and false calls its argument-less
			// SetScale.
			Common.GetInstance().getViewObject1().SetBigScale(0.3F);
		}else {
			Common.GetInstance().getViewObject1().SetScale();
		}
		return true;
	}
	
	//数字放大
	//Return True:成功  False:失败
	public boolean SetZoomBig(int MoveWidth, int MoveHeight){
		Common.GetInstance().getViewObject1().SetZoomBig(MoveWidth,MoveHeight);
		return true;
	}
	//放大倍率
	public boolean SetBigScale(float scale){
		Common.GetInstance().getViewObject1().SetBigScale(scale);
		return true;
	}
	
	//消息返回
	public int MessCallBack(
                            //句柄标识
                            int _iID,
                            //消息类型
                            int _iType,
                            //消息体
                            String _strMessage,
                            //消息体长度
                            int _iLength,
                            //User标识
                            int _iUserID
                            )
	{
        // Maps SDK message types to messages whose arg1 the view reads: 6 gives 0, 7 gives 1, 8
        // gives -2 and 9 gives -3. Any other type posts nothing, and the method returns 0.
        switch (_iType) {
        case 6://网络关闭
        {
        	// A network-closed event whose handle reports user data of -1 returns -1 without
        	// posting a message.
        	int fd = ClientSDKAPI.GetInstance().client_sdk_get_fd_udata(_iID);
        	if (fd == -1) {
        		return -1;
        	}
        	Message message = Message.obtain();
        	message.arg1 = 0;//关闭本次通道展示
        	m_ReturnNotes.messageHandler.sendMessage(message);
        	break;
        }
        case 7://连接失败
        {
        	Message message = Message.obtain();
        	message.arg1 = 1;
        	m_ReturnNotes.messageHandler.sendMessage(message);
        	break;
        }
        case 8://用户取消
        {
        	Message message = Message.obtain();
        	message.arg1 = -2;
        	m_ReturnNotes.messageHandler.sendMessage(message);
        	break;
        }
        case 9://超过输出限制被断开
        {
        	Message message = Message.obtain();
        	message.arg1 = -3;
        	m_ReturnNotes.messageHandler.sendMessage(message);
        	break;
        }
        default:
        	break;
        }
	
		return 0;
	}
	
	//回调YUV数据事件
	public void YUVCallBack(int _iID, int _iType, int _iWidth, int _iHeight){
		
		// Type 1 is audio and is ignored; every other type is treated as video.
		if (_iType == 1) {
			//audio
		}else {
			//视频
			if (_iWidth > 1080) {
				// A frame wider than 1080 is not bound to the view; arg1 = 2 is posted to the view
				// instead.
				Message message = Message.obtain();
	    		message.arg1 = 2;//switch major mode
	    		m_ReturnNotes.messageHandler.sendMessage(message);
			}else {
				// Otherwise, on each such callback, the view's size is set and its pixel buffer is
				// handed to the SDK along with the audio track's 100 KiB buffer. A show-rate call
				// of 15 on handle 0 follows.
				VView vview = Common.GetInstance().getViewObject1();
				vview.SetRealVideoSize(_iWidth, _iHeight);
				ClientSDKAPI.GetInstance().SetHandle(0, 0, vview, vview.mPixel);
				PCMAudioTrack audioTrack = Common.GetInstance().getPcmAudioTrack();
				ClientSDKAPI.GetInstance().SetAudioHandle(audioTrack, audioTrack.m_audio_bytes);
				ClientSDKAPI.GetInstance().client_sdk_show_rate(0, 15);
			}
		}
	}
}
