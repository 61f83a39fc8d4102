/*
 * One static int, chkHome, shared process-wide and zero until assigned.
 */
package com.jalsavio.android.flashlight;

public class Value {

	public static int chkHome;
}
