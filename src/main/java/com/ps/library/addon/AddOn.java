/*
 * Empty marker interface that add-on types extend; it declares no methods.
 */
package com.ps.library.addon;

public interface AddOn {

}
