/*
 * Holds one menu entry's id, name, icon URL, link and order; sorting a list of them puts entries
 * in ascending order.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

public class MenuInfo implements Comparable<Object>{
	private String id;
	private String name;
	private String iconUrl;
	private String link;
	private int order;
	@Override
	public int compareTo(Object another) {
		return compareByOrder((MenuInfo)another);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	@Override
	public String toString() {
		return "MenuInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", link='" + link + '\'' +
				", order='" + order + '\'' +
				'}';
	}
	public int compareByOrder(MenuInfo another) {
		// Difference of the orders: order 3 against 5 gives -2, so the lower order sorts first.
		return this.order - another.order;
	}
}
