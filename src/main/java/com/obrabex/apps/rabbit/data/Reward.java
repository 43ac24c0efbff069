package com.obrabex.apps.rabbit.data;

public class Reward {

	public String name;
	public int count;
	public String iconName;
	public int bonus;
	public String label;
	public int weight;

	/**
	 * Stores every argument as given, with no range or null checks.
	 */
	public Reward(String name2, int count, String iconName2, int bonus, String label, int weight) {
		name = name2;
		this.count = count;
		iconName = iconName2;
		this.bonus = bonus;
		this.label = label;
		this.weight = weight;
	}
}
