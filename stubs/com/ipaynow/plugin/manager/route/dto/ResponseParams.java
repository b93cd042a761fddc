/*
 * Stand-in for the billing SDK: ipaynow's payment plugin (com.ipaynow.plugin), which is not in the
 * registries. Only what the SDK's callers use. The result of a payment: respCode "00" paid, "01"
 * failed, "02" cancelled, "03" unknown.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {

	public String respCode;

	public String errorCode;

	public String respMsg;
}
