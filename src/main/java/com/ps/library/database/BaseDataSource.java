package com.ps.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ps.utils.storage.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a model class to one SQLite table by reflecting over the model's declared fields.
 */
public abstract class BaseDataSource<T extends BaseDBModel>
{

	private SQLiteDatabase database;
	String tag = "BaseDataSource";
	BaseDBModel model = null;
	List<String> columnNames = new ArrayList<String>();
	private DatabaseHelper dbHelper = DatabaseHelper.getInstance();
	/**
	 * the model must have the id field. Without this the base data source will
	 * not work. Id field should have get method
	 * 
	 * @param model
	 * @throws DbException
	 */

	public BaseDataSource(T model) throws DbException
	{

		// model must be set before createTable reflects over its fields.
		this.model = model;
		// open the database
		open();
		// create the table if not exist
		createTable();

	}

	public void open() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
	}

	public void close()
	{
		dbHelper.close();
	}

	public void deleteAll()
	{
		database.delete(getTableName(), null, null);
	}

	public T create(T model) throws DbException
	{
		Class<? extends BaseDBModel> modelClass = model.getClass();

		ContentValues values = new ContentValues();

		Field[] fields = modelClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++)
		{

			// id is skipped so SQLite assigns it; every other field value must be non-null because
			// toString is called on it. A boolean is stored as 1 or 0 in its INT column.
			if (!fields[i].getName().equals("id"))
			{
				try
				{
					// Fields must be accessible from this class; otherwise the
					// IllegalAccessException is wrapped in DbException.
					Object value = fields[i].get(model);
					values.put(fields[i].getName(), value instanceof Boolean ? ((Boolean) value ? "1" : "0")
							: value.toString());
				} catch (IllegalArgumentException e)
				{
					throw new DbException(e);
				} catch (IllegalAccessException e)
				{
					throw new DbException(e);
				}

			}
		}

		// insert returns -1 when the row cannot be written, and the query below then matches no
		// row.
		long insertId = database.insert(getTableName(), null, values);
		// Reads the inserted row back by id, using the columnNames filled by getAllColumns during
		// construction.
		Cursor cursor = database.query(getTableName(),
				columnNames.toArray(new String[columnNames.size()]), "id = "
						+ insertId, null, null, null, null);
		cursor.moveToFirst();
		T insertedModel = cursorToModel(cursor);

		cursor.close();
		return insertedModel;
	}

	/**
	 * builds the create table query from the model's columns.
	 */
	public void createTable() throws DbException
	{
		String query;
		// This also appends to columnNames, so every further call duplicates each name in it.
		List<DbColumn> columns = getAllColumns();
		query = "create table if not exists " + getTableName() + "(";

		for (DbColumn dbColumn : columns)
		{
			String isPk =  "";
			String isNull =  "not null";

			if (dbColumn.isPrimaryKey())
			{
				isPk = "primary key";
			}

			if(dbColumn.isAllowNull()){
				isNull="";
			}
			String extras = dbColumn.getExtras();

			// Writes the SQL keyword of the type, e.g. a String field title contributes "title text
			// not null" followed by the extras, columns separated by commas.
			query += dbColumn.getCoulmnName() + " " + dbColumn.getType(dbColumn.getType())
					+ " "  + isNull + " "+ isPk + " " + extras + ",";

		}
		query = query.substring(0, query.length() - 1) + ");";
		database.execSQL(query);
	}

	/**
	 * the datatypes of the model fields are used to determine the datatypes of
	 * the corresponding sqlite columns
	 * 
	 * @throws DbException
	 */
	private List<DbColumn> getAllColumns() throws DbException
	{

		Class<? extends BaseDBModel> modelClass = model.getClass();
		Field[] fields = modelClass.getDeclaredFields();

		// prepare the columns
		List<DbColumn> columns = new ArrayList<DbColumn>();
		for (int i = 0; i < fields.length; i++)
		{

			DbColumn column = null;
			Field field = fields[i];
			// Matching is by simple name, so only primitives and String qualify; a boxed Integer
			// does not match int.
			String fieldTypeName = field.getType().getSimpleName();

			// id must be a long, otherwise construction fails with DbException.
			if (field.getName().equals("id") && fieldTypeName.equals("long"))
			{
				column = new DbColumn(field.getName(), DbColumn.Type.INT,true,"autoincrement");

			} else if (field.getName().equals("id")
					&& !fieldTypeName.equals("long"))
			{
				throw new DbException(
						"Invalid datatype for id field. Type should be long");
			} else if (fieldTypeName.equals("int"))
			{
				column = new DbColumn(field.getName(), DbColumn.Type.INT);
			} else if (fieldTypeName.equals("boolean"))
			{
				// boolean shares INT storage with int.
				column = new DbColumn(field.getName(), DbColumn.Type.INT);
			} else if (fieldTypeName.equals("float")
					|| fieldTypeName.equals("double"))
			{
				column = new DbColumn(field.getName(), DbColumn.Type.REAL);
			} else if (fieldTypeName.equals("String"))
			{
				column = new DbColumn(field.getName(), DbColumn.Type.TEXT);
			} else
			{
				throw new DbException("Invalid datatype for field " + field.getName()
						+ ". Type should be int, boolean, float, double or String");
			}

			columnNames.add(field.getName());
			columns.add(column);
		}
		return columns;
	}

	/**
	 * An empty table gives an empty list because moveToFirst leaves the cursor after the last row.
	 */
	public List<T> getAllFavorites()
	{
		List<T> favs = new ArrayList<T>();

		Cursor cursor = database.query(getTableName(),
				columnNames.toArray(new String[columnNames.size()]), null,
				null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			T fav = cursorToModel(cursor);
			favs.add(fav);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return favs;
	}

	/**
	 * Concatenated unquoted into every query, so it must be a plain SQL identifier.
	 */
	public abstract String getTableName();

	/**
	 * Receives the cursor already positioned on the row to convert; getAllFavorites advances it
	 * afterwards.
	 */
	public abstract T cursorToModel(Cursor cursor);

	public abstract List<DbColumn> getColumns();

}
