/*
 * Declares an empty interface with no methods of its own.
 */
package com.ps.library;

public interface  PsFactory {
}
