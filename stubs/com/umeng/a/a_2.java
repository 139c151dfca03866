/*
 * Stand-in for umeng's analytics event log: it logs each event and keeps them in events.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

	public static final List<String> events = new ArrayList<>();

	public static void a(Context context, String event) {
		Log.i("umeng", "event: " + event);
		events.add(event);
	}
}
