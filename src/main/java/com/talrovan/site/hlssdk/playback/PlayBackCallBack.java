/*
 * Single-method callback that hands an integer message code to its implementer.
 */
package com.talrovan.site.hlssdk.playback;

public interface PlayBackCallBack {
    void onMessageCallback(int msg);
}
