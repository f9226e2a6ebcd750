/*
 * Adds a Component fragment into a container view of a FragmentActivity, or shows it when it is
 * already attached. A static counter gives each newly added fragment a unique tag within the
 * process.
 */
package com.ps.library.component;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ComponentUtils
{

	private static String fragmentPrefix = "Fragment";
	/**
	 * Shared across all calls; the pre-increment makes the first tag Fragment1 and the next
	 * Fragment2.
	 */
	private static int fragmentIndex = 0;

	public static void addComponent(FragmentActivity activity, int placeHodlerId, Component component,
			boolean isAddToBackStack)
	{
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (!component.isInLayout() && !component.isAdded() && !component.isVisible())
		{
			FragmentTransaction fragmentTransaction = ft.add(placeHodlerId,
					component, fragmentPrefix + (++fragmentIndex));
			if (isAddToBackStack)
			{
				fragmentTransaction.addToBackStack(component.getClass().getName());
			}
			ft.commit();
		} else
		{
			// if the fragment is already added ,then show it
			ft.show(component);
			ft.commit();

		}
	}
}
