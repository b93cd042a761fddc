/*
 * What a successful login hands to onLoginSuccess: the login account, the channel label and a
 * session id.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录成功后交给游戏的用户信息。
 */
public class UserInfo {

	private String loginAccount;
	private String channelLabel;
	private String sessionId;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
