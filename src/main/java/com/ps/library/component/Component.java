/*
 * Base fragment type that ComponentUtils adds and PsBrowser extends; it adds no behaviour of its
 * own.
 */
package com.ps.library.component;

import android.support.v4.app.Fragment;

public class Component extends Fragment
{

	public Component()
	{

	}

}
