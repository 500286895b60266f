// Stand-in for the game engine's helper (the engine is not rebuilt here).
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	// There is no GL thread here: the runnable runs at once.
	public static void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
