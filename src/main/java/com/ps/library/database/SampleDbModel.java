/*
 * Sample database model holding the long id BaseDataSource requires and one string value.
 */
package com.ps.library.database;

public class SampleDbModel extends BaseDBModel
{
	long id;
	String value;

	public SampleDbModel(long id, String value)
	{
		this.id = id;
		this.value = value;
	}
}
