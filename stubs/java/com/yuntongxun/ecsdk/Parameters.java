// Stand-in for the yuntongxun SDK's sound-processing Parameters (not served): the input and output sound files.
package com.yuntongxun.ecsdk;

public class Parameters {
	public String inFileName;
	public String outFileName;
}
