package com.obrabex.apps.rabbit.data2;

import com.obrabex.apps.rabbit.data.Bundle2;

public class SignReward {
	public int day;
	public Bundle2 rewards;
	public boolean claimed;
	
	public SignReward(int day, Bundle2 rewards) {
		this.day = day;
		this.rewards = rewards;
		claimed = false;
	}
	
	public String getRewardId() {	
		return rewards.describe();
	}
}
