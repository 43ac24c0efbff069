package com.obrabex.apps.rabbit.config;

public class AppConfig {
	// Put before mainLevel in the id= parameter of the crossword share URL (dialog.ShareDialog).
	// The real prefix is not known; this is a placeholder.
	public static final String shareIdPrefix = "rabbit_";
}
