/*
 * Holds one shop entry. Its numeric fields are parsed from strings when it is built.
 */
package com.obrabex.apps.rabbit.data2;

public class ShopItem {
	
	public int level;
	public int count;
	public String label;
	public String detail;
	public int price;
	public String name;
	public int coins;
	public int sortOrder;
	public int stars;
	public int discount;

	/**
	 * Arguments come in the order name, level, stars, count, sortOrder, coins, price, discount,
	 * label, detail, which is not the field order. A null or non-numeric value for any numeric
	 * argument makes Integer.parseInt throw NumberFormatException, and then no object is created.
	 */
	public ShopItem(String name, String level, String stars, String count, String sortOrder,
			String coins, String price, String discount, String label, String detail) {
		this.name = name;
		this.level = Integer.parseInt(level);
		this.stars = Integer.parseInt(stars);
		this.count = Integer.parseInt(count);
		this.coins = Integer.parseInt(coins);
		this.price = Integer.parseInt(price);
		this.sortOrder = Integer.parseInt(sortOrder);
		this.discount = Integer.parseInt(discount);
		this.label = label;
		this.detail = detail;
	}

}
