package com.obrabex.apps.rabbit.data;

public class FreeGift {

	public String name;
	public boolean locked;
	public String itemId;
	public String desc;
	public String url;
	public int sort;

	/**
	 * A numeric lockText is locked when it is 1. Other text goes to Boolean.parseBoolean, true
	 * only for "true" in any case, otherwise false. A non-numeric sort throws.
	 */
	public FreeGift(String name, String lockText, String itemId, String desc, String url, String sort) {
		this.name = name;
		try {
			locked = Integer.parseInt(lockText) == 1;
		} catch (Exception e) {
			locked = Boolean.parseBoolean(lockText);
		}
		this.itemId = itemId;
		this.desc = desc;
		this.url = url;
		this.sort = Integer.parseInt(sort);
	}
}
