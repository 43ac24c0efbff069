package com.obrabex.apps.rabbit.data;

public class SettingOption {

	public String key;
	public boolean enabled;
	public int count;
	public String label;

	/**
	 * Any b other than 1 leaves enabled false. Non-numeric b or c throws.
	 */
	public SettingOption(String k, String b, String c, String l) {
		key = k;
		if (Integer.parseInt(b) == 1) {
			enabled = true;
		} else {
			enabled = false;
		}
		count = Integer.parseInt(c);
		label = l;
	}
}
