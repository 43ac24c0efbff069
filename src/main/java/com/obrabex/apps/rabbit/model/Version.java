package com.obrabex.apps.rabbit.model;

public class Version {
	public int major;
	public int minor;
	public int build;

	public Version(String major, String minor, String build) {
		this.major = Integer.parseInt(major);
		this.minor = Integer.parseInt(minor);
		this.build = Integer.parseInt(build);
	}
}
