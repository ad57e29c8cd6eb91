/*
 * Holds static API base URLs, with the server overridable by a system property.
 */
package com.velrovio.url;

public class Url {
	
	public static String path1 = System.getProperty("kuaixiubang.server", "http://service.example");
	/**
	 * Built once at class load, so later changes to path1 leave dizhi unchanged.
	 */
	public static String dizhi = path1 +"/ApiInfo/Index?";
	public static String ceshi = "http://192.168.1.105/ApiInfo/Index?";
	
}
