/*
 * Pairs a sign-in day number with its reward bundle and a claimed flag that starts false.
 */
package com.obrabex.apps.rabbit.data2;

import com.obrabex.apps.rabbit.data.ItemBundle;

public class SignReward {
	public int day;
	public ItemBundle rewards;
	public boolean claimed;
	
	public SignReward(int day, ItemBundle rewards) {
		this.day = day;
		this.rewards = rewards;
		claimed = false;
	}
	
	public String getRewardId() {	
		return rewards.describe();
	}
}
