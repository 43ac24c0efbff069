package com.obrabex.apps.rabbit.data;

public class Promotion {

	public String title;
	public boolean active;
	public String banner;
	public String link;
	public String endTime;
	public int priority;

	/**
	 * A numeric activeText is active when it is 1. Other text goes to Boolean.parseBoolean, true
	 * only for "true" in any case, otherwise false. A non-numeric priority throws.
	 */
	public Promotion(String title2, String activeText, String banner2, String link2, String endTime2, String priority2) {
		title = title2;
		try {
			active = Integer.parseInt(activeText) == 1;
		} catch (Exception e) {
			active = Boolean.parseBoolean(activeText);
		}
		banner = banner2;
		link = link2;
		endTime = endTime2;
		priority = Integer.parseInt(priority2);
	}
}
