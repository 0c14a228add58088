// Stand-in for the yuntongxun SDK's recording info (not served): the file of the last finished recording.
package com.yuntongxun.ecsdk.core.d;

import java.io.File;

public class d {
	public final File file;

	public d(File file) {
		this.file = file;
	}
}
