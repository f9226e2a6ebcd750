/*
 * Holds one static AdHelper reference that starts as null.
 */
package com.ps.library.hooks;

public class HelperFactory {
	
	private static AdHelper adHelper = null;
	
}
