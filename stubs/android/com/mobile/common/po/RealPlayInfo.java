// Stand-in for the Tiandy video platform SDK (not served): live play parameters.
package com.mobile.common.po;

public class RealPlayInfo {
	public int factory_index;
	public int m_iStream_type;
	public int m_lHwnd;
	public int m_iChannel;
}
