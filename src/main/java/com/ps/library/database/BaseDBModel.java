/*
 * Base model holding a read-only id; BaseDataSource's type bound requires its models to extend it.
 */
package com.ps.library.database;

public class BaseDBModel
{
	private int id;

	public int getId()
	{
		return this.id;
	}
}
