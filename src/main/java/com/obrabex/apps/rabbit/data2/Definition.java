package com.obrabex.apps.rabbit.data2;

/**
 * One school level from R.xml.config_school. code is the key the server uses for the level.
 */
public class Definition {

	public String code;
	public String name;

	public Definition(String id, String code, String name, String rankName) {
		this.code = code;
		this.name = name;
	}
}
