package com.ps.utils.storage.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSource<T> {
	protected DatabaseHelper dbHelper;
	protected SQLiteDatabase database;
	
	
	/**
	 * Every construction runs the create query, so it must not fail when the table already exists.
	 */
	public DataSource() {
		dbHelper = DatabaseHelper.getInstance();
		open();
		createTable();
	}

	//Implementation common will be in this class rest specific things will be override by the overriding class.
	protected void open()throws SQLException{
		database = dbHelper.getWritableDatabase();
	}
	
	protected void close(){
		dbHelper.close();
	}
	
	protected void createTable(){
		database.execSQL(getCreateTableQuery());
	}
	/**
	 * Create new tuple in the table
	 */
	public abstract T create(T object);
	
	/**
	 * Return query to create table
	 */
	public abstract String getCreateTableQuery();
	
	/**
	 * Returns the table name which will be used while creating and performing operations
	 */
	public abstract String getTableName();
	
	/**
	 * Returns the names of columns of the table aligned in the manner defined in the create tableQuery.
	 */
	public abstract String[] getColumnNames();
	
	public abstract T cursorToModel(Cursor cursor);
	public abstract T delete(T object);
	
	public List<T> getAll(){
		Cursor cursor = database.query(getTableName(),
				getColumnNames(), null, null, null, null, null);
		List<T> listOfModels = new ArrayList<T>();
		T fav;
		// On an empty result, moveToFirst leaves the cursor after the last row, so an empty list
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// cursorToModel must read only the current row and not move the cursor.
			fav = cursorToModel(cursor);
			listOfModels.add(fav);
			cursor.moveToNext();
		}
		cursor.close();
		return listOfModels;
	}
	
	/**
	 * Deletes all rows of the table.
	 */
	public void deleteTable() {
		// A null where clause removes every row; the table itself remains.
		database.delete(getTableName(), /* table */
				null,/* where clause */
				null/* argument for where clause */);
	}
}
