/*
 * Plays one video channel, chosen by the id in the launching intent, through
 * CLS_VideoViewController and the native client SDK, and overlays controls for stopping, audio,
 * snapshots, digital zoom, and camera pan, tilt, zoom, iris, focus, speed and presets. The
 * channel's ids and port come from walking a flattened copy of the tree in CMS_Tree.txt from
 * channel to parent to grandparent, with stream type, server address and level added from two more
 * config files. SuitScreen sizes everything for the current orientation and reruns on rotation and
 * on first measurement. Status codes arrive through MessageHandler, and StopPlay turns PTZ, audio,
 * fullscreen and zoom off through their toggles before logging off.
 */
package com.dranonix.Easy7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.libjni.ClientSDKAPI;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("NewApi")
public class Show_Video_View extends Activity {

	/**
	 * Static, so the library load, SDK startup and callback registration in InitSDK happen once
	 * per process; later instances skip them, and the SDK message callback stays bound to the
	 * controller of the instance that first ran InitSDK.
	 */
	private static boolean sblInitSDK = false;
	
	/**
	 * Heights measured by the pre-draw listeners in autoChangeStyle; SuitScreen uses them in
	 * portrait only when all three are nonzero, and being static they keep their values across
	 * instances.
	 */
	private static int     bodyHeightBottom      = 0;
	private static int     bodyHeightBottomTop   = 0;
	private static int     bodyHeight            = 0;
	
	/**
	 * Private app file holding a JSON object whose Level value becomes the channel's level; a
	 * missing file, bad JSON or missing key gives 0.
	 */
	private static String  UserFileName = "User_Config.txt";
	
	private VView             Real_Time_video1;               // 第一路播放窗口
	private ImageButton       btnPtz_up;                      // 云台控制--上
	private ImageButton       btnPtz_down;				      // 云台控制--下
	private ImageButton       btnPtz_left;			          // 云台控制--左
	private ImageButton       btnPtz_right;				      // 云台控制--右	
	private ImageButton       ibtnVideo_Stop;	              // 停止播放
	private ImageButton       ibtnVideo_Audio;	              // 播放语音
	private ImageButton       ibtnVideo_Capture;	          // 抓图
	private ImageButton       ibtnVideo_Ptz;	              // 云台控制
	private ImageButton       ibtnVideo_ZoomBig;              // 数字放大
	private ImageButton       ibtnVideo_FullScreen;           // 全屏显示

	private ImageButton       m_ibtnCaptureLand;              // 抓图(横屏)
	private ImageButton       m_ibtnPTZLand;                  // PTZ(横屏)
	private ImageButton       m_ibtnVideoVolumeland;          // 音量控制(横屏)
	
	private ImageButton       ibtnChild_Multiple;             // 云台控制 --- 焦距
	private ImageButton       ibtnChild_Preset;               // 云台控制 --- 预置位
	private ImageButton       ibtnChild_Bright;               // 云台控制 --- 光圈
	private ImageButton       ibtmChild_focalize;             // 云台控制 --- 聚焦
	private ImageButton       ibtnChild_PTZSpeed;             // 云台控制 --- 速度
	
	private ImageButton       m_btnLargen;                    // 云台控制 --- 焦距变大
	private ImageButton       m_btnShorten;                   // 云台控制 --- 焦距变小
	private ImageButton       m_btnFocusNear;                 // 云台控制 --- 聚焦变近
	private ImageButton       m_btnFocusFar;                  // 云台控制 --- 聚焦变远
	private SeekBar           m_seekbarControlStep;           // 云台速度设置
	private TextView          m_textControlValue;             // 云台速度值
	private ProgressBar       m_ViewProgress;                 // 打开进度条
		
	private LinearLayout      m_layoutLand;                   // 横屏
	private LinearLayout      m_layoutBottom_top;
	private LinearLayout      m_layoutBottom;                 // 底部显示
	private LinearLayout      m_layoutOver;                   // 顶部
	private LinearLayout      m_LayoutBody;                   // 主视图
	
	private LinearLayout      m_LayoutSeekBar;                // 速度控制
	
	private TextView          m_textVideoDeviceName;          // 信息显示
	
	private boolean       	  m_bOpenPTZControl  = false;     // PTZ控制开关
	private boolean           m_bFullScreen      = false;     // 全屏开关
	private boolean 	      m_bOpenAudio       = false;     // 语音开关
	private boolean 	      m_bOpenZoomBig     = false;     // 数字放大开关
	private boolean           m_bViewLandButton  = false;     // 横屏显示
	private boolean           m_bControlStep     = false;     // PTZ速度状态
	/**
	 * At most one of m_bZoom, m_bBright, m_bFocus and m_bControlStep is true at a time, because
	 * ViewCameraButton clears all four before setting the chosen one.
	 */
	private boolean 	      m_bZoom            = false;     // PTZ 焦距变化控制开关
	private boolean 	      m_bBright          = false;     // PTZ 光圈变化控制开关
	private boolean 	      m_bFocus           = false;     // PTZ 聚焦变化控制开关
	/**
	 * While true, a drag on the video that ends with PTZ open is sent as a 3D positioning command
	 * by Orientation; it is set when PTZ opens and cleared while the speed bar is shown.
	 */
	private boolean           m_b3DState         = false;     // 3D定位状态
	
	private int		          m_iNormalVideoWidth;            // 正常播放视频窗口宽度
	private int		          m_iNormalVideoHeight;           // 正常播放视频窗口高度
	private int		          m_iFullVideoWidth;              // 全屏播放视频窗口宽度
	private int		          m_iFullVideoHeight;             // 全屏播放视频窗口高度
	private int		          m_iWindowWidth;		          // 设备屏幕宽度
	private int 	          m_iWindowHeight;	  	          // 设备屏幕高度
	private int               m_BodyHeight;                   // 实际显示窗口高度
	/**
	 * Read from the intent's control extra; only the value 1 lets the portrait or landscape PTZ
	 * button open PTZ control, any other value shows a toast.
	 */
	private int               m_iControlEnable;               // 控制权限 1:有控制权限
	
	/**
	 * Drag coordinates on the video: pre is where the touch began (or the last pan step), after is
	 * the latest move; -1 in either means not recorded, which the UP handler treats as no drag.
	 */
	private int               m_iPreX;
	private int               m_iPreY;
	private int               m_iAfterX;
	private int               m_iAfterY;
	
	/**
	 * Flat list built from the nested device tree; each entry maps id to the node's id string and
	 * object to its JSONObject, and every lookup is a linear scan for the first match.
	 */
	private List<Map<String, Object>> m_listCMSObjInfo;
	private cls_Channel m_ChannelEntity;              //channel的相关信息的实体
	private String      m_strChannelName;             //所选Channel的名字
	private String      m_strDeviceName;              //所选Device的名字
	
	private LayoutInflater    inflater;			   	  // 布局加载器
	private AlertDialog.Builder  m_AlertAddPreset;    // 预置位添加对话框
	private EditText             m_EditPresetName;    // 预置位

	private AlertDialog.Builder m_BackAlert; // 回退键提示框
	private AlertDialog.Builder m_BackAlertHome; // home键提示框
	
	private ScaleGestureDetector     mScaleDetector;             // 手势检测
	/**
	 * Running pinch scale, clamped to 0.1..3.0 by ScaleListener; it is not reset between gestures,
	 * so each pinch continues from the last value.
	 */
	private float 				     mScaleFactor        = 1.f;

	/**
	 * Created on the looper of the thread running onCreate, which is the main thread, so
	 * handleMessage may change views directly.
	 */
	public  Handler                  messageHandler;             // 消息处理
	private ViewGroup.LayoutParams   m_video_Layout;             // 改变窗口大小
	/**
	 * Size multiplier for the PTZ arrows: width / 480 in landscape, height / 480 in portrait; e.g.
	 * a 1280-pixel portrait height gives about 2.67, so a 36-unit arrow becomes 96 pixels.
	 */
	private double                   m_dlScale;                  // 窗口放大比例
	private CLS_VideoViewController  m_cls_VideoViewController;  //视频播放
	BroadcastReceiver                mReceiver;
	
	/**
	 * Per-instance guards letting each pre-draw listener record its height and rerun SuitScreen
	 * only on its first pass, unlike the static heights they fill.
	 */
	private boolean        hasMeasured            = false;
	private boolean        hasMeasuredBottom      = false;
	private boolean        hasMeasuredBottomTop   = false;
	/**
	 * Permission level sent with each PTZ, preset and 3D command; re-read from the channel entity
	 * just before each send.
	 */
	private int            level                  = 0;
	/**
	 * Shutter sound played after each snapshot; created at the end of onCreate and released in
	 * onDestroy.
	 */
	private MediaPlayer    mMediaAudioPlayer      = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Common.setKeepScreen(this);
		
