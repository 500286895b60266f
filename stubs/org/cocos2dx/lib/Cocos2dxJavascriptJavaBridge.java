// Stand-in for the game engine's Java-to-JS bridge (the engine is not rebuilt here).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	// There is no JS engine here to run the script: it is written to the log.
	public static void evalString(String script) {
		Log.i("evalString", script);
	}
}
