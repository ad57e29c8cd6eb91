/*
 * Static login values shared across screens; the coupon screen posts uid from here.
 */
package com.velrovio.kuaixiubang;

public class information {
	public static int LOGIN_STATE = 0;// 是否登陆
	public static int uid = 0;// 用户id
	public static int roles = 0;
	public static int businessId = 0;
	public static String phnone = "";
	public static String rolesName="";
}
