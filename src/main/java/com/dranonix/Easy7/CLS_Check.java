package com.dranonix.Easy7;

/**
 * Input checks.
 */
public class CLS_Check {
	/** True when the text is made of digits only. */
	public static boolean CheckNum(String str) {
		return str.matches("[0-9]+");
	}
}
