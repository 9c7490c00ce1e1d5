/*
 * Holds the single log tag constant for the hlssdk package.
 */
package com.talrovan.site.hlssdk;

public class Constants {
	public static final String LOG_TAG = "hlssdk";
}
