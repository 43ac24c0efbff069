/*
 * One row of a ranking: a player's name, id, icon, title level, stage count and rank, stored
 * exactly as given.
 */
package com.obrabex.apps.rabbit.data;

public class RankEntry {

	public String name;
	public int stageCount;
	public String id;
	public int titleLevel;
	public String icon;
	public int rank;

	public RankEntry(String name, int stageCount, String id, int titleLevel, String icon, int rank) {
		this.name = name;
		this.stageCount = stageCount;
		this.id = id;
		this.titleLevel = titleLevel;
		this.icon = icon;
		this.rank = rank;
	}
}
