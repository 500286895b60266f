package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity as the manifest declares it, then plays the game JS's part,
 * calling the static bridge methods named in -Dcalls ("initAd false, setLevel 3, ...") in order
 * and letting the main Looper run between calls. Run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(AppActivity.class, intent).setup();
		for (String call : System.getProperty("calls", "").split(",")) {
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			System.out.println("> " + call.trim());
			Method method = bridge(words);
			method.invoke(null, arguments(method, words));
			// Runs what is posted, the clock advancing over delays.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		}
	}

	// The static method of AppActivity with that name and as many parameters, as the engine's bridge finds it.
	private static Method bridge(String[] words) {
		for (Method m : AppActivity.class.getMethods()) {
			if (Modifier.isStatic(m.getModifiers()) && m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1)
				return m;
		}
		throw new IllegalArgumentException("no bridge method " + String.join(" ", words));
	}

	private static Object[] arguments(Method m, String[] words) {
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < args.length; i++) {
			String word = words[i + 1];
			args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
		}
		return args;
	}
}
