/*
 * Abstract base for statistics event records. The constructor captures the context, a string from
 * a_2.a(context), the creation time in seconds, the session id, and a value from
 * n.a(context).b(context). b(JSONObject) writes these common fields and then calls the subclass's
 * a(JSONObject) for its own fields. d() returns the combined JSON as text.
 */
package com.tencent.stat.b;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.a.j;
import com.tencent.stat.a.o;
import com.tencent.stat.a_2;
import com.tencent.stat.n;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d {

	protected Context f;
	protected String b;
	protected long c;
	protected int d;
	protected o user = null;

	d(Context context, int sessionId) {
		this.f = context;
		this.b = a_2.a(context);
		// Milliseconds become whole seconds. For example, 12,345,678 ms becomes 12,345.
		this.c = System.currentTimeMillis() / 1000l;
		this.d = sessionId;
		this.user = n.a(context).b(context);
	}

	public abstract e a();

	public abstract boolean a(JSONObject jSONObject) throws JSONException;

	public long b() {
		return c;
	}

	public boolean b(JSONObject jSONObject) {
		// Returns false when any put throws JSONException, otherwise the subclass's result. Fields
		// written before the failure stay in jSONObject.
		boolean result = false;
		try {
			j.a(jSONObject, "ky", b);
			// The event type comes from the subclass's a(), for example CUSTOM or ERROR.
			jSONObject.put("et", a().a());
			jSONObject.put("ui", user.a());
			j.a(jSONObject, "mc", user.b());
			jSONObject.put("si", d);
			jSONObject.put("ts", c);

			result = a(jSONObject);
		} catch (JSONException e) {
			Log.e("Event", "Failed to encode", e);
		}
		return result;
	}

	public Context c() {
		return f;
	}

	public String d() {
		JSONObject jSONObject = new JSONObject();
		// The boolean result is ignored, so a failed encode still returns whatever was written
		// before the failure.
		b(jSONObject);
		return jSONObject.toString();
	}

}
