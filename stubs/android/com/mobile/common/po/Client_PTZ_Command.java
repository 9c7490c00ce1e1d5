// Stand-in for the Tiandy video platform SDK (not served): a PTZ command.
package com.mobile.common.po;

public class Client_PTZ_Command {
	public int cmd;
	public int speed;
	public int param;
}
