/*
 * Shows a live preview of the Camera passed in the "Camera" extra on a SurfaceView, through
 * VMSNetSDK. Preview starts in onCreate, and the button then toggles between startLive and
 * stopLive. The playing flag, taken from startLive's result, drives the status text, the button
 * label and whether onDestroy has to stop the stream.
 */
package com.talrovan.site.hlssdk.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.Camera;
import com.dranonix.Easy7.R;

/**
 * 海康平台实时预览：extra "Camera"
 */
public class LiveActivity extends Activity implements View.OnClickListener {
	private Camera camera;
	private SurfaceView surfaceView;
	private TextView tv_state;
	private Button btn_play;
	private boolean playing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hls_live);
		camera = (Camera) getIntent().getSerializableExtra("Camera");
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		tv_state = (TextView) findViewById(R.id.tv_state);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(this);
		startLive();
	}

	private void startLive() {
		// playing mirrors the SDK's boolean result, so after a failed start the button offers to
		// play again.
		playing = VMSNetSDK.getInstance().startLive(camera, surfaceView);
		tv_state.setText(camera.getName() + (playing ? " 正在预览" : " 预览失败"));
		btn_play.setText(playing ? "停止" : "播放");
	}

	private void stopLive() {
		VMSNetSDK.getInstance().stopLive();
		playing = false;
		tv_state.setText(camera.getName() + " 已停止");
		btn_play.setText("播放");
	}

	@Override
	public void onClick(View v) {
		if (playing) {
			stopLive();
		} else {
			startLive();
		}
	}

	@Override
	protected void onDestroy() {
		// Stop only when a preview started successfully and was not already stopped by the button.
		if (playing) {
			VMSNetSDK.getInstance().stopLive();
		}
		super.onDestroy();
	}
}
