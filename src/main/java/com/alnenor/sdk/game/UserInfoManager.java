/*
 * Holds one process-wide uid and token pair behind a lazily created singleton; setUserInfo
 * replaces both values together, and both getters return null until it is first called.
 */
package com.alnenor.sdk.game;

/**
 * 缓存最近一次登录的用户id和token；切换账号时清空。
 */
public class UserInfoManager {

	private static UserInfoManager instance;

	private String uid;
	private String token;

	public static synchronized UserInfoManager inst() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	public void setUserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
