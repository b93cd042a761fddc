package com.veldezo.zendanix.sdk.app.account;

/**
 * Process-wide holder of the account that last finished logging in; LoginManager sets it once
 * the login notice is closed.
 */
public class AccountHolder {

	private static AccountHolder instance;

	private String loginAccount;

	private AccountHolder() {
	}

	public static synchronized AccountHolder getInstance() {
		if (instance == null) {
			instance = new AccountHolder();
		}
		return instance;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
}
