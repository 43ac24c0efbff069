/*
 * Counts items per kind in 14 slots, the same layout as GameState.inventoryCounts, and carries a
 * label. Slots can be filled from an array, from an ExchangeItem's kind and amount, or by looking
 * up an id in ItemConfig.items. describe and describeLines render only the positive slots, using
 * the names from ItemConfig.getItemName.
 */
package com.obrabex.apps.rabbit.data;

import java.util.List;

import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.command.Logger;

public class ItemBundle {

	public int[] counts;
	public String label;

	public ItemBundle() {
		counts = new int[14];
	}

	/**
	 * An array of the wrong length is only logged and the counts stay zero, while a 14-entry array
	 * is stored as is rather than copied.
	 */
	public ItemBundle(String label, int[] values) {
		counts = new int[14];
		this.label = label;
		if (values.length != 14) {
			String joined = "";
			int i = 0;
			do {
				if (i >= values.length) {
					break;
				}
				joined = joined + values[i] + ",";
				i++;
			} while (true);
			Logger.logError("数量 = " + joined);
		} else {
			counts = values;
		}
	}

	public String describe() {
		String description = "";
		int i = 0;
		do {
			if (i >= counts.length) {
				break;
			}
			String label = ItemConfig.getItemName(i);
			int count = counts[i];
			if (count > 0) {
				description = description + count + "个" + label + ",";
			}
			i++;
		} while (true);
		// This drops the trailing comma, and with no positive slot the result is an empty string.
		if (description.length() > 0) {
			description = description.substring(0, description.length() - 1);
		}
		return description;
	}

	public void applyChange(ExchangeItem item) {
		// item.kind must be between 0 and 13, or this throws.
		counts[item.kind] += item.amount;
	}

	public void addOne(String name) {
		addByName(name, 1);
	}

	public void addByName(String name, int amount) {
		// unknown ids fall back to slot 0
		int index = 0;
		// An unknown id adds to slot 0. If ids repeat, the last match wins.
		for (ExchangeItem item : (List<ExchangeItem>) ItemConfig.items) {
			if (item.id.equals(name)) {
				index = item.kind;
			}
		}
		counts[index] += amount;
	}

	public String describeLines() {
		String description = "";
		int i = 0;
		do {
			if (i >= counts.length) {
				break;
			}
			String label = ItemConfig.getItemName(i);
			int count = counts[i];
			if (count > 0) {
				description = description + label + "x" + count + "\n";
			}
			i++;
		} while (true);
		// This drops the final newline, so a single positive slot yields one line with no line
		// break.
		if (description.length() > 0) {
			description = description.substring(0, description.length() - 1);
		}
		return description;
	}
}
