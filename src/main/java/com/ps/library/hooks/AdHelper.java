/*
 * Contract for an ad helper: a setup call, then per-screen actions reported by screen name.
 */
package com.ps.library.hooks;

public interface AdHelper {
	public void initialise();
	public void sendAction(String screenName);
}
