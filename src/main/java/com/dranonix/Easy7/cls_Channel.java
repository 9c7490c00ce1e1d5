/*
 * Plain holder for the settings of one channel, filled through setters. Nothing is checked on the
 * way in, so any field that is never set stays null or zero.
 */
package com.dranonix.Easy7;

/**
 * The channel chosen for playing: its number and stream, the device it belongs to, the media
 * server the device is reached through, and the user's level sent with PTZ commands.
 */
public class cls_Channel {
	private String m_StrChannelID;
	/**
	 * Channel number, stored as given with no range check.
	 */
	private int m_iChannelNo;
	/**
	 * Which stream to play; no allowed values are enforced here.
	 */
	private int m_iStreamType;
	private String m_StrDev_ID;
	private String m_StrDev_sup_id;
	private String m_StrClient_sup_id;
	private String m_StrClient_sup_ip;
	/**
	 * Port of the server at m_StrClient_sup_ip, stored as given with no range check.
	 */
	private int m_iClient_sup_port;
	/**
	 * Starts at zero until setLevel is called. The field name is capitalised, unlike the others,
	 * so setLevel assigns it without this.
	 */
	private int Level;

	public void setM_StrChannelID(String m_StrChannelID) {
		this.m_StrChannelID = m_StrChannelID;
	}
	public int getM_iChannelNo() {
		return m_iChannelNo;
	}
	public void setM_iChannelNo(int m_iChannelNo) {
		this.m_iChannelNo = m_iChannelNo;
	}
	public int getM_iStreamType() {
		return m_iStreamType;
	}
	public void setM_iStreamType(int m_iStreamType) {
		this.m_iStreamType = m_iStreamType;
	}
	public String getM_StrDev_ID() {
		return m_StrDev_ID;
	}
	public void setM_StrDev_ID(String m_StrDev_ID) {
		this.m_StrDev_ID = m_StrDev_ID;
	}
	public String getM_StrDev_sup_id() {
		return m_StrDev_sup_id;
	}
	public void setM_StrDev_sup_id(String m_StrDev_sup_id) {
		this.m_StrDev_sup_id = m_StrDev_sup_id;
	}
	public String getM_StrClient_sup_id() {
		return m_StrClient_sup_id;
	}
	public void setM_StrClient_sup_id(String m_StrClient_sup_id) {
		this.m_StrClient_sup_id = m_StrClient_sup_id;
	}
	public String getM_StrClient_sup_ip() {
		return m_StrClient_sup_ip;
	}
	public void setM_StrClient_sup_ip(String m_StrClient_sup_ip) {
		this.m_StrClient_sup_ip = m_StrClient_sup_ip;
	}
	public int getM_iClient_sup_port() {
		return m_iClient_sup_port;
	}
	public void setM_iClient_sup_port(int m_iClient_sup_port) {
		this.m_iClient_sup_port = m_iClient_sup_port;
	}
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
}
