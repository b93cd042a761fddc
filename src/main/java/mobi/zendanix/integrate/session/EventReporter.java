/*
 * Keeps one lazily created process-wide reporter that caches device information and a current
 * SessionInfo, and sends one analytics event per reportEvent call as JSON over HTTP. getInstance
 * must run before requireInstance, which throws otherwise. release drops the singleton, so a later
 * getInstance builds a new one. reportEvent copies fields from the given SessionInfo and from
 * Constants into a one-element data array and hands it to an HttpTask whose callback only logs the
 * outcome.
 */
package mobi.zendanix.integrate.session;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.net.HttpCallback;
import mobi.zendanix.integrate.net.HttpTask;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.integrate.i.DeviceInfoProvider;
import mobi.zendanix.integrate.i.Logger2;
import mobi.zendanix.integrate.model.ApiResponse;
import mobi.zendanix.integrate.model.parser.ApiResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

	private static EventReporter instance;

	private Context context;
	private final boolean enabled;

	private DeviceInfo deviceInfo;

	private SessionInfo eventInfo;

	private EventReporter(Context context) {
		this.enabled = false;
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create one instance. The context from the first
	 * call is kept, and contexts passed later are ignored.
	 */
	public static synchronized EventReporter getInstance(Context context) {
		if (instance == null) {
			instance = new EventReporter(context);
		}

		return instance;
	}

	/**
	 * This reads the field without synchronization. It throws IllegalArgumentException before
	 * getInstance has run or after release has cleared the singleton.
	 */
	public static EventReporter requireInstance() {
		if (instance == null) {
			throw new IllegalArgumentException(
					"You should use getInstance(Context context) to initialize RHGameSDK.");
		}
		return instance;
	}

	/**
	 * The next getInstance creates a fresh reporter. eventInfo on this object is left as it is.
	 */
	public void release() {
		instance = null;
		context = null;
		deviceInfo = null;
	}

	/**
	 * Collected from context on the first call and reused afterwards until release clears the
	 * cache.
	 */
	public DeviceInfo getDeviceInfo() {
		if (deviceInfo == null) {
			deviceInfo = DeviceInfoProvider.collectDeviceInfo(context);
		}
		return deviceInfo;
	}

	public SessionInfo getEventInfo() {
		return eventInfo;
	}

	public void setEventInfo(SessionInfo rhEventInfo) {
		this.eventInfo = rhEventInfo;
	}

	public void reportEvent(final Activity activity,
			final SessionInfo rhEventInfo) {
		// A null activity or null event info makes the call a silent no-op.
		if (activity != null && rhEventInfo != null) {

			HttpTask<ApiResponse> request = new HttpTask<ApiResponse>(activity,
					null, new ApiResponseParser(),
					new HttpCallback<ApiResponse>() {

						// A non-null result is logged as success when its code is 0 and as fail
						// otherwise. A null result logs nothing.
						@Override
						public void onSuccess(ApiResponse result) {
							String s = "tjEvent ";
							if (result != null) {
								if (result.getCode() == 0) {
									s += "success\uff1a";
								} else {
									s += "fail\uff1a";
								}
								Logger2.info(s + result.getCode() + " "
										+ result.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							String s = "tjEvent fail\uff1a" + errorCode + " "
									+ errorMessage;
							Logger2.info(s);
						}
					});

			// If any put throws JSONException, the trace is printed and object stays empty,
			// because data is added last. The request is then still sent as an empty JSON object.
			JSONObject object = new JSONObject();
			try {

				JSONObject eventRequest = new JSONObject();
				eventRequest.put("DEVICE_CODE", Constants.DEVICE_ID);
				eventRequest.put("PACKAGE_ID",Constants.ZENDANIX_PACKET_ID);
				eventRequest.put("GAME_ID", Constants.ZENDANIX_GAME_ID);
				eventRequest.put("GAME_NAME", rhEventInfo.getGameName());
				eventRequest.put("LOGIN_ACCOUNT", rhEventInfo.getLoginAccount());
				eventRequest.put("FLAG", rhEventInfo.getEventFlag());

				eventRequest.put("SDK_VERSION", rhEventInfo.getSdkVersion());
				eventRequest.put("APP_VERSION", Constants.APP_VERSION_NAME);
				eventRequest.put("CHANNEL_SDK_VERSION",Constants.CHANNEL_SDK_VERSION);

				eventRequest.put("CHANNEL_LABEL",
						rhEventInfo.getInnerChannelLabel());
				eventRequest.put("SDK_LABEL", "csdk");

				eventRequest.put("PLATFORM", "1");
				// PAY_TYPE is added only for the csdk_golden_type flag, and other events omit the
				// key.
				if ("csdk_golden_type".equals(rhEventInfo.getEventFlag())) {
					eventRequest.put("PAY_TYPE", rhEventInfo.getSmPayType());
				}

				DeviceInfo info = rhEventInfo.getDeviceInfo();
				if (info != null) {
					// Concatenating with "" turns each value, null included, into text, so a null
					// model is sent as the string null.
					eventRequest.put("model", "" + info.getModel());
					eventRequest.put("os_version", "" + info.getOsVersion());
					eventRequest.put("net_work_type", "" + info.getNetworkType());
					eventRequest.put("screen_width", "" + info.getScreenWidth());
					eventRequest.put("screen_height", "" + info.getScreenHeight());
				}

				RoleInfo roleInfo = rhEventInfo.getRoleInfo();
				if (roleInfo != null) {
					eventRequest.put("vip", roleInfo.getVip());
					eventRequest.put("role_lvl", roleInfo.getLevel());
					eventRequest.put("role_name", roleInfo.getRoleName());
					eventRequest.put("role_id", roleInfo.getRoleId());
					eventRequest.put("service_id", roleInfo.getAreaId());
					eventRequest.put("service_name", roleInfo.getArea());
					eventRequest.put("total_coin", roleInfo.getTotalCoin());
					eventRequest.put("guide", roleInfo.getSociaty());
				}

				// One event is wrapped in a list under data, giving a body shaped like
				// {"data":[{...}]}.
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(eventRequest);

				object.put("data", jsonArray);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			request.execute("http://stats.example/api/stat/event", object.toString());
		}
	}

}
