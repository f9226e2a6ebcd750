package com.ps.utils.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ps.library.AppSettings;
import com.ps.library.PsApp;

/**
 * The app's one database, named and versioned by AppSettings. The data sources make their own
 * tables ("create table if not exists"), so creating and upgrading need nothing here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance = null;

	private DatabaseHelper() {
		super(PsApp.getAppContext(), AppSettings.getDBName(), null, Integer.parseInt(AppSettings.getDBVersion()));
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
