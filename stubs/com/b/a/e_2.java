// Stand-in for the analytics service's SDK (not rebuilt here): tracking writes the event to the log.
package com.b.a;

import android.util.Log;

public class e_2 {
	public static void a(h event) {
		Log.i("Event", event.token + " " + event.params);
	}
}
