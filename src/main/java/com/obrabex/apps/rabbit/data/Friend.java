package com.obrabex.apps.rabbit.data;

public class Friend {

	public String name;
	public String uid;
	public int level;
	public String icon;
	public boolean isFriend;
	public int state;
	public int scoreM;
	public int scoreU;

	/**
	 * This constructor leaves state, scoreM and scoreU at 0. In both constructors isFriend
	 * is true only for exactly 1.
	 */
	public Friend(String name, String uid, int level, String icon, int isFriend) {
		this.name = name;
		this.uid = uid;
		this.level = level;
		this.icon = icon;
		this.isFriend = isFriend == 1;
	}

	public Friend(String name, String uid, int level, String icon, int isFriend, int state, int scoreM, int scoreU) {
		this.name = name;
		this.uid = uid;
		this.level = level;
		this.icon = icon;
		this.isFriend = isFriend == 1;
		this.state = state;
		this.scoreM = scoreM;
		this.scoreU = scoreU;
	}
}
