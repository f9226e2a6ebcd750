/*
 * One sentence of the reply; only its translation has a getter.
 */
package com.ps.thanglishenglish.models;

public class Sentence {

    private String trans;
    private String orig;

    public String getTrans() {
        return trans;
    }
}
