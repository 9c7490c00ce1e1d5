package com.android.libjni;

/**
 * A PTZ command for client_sdk_ptz_control_ex; the native side reads the fields by name.
 */
public class CLIENTPTZCOMMAND {
	/** the command, PublicDefine.PTZ_CMD_* */
	public int m_iCmd;
	/** speed, or the preset number */
	public int m_iParam;
	/** 1 start, 0 stop */
	public int m_iStart;
}
