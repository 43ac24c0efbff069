package com.obrabex.apps.rabbit.data;

/**
 * One shop or pack entry. Every config that holds these (config_items, config_shop_tab1/3/4,
 * config_package and the server's "pack" list) gives the ten values in the constructor's order.
 * kind is the inventory slot the item fills (0 = question pack); payType is the currency of the
 * price (1 = coin, slot 8; 2 = chip, slot 10; 3 = money, slot 11; 4 = cash, RMB in jiao); amount is
 * how many of the slot's goods one of it gives.
 * Every numeric string goes through Integer.parseInt.
 */
public class ExchangeItem {

	public String id;
	public int kind;
	public int payType;
	public int coin;
	public int chip;
	public int money;
	public int cash;
	public String name;
	public String desc;
	public int amount;

	public ExchangeItem(String id, String kind, String payType, String coin, String chip,
			String money, String cash, String amount, String name, String desc) {
		this.id = id;
		this.kind = Integer.parseInt(kind);
		this.payType = Integer.parseInt(payType);
		this.coin = Integer.parseInt(coin);
		this.chip = Integer.parseInt(chip);
		this.money = Integer.parseInt(money);
		this.cash = Integer.parseInt(cash);
		this.amount = Integer.parseInt(amount);
		this.name = name;
		this.desc = desc;
	}
}
