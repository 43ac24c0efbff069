package com.obrabex.apps.rabbit.data;

public class Product {

	public String id;
	public String name;
	public int kind;
	public String description;
	public boolean onSale;
	public int minLevel;
	public int maxLevel;
	public int rewardCount;

	/**
	 * This constructor leaves minLevel, maxLevel and rewardCount at 0. In both constructors onSale
	 * is true only for exactly 1.
	 */
	public Product(String id, String name, int kind, String description, int onSale) {
		this.id = id;
		this.name = name;
		this.kind = kind;
		this.description = description;
		this.onSale = onSale == 1;
	}

	public Product(String id, String name, int kind, String description, int onSale, int minLevel, int maxLevel, int rewardCount) {
		this.id = id;
		this.name = name;
		this.kind = kind;
		this.description = description;
		this.onSale = onSale == 1;
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
		this.rewardCount = rewardCount;
	}
}
