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
	public Reward(String name, int count, String iconName, int bonus, String label, int weight) {
		this.name = name;
		this.count = count;
		this.iconName = iconName;
		this.bonus = bonus;
		this.label = label;
		this.weight = weight;
	}
}
