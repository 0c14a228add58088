// Stand-in for the yuntongxun SDK's byte-progress report (not served): parses "total,progress".
package com.yuntongxun.ecsdk.core.b.a;

import com.yuntongxun.ecsdk.core.g.h;

public class g {
	public int a;
	public int b;

	public static g a(String object) {
		g progress = new g();
		if (!h.g(object)) {
			String[] parts = object.split(",");
			progress.a = h.a(parts[0], 0);
			if (parts.length > 1) {
				progress.b = h.a(parts[1], 0);
			}
		}
		return progress;
	}
}
