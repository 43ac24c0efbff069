/*
 * Static helpers that turn messages and exceptions into text and hand it to writeLog, with one of
 * two fixed files as the target: one for info, one for errors. Each overload without a flag passes
 * true. A false flag makes the call return early.
 */
package com.obrabex.apps.rabbit.command;

import java.io.File;

public class Logger {
	
	public static File infoLogFile = new File("/mnt/sdcard/log1.txt");
	public static File errorLogFile = new File("/mnt/sdcard/log2.txt");
	
	// File logging is disabled.
	private static void writeLog(File writeFile, String msg){
	}
	
	public static void logException(Exception exp){
		logException(exp, true);
	}
	
	public static void logException(Exception exp, boolean isDebug){
		// A null exception or a false flag returns before any text is built.
		if(exp == null || !isDebug)
			return;
		
		StringBuilder debugMessage =  new StringBuilder();
		// The text is the exception message followed by its localized message, one per line.
		debugMessage.append(exp.getMessage()).append("\n")
			.append(exp.getLocalizedMessage());
		
		writeLog(errorLogFile, debugMessage.toString());
	}
	
	public static void logInfo(String msg){
		logInfo(msg, true);
	}
	
	public static void logKeyValue(String key, String value){
		Logger.logTagged(key, value, true);
	}
	
	public static void logTagged(String key, String value, boolean isDebug){
	}
	
	public static void logInfo(String msg, boolean isDebug){
		// Null becomes an empty string before the flag check, so writeLog is never handed null.
		if(msg == null){
			msg = "";
		}
		
		if(!isDebug)
			return;
		
		writeLog(infoLogFile, msg);
	}
	
	public static void logError(String msg){
		logError(msg, true);
	}
	
	public static void logError(String msg, boolean isDebug){
		if(msg == null){
			msg = "";
		}
		
		if(!isDebug)
			return;
		
		writeLog(errorLogFile, msg);
		
	}
}
