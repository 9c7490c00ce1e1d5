package com.android.libjni;

/**
 * What client_sdk_realplay2_ex plays; the native side reads the fields by name.
 */
public class REALPLAYINFO {
	/** channel number on the device */
	public int m_iChannel;
	/** 0 main stream, 1 sub stream */
	public int m_iStreamNO;
	/** play window */
	public int m_iPlayWnd;
}
