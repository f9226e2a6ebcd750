/*
 * Subclass of PsApp that adds no fields or methods, so all its behavior comes from PsApp.
 */
package com.ps.thanglishenglish;

import com.ps.library.PsApp;

public class ThanglishApp extends PsApp {
}
