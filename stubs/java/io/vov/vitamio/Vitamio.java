// Stand-in for Vitamio's Vitamio (not served): Android's own player has no native decoders to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	public static boolean isInitialized(Context context) {
		return true;
	}
}
