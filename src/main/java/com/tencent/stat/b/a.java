/*
 * Custom-event record built on the base record class d. It keeps an event id plus optional
 * arguments and key-value properties. a(JSONObject) writes these into the event JSON after d.b has
 * written the common fields.
 */
package com.tencent.stat.b;

import android.content.Context;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a extends d {

	protected b a = new b();
	private long g = -1;

	public a(Context context, int sessionId, String eventId) {
		super(context, sessionId);
		a.a = eventId;
	}

	public e a() {
		return e.CUSTOM;
	}

	public void a(Properties properties) {
		// Stores a clone, so later changes to the caller's Properties do not alter the event.
		if (properties != null)
			this.a.c = ((Properties) properties.clone());
	}

	public void a(String[] args) {
		if (args != null)
			this.a.b = args.clone();
	}

	public boolean a(JSONObject jSONObject) throws JSONException {
		jSONObject.put("ei", a.a);
		// The duration under "du" is written only when g is positive. g starts at -1.
		if (g > 0l)
			jSONObject.put("du", g);
		if (a.b != null) {
			JSONArray jSONArray = new JSONArray();
			// Arguments keep their array order in the "ar" JSON array.
			for (String arg : a.b) {
				jSONArray.put(arg);
			}
			jSONObject.put("ar", jSONArray);
		}
		if (a.c != null) {
			// new JSONObject(Map) copies each property as a key-value pair under "kv".
			jSONObject.put("kv", new JSONObject(a.c));
		}
		return true;
	}

}