		Easy7_Application.getInstance().addActivity(this); 
		setContentView(R.layout.video_view_show);

		// onCreate runs on the main thread, so this is the main looper; the handler exists before
		// playback starts so status messages have a target.
		Looper looper = Looper.myLooper();
		messageHandler = new MessageHandler(looper);
		
		// The controller must exist before InitSDK, which hands it to the SDK as the message
		// callback the first time it runs.
		m_cls_VideoViewController = new CLS_VideoViewController();
		m_cls_VideoViewController.Registe(this);
		
		// Views must be bound before btnEvent attaches listeners and before SuitScreen sizes them.
		InitVaraible();
		InitSDK();
		btnEvent();
		SuitScreen();
		// InitVaraible hid the progress bar; it is shown while connecting, and MessageHandler
		// hides it again on success or failure.
		m_ViewProgress.setVisibility(View.VISIBLE);
		
		// Registered before playback starts so that screen-off stops the stream from the outset;
		// paired with the unregister in onDestroy.
		GetScreenClose();
		
		StartPlayVideo();
		
		// Published only after playback is requested, so other code reaches this activity through
		// Common from then on.
		Common.GetInstance().ShowVideoView = this;
		
		// 创建一个ScaleGestureDetector实例并指定它监听的视图
		mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		
		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
	}
	
	/** 下载后的内本地解析控制 */
	public void StartPlayVideo() {
		
		// If the controller already reports a played stream, nothing is reloaded and the current
		// channel keeps playing.
		if(m_cls_VideoViewController.HasPlayed()){
			
			System.out.println("public void StartPlayVideo()-------------is Playing");
		}
		else {
			// Precondition: the launching intent carries extras, with id naming a channel node in
			// the tree and control giving the permission value.
			String strId        = getIntent().getExtras().getString("id");
			m_iControlEnable    = getIntent().getExtras().getInt("control");
			
			// An empty result from readFileData makes CreatCMSObjInfo fail to parse and leave the
			// list empty, so GetChannelInfo finds nothing and no channel fields are set.
			String strJson = this.readFileData("CMS_Tree.txt");
			// The entity is reused when present, so any field not overwritten below keeps the
			// value of an earlier channel.
			if(m_ChannelEntity == null)
			{
				m_ChannelEntity = new cls_Channel();
			}		
			// A fresh list each time, so lookups never see nodes from an earlier read of the tree.
			m_listCMSObjInfo = new ArrayList<Map<String,Object>>();
			
			// 获取当前通道相关信息
			CreatCMSObjInfo(strJson);
			// Fills channel id and number, then follows parentId to the device node and again to
			// its parent for the ids and port.
			GetChannelInfo(strId);
			
			strJson = readFileData("Server_Config.txt");
			
	        // With no server config the stream type defaults to 1; bad JSON or a missing key stops
	        // at that point, leaving the stream type or address as they were.
	        if(strJson.equals(""))
	        {
	        	m_ChannelEntity.setM_iStreamType(1);
	        }
	        else
	        {
				JSONObject ServerObject;
				try {
					ServerObject = (JSONObject) new JSONTokener(strJson).nextValue();				
					m_ChannelEntity.setM_iStreamType(ServerObject.getInt("Stream_Type"));
					m_ChannelEntity.setM_StrClient_sup_ip(ServerObject.getString("Server_Address"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	        }
	        
	        strJson = readFileData(UserFileName);
			// Unlike the server config, a missing Level or invalid JSON here resets the level to
			// 0.
			if(strJson.equals(""))
	        {
	        	m_ChannelEntity.setLevel(0);
	        }
	        else
	        {
				JSONObject ServerObject;
				try {
					ServerObject = (JSONObject) new JSONTokener(strJson).nextValue();				
				    m_ChannelEntity.setLevel(ServerObject.getInt("Level"));
				} catch (JSONException e) {
					m_ChannelEntity.setLevel(0);
					e.printStackTrace();
				}
	        }
			
			Common.GetInstance().setViewObject1(Real_Time_video1);
			
			// 播放选择的通道
			m_cls_VideoViewController.PlaySelctedChannel(m_ChannelEntity, Real_Time_video1);
		}
	}
	
	/** 下载后的内本地解析控制 */
	public void StartPlayVideo(String _strId, int _iControl) {
		
		// Same loading steps as the no-argument form, but the id and control value come from the
		// caller and there is no HasPlayed check, so PlaySelctedChannel is called whatever the
		// controller's current state.
		String strId        = _strId;
		m_iControlEnable    = _iControl;
		
		String strJson = this.readFileData("CMS_Tree.txt");
		if(m_ChannelEntity == null) {
			m_ChannelEntity = new cls_Channel();
		}		
		m_listCMSObjInfo = new ArrayList<Map<String,Object>>();
		
		// 获取当前通道相关信息
		CreatCMSObjInfo(strJson);
		GetChannelInfo(strId);
		
		strJson = readFileData("Server_Config.txt");
		
        if(strJson.equals(""))	{
        	m_ChannelEntity.setM_iStreamType(1);
        }
        else {
			JSONObject ServerObject;
			try {
				ServerObject = (JSONObject) new JSONTokener(strJson).nextValue();				
				m_ChannelEntity.setM_iStreamType(ServerObject.getInt("Stream_Type"));
				m_ChannelEntity.setM_StrClient_sup_ip(ServerObject.getString("Server_Address"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        }
        
        strJson = readFileData(UserFileName);
		if(strJson.equals("")) {
        	m_ChannelEntity.setLevel(0);
        }
        else {
			JSONObject ServerObject;
			try {
				ServerObject = (JSONObject) new JSONTokener(strJson).nextValue();				
			    m_ChannelEntity.setLevel(ServerObject.getInt("Level"));
			} catch (JSONException e) {
				m_ChannelEntity.setLevel(0);
				e.printStackTrace();
			}
        }
		
		Common.GetInstance().setViewObject1(Real_Time_video1);
		
		// 播放选择的通道
		m_cls_VideoViewController.PlaySelctedChannel(m_ChannelEntity, Real_Time_video1);	
	}
	
	/** 创建设备树对象映射关系表 */
	private void CreatCMSObjInfo(String strJson) {
		// Walks the tree depth first, adding each node before its children. A JSONException, such
		// as invalid text or a node without id or items, abandons the rest of that array level but
		// keeps entries already added, and a parent call carries on after a failing child.
		try {
			JSONArray jsonArray   = new JSONArray(strJson);
			
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> mapObj = new HashMap<String, Object>();
				mapObj.put("id", jsonObject.get("id").toString());
				mapObj.put("object", jsonObject);
				
				m_listCMSObjInfo.add(mapObj);
				
				// Recurses unless the items value equals the string []; an empty items array just
				// gives an empty loop in the recursive call.
				if(!jsonObject.get("items").equals("[]"))
				{
					CreatCMSObjInfo(jsonObject.get("items").toString());
				}
			}	
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/** 获取播放通道信息 */
	private void GetChannelInfo(String strId) {
		
		// Stops at the first node whose id matches; if none matches nothing is set and the entity
		// keeps its earlier values.
		for(int i = 0; i < m_listCMSObjInfo.size(); i++) {
			if(m_listCMSObjInfo.get(i).get("id").toString().equals(strId)) 	{
				JSONObject jsonObject = (JSONObject) m_listCMSObjInfo.get(i).get("object");
				
				// A missing ch, caption or parentId stops at that field: the channel id is already
				// stored, but later fields and the parent lookups are skipped.
				try {
					m_ChannelEntity.setM_StrChannelID(strId);
					m_ChannelEntity.setM_iChannelNo(jsonObject.getInt("ch"));
					m_strChannelName = jsonObject.getString("caption");
					
					// The channel's parent is taken as the device node, whose own parentId leads
					// to the node that supplies the port in GetMSInfo.
					GetHostInfo(jsonObject.get("parentId").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		}
	}
	
	/** 获取播放通道所在设备信息 */
	private void GetHostInfo(String strId) {
		
		for(int i = 0; i < m_listCMSObjInfo.size(); i++) {
			if(m_listCMSObjInfo.get(i).get("id").toString().equals(strId)) 	{
				JSONObject jsonObject = (JSONObject) m_listCMSObjInfo.get(i).get("object");
				
				try {
					m_ChannelEntity.setM_StrDev_ID(strId);
					m_strDeviceName = jsonObject.getString("caption");				
					
					GetMSInfo(jsonObject.get("parentId").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		}
	}
			
	/** 获取通道的流媒体信息 */
	private void GetMSInfo(String strId) {
		
		for(int i = 0; i < m_listCMSObjInfo.size(); i++) {
			if(m_listCMSObjInfo.get(i).get("id").toString().equals(strId)) {
				JSONObject jsonObject = (JSONObject) m_listCMSObjInfo.get(i).get("object");
				
				try {
					// The grandparent id is stored both as the device's parent id and the client
					// id, and its port becomes the client port; the client address comes
					// separately from Server_Config.txt.
					m_ChannelEntity.setM_StrDev_sup_id(strId);
					m_ChannelEntity.setM_StrClient_sup_id(strId);
					m_ChannelEntity.setM_iClient_sup_port(jsonObject.getInt("port"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	private void GetScreenClose()
	{
		System.out.println("-----------------GetScreenClose start-----------------");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen-off stops playback fully through StopPlay; screen-on does nothing, so playback is
		// not resumed when the screen comes back.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					StopPlay();
				} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				}
			}
		};
		registerReceiver(mReceiver, intentFilter);
		System.out.println("-----------------GetScreenClose success-----------------");
	}
	
	/**
	 * Recomputes every size from the current display and orientation, then reapplies the current
	 * video layout and PTZ controls. It runs from onCreate, from the first pass of each pre-draw
	 * listener and on each configuration change, so it must give the same result when called
	 * repeatedly.
	 */
	private void SuitScreen() {
		
		System.out.println("-----------------SuitScreen start-----------------");
		
		// 获取屏幕的宽度
		WindowManager manager = this.getWindowManager();
		m_iWindowWidth        = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight       = manager.getDefaultDisplay().getHeight();
		m_iFullVideoWidth     = m_iWindowWidth;
		
		Rect frame = new Rect();  
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
        int statusBarHeight = frame.top;  
		
		// 获取横屏和竖屏
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
		    // 横屏  
			m_BodyHeight = m_iWindowHeight - statusBarHeight;
			// Landscape: the usable height subtracts the status bar while the body layout gets the
			// full window height, and arrows scale with width; e.g. 1280x720 with a 50-pixel bar
			// gives m_BodyHeight 670 and m_dlScale about 2.67.
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iFullVideoWidth, m_iWindowHeight));
			m_dlScale = m_iWindowWidth / 480.0;
			SwitchToLandScape();
		} 
		else { 
		    // 竖屏
			if(bodyHeight != 0 && bodyHeightBottom != 0 && bodyHeightBottomTop != 0) { 
				// Portrait with all three heights measured: the over layout's height less both
				// bottom layouts, e.g. 1000 - 120 - 80 = 800.
				m_BodyHeight = bodyHeight - bodyHeightBottom - bodyHeightBottomTop;
			} else {  
				// Before the heights are measured the body is estimated as the window height less
				// a 5.5th of it, e.g. 1100 - 200 = 900.
				m_BodyHeight = (int)(m_iWindowHeight - m_iWindowHeight / 5.5);
			}
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iFullVideoWidth, m_BodyHeight));
			// In portrait the arrow scale follows the height, e.g. 960 / 480 = 2.0.
			m_dlScale = m_iWindowHeight / 480.0;
			BackToPortrait();
		}
		
		System.out.println("-----------------m_iFullVideoWidth = " + m_iFullVideoWidth + "    m_iWindowHeight = " + m_iWindowHeight);

		m_iFullVideoHeight          = m_BodyHeight;
		// Just under half the window width, e.g. 720 / 2 - 1 = 359, with the normal height half
		// the body; VisibleOfDirection centres the arrows on these values.
		m_iNormalVideoWidth         = m_iWindowWidth / 2 - 1;
		m_iNormalVideoHeight        = m_BodyHeight / 2;
		
		// 播放时显示的进度条位置
        AbsoluteLayout.LayoutParams Progress_Layout = new AbsoluteLayout.LayoutParams(
                40,
                40,
                (m_iFullVideoWidth / 2 - 20), 
                (m_BodyHeight / 2 - 20)
                );
        // Offsetting by half of 40 puts the bar's centre at the body centre, e.g. a 720x900 body
        // gives x 340 and y 430.
        m_ViewProgress.setLayoutParams(Progress_Layout);    // 进度条的位置
        
        // Reapplies whichever layout is current, so a rotation keeps the enlarged or normal mode
        // while the sizes change.
        if(!m_bFullScreen) {
			OneVideoFullScreen();							// 单屏播放
		}
		else {
		    OneVideoFullScreen_ex();						// 单屏悬浮显示
        }
		
		// Runs after the orientation branch, so in landscape with PTZ open the sub-buttons that
		// SwitchToLandScape hid are shown again along with the arrows.
		if (m_bOpenPTZControl) 	{							// 云台按钮打开
            PTZChildButtonView();							// 云台子按钮显示
            VisibleOfDirection(true);						// 云台方向控制箭头位置设定
        }
        else {												// 关闭云台按钮
        	NormalChildButtonView();						// 云台子按钮隐藏
        	NormalChildButtonView();
			VisibleOfDirection(false);						// 云台方向控制箭头隐藏
		}
        
        System.out.println("-----------------SuitScreen success-----------------");
	}
	
	/**
	 * Binds every view of video_view_show and puts it in its idle state: seek bar, arrows,
	 * landscape buttons and progress bar hidden, no PTZ sub-mode, drag coordinates at -1, and the
	 * pre-draw listeners attached.
	 */
	private void InitVaraible() {
		
		m_LayoutBody                = (LinearLayout)  findViewById(R.id.Video_View_Body_Layout);     // 窗口背景
		
		ibtnVideo_Stop              = (ImageButton)   findViewById(R.id.btn_video_stop);              // 停止播放
		ibtnVideo_Audio             = (ImageButton)   findViewById(R.id.btn_video_audio);             // 播放语音
		ibtnVideo_Capture           = (ImageButton)   findViewById(R.id.btn_video_capture);           // 抓图
		ibtnVideo_Ptz               = (ImageButton)   findViewById(R.id.btn_video_ptz);               // 云台控制
		ibtnVideo_ZoomBig           = (ImageButton)   findViewById(R.id.btn_video_ZoomBig);           // 数字放大
		
		ibtnChild_Multiple          = (ImageButton)   findViewById(R.id.btn_video_multiple);          // 云台控制 --- 焦距
		ibtnChild_Preset            = (ImageButton)   findViewById(R.id.btn_video_preset);            // 云台控制 --- 预置位
		ibtnChild_Bright            = (ImageButton)   findViewById(R.id.btn_video_bright);            // 云台控制 --- 光圈
		ibtmChild_focalize          = (ImageButton)   findViewById(R.id.btn_video_focalize);          // 云台控制 --- 聚焦
		ibtnChild_PTZSpeed          = (ImageButton)   findViewById(R.id.btn_video_PTZ_Speed);         // 云台控制 --- 速度
		
		m_btnLargen                 = (ImageButton)   findViewById(R.id.Video_View_Largen1);         // 云台控制 --- 焦距变大
		m_btnShorten                = (ImageButton)   findViewById(R.id.Video_View_Shorten);         // 云台控制 --- 焦距变小
		m_btnFocusNear              = (ImageButton)   findViewById(R.id.Video_View_Focus_Near);       // 云台控制 --- 聚焦变近
		m_btnFocusFar               = (ImageButton)   findViewById(R.id.Video_View_Focus_Far);        // 云台控制 --- 聚焦变远
		m_seekbarControlStep        = (SeekBar)       findViewById(R.id.progress_Control_Step);       // 云台控制 --- 速度设置
		m_textControlValue          = (TextView)      findViewById(R.id.Video_View_Control_Step_Text); 
		m_textControlValue.setTextColor(Color.WHITE);
		m_LayoutSeekBar             = (LinearLayout)  findViewById(R.id.Video_View_SeekBar_Layout);    // 速度操作背景
		
		m_ibtnCaptureLand           = (ImageButton)   findViewById(R.id.btn_video_capture_landscape);  // 横屏状态下的抓图
		m_ibtnPTZLand               = (ImageButton)   findViewById(R.id.btn_video_ptz_landscape);      // 横屏状态下的PTZ的开关
		m_ibtnVideoVolumeland       = (ImageButton)   findViewById(R.id.btn_video_volume_landscape);   // 横屏状态下的音量控制
		m_layoutLand                = (LinearLayout)  findViewById(R.id.video_bottom_button_landscape_layout);      // 横屏状态的新加底部图标的显示隐藏
		m_layoutBottom_top          = (LinearLayout)  findViewById(R.id.video_bottom_button_layout_top);              
		m_layoutBottom              = (LinearLayout)  findViewById(R.id.video_bottom_button_layout);  // 底部控件的显示隐藏
		m_layoutOver                = (LinearLayout)  findViewById(R.id.video_over_button_layout);    // 顶端控件的显示隐藏
		
		
		Real_Time_video1            = (VView)         findViewById(R.id.Real_Time_view_video1);        // 画面窗口显示
		m_ViewProgress              = (ProgressBar)   findViewById(R.id.View_Progress);               // 进度显示框
		m_textVideoDeviceName       = (TextView)      findViewById(R.id.Text_Device_Name);            // 设备名称显示
		btnPtz_up                   = (ImageButton)   findViewById(R.id.Ptz_up);                      // 云台控制--上
		btnPtz_down                 = (ImageButton)   findViewById(R.id.Ptz_down);                    // 云台控制--下
		btnPtz_left                 = (ImageButton)   findViewById(R.id.Ptz_left);                    // 云台控制--左
		btnPtz_right                = (ImageButton)   findViewById(R.id.Ptz_right);                   // 云台控制--右
		
	    m_video_Layout   = Real_Time_video1.getLayoutParams();                // 获取视窗大小：for播放窗口的缩放
		
	    // 隐藏Seek
		m_seekbarControlStep.setVisibility(View.INVISIBLE);
		m_textControlValue.setVisibility(View.INVISIBLE);
		m_LayoutSeekBar.setVisibility(View.INVISIBLE);
		
		// 预置位添加
		m_AlertAddPreset     = new AlertDialog.Builder (this);
	    // Used by the preset button to build a new dialog body on each press.
	    inflater             = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    
		VisibleOfDirection(false);
		// 横屏状态下的抓图、云台开关，隐藏
		m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
		m_ibtnPTZLand.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
		
		// Mode 0 clears the zoom, iris, focus and speed modes and hides their buttons, giving the
		// flags a known start.
		ViewCameraButton(0);
		
		// 关闭进度条
		m_ViewProgress.setVisibility(View.INVISIBLE);
		
		// 底部状态栏的显示
		autoChangeStyle();
		
		m_iPreX     = -1;
		m_iPreY     = -1;
		m_iAfterX   = -1;
		m_iAfterY   = -1;
	}
	
	/**
	 * Layout heights exist only after measuring, so each of three pre-draw listeners records one
	 * height on its first pass and reruns SuitScreen with it. The listeners stay registered and
	 * return true so every draw proceeds; the instance flags make later passes do nothing.
	 */
	private void autoChangeStyle() {
        // 底部状态栏的显示
    	final ViewTreeObserver vto     = m_layoutOver.getViewTreeObserver();
		final ViewTreeObserver vto_layoutBottom_top = m_layoutBottom_top.getViewTreeObserver();
		final ViewTreeObserver vto_layoutBottom     = m_layoutBottom.getViewTreeObserver();
		
    	vto.addOnPreDrawListener(new OnPreDrawListener() {
    	     
    	    @Override
    	    public boolean onPreDraw() {
    	        if (!hasMeasured){
    	        	bodyHeight = m_layoutOver.getMeasuredHeight();
    	        	hasMeasured = true;
    	        	SuitScreen();
    	        }
    	        return true;
    	    }
    	});
    	
    	vto_layoutBottom_top.addOnPreDrawListener(new OnPreDrawListener() {
    	     
    	    @Override
    	    public boolean onPreDraw() {
    	        if (!hasMeasuredBottomTop){
    	        	bodyHeightBottomTop = m_layoutBottom_top.getMeasuredHeight();
    	        	hasMeasuredBottomTop = true;
    	        	SuitScreen();
    	        }
    	        return true;
    	    }
    	});
    	
    	vto_layoutBottom.addOnPreDrawListener(new OnPreDrawListener() {
    	     
    	    @Override
    	    public boolean onPreDraw() {
    	        if (!hasMeasuredBottom){
    	        	bodyHeightBottom = m_layoutBottom.getMeasuredHeight();
    	        	hasMeasuredBottom = true;
    	        	SuitScreen();
    	        }
    	        return true;
    	    }
    	});
    }
	
	private void InitSDK() {
		System.out.println("-----------------InitSDK start-----------------");
		if(!sblInitSDK) {
			// Path of the client SDK library inside the app's data directory, handed to
			// InitalClientSDK after the JNI bridge is loaded.
			String strLibPath = Environment.getDataDirectory().getAbsolutePath() + "/data/com.dranonix.Easy7/lib/libclientsdk.so";
		    Log.i("register", "strLibPath = " + strLibPath);
		    
		    // The JNI library must be loaded before any ClientSDKAPI call, and startup precedes
		    // setting the message callback.
		    System.loadLibrary("ClientSDKJNI");
		    ClientSDKAPI.GetInstance().InitalClientSDK(strLibPath);
		    
		    ClientSDKAPI.GetInstance().client_sdk_startup();
		    ClientSDKAPI.GetInstance().client_sdk_set_mess_callback(m_cls_VideoViewController, 1);
		    
		    sblInitSDK = true;
		}
		
		System.out.println("-----------------InitSDK end-----------------");
	}
	
	/**
	 * Attaches every listener and builds the two exit dialogs. Press-and-hold PTZ buttons send a
	 * START command on ACTION_DOWN and the matching STOP on ACTION_UP, re-reading the level from
	 * the channel entity first.
	 */
	private void btnEvent() {
		
		System.out.println("-----------------btnEvent start-----------------");
		
		// 停止播放
		ibtnVideo_Stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StopPlay();
			}
		});
		
		// 语音播放
		ibtnVideo_Audio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayAudioControl();
			}
		});
		
		// 语音控制
		m_ibtnVideoVolumeland.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayAudioControl();
			}
		});
		
		// 抓图
		ibtnVideo_Capture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Snapshots run only while playing, on a new thread off the UI thread; the shutter
				// sound starts after GetCapture returns.
				if (m_cls_VideoViewController.HasPlayed()) {
					new Thread(new Runnable() {
						public void run() {
							m_cls_VideoViewController.GetCapture(m_ChannelEntity);
					        mMediaAudioPlayer.start();        // 播放抓图声音
					    }
					}).start();
				}
				
			}
		});
		
		// 抓图(横屏)
		m_ibtnCaptureLand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_cls_VideoViewController.HasPlayed()) {
					new Thread(new Runnable() {
					      public void run() {
				              m_cls_VideoViewController.GetCapture(m_ChannelEntity);
				              mMediaAudioPlayer.start();        // 播放抓图声音
				          }
				    }).start();
				}
				
			}
		});
		
		// 打开PTZ
		ibtnVideo_Ptz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (m_cls_VideoViewController.HasPlayed()) {
					
					// Nothing happens while digital zoom is on or nothing has played; with zoom
					// off, a control value other than 1 gets a toast instead of opening PTZ.
					if(!m_bOpenZoomBig) {
						if (m_iControlEnable == 1) {
							PTZControlChildButtonView();
						} else {
							Toast.makeText(Show_Video_View.this, getString(R.string.No_Command_To_Control), Toast.LENGTH_SHORT).show();
						}
				    }
			    }
			}
		});
		
		// 打开PTZ(横屏)
		m_ibtnPTZLand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (m_cls_VideoViewController.HasPlayed()) {
					
					// With the control value of 1, as the portrait button asks, toggles only the
					// direction arrows, the 3D state and both PTZ icons; the PTZ child buttons are
					// left as they are.
					if(!m_bOpenZoomBig) {
						if (m_iControlEnable != 1)
						{
							Toast.makeText(Show_Video_View.this, getString(R.string.No_Command_To_Control), Toast.LENGTH_SHORT).show();
						}
						else if(m_bOpenPTZControl) 
			            {
			                VisibleOfDirection(false);
			                m_bOpenPTZControl = false;
			                m_b3DState        = false;
			                ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
			                m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
			            }
			            else
			            {
			                VisibleOfDirection(true);
			                m_bOpenPTZControl = true;
			                m_b3DState        = true;
			                ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi_s);
			                m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi_s);
			            }
					}
			    }
			}
		});

		// 数字放大
		ibtnVideo_ZoomBig.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Digital zoom cannot start while PTZ is open. The enlarged layout and zoom are
				// toggled together, so they stay in step unless one is flipped alone elsewhere.
				if(!m_bOpenPTZControl) 
				{
					FullScreenControl();
					ZoomBigControl();
				}
			}
		});
		
		// 云台控制 --- 光圈
		ibtnChild_Bright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing an active mode button returns to mode 0; otherwise its mode replaces
				// whichever was active, because ViewCameraButton resets all modes first. The zoom
				// and focus buttons below follow the same pattern.
				if (m_bBright) 
				{
					ViewCameraButton(0);
				} 
				else
				{
					ViewCameraButton(3);
				}
			}
		});
		
		// 云台控制 --- 焦距
		ibtnChild_Multiple.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bZoom) 
				{
					ViewCameraButton(0);
				} 
				else
				{
					ViewCameraButton(1);
				}
			}
		});
		
		// 云台控制 --- 焦距变大
		m_btnLargen.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// The same two buttons serve zoom and iris: the command sent depends on whether
				// m_bZoom or m_bBright is set, and at most one can be. Returning false leaves the
				// event to the button's own handling.
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (m_bZoom) 
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_ZOOM_IN, PublicDefine.PTZ_CMD_START, level)) {
						}
					}
					
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_ZOOM_IN, PublicDefine.PTZ_CMD_STOP, level)) {
						}
					}
				}
				
				if (m_bBright) 
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_IRIS_ENLARGE, PublicDefine.PTZ_CMD_START, level)) {
						}
					}
					
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_IRIS_ENLARGE, PublicDefine.PTZ_CMD_STOP, level)) {
						}
					}
				}
				return false;
			}
		});

		// 云台控制 --- 焦距变小
		m_btnShorten.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Mirror of the largen button with ZOOM_OUT and IRIS_SHRINK; a press with neither
				// mode set sends nothing.
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (m_bZoom) 
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_ZOOM_OUT,PublicDefine.PTZ_CMD_START, level)) {
						}
					}
					
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_ZOOM_OUT,PublicDefine.PTZ_CMD_STOP, level)) {
						}
					}
				}
				
				if (m_bBright) 
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_IRIS_SHRINK,PublicDefine.PTZ_CMD_START, level)) {
						}
					}
					
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_IRIS_SHRINK,PublicDefine.PTZ_CMD_STOP, level)) {
						}
					}
				}
				return false;
			}
		});
		
		// 云台控制 --- 预置位
		ibtnChild_Preset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog body is inflated on each press while the same builder is reused, so
				// its view, title and buttons are set again every time.
				View textEntryView  = inflater.inflate(R.xml.username_modify_item, null);
				m_EditPresetName    = (EditText) textEntryView.findViewById(R.id.UserName_Modify);
				
				m_EditPresetName.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Keeps the field to a preset from 1 to 255 by deleting the last typed
						// character when the text fails CLS_Check.CheckNum or leaves that range;
						// e.g. typing 256 leaves 25, and typing 0 leaves the field empty.
						if (s.length() > 0)
						{
							if(!CLS_Check.CheckNum(s.toString()))
							{
								s.delete(s.length() - 1, s.length());
							}
							else
							{
								int iPreset = Integer.parseInt(s.toString());
							
								if(iPreset >= 0)
								{
									if(iPreset > 255 || iPreset < 1)
									{
										s.delete(s.length() - 1, s.length());
									}
								}
							}
						}
					}
				});
				
				
				m_AlertAddPreset.setView(textEntryView);
				m_AlertAddPreset.setTitle(getString(R.string.Title_Add_Preset))
				.setPositiveButton(getString(R.string.Preset_Button_Set), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// An empty field sends nothing; otherwise the trimmed number goes to
						// PresetControl with the set-preset command.
						String strTemp = m_EditPresetName.getText().toString().trim();
                        if (strTemp.length() != 0) 
                        {
                        	if(m_ChannelEntity != null) {
            					level = m_ChannelEntity.getLevel();
            				}
                        	m_cls_VideoViewController.PresetControl(PublicDefine.PTZ_CMD_SET_PRESET, Integer.parseInt(strTemp), level);
                        }
					}
				}).setNegativeButton(getString(R.string.Preset_Button_Call), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The negative button recalls a preset: same checks, but with the
						// go-to-preset command.
						String strTemp = m_EditPresetName.getText().toString().trim();
                        if (strTemp.length() != 0) 
                        {
                        	if(m_ChannelEntity != null) {
            					level = m_ChannelEntity.getLevel();
            				}
                        	m_cls_VideoViewController.PresetControl(PublicDefine.PTZ_CMD_GOTO_PRESET, Integer.parseInt(strTemp), level);
                        }
					}
				});

				// Clears any PTZ sub-mode before the dialog opens.
				ViewCameraButton(0);
				
				m_AlertAddPreset.show();				
			}
		});
		
		// 云台速度的控制
		ibtnChild_PTZSpeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the speed bar is shown m_b3DState is false, so drags on the video send no
				// 3D command; closing the bar sets the flag again.
				if (m_bControlStep) 
				{
					ViewCameraButton(0);
					m_b3DState = true;
				} 
				else 
				{
					ViewCameraButton(5);
					m_b3DState = false;
				}
			}
		});
		
		m_seekbarControlStep.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The speed is sent only when the thumb is released; changes during the drag only
				// update the number shown.
				m_cls_VideoViewController.SetPTZSpeed(seekBar.getProgress());
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				m_textControlValue.setText(progress + "");
			}
		});
		
		// 云台控制 --- 聚焦
		ibtmChild_focalize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bFocus) 
				{
					ViewCameraButton(0);
				} 
				else 
				{
					ViewCameraButton(4);
				}
			}
		});
		
		// Focus near and far are shown only in mode 4, and unlike the largen and shorten buttons
		// they check no mode flag before sending.
		m_btnFocusNear.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_FOCUS_IN,PublicDefine.PTZ_CMD_START, level)) {
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_FOCUS_IN,PublicDefine.PTZ_CMD_STOP, level)) {
					}
				}

				return false;
			}
		});
		
		m_btnFocusFar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_FOCUS_OUT,PublicDefine.PTZ_CMD_START, level)) {
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_FOCUS_OUT,PublicDefine.PTZ_CMD_STOP, level)) {
					}
				}

				return false;
			}
		});
		
		// 向上按钮
		btnPtz_up.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				// Each arrow drives its pan or tilt direction while the finger is down and sends
				// STOP on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_TILT_UP,PublicDefine.PTZ_CMD_START, level)) {
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_TILT_UP,PublicDefine.PTZ_CMD_STOP, level)) {
					}
				}

				return false;
			}
		});
		
		// 向下按钮		
		btnPtz_down.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_TILT_DOWN, PublicDefine.PTZ_CMD_START, level)) {
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_TILT_DOWN, PublicDefine.PTZ_CMD_STOP, level)) {
					}
				}

				return false;
			}
		});
		
		// 向左按钮
		btnPtz_left.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_PAN_LEFT, PublicDefine.PTZ_CMD_START, level)) {
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_PAN_LEFT, PublicDefine.PTZ_CMD_STOP, level)) {
					}
				}

				return false;
			}
		});
		
		// 向右按钮		
		btnPtz_right.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(m_ChannelEntity != null) {
					level = m_ChannelEntity.getLevel();
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_PAN_RIGHT, PublicDefine.PTZ_CMD_START, level)) {
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.PTZ_CMD_PAN_RIGHT, PublicDefine.PTZ_CMD_STOP, level)) {
					}
				}

				return false;
			}
		});
	
		// 画面监听
		Real_Time_video1.setOnTouchListener(new OnTouchListener() {
			
			// Handles three gestures on the video: pinch and drag for digital zoom, a tap that
			// toggles the landscape buttons, and a drag with PTZ and 3D on that becomes a
			// positioning command.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int iAction = event.getAction();
				boolean bResult = true;
				
				if (m_bOpenZoomBig) 
				{
					// With zoom on, every event also goes to the scale detector, which calls
					// ScaleListener during a pinch.
					mScaleDetector.onTouchEvent(event);
				}
				
				if (iAction == MotionEvent.ACTION_DOWN) 
				{
					m_iPreX = (int)event.getX();
					m_iPreY = (int)event.getY();				
					// Clearing after means a release with no move in between is ignored rather
					// than measured against stale values.
					m_iAfterX = -1;
					m_iAfterY = -1;
				}
				
				if(iAction == MotionEvent.ACTION_MOVE) 
				{
					m_iAfterX = (int)event.getX();
					m_iAfterY = (int)event.getY();
					
					if (m_bOpenZoomBig) 
					{
						// Pans the zoomed image by the step since the last event, e.g. from
						// (100,100) to (112,95) sends (12,-5), then moves pre forward; by UP the
						// difference is therefore 0 and the release counts as a tap.
						m_cls_VideoViewController.SetZoomBig(m_iAfterX-m_iPreX,m_iAfterY-m_iPreY);
						m_iPreX = m_iAfterX;
						m_iPreY = m_iAfterY;
						bResult = true;
						
						return bResult;
					}
				}
				
				if (iAction == MotionEvent.ACTION_UP) 
				{
					if(m_iPreX >= 0 && m_iPreY >= 0)
					{
						if(m_iAfterX >= 0 && m_iAfterY >= 0)
						{
							// Under 20 pixels on both axes counts as a tap, e.g. a move of
							// (15,-8); a larger move with PTZ and 3D on goes to Orientation.
							if(Math.abs(m_iAfterX-m_iPreX) < 20 && Math.abs(m_iAfterY-m_iPreY) < 20)
							{
								bResult = false;
								ViewLandScapeButton();
							}
							else 
							{
								if(m_bOpenPTZControl) 
								{
									if (m_b3DState) 
									{
									    Orientation();
									}
								}
							}
						}
						else 
						{
							// A release with no move since DOWN returns false and does nothing.
							bResult = false;
						}
					}
					else
					{
						bResult = false;
					}
				}
				else
				{
					// Any action other than UP, apart from a pan MOVE that returned earlier,
					// returns false.
					bResult = false;
				}

				return bResult;
			}
		});
		
		// 返回按钮事件响应
		m_BackAlert = new AlertDialog.Builder(Show_Video_View.this);
		m_BackAlert.setTitle(this.getString(R.string.Title_Notes))
				.setMessage(this.getString(R.string.Title_Noate_Quit_VideoView))
				.setPositiveButton(this.getString(R.string.Btn_Yes),
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Yes acts only if something is still playing: stop, clear the first-play
						// flag in Common, then open the device list; this activity is not finished
						// here.
						if(m_cls_VideoViewController.HasPlayed()) {
							StopPlay();
							Intent intent = new Intent();
				    		Common.GetInstance().setFirstPlayVideo(false);
				    		intent.setClass(Show_Video_View.this, Show_DeviceList.class);
				    		startActivity(intent);					
				    	}
					}
				}).setNegativeButton(this.getString(R.string.Btn_Cancel),
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						dialog.cancel();
					}
				});
		
		m_BackAlertHome = new AlertDialog.Builder(Show_Video_View.this);
		m_BackAlertHome.setTitle(this.getString(R.string.Title_Notes))
				.setMessage(this.getString(R.string.Title_Noate_Quit_Home))
				.setPositiveButton(this.getString(R.string.Btn_Yes),
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Both buttons send the user to the home screen with an ACTION_MAIN and
						// CATEGORY_HOME intent; only Yes stops playback first.
						StopPlay();
						dialog.cancel();
						Intent i = new Intent(Intent.ACTION_MAIN);     
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     
						i.addCategory(Intent.CATEGORY_HOME);     
						startActivity(i);
					}
				}).setNegativeButton(this.getString(R.string.Btn_Cancel),
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						dialog.cancel();
						Intent i = new Intent(Intent.ACTION_MAIN);     
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     
						i.addCategory(Intent.CATEGORY_HOME);     
						startActivity(i);
					}
				});
		System.out.println("-----------------btnEvent success-----------------");
	}
	
	/** 播放流程关闭 */
	private void StopPlay() {
		// 关闭PTZ
		if(m_bOpenPTZControl) 
		{
			// Each feature is turned off through its own toggle so flags and icons reset together;
			// they run before Logoff, while the HasPlayed checks inside those toggles can still
			// pass.
			PTZControlChildButtonView();
		}
		
		// 关闭语音
		if (m_bOpenAudio)
		{
		    PlayAudioControl();
		}
		
		// 关闭全屏
		if(m_bFullScreen)
		{
			FullScreenControl();
		}
		
		// 关闭数字放大
		if(m_bOpenZoomBig)
		{
			ZoomBigControl();
		}
		
		m_cls_VideoViewController.Logoff();
		m_textVideoDeviceName.setText(getString(R.string.Notes_No_Video));
		m_ViewProgress.setVisibility(View.INVISIBLE);
		
		// Zeroing the pixel buffer and calling SetBitmap blanks the last frame on screen.
		if (Real_Time_video1 != null && Real_Time_video1.mPixel != null)
		{
			for (int i = 0; i < Real_Time_video1.mPixel.length; i++) 
		    {
			    Real_Time_video1.mPixel[i] = 0;
		    }
		}
		
		Real_Time_video1.SetBitmap();
	}
	
	/** 音频控制 */
	private void PlayAudioControl() {
		// Does nothing when nothing has played; otherwise flips m_bOpenAudio and keeps the
		// portrait and landscape audio icons in step. MessageHandler reopens audio on status 1 if
		// the flag is still set.
		if (m_cls_VideoViewController.HasPlayed()) {
			
		    //自动打开语音设置
		    if (!m_bOpenAudio) 
		    {
			    m_bOpenAudio = !m_bOpenAudio;
			
			    m_cls_VideoViewController.OpenAudio();
			    ibtnVideo_Audio.setImageResource(R.drawable.video_audio_s);
			    m_ibtnVideoVolumeland.setImageResource(R.drawable.video_audio_s);
		    } 
		    else 
		    { 
			    m_bOpenAudio = !m_bOpenAudio;
			
			    m_cls_VideoViewController.StopAudio();
			    ibtnVideo_Audio.setImageResource(R.drawable.video_audio);
			    m_ibtnVideoVolumeland.setImageResource(R.drawable.video_audio);
		    }	
		}
	}
	
	private void FullScreenControl()
	{
		// Chooses the other layout; both layout methods set m_bFullScreen themselves, so the flag
		// always matches the layout last applied.
		if(m_cls_VideoViewController.HasPlayed()) 
		{
			if (!m_bFullScreen) 
			{
				OneVideoFullScreen_ex();						// 单屏悬浮显示
			}
			else
			{
			    OneVideoFullScreen();							// 单屏播放
			}
		}
	}
	
	private void ZoomBigControl() {
		
		// Like the audio toggle, it acts only while the controller reports playback, and the icon
		// follows the flag.
		if(m_cls_VideoViewController.HasPlayed()) {
			if(!m_bOpenZoomBig) {
			    m_bOpenZoomBig = !m_bOpenZoomBig;
		
			    m_cls_VideoViewController.ControlZoomBig(true);
			    ibtnVideo_ZoomBig.setImageResource(R.drawable.video_fangda_s);
			}
			else {
			   m_bOpenZoomBig = !m_bOpenZoomBig;
		
			   m_cls_VideoViewController.ControlZoomBig(false);
			   ibtnVideo_ZoomBig.setImageResource(R.drawable.video_fangda);
		    }
		}
		
	}
	
	private void FullScreenActive() {	
		OneVideoFullScreen();
	}
		
	/** PTZ聚焦、速度的显示区域 */
	private void ViewSeekBar(boolean _bVisible) {
		if (_bVisible) {
			//显示
			m_seekbarControlStep.setVisibility(View.VISIBLE);
			m_textControlValue.setVisibility(View.VISIBLE);
			
			m_LayoutSeekBar.setVisibility(View.VISIBLE);
		} 
		else {
			//不显示
			m_seekbarControlStep.setVisibility(View.INVISIBLE);
			m_textControlValue.setVisibility(View.INVISIBLE);
			
			// On hide, the label and bar are reset to the controller's current speed, so when
			// reopened they show the value in use.
			int iProgress = m_cls_VideoViewController.GetPtzSpeed();
			m_textControlValue.setText(String.valueOf(iProgress));
			m_seekbarControlStep.setProgress(iProgress);
			
			m_LayoutSeekBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/** PTZ关闭后底部按钮的显示 */
	private void NormalChildButtonView()
	{
		// Shows the device name in place of the PTZ sub-buttons and clears any sub-mode.
		m_textVideoDeviceName.setVisibility(View.VISIBLE);
		ibtnChild_Multiple.setVisibility(View.INVISIBLE);
		ibtnChild_Preset.setVisibility(View.INVISIBLE);
		ibtnChild_Bright.setVisibility(View.INVISIBLE);
		ibtmChild_focalize.setVisibility(View.INVISIBLE);
		ibtnChild_PTZSpeed.setVisibility(View.INVISIBLE);
		
		ViewCameraButton(0);				
	}
	
	/** PTZ打开后底部按钮的显示 */
	private void PTZChildButtonView()
	{
		m_textVideoDeviceName.setVisibility(View.INVISIBLE);
        ibtnChild_Multiple.setVisibility(View.VISIBLE);
        ibtnChild_Preset.setVisibility(View.VISIBLE);
        ibtnChild_Bright.setVisibility(View.VISIBLE);
        ibtmChild_focalize.setVisibility(View.VISIBLE);
        ibtnChild_PTZSpeed.setVisibility(View.VISIBLE);
		
		// Hides the arrows; PTZControlChildButtonView shows them again right after this call, so
		// the order there matters.
		VisibleOfDirection(false);
	}
	
	/** 单屏显示 */
	private void OneVideoFullScreen() {
	    // Landscape uses the whole body area in both layout methods; only the flag they set
	    // differs.
	    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Real_Time_video1.SetCurrentScreenSize(m_iFullVideoWidth, m_iFullVideoHeight);
	    	AbsoluteLayout.LayoutParams video_Layout = new AbsoluteLayout.LayoutParams(m_iFullVideoWidth,
			    	   m_iFullVideoHeight,
			    	   0,
			    	   0
			    	   );			
			Real_Time_video1.setVisibility(View.VISIBLE);
			Real_Time_video1.setLayoutParams(video_Layout); 
			m_bFullScreen = false;
	    } 
	    else {
	    	// The normal portrait view keeps a 4:3 frame centred vertically, e.g. width 720 and
	    	// body 900 give height 540 at y = (900 - 540) / 2 = 180.
	    	Real_Time_video1.SetCurrentScreenSize(m_iFullVideoWidth, (int)(m_iFullVideoWidth*0.75));
	    	AbsoluteLayout.LayoutParams video_Layout = new AbsoluteLayout.LayoutParams(m_iFullVideoWidth,
			    	   m_iFullVideoHeight - (int)(m_iFullVideoHeight - m_iFullVideoWidth*0.75),
			    	   0,
			    	   (int)(m_iFullVideoHeight - m_iFullVideoWidth*0.75) / 2
			    	   );			
			Real_Time_video1.setVisibility(View.VISIBLE);
			Real_Time_video1.setLayoutParams(video_Layout); 
			m_bFullScreen = false;
	    }
	}
	/** 单屏显示 */
	private void OneVideoFullScreen_ex() {
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Real_Time_video1.SetCurrentScreenSize(m_iFullVideoWidth, m_iFullVideoHeight);
	    	AbsoluteLayout.LayoutParams video_Layout = new AbsoluteLayout.LayoutParams(m_iFullVideoWidth,
			    	   m_iFullVideoHeight,
			    	   0,
			    	   0
			    	   );			
			Real_Time_video1.setVisibility(View.VISIBLE);
			Real_Time_video1.setLayoutParams(video_Layout); 
			m_bFullScreen = true;
	    } 
	    else {
	    	// The enlarged portrait layout fills the body, e.g. 720x900 instead of 720x540.
	    	Real_Time_video1.SetCurrentScreenSize(m_iFullVideoWidth, m_iFullVideoHeight);
	    	
	    	AbsoluteLayout.LayoutParams video_Layout = new AbsoluteLayout.LayoutParams(m_iFullVideoWidth,
			    	   m_iFullVideoHeight,
			    	   0 ,
			    	   0
			    	   );			
			Real_Time_video1.setVisibility(View.VISIBLE);
			Real_Time_video1.setLayoutParams(video_Layout); 
			m_bFullScreen = true;
	    }
	}
	
	/** PTZ控制开关  */
	private void PTZControlChildButtonView()
	{
		// Closing resets the sub-mode and arrows, clears 3D and restores both PTZ icons; opening
		// shows the sub-buttons, then the arrows, and enables 3D positioning.
		if(m_bOpenPTZControl) 
		{
			NormalChildButtonView();				
			VisibleOfDirection(false);
			m_bOpenPTZControl = false;
			m_b3DState        = false;
			ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
			m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
		}
		else
		{
		    PTZChildButtonView();
			
		    VisibleOfDirection(true);
		    m_bOpenPTZControl = true;
		    m_b3DState        = true;
		    ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi_s);
		    m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi_s);
		}
	}
	
	/** PTZ方形箭头显示  */
	private void VisibleOfDirection(boolean _bVisible)
	{
		if(_bVisible)
		{
			// Each arrow is a square of 36 x m_dlScale: up centred on x = m_iNormalVideoWidth at
			// the top, down the same at the body bottom, left and right at the side edges centred
			// on m_iNormalVideoHeight; e.g. scale 2.0 and normal width 359 put up at x 323 with
			// size 72.
			btnPtz_up.setVisibility(View.VISIBLE);
			btnPtz_down.setVisibility(View.VISIBLE);
			btnPtz_left.setVisibility(View.VISIBLE);
			btnPtz_right.setVisibility(View.VISIBLE);
			
			// 云台控制--上按钮
			AbsoluteLayout.LayoutParams btnPtz_up_layout = new AbsoluteLayout.LayoutParams((int)(36 * m_dlScale),
			    	   									                   (int)(36 * m_dlScale),
			    	   									                   m_iNormalVideoWidth - (int)(18 * m_dlScale), 
			    	   									                   0
			    	   									                   );
			btnPtz_up.setLayoutParams(btnPtz_up_layout); 

			// 云台控制--下按钮
			AbsoluteLayout.LayoutParams btnPtz_down_layout = new AbsoluteLayout.LayoutParams((int)(36 * m_dlScale),
                                                                                           (int)(36 * m_dlScale),
			    	   									                                   m_iNormalVideoWidth - (int)(18 * m_dlScale), 
			    	   									                                   m_BodyHeight - (int)(36 * m_dlScale)
			    	   									                                   );
			btnPtz_down.setLayoutParams(btnPtz_down_layout); 
			
			// 云台控制--左按钮
			AbsoluteLayout.LayoutParams btnPtz_left_layout = new AbsoluteLayout.LayoutParams((int)(36 * m_dlScale),
                                                                                           (int)(36 * m_dlScale),
                                                                                           0, 
                                                                                           m_iNormalVideoHeight - (int)(18 * m_dlScale));
			btnPtz_left.setLayoutParams(btnPtz_left_layout); 
			
			// 云台控制--右按钮
			AbsoluteLayout.LayoutParams btnPtz_right_layout = new AbsoluteLayout.LayoutParams((int)(36 * m_dlScale),
                                                                                            (int)(36 * m_dlScale),
			    	   									                                    m_iWindowWidth - (int)(36 * m_dlScale), 
			    	   									                                    m_iNormalVideoHeight - (int)(18 * m_dlScale));
			
			btnPtz_right.setLayoutParams(btnPtz_right_layout); 
		}
		else
		{
			btnPtz_up.setVisibility(View.INVISIBLE);
			btnPtz_down.setVisibility(View.INVISIBLE);
			btnPtz_left.setVisibility(View.INVISIBLE);
			btnPtz_right.setVisibility(View.INVISIBLE);
		}
	}
	
	/** 横屏模式下的显示控制  */
	private void SwitchToLandScape()
	{
		// Landscape hides the portrait bars, buttons and sub-buttons; the overlay buttons revealed
		// by tapping the video take their place.
		m_layoutBottom.setVisibility(View.INVISIBLE);
		m_layoutOver.setVisibility(View.INVISIBLE);
		
		ibtnVideo_Stop.setVisibility(View.INVISIBLE);
		ibtnVideo_Capture.setVisibility(View.INVISIBLE);
		ibtnVideo_Ptz.setVisibility(View.INVISIBLE);
		m_textVideoDeviceName.setVisibility(View.INVISIBLE);
		ibtnChild_Multiple.setVisibility(View.INVISIBLE);
		ibtnChild_Preset.setVisibility(View.INVISIBLE);
		ibtnChild_Bright.setVisibility(View.INVISIBLE);
		ibtmChild_focalize.setVisibility(View.INVISIBLE);
		ibtnChild_PTZSpeed.setVisibility(View.INVISIBLE);
		
		ViewCameraButton(0);
	}
	
	// 正常模式下的显示
	private void BackToPortrait()
	{
		// Also hides the landscape overlay and clears its flag, so the next landscape tap starts
		// from hidden.
		m_layoutBottom.setVisibility(View.VISIBLE);
		m_layoutOver.setVisibility(View.VISIBLE);
		
		ibtnVideo_Stop.setVisibility(View.VISIBLE);
		ibtnVideo_Capture.setVisibility(View.VISIBLE);
		ibtnVideo_Ptz.setVisibility(View.VISIBLE);
		
		m_bViewLandButton = false;
		m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
		m_ibtnPTZLand.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
		
		NormalChildButtonView();
	}
	
	// 横屏模式下
	private void ViewLandScapeButton()
	{
		// Taps in portrait do nothing here; in landscape each tap flips the overlay of snapshot,
		// PTZ and volume buttons.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			
			if(m_bViewLandButton)
			{
				m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
				m_ibtnPTZLand.setVisibility(View.INVISIBLE);
				m_layoutLand.setVisibility(View.INVISIBLE);
				m_bViewLandButton = false;
			}
			else 
			{
				m_ibtnCaptureLand.setVisibility(View.VISIBLE);
				m_ibtnPTZLand.setVisibility(View.VISIBLE);
				m_layoutLand.setVisibility(View.VISIBLE);
				m_bViewLandButton = true;
			}
		}
	}

	/** PTZ控制中的放大、变倍 */
	private void ViewCameraButton(int _iActivity)
	{
		// Resets all four sub-modes, hiding their buttons, restoring their icons and closing the
		// speed bar, then turns on only the one asked for: 1 zoom, 3 iris, 4 focus, 5 speed; 0 or
		// any other value leaves all off.
		m_bZoom = false;
	    m_btnLargen.setVisibility(View.INVISIBLE);
	    m_btnShorten.setVisibility(View.INVISIBLE);
	    ibtnChild_Multiple.setImageResource(R.drawable.video_fangda);
	    
	    m_bBright = false;
        ibtnChild_Bright.setImageResource(R.drawable.video_guangquan);
        
        m_bFocus  = false;
	    m_btnFocusNear.setVisibility(View.INVISIBLE);
	    m_btnFocusFar.setVisibility(View.INVISIBLE);
	    ibtmChild_focalize.setImageResource(R.drawable.video_jujiao);
	    
	    m_bControlStep  = false;
	    ibtnChild_PTZSpeed.setImageResource(R.drawable.ptzspeed);
	    ViewSeekBar(false);
	    
	    switch (_iActivity) {
	    
	    case 1:                                // 焦距控制事件
			m_bZoom = true;
			
			m_btnLargen.setVisibility(View.VISIBLE);
            m_btnShorten.setVisibility(View.VISIBLE);
	        ibtnChild_Multiple.setImageResource(R.drawable.video_fangda_s);
			
			break;
		// Iris mode reuses the largen and shorten buttons, whose touch handlers send iris commands
		// because m_bBright is set.
		case 3:                                // 光圈控制事件
			m_bBright = true;
			
            m_btnLargen.setVisibility(View.VISIBLE);
            m_btnShorten.setVisibility(View.VISIBLE);
            
			ibtnChild_Bright.setImageResource(R.drawable.video_guangquan_s);
			break;
		case 4:                                // 聚焦控制事件
			m_bFocus = true;
			
            m_btnFocusNear.setVisibility(View.VISIBLE);
            m_btnFocusFar.setVisibility(View.VISIBLE);

            ibtmChild_focalize.setImageResource(R.drawable.video_jujiao_s);
			
			break;
		case 5:
			ViewSeekBar(true);
			
			m_bControlStep = true;
			
			ibtnChild_PTZSpeed.setImageResource(R.drawable.ptzspeed_s);
			
			break;
		default:
			break;
		}
	}
	
	// 系统默认的物理键按下事件的处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean bFlag = true;
	    // Back while playing asks for confirmation, otherwise goes straight to the device list;
	    // either way true is returned, so the system's own back handling is skipped.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	if(m_cls_VideoViewController.HasPlayed()) {
	    		m_BackAlert.show();
	    	}
	    	else
	    	{
	    		Common.GetInstance().setFirstPlayVideo(false);
	    		Intent intent = new Intent();
	    		intent.setClass(Show_Video_View.this, Show_DeviceList.class);
	    		startActivity(intent);
	    	}
	    } 
	    else if (keyCode == KeyEvent.KEYCODE_HOME) 
	    {
	    	// Home mirrors back: confirmation while playing, else the home screen is launched
	    	// directly and the key passed to the superclass.
	    	if(m_cls_VideoViewController.HasPlayed()) {
	    		m_BackAlertHome.show();
	    	}
	    	else
	    	{				
				Intent i = new Intent(Intent.ACTION_MAIN);     
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     
				i.addCategory(Intent.CATEGORY_HOME);     
				startActivity(i);
				bFlag = super.onKeyDown(keyCode, event);
	    	}
	    }
	    else 
	    {
	    	bFlag = super.onKeyDown(keyCode, event);
	    }
	    return bFlag;
    }
	
	@Override
	public void onAttachedToWindow()
	{
	    super.onAttachedToWindow();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called instead of recreating the activity only when it declares it handles the change;
		// SuitScreen then rebuilds sizes and orientation-dependent views.
		SuitScreen();
	}

	@Override
	protected void onDestroy() {
		// The screen-off receiver and the shutter sound go with the screen.
		unregisterReceiver(mReceiver);
		mMediaAudioPlayer.release();
		super.onDestroy();
	}

	@Override 
	protected Dialog onCreateDialog(int id) { 
	    return new AlertDialog.Builder(this) 
	           .setMessage("ddddd")
	           .create();
	} 
	
	/**
	 * Turns the last drag into a 3D positioning request with its midpoint and the full video size,
	 * direction 1 for a leftward drag and 0 otherwise; e.g. pre (100,200) and after (300,260) give
	 * centre (200,230), direction 0. Halving truncates toward zero, coordinates are reset to -1
	 * afterwards, and the result is false in every case.
	 */
	private boolean Orientation() {
		boolean bResult = false;
		int iDirection = 0;
		int iWidth  = m_iAfterX-m_iPreX;
	    int iHeight = m_iAfterY-m_iPreY;
	    
	    if(iWidth < 0)
	    {
	    	iDirection = 1;
	    }
	    
	    int iNewCenterX = iWidth/2 + m_iPreX;
	    int iNewCenterY = iHeight/2 + m_iPreY;

	    if(m_ChannelEntity != null) {
			level = m_ChannelEntity.getLevel();
		}
	    
		m_cls_VideoViewController.Device3DCtrl(iNewCenterX, iNewCenterY, m_iFullVideoWidth, m_iFullVideoHeight, iDirection, level);
		m_iPreX     = -1;
		m_iPreY     = -1;
		m_iAfterX   = -1;
		m_iAfterY   = -1;
		
		return bResult;
	}
	
	class MessageHandler extends Handler{
		
		
	    public MessageHandler( Looper looper ) {
			super(looper);
		}

		public void handleMessage(Message msg){
	    	System.out.println("--------------------  msg.arg1 = " + msg.arg1);
	    	// Only arg1, the status code, is read from the message.
	    	switch (msg.arg1) {
	    	// -1 only reports the failure; -2 and -3 also blank the video by zeroing its pixels.
	    	case -1:
	    		m_textVideoDeviceName.setText(getString(R.string.Notes_Logon_Failed));
				m_ViewProgress.setVisibility(View.INVISIBLE);
				break;
			case -2:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Rev_Failed));
				m_ViewProgress.setVisibility(View.INVISIBLE);
				
				for (int i = 0; i < Real_Time_video1.mPixel.length; i++) 
			    {
				    Real_Time_video1.mPixel[i] = 0;
			    }
				Real_Time_video1.SetBitmap();
				
				break;
			case -3:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Logon_Timeout));
				m_ViewProgress.setVisibility(View.INVISIBLE);
				
				for (int i = 0; i < Real_Time_video1.mPixel.length; i++) 
			    {
				    Real_Time_video1.mPixel[i] = 0;
			    }
				Real_Time_video1.SetBitmap();
				break;
			// 0 shows the progress bar while the stream is awaited; 1 replaces it with the device
			// and channel names and reopens audio if the user had it on.
			case 0:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Logon_Success));
				m_ViewProgress.setVisibility(View.VISIBLE);
				break;
			case 1:
				m_textVideoDeviceName.setText(m_strDeviceName + " - " + m_strChannelName);				
				m_ViewProgress.setVisibility(View.INVISIBLE);
				if(m_bOpenAudio) {
					m_cls_VideoViewController.OpenAudio();
				}
				break;
			// 2 shows a toast and stops playback through the same path as the stop button.
			case 2:
				Toast.makeText(Show_Video_View.this, getString(R.string.Max_Distinguishability), Toast.LENGTH_SHORT).show();
				StopPlay();
				break;
			default:
				break;
			}
	   }
	};
	
	// 手势监听处理
	@SuppressLint("NewApi")
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			
			// Multiplies the running factor by this step's scale, then clamps it, e.g. 2.5 x 1.5 =
			// 3.75 becomes 3.0; returning true makes the detector measure the next step from here.
			mScaleFactor *= detector.getScaleFactor();
	 
			// 伸缩因子的边界检查
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 3.0f));
			System.out.println("--------------------mScaleFactor = " + mScaleFactor);
			
			m_cls_VideoViewController.SetBigScale(mScaleFactor);
			
			return true;
		}
	}
	
	 public String readFileData(String fileName){
			
			// Reads the whole app-private file as UTF-8; any failure, including a missing file,
			// yields the empty string that callers treat as no configuration.
			String res="";
			try{
				FileInputStream fin = openFileInput(fileName);
			    
			    int length = fin.available(); 
			    byte [] buffer = new byte[length];
			    
			    fin.read(buffer);
			    
			    res = EncodingUtils.getString(buffer, "UTF-8");
			    fin.close();
			}
			catch(Exception e){
				e.printStackTrace();
				res = "";
			}
			return res;
		}
}
