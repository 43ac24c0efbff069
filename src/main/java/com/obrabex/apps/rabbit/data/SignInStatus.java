/*
 * Bundles sign-in counters and a per-day state array received from elsewhere, and writes the
 * scalar fields to the log as soon as it is built.
 */
package com.obrabex.apps.rabbit.data;

import com.obrabex.apps.rabbit.command.Logger;

/**
 * 打卡状态包含的数据类
 */
public class SignInStatus{
	public int totalDays;     	// 累计打卡天数
	public int month;         	// 打卡的月份
	public int today;         	// 今天是几号
	public int reSignCount;   	// 已补打卡的次数
	public int totalReSignNum;	// 总共可补打卡的次数
	public int signedDays;    	// 已打卡天数
	public int receiveDay;
	/**
	 * Per-day states; this is the same array passed in as rewards, held by reference.
	 */
	public int[] dayStates;

	public SignInStatus(int totalDays, int month, int today, int reSignNum, int totalReSignNum, int signedDays, int receiveDay, int[] rewards) {
		this.totalDays = totalDays;
		this.month = month;
		this.today = today;
		this.reSignCount = reSignNum;
		this.totalReSignNum = totalReSignNum;
		this.signedDays = signedDays;
		this.receiveDay = receiveDay;
		this.dayStates= rewards;
		// Every construction produces one log entry, so each status read is recorded.
		logState();
	}
	
	/**
	 * The dump covers every field except dayStates, one "name = value" per line.
	 */
	private void logState() {
		String str = "";
		str += "totalDays = " + totalDays;
		str += "\nmonth = "+ month;
		str += "\ntoday = " + today;
		str += "\nreSignCount = " + reSignCount;
		str += "\ntotalReSignNum = " + totalReSignNum;
		str += "\nsignedDays = " + signedDays;
		str += "\nreceiveDay = " + receiveDay;
		// The dump goes out at error level, which makes it visible wherever error logs are kept.
		Logger.logError(str);
	}
}
