/*
 * Placeholder table helper whose constructor and createTable do no work.
 */
package com.ps.utils.storage.db;

public class DbTableHelper {

	public DbTableHelper() {
	}
	
	public void createTable(){
		
	}

}
