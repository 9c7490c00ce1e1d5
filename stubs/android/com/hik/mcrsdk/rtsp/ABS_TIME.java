// Stand-in for the Hikvision media SDK (not served): a point in time of a recording.
package com.hik.mcrsdk.rtsp;

public class ABS_TIME {
}
