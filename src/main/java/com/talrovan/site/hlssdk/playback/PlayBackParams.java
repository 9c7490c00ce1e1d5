/*
 * Public-field holder bundling start and end ABS_TIME values, the name, passwrod and url strings,
 * and a SurfaceView, with no behaviour of its own.
 */
package com.talrovan.site.hlssdk.playback;

import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.ABS_TIME;

public class PlayBackParams {
    public ABS_TIME startTime;
    public ABS_TIME endTime;
    public String name;
    public String passwrod;
    public String url;
    public SurfaceView surfaceView;
}
