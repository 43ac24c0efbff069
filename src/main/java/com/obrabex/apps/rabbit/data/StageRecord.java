package com.obrabex.apps.rabbit.data;

public class StageRecord {

	public int index;
	public int requiredExp;
	public int rewardCount;
	public int unlockCount;

	/**
	 * Each string must parse as an int or the constructor throws.
	 */
	public StageRecord(int index2, String requiredExp, String rewardCount, String unlockCount) {
		index = index2;
		this.requiredExp = Integer.parseInt(requiredExp);
		this.rewardCount = Integer.parseInt(rewardCount);
		this.unlockCount = Integer.parseInt(unlockCount);
	}
}
