/*
 * Describes one SQLite column (name, type, nullability, primary-key flag and extra SQL text) that
 * BaseDataSource turns into part of a create table statement. The constructors fill in defaults of
 * not null, not primary key and empty extras unless these are given.
 */
package com.ps.library.database;

/**
 * extras field is used to pass any additional info about the field
 */
public class DbColumn
{

	/**
	 * createTable writes the lowercase SQL keyword that getType(Type) gives for these values.
	 */
	public static enum Type
	{
		/**
		 * BLOB never comes from BaseDataSource's field mapping, which yields only INT, REAL and
		 * TEXT.
		 */
		INT, TEXT, REAL, BLOB
	};

	private String coulmnName;
	private Type type;
	private boolean allowNull;
	private boolean isPrimaryKey;
	private String extras;

	public DbColumn(String coulmnName, Type type)
	{
		this.coulmnName = coulmnName;
		this.type = type;
		this.allowNull = false;
		this.isPrimaryKey = false;
		this.extras = "";
	}

	public DbColumn(String coulmnName, Type type, boolean allowNull)
	{
		this.coulmnName = coulmnName;
		this.type = type;
		this.allowNull = allowNull;
		this.isPrimaryKey = false;
		this.extras = "";
	}

	/**
	 * Used for the id column with "autoincrement" as extras; that column stays not null.
	 */
	public DbColumn(String coulmnName, Type type, boolean isPrimaryKey,
			String extras)
	{

		this.coulmnName = coulmnName;
		this.type = type;
		this.allowNull = false;
		this.isPrimaryKey = isPrimaryKey;
		this.extras = extras;
	}

	public DbColumn(String coulmnName, Type type, boolean allowNull,
			boolean isPrimaryKey, String extras)
	{
		this.coulmnName = coulmnName;
		this.type = type;
		this.allowNull = allowNull;
		this.isPrimaryKey = isPrimaryKey;
		this.extras = extras;
	}

	/**
	 * Package-private so createTable in the same package can call it; the switch covers every enum
	 * value.
	 */
	String getType(Type type)
	{

		String s = "";
		switch (type)
		{
		case INT:
			s = "integer";
			break;

		case TEXT:
			s = "text";
			break;

		case REAL:
			s = "real";
			break;

		case BLOB:
			s = "blob";
			break;

		default:
			s = "text";
			break;
		}

		return s;
	}

	public String getCoulmnName()
	{
		return coulmnName;
	}

	public Type getType()
	{
		return type;
	}

	public boolean isAllowNull()
	{
		return allowNull;
	}

	public boolean isPrimaryKey()
	{
		return isPrimaryKey;
	}

	public String getExtras()
	{
		return extras;
	}

}
