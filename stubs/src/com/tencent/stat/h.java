/*
 * Stand-in for the MTA statistics SDK's StatService entry point (obfuscated name h).
 * Written from the app's call sites: custom events (with optional String args or a Properties map)
 * and the page resume/pause hooks of BaseActivity. Nothing is sent anywhere; every event is built
 * with the event model in com.tencent.stat.b and kept in memory.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class h {

	/** Every recorded custom event, oldest first. */
	public static final List<com.tencent.stat.b.d> events = Collections.synchronizedList(new ArrayList<com.tencent.stat.b.d>());

	/** "resume:" / "pause:" followed by the page's class name, oldest first. */
	public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());

	private static final int session = (int) (System.currentTimeMillis() / 1000);

	public static void a(Context context, String eventId, String... args) {
		com.tencent.stat.b.a event = new com.tencent.stat.b.a(context.getApplicationContext(), session, eventId);
		event.a(args);
		events.add(event);
	}

	public static void a(Context context, String eventId, Properties kv) {
		com.tencent.stat.b.a event = new com.tencent.stat.b.a(context.getApplicationContext(), session, eventId);
		event.a(kv);
		events.add(event);
	}

	public static void d(Context context) {
		pages.add("resume:" + context.getClass().getName());
	}

	public static void e(Context context) {
		pages.add("pause:" + context.getClass().getName());
	}
}
