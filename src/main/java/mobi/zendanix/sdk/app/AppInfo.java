package mobi.zendanix.sdk.app;

/**
 * The package's own details that the packaging tool writes into the APK after it is built: the
 * package id and the channel with its parameters (see ZendaNixSDK). A field is null when the APK
 * carries no value for it.
 */
public class AppInfo {

	private String packageId;
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}
}
