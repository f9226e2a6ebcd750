/*
 * Concrete data source for the sample table built on SampleDbModel, supplying the table name, a
 * column list and the mapping from a row to a model.
 */
package com.ps.library.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SampleDataSource extends BaseDataSource<SampleDbModel>
{

	public SampleDataSource(SampleDbModel model) throws DbException
	{
		super(model);
	}

	@Override
	public String getTableName()
	{
		return "sample";
	}

	@Override
	public List<DbColumn> getColumns()
	{

		DbColumn id = new DbColumn("id", DbColumn.Type.INT, true, "");
		DbColumn name = new DbColumn("name", DbColumn.Type.TEXT);

		List<DbColumn> columns = new ArrayList<DbColumn>();
		columns.add(id);
		columns.add(name);

		return columns;
	}

	@Override
	public SampleDbModel cursorToModel(Cursor cursor)
	{

		// Reads the cursor's current row; the caller must move the cursor into place before
		// calling.
		return new SampleDbModel(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("value")));
	}

}
