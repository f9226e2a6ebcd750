/*
 * Checked exception for database model errors, carrying a message or a cause.
 */
package com.ps.library.database;

public class DbException extends Exception
{
	public DbException(String message)
	{
		super(message);
	}

	public DbException(Throwable cause)
	{
		super(cause);
	}
}
