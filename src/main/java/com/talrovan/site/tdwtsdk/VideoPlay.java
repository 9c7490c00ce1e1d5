/*
 * A live-video panel inflated into this RelativeLayout. It logs onto a device through the
 * BusinessController singleton, plays the real-time stream into its SurfaceView and lets the user
 * toggle snapshot, recording, sound, two-way talk and PTZ camera control. The host calls
 * logonDeviceForVedio to get logonFd and setMainNotifyListener so SDK events reach MainNotifyFun.
 * There, code 3 marks login success and starts playback, and code 40 marks the first frame as
 * received. Every feature handler needs a valid playFd and isFirstFrame before it acts.
 * closeVedioPlay reuses those same toggle handlers to switch each open feature off before playback
 * stops.
 */
package com.talrovan.site.tdwtsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.wiget.business.BusinessController;
import com.nostra13.universalimageloader.utils.L;
import com.dranonix.Easy7.R;

/**
 * @Description:自定义View，视频播放界面中间部分
 */
public class VideoPlay extends RelativeLayout implements View.OnClickListener, BusinessController.MainNotifyListener,
        View.OnTouchListener {

    /**
     * Set true only after sdkRealplayStart returns a handle other than -1; onClickVideoPlay reads
     * it to choose between the stop path and the start path.
     */
    private boolean isPlay = false;// 控制播放/停止视频
    private boolean isOpenRecord = false;// 控制开启关闭录像
    private boolean isOpenSound = false;// 控制开启关闭声音
    private boolean isOpenTalk = false;// 控制开启关闭对讲
    /**
     * Set by notify code 3 and cleared by code 4; until it is true, the play button does nothing.
     */
    private boolean isLoginSuccess = false;// 登录是否返回
    /**
     * Set by notify code 40 and cleared by closeVedioPlay; each feature handler returns early
     * while it is false.
     */
    private boolean isFirstFrame = false;// 第一帧数据是否返回，没有返回整个功能不可用

    private RelativeLayout rlConnectPlay; // 连接并且播放
    private TextView txtConnect; // 连接设备
    /**
     * Status prompt under the connect area, rewritten by logonDeviceForVedio and by the login
     * success and failure notifications.
     */
    private TextView txtPleaseConnect; // 请先连接设备

    private SurfaceView surfaceView = null; // 播放控件
    private ImageView imgPlay, imgCatch, imgRecord, imgSound, imgPtz, imgTalk;//控制视频播放、抓拍、录像、声音、云台控制、对讲
    private TextView txtPtz, txtTalk, txtSound, txtRecord, txtPlay; //开启云台、对讲、声音、录像、停止播放字样

    /**
     * Each handle uses -1 for none. logonFd comes from sdkLogonHostByType, playFd from
     * sdkRealplayStart (set back to -1 after a successful stop), talkFd from sdkStartTalk.
     */
    private int logonFd = -1;// 登录返回句柄
    private int playFd = -1;// 播放返回句柄
    private int talkFd = -1;// 对讲返回句柄

    /**
     * isOpenPTZ gates the direction pad. isUsePTZ is true between a pad ACTION_DOWN and its UP or
     * CANCEL, and while it is set the PTZ button cannot be toggled.
     */
    private boolean isOpenPTZ = false;// ptz是否打开
    private boolean isUsePTZ = false;// ptz某方向是否正在使用
    /**
     * Sent as the speed of every PTZ command, including the stop command.
     */
    private final int PTZ_SPEED = 2;// ptz速度

    private ImageView ptzUp, ptzDown, ptzLeft, ptzRight, ptzUpRight, ptzUpLeft, ptzDownRight, ptzDownLeft,
            ptzFocusFar, ptzFocusNear, ptzLargen, ptzShorten;

    private View view;

    /**
     * May stay null; onClick checks it before forwarding the connect tap.
     */
    private VideoPlayDelegate delegate;

    public VideoPlay(Context context) {
        this(context, null);
    }

    public VideoPlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout here, and inflate then returns the
        // root itself, so view and this find the same children. initView must run before
        // addOnclickListing, or the listener calls would hit null fields.
        view = LayoutInflater.from(context).inflate(R.layout.tdwy_videoplay_view, this);
        initView();
        addOnclickListing();
    }

    private void addOnclickListing() {
        // Buttons use click listeners. The PTZ pad below uses touch listeners so that pressing
        // starts a movement and releasing stops it.
        imgPlay.setOnClickListener(this);
        imgCatch.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
        imgSound.setOnClickListener(this);
        imgTalk.setOnClickListener(this);
        imgPtz.setOnClickListener(this);
        rlConnectPlay.setOnClickListener(this);
        txtConnect.setOnClickListener(this);

        ptzUp.setOnTouchListener(this);
        ptzDown.setOnTouchListener(this);
        ptzLeft.setOnTouchListener(this);
        ptzRight.setOnTouchListener(this);
        ptzUpRight.setOnTouchListener(this);
        ptzUpLeft.setOnTouchListener(this);
        ptzDownRight.setOnTouchListener(this);
        ptzDownLeft.setOnTouchListener(this);
        ptzFocusFar.setOnTouchListener(this);
        ptzFocusNear.setOnTouchListener(this);
        ptzLargen.setOnTouchListener(this);
        ptzShorten.setOnTouchListener(this);
    }

    private void initView() {
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView_videowindown);
        imgPlay = (ImageView) view.findViewById(R.id.img_play);
        imgCatch = (ImageView) view.findViewById(R.id.img_catch);
        imgRecord = (ImageView) view.findViewById(R.id.img_record);
        imgSound = (ImageView) view.findViewById(R.id.img_sound);
        imgTalk = (ImageView) view.findViewById(R.id.img_talk);
        imgPtz = (ImageView) findViewById(R.id.img_ptz);
        txtConnect = (TextView) view.findViewById(R.id.txt_connect);
        txtPtz = (TextView) view.findViewById(R.id.txt_ptz);
        txtTalk = (TextView) view.findViewById(R.id.txt_talk);
        txtSound = (TextView) view.findViewById(R.id.txt_sound);
        txtRecord = (TextView) view.findViewById(R.id.txt_record);
        txtPlay = (TextView) view.findViewById(R.id.txt_play);
        txtPleaseConnect = (TextView) view.findViewById(R.id.txt_please_connect);

        rlConnectPlay = (RelativeLayout) findViewById(R.id.rl_connect_play);
        ptzFocusFar = (ImageView) findViewById(R.id.ptz_focus_far);
        ptzFocusNear = (ImageView) findViewById(R.id.ptz_focus_near);
        ptzLargen = (ImageView) findViewById(R.id.ptz_largen);
        ptzShorten = (ImageView) findViewById(R.id.ptz_shorten);
        ptzUp = (ImageView) findViewById(R.id.ptz_up);
        ptzDown = (ImageView) findViewById(R.id.ptz_down);
        ptzLeft = (ImageView) findViewById(R.id.ptz_left);
        ptzRight = (ImageView) findViewById(R.id.ptz_right);
        ptzUpRight = (ImageView) findViewById(R.id.ptz_right_up);
        ptzUpLeft = (ImageView) findViewById(R.id.ptz_left_up);
        ptzDownRight = (ImageView) findViewById(R.id.ptz_right_down);
        ptzDownLeft = (ImageView) findViewById(R.id.ptz_left_down);
    }

    /**
     * 开启关闭PTZ按钮
     */
    private void onClickOpenPTZ() {
        // Only flips isOpenPTZ and the button look; no command is sent here. It requires live
        // playback, a received first frame and no movement in progress.
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (!isFirstFrame) {
            L.e("!isFirstFrame");
            return;
        }
        if (isUsePTZ) {
            L.e("isUsePTZ == -1");
            return;
        }
        if (isOpenPTZ) {
            isOpenPTZ = false;
            txtPtz.setTextColor(getResources().getColor(R.color.black));
            imgPtz.setImageResource(R.drawable.btn_background);
        } else {
            isOpenPTZ = true;
            txtPtz.setTextColor(getResources().getColor(R.color.white));
            imgPtz.setImageResource(R.drawable.btn_background_press);
            Toast.makeText(getContext(), R.string.ptz_can_use, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PTZ点击
     */
    private void onMoveEventPTZ(int cmd) {
        // Commands go out on the playback handle playFd, not the logon handle, with fixed speed
        // PTZ_SPEED, param 0 and device channel 0.
        Client_PTZ_Command commandData = new Client_PTZ_Command();
        commandData.cmd = cmd;
        commandData.speed = PTZ_SPEED;
        commandData.param = 0;
        int device_channelid = 0;
        BusinessController.getInstance().sdkPTZControlEx2(playFd, commandData, device_channelid);
    }


    /**
     * 对讲按钮点击
     */
    private void onClickTalk() {
        // Same guards as the other features: no talk without live playback and a first frame.
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (!isFirstFrame) {
            L.e("!isFirstFrame");
            return;
        }
        // Built on each call but used only on the start path; capture 1 and play 1 request both
        // microphone recording and playback.
        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;// 1：要录音；0：不录音
        talkInfo.m_blPlay = 1;// 1:要播放；0：不播放
        if (isOpenTalk) {
            if (talkFd == -1) {
                L.e("talkFd == -1");
                return;
            }
            // Turning off stops the session on talkFd and resets the button and flag without
            // checking the SDK return value.
            BusinessController.getInstance().sdkStopTalk(talkFd);
            imgTalk.setImageResource(R.drawable.btn_background);
            txtTalk.setTextColor(getResources().getColor(R.color.black));
            isOpenTalk = false;
        } else {
            if (logonFd == -1) {
                L.e("logonFd == -1");
                return;
            }
            // The talk session opens on the logon handle, not on playFd. Only a positive handle
            // counts as success here, so 0 is treated as failure. Notify code 17 later enables the
            // session through sdkTalkControl.
            talkFd = BusinessController.getInstance().sdkStartTalk(logonFd, talkInfo, 0, null);
            if (talkFd > 0) {
                imgTalk.setImageResource(R.drawable.btn_background_press);
                txtTalk.setTextColor(getResources().getColor(R.color.white));
                isOpenTalk = true;
            } else {
                Toast.makeText(getContext(), R.string.open_talk_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 声音按钮点击
     */
    private void onClickSound() {
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (!isFirstFrame) {
            L.e("!isFirstFrame");
            return;
        }
        // Holds the SDK return code, where 0 means success. The flag and button look change only
        // on 0, so after a failure the UI still matches the real sound state.
        int comment = 0;
        if (isOpenSound) {
            comment = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (comment != 0) {
                L.e("sdkRealplay audio close failed");
                Toast.makeText(getContext(), R.string.close_sound_fail, Toast.LENGTH_SHORT).show();
            } else {
                L.e("sdkRealplay audio close success");
                Toast.makeText(getContext(), R.string.close_sound_success, Toast.LENGTH_SHORT).show();
                imgSound.setImageResource(R.drawable.btn_background);
                txtSound.setTextColor(getResources().getColor(R.color.black));
                isOpenSound = false;
            }
        } else {
            comment = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (comment != 0) {
                L.e("sdkRealplay audio open failed");
                Toast.makeText(getContext(), R.string.open_sound_fail, Toast.LENGTH_SHORT).show();
            } else {
                L.e("sdkRealplay audio open success");
                Toast.makeText(getContext(), R.string.open_sound_success, Toast.LENGTH_SHORT).show();
                imgSound.setImageResource(R.drawable.btn_background_press);
                txtSound.setTextColor(getResources().getColor(R.color.white));
                isOpenSound = true;
            }
        }
    }

    /**
     * 录像按钮点击
     */
    private void onClickRecord() {
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (!isFirstFrame) {
            L.e("!isFirstFrame");
            return;
        }
        // The flag and button flip only when startRecord or stopRecord reports success, so a
        // failed start leaves recording shown as off.
        if (isOpenRecord) {
            if (stopRecord()) {
                isOpenRecord = false;
                imgRecord.setImageResource(R.drawable.btn_background);
                txtRecord.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            if (startRecord()) {
                isOpenRecord = true;
                imgRecord.setImageResource(R.drawable.btn_background_press);
                txtRecord.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 开始录像
     */
    private boolean startRecord() {
        // The file name is APP_PATH plus the current millisecond count plus ".sdv"; for example, a
        // count of 1000 gives APP_PATH + "1000.sdv".
        String recordFile = VideoPlayActivity.APP_PATH + System.currentTimeMillis() + ".sdv";
        boolean result = false;
        int ret = BusinessController.getInstance().sdkStartRecord(playFd, recordFile);
        // The start path treats only -1 as failure, while stopRecord treats any nonzero return as
        // failure.
        if (ret == -1) {
            L.e("sdkRealplay -Record start failed");
            Toast.makeText(getContext(), R.string.open_record_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.open_record_success, Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    /**
     * 停止录像
     */
    public boolean stopRecord() {
        boolean result = false;
        // Public, but it does not check playFd or isFirstFrame itself; onClickRecord and
        // closeVedioPlay call it only after those checks.
        int ret = BusinessController.getInstance().sdkStopRecord(playFd);
        if (ret != 0) {
            L.e("sdkRealplay -Record stop failed");
            Toast.makeText(getContext(), R.string.close_record_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.close_record_success, Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    /**
     * 抓拍按钮点击
     */
    private void onClickCatchPicth() {
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (!isFirstFrame) {
            L.e("!isFirstFrame");
            return;
        }
        // The snapshot is named APP_PATH plus milliseconds plus "-video.jpg", taken from channel 0
        // of the playback handle; a return of 0 means it was saved.
        String pic_path = VideoPlayActivity.APP_PATH + System.currentTimeMillis() + "-video.jpg";
        int chl = 0;
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, chl, pic_path);
        if (ret != 0) {
            L.e("sdkRealplay -CapturePic failed");
            Toast.makeText(getContext(), R.string.catchpicture_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.catchpicture_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 播放按钮点击
     */
    private void onClickVideoPlay() {
        // Before login success arrives through notify code 3, neither starting nor stopping is
        // possible.
        if (!isLoginSuccess) {
            L.e("!isLoginSuccess");
            return;
        }
        if (isPlay) {
            // closeVedioPlay must run before playFd is reset, because the sound, record, talk and
            // PTZ handlers it calls return early when playFd is -1. If sdkRealplayStop then fails,
            // playFd and the button look are left unchanged.
            closeVedioPlay();
            int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
            if (ret != 0) {
                L.e("playstop failed");
                return;
            }
            playFd = -1;
            imgPlay.setImageResource(R.drawable.btn_background);
            txtPlay.setTextColor(getResources().getColor(R.color.black));
            txtPlay.setText(getResources().getString(R.string.play_start));
            isPlay = false;
        } else {
            startPlay();
        }
    }

    /**
     * 开启获取视频播放值
     */
    private void startPlay() {
        // Stream type 1 plays into the SurfaceView whose view id is passed as the window, on
        // channel VideoPlayActivity.ChannelNo. If the SDK returns -1 the UI stays in stopped
        // state. An exception is printed and swallowed, and playFd keeps its earlier value if the
        // call threw before assignment.
        final RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = 1;
        realPlayInfo.m_iStream_type = 1; // 码流类型
        realPlayInfo.m_lHwnd = surfaceView.getId(); // 播放窗口
        realPlayInfo.m_iChannel = VideoPlayActivity.ChannelNo; // 通道号
        try {
            playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surfaceView);
            if (playFd != -1) {
                imgPlay.setImageResource(R.drawable.btn_background_press);
                txtPlay.setTextColor(getResources().getColor(R.color.white));
                txtPlay.setText(getResources().getString(R.string.play_stop));
                isPlay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部调用开始登录接口
     *
     * @param params
     */
    public void logonDeviceForVedio(LogonParaMsInfo params) {
        // Logs on with type 2 and the device id from params, and stores the handle even when it is
        // negative. A non-negative handle only changes the prompt to "hold on"; isLoginSuccess is
        // set solely by MainNotifyFun code 3.
        logonFd = BusinessController.getInstance().sdkLogonHostByType(params.dev_id, 2, params);
        if (logonFd >= 0){
            txtPleaseConnect.setText(getResources().getString(R.string.hold_on));
        }
    }

    /**
     * 关闭视频播放时停止所有播放选项
     */
    private void closeVedioPlay() {
        // Each open feature is turned off by calling its own toggle handler, which sees its flag
        // set and takes the off path. This must happen before isFirstFrame is cleared, since every
        // handler returns early without it. PTZ stays open if a pad move is still held, because
        // onClickOpenPTZ returns while isUsePTZ is true.
        if (isOpenSound) {// 关闭音频
            onClickSound();
        }
        if (isOpenRecord) {// 关闭录像
            onClickRecord();
        }
        if (isOpenTalk) {// 关闭对讲
            onClickTalk();
        }
        if (isOpenPTZ) {// 关闭PTZ
            onClickOpenPTZ();
        }
        isFirstFrame = false;
        isPlay = false;
    }

    /**
     * 设置代理
     *
     * @param delegate
     */
    public void setDelegate(VideoPlayDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 监听touch事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press with PTZ open, the pressed pad's id selects a move, focus or zoom command and
        // marks isUsePTZ. Release or cancel sends PTZ_CMD_STOP and clears it. Any event while PTZ
        // is closed shows a hint toast.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOpenPTZ) {
            isUsePTZ = true;
            L.e("ptz start");
            switch (v.getId()) {
                case R.id.ptz_up:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_UP);
                    break;
                case R.id.ptz_left_up:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_UPLEFT);
                    break;
                case R.id.ptz_right_up:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_UPRIGHT);
                    break;
                case R.id.ptz_left:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_LEFT);
                    break;
                case R.id.ptz_right:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_RIGHT);
                    break;
                case R.id.ptz_left_down:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_DOWNLEFT);
                    break;
                case R.id.ptz_right_down:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT);
                    break;
                case R.id.ptz_down:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_MOVE_DOWN);
                    break;
                case R.id.ptz_focus_near:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_FOCUS_OUT);
                    break;
                case R.id.ptz_focus_far:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_FOCUS_ON);
                    break;
                case R.id.ptz_largen:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_ZOOM_IN);
                    break;
                case R.id.ptz_shorten:
                    onMoveEventPTZ(SDKMacro.PTZ_CMD_ZOOM_OUT);
                    break;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && isOpenPTZ) {
            L.e("ptz stop");
            onMoveEventPTZ(SDKMacro.PTZ_CMD_STOP);
            isUsePTZ = false;
        } else if (!isOpenPTZ){
            Toast.makeText(getContext(), R.string.open_ptz_first, Toast.LENGTH_SHORT).show();
        }
        // Always consuming the event keeps the rest of the gesture coming to this listener, so the
        // release that sends PTZ_CMD_STOP is delivered.
        return true;
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Routes each button to its toggle handler; the connect area is forwarded to the host
        // through the delegate.
        switch (v.getId()) {
            case R.id.rl_connect_play: //跳转登录页
                if (delegate != null)
                    delegate.videoPlayJumpTologin();
                break;
            case R.id.img_play:
                onClickVideoPlay();
                break;
            case R.id.img_catch:
                onClickCatchPicth();
                break;
            case R.id.img_sound:
                onClickSound();
                break;
            case R.id.img_record:
                onClickRecord();
                break;
            case R.id.img_ptz:
                onClickOpenPTZ();
                break;
            case R.id.img_talk:
                onClickTalk();
                break;
        }
    }

    /**
     * 是实现BusinessController.MainNotifyListener接口的方法
     */
    @Override
    public void MainNotifyFun(final int fd, final int cmd, final String buf, final int size, Object udata) {
        // Dispatches on the SDK event code. On 3, isLoginSuccess is set before onClickVideoPlay,
        // which would otherwise return early; isPlay is then false, so playback starts. On 14,
        // onClickVideoPlay stops playback if isPlay is true and starts it again if not. On 18,
        // onClickTalk takes its off path when isOpenTalk is set.
        switch (cmd) {
            case 3:// 登录成功
                txtPleaseConnect.setText(getResources().getString(R.string.is_connect));
                isLoginSuccess = true;
                onClickVideoPlay();
                break;
            case 4:// 登录失败
                Toast.makeText(getContext(), R.string.login_fail, Toast.LENGTH_SHORT).show();
                txtPleaseConnect.setText(getResources().getString(R.string.please_connect));
                closeVedioPlay();
                isLoginSuccess = false;
                break;
            case 14:// 播放失败
                Toast.makeText(getContext(), R.string.play_fail, Toast.LENGTH_SHORT).show();
                onClickVideoPlay();
                break;
            case 17: // 开启对讲成功
                Toast.makeText(getContext(), R.string.open_talk_success, Toast.LENGTH_SHORT).show();
                // After the talk start is confirmed, sends the control call on talkFd with
                // arguments 1 and 1.
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                break;
            case 18:    //开启对讲失败
                Toast.makeText(getContext(), R.string.open_talk_fail, Toast.LENGTH_SHORT).show();
                onClickTalk();
                break;
            case 40:// 接收第一帧数据
                isFirstFrame = true;
                break;
            default:
                break;
        }
    }

    public void setMainNotifyListener() {
        // Registers this view with the BusinessController singleton; without this call
        // MainNotifyFun receives no events, so login never completes and no first frame is
        // flagged.
        BusinessController.getInstance().setMainNotifyListener(VideoPlay.this);
    }

    /**
     * Implemented by the host and set through setDelegate; it is called when the connect-and-play
     * area is tapped, so the host can open its login screen.
     */
    public interface VideoPlayDelegate {
        /**
         * 由videoplay 跳转到用户登录界面
         */
        public void videoPlayJumpTologin();
    }
}
