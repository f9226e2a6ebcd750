/*
 * Contract for toggling and reporting the update-check preference under the key below.
 */
package com.ps.settings;

public interface Settable {

    public static final String CHECK_FOR_UPDATES = "prefCheckUpdates";

    public void setCheckForUpates(boolean status);

    public boolean isCheckUpdatesEnabled();
}
