/*
 * Stand-in for the billing SDK: ipaynow's payment plugin (com.ipaynow.plugin), which is not in the
 * registries. Only what the SDK's callers use. Receives the result of IpaynowPlugin.pay.
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

	void onIpaynowTransResult(ResponseParams responseParams);
}
