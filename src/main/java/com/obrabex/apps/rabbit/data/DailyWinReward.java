package com.obrabex.apps.rabbit.data;

/**
 * The daily wins activity: wins so far against the wins needed, its title and text, and whether
 * its reward has been taken.
 */
public class DailyWinReward {

	public int winCount;
	public int targetWins;
	public String title;
	public String content;
	public boolean rewarded;

	public DailyWinReward(int num, int needNum, String title, String msg, boolean hasReward) {
		this.winCount = num;
		this.targetWins = needNum;
		this.title = title;
		this.content = msg;
		this.rewarded = hasReward;
	}
}
