package com.obrabex.apps.rabbit.config;

public class AppConfig {
	// Put before mainLevel in the id= parameter of the crossword share URL (dialog.ShareDialog).
	public static final String shareIdPrefix = "rabbit_";
}
