package com.obrabex.apps.rabbit.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsItem {

	public String id;
	public boolean available;
	public int category;
	public int coinPrice;
	public String chipPrice;
	public int moneyPrice;
	public String name;
	public String description;
	public String iconName;
	public boolean recommended;
	public int sortOrder;
	public String tag;
	public String extra;
	public int days;
	public int quantity;
	public ItemBundle attributes;

	/**
	 * Every numeric argument goes through Integer.parseInt, so null or non-numeric text throws
	 * NumberFormatException.
	 */
	public GoodsItem(String id, String category, String coinPrice, String name, String moneyPrice, String chipPrice,
			String description, String recommended, String iconName, String chipPricePack, String sortOrder,
			String tag, String extra, String days, String quantity, JSONObject attributesJob) {
		this.id = id;
		available = true;
		this.category = Integer.parseInt(category);
		this.coinPrice = Integer.parseInt(coinPrice);
		// The chipPrice field comes from chipPricePack. The chipPrice argument is only read as a
		// flag below.
		this.chipPrice = chipPricePack;
		// moneyPrice is 1 when the moneyPrice flag is 1, otherwise 2 when the chipPrice flag is 1,
		// otherwise 0. Both flags set gives 1.
		if (Integer.parseInt(moneyPrice) == 1) {
			this.moneyPrice = 1;
		} else if (Integer.parseInt(chipPrice) == 1) {
			this.moneyPrice = 2;
		} else {
			this.moneyPrice = 0;
		}
		this.name = name;
		this.description = description;
		this.iconName = iconName;
		this.recommended = Integer.parseInt(recommended) == 1;
		this.sortOrder = Integer.parseInt(sortOrder);
		this.tag = tag;
		this.extra = extra;
		this.days = Integer.parseInt(days);
		this.quantity = Integer.parseInt(quantity);
		if (attributesJob == null) {
			this.attributes = null;
		} else {
			this.attributes = parseAttributes(attributesJob);
		}
	}

	/**
	 * A missing key or non-numeric value yields 0 instead of throwing.
	 */
	private int readInt(JSONObject jo, String key) {
		int count = 0;
		try {
			count = Integer.parseInt(jo.getString(key));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Keys "1" to "13" fill slots 1–13, and slot 0 stays 0. The array length of 14 lets ItemBundle
	 * keep it.
	 */
	private ItemBundle parseAttributes(JSONObject job) {
		int[] written = new int[14];
		int i = 1;
		do {
			if (i >= written.length) {
				break;
			}
			written[i] = readInt(job, "" + i);
			i++;
		} while (true);
		return new ItemBundle("id", written);
	}
}
