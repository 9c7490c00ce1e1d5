// Stand-in for the Tiandy video platform SDK (not served): logon parameters.
package com.mobile.common.po;

public class LogonParaMsInfo {
	public int res_type;
	public int module_s;
	public String client_sup_ip;
	public int client_sup_port;
	public String username;
	public String password;
	public String dev_id;
	public String client_sup_id;
	public String dev_sup_id;
}
