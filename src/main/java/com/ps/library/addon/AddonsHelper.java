/*
 * Empty class with no fields or methods of its own.
 */
package com.ps.library.addon;

public class AddonsHelper {
	
}
