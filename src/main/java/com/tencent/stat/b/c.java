/*
 * Error-event record built on d. The constructor turns a throwable into stack-trace text cut to at
 * most 100 frames. a(JSONObject) writes that text under "er" and the error code under "ea".
 */
package com.tencent.stat.b;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class c extends d {

	private int h = 100;
	private String a;
	private int g;

	public c(Context context, int sessionId, int errCode, Throwable th) {
		super(context, sessionId);
		// The new Throwable carries th's toString as its message and th's cause. The printed text
		// therefore begins with Throwable's own name, followed by th's type and message.
		Throwable throwable = new Throwable(th.toString(), th.getCause());
		StackTraceElement[] stackTraceElements = th.getStackTrace();
		throwable.setStackTrace(stackTraceElements);
		// Keeps only the first h (100) frames. For example, a 250-frame trace is cut to frames 0
		// through 99.
		if (stackTraceElements != null && stackTraceElements.length > h) {
			StackTraceElement[] tmpStackTraceElements = new StackTraceElement[h];
			for (int i = 0; i < h; i++) {
				tmpStackTraceElements[i] = stackTraceElements[i];
			}
			throwable.setStackTrace(tmpStackTraceElements);
		}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		// The printed trace becomes the "er" value.
		this.a = stringWriter.toString();
		this.g = errCode;
		printWriter.close();
	}

	public e a() {
		return e.ERROR;
	}

	public boolean a(JSONObject jSONObject) throws JSONException {
		jSONObject.put("er", a);
		jSONObject.put("ea", g);
		return true;
	}

}
