// Stand-in for the analytics service's SDK (not rebuilt here): an event, its token and parameters.
package com.b.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class h {
	final String token;
	final Map<String, String> params = new LinkedHashMap<>();

	public h(String token) {
		this.token = token;
	}

	public void a(String key, String value) {
		params.put(key, value);
	}
}
