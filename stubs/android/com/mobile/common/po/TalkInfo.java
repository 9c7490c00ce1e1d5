// Stand-in for the Tiandy video platform SDK (not served): talk parameters.
package com.mobile.common.po;

public class TalkInfo {
	public int factory_index;
	public int m_blCapture;
	public int m_blPlay;
}
