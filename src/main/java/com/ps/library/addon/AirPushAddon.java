/*
 * Empty interface that extends AddOn and adds no methods of its own.
 */
package com.ps.library.addon;

public interface AirPushAddon extends AddOn {

}
