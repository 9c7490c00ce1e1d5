/*
 * Holds one shared constant: the base web API address, ending in an op= query parameter.
 */
package com.talrovan.site.http;

public class Urls {
	public static final String url = "http://app.example:8080/webapi.ashx?op=";
}
