/*
 * One battle room: its index and chip figures. The three chip strings go through Integer.parseInt,
 * so non-numeric text throws.
 */
package com.obrabex.apps.rabbit.data;

public class RoomConfig {

	public int index;
	public int requiredChip;
	public int baseChip;
	public int doubleNum;

	public RoomConfig(int index, String requiredChip, String baseChip, String doubleNum) {
		this.index = index;
		this.requiredChip = Integer.parseInt(requiredChip);
		this.baseChip = Integer.parseInt(baseChip);
		this.doubleNum = Integer.parseInt(doubleNum);
	}
}
