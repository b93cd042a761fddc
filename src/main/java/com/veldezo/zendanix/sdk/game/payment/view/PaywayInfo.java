/*
 * Holds one payment channel as a Serializable value. It carries the display name and icon resource
 * name, the payway id that the list views use as their key, a mark code of which only 2 and 3 add
 * a badge, a rank and a payId. The four-argument constructor leaves payId null and rank 0. The
 * setters do no validation.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import java.io.Serializable;

public class PaywayInfo implements Serializable{
	private String payId;
	/* 支付渠道名字 */
	private String name;
	/* 支付渠道标识值 */
	private String payway;
	/* 标识 */
	private int mark;
	/* 图标 */
	private String icon;
	/* 支付优先级 */
	private int rank;
	
	public PaywayInfo() {
	}
	
	public PaywayInfo(String name, String payway, int mark, String icon) {
		super();
		this.name = name;
		this.payway = payway;
		this.mark = mark;
		this.icon = icon;
	}

	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPayway() {
		return payway;
	}
	public void setPayway(String payway) {
		this.payway = payway;
	}
	public int getMark() {
		return mark;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
