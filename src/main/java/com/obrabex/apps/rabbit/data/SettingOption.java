package com.obrabex.apps.rabbit.data;

public class SettingOption {

	public String key;
	public boolean enabled;
	public int count;
	public String label;

	/**
	 * Any enabledText other than 1 leaves enabled false. Non-numeric enabledText or countText
	 * throws.
	 */
	public SettingOption(String key, String enabledText, String countText, String label) {
		this.key = key;
		if (Integer.parseInt(enabledText) == 1) {
			enabled = true;
		} else {
			enabled = false;
		}
		count = Integer.parseInt(countText);
		this.label = label;
	}
}
