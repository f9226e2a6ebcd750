/*
 * Package-private data holder pairing a title string with an int id; it has no behavior.
 */
package com.ps.thanglishenglish;

public class ListModel {
    String title;
    int sideDrawableId;
}
