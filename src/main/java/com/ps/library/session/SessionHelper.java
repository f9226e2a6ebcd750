/*
 * Declares no members.
 */
package com.ps.library.session;

public class SessionHelper {
}
