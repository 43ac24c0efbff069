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
	public Promotion(String title, String activeText, String banner, String link, String endTime, String priority) {
		this.title = title;
		try {
			active = Integer.parseInt(activeText) == 1;
		} catch (Exception e) {
			active = Boolean.parseBoolean(activeText);
		}
		this.banner = banner;
		this.link = link;
		this.endTime = endTime;
		this.priority = Integer.parseInt(priority);
	}
}
