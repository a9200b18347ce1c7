/*
 * Turns a table's columns into a list of their names, in the order the table returns them; the
 * overload that takes a name looks the table up first.
 */
package com.miraria.android.panaceadb;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;

import java.util.LinkedList;
import java.util.List;

public class JackUtil {

	LinkedList<String> pullColumnNames(Database db, String tableName) {
		
		LinkedList<String> columnList = new LinkedList<String>(); 
		
		// Any exception, whether during lookup or while reading columns, yields an empty list
		// instead of an error.
		try {

			final Table table = db.getTable(tableName);
						
			columnList = pullColumnNames(db,table);
	
		} catch (Exception e) {
			
		}    
		return columnList;
	}

	LinkedList<String> pullColumnNames(Database db, Table sourceTable) {

		List<Column> columnList = new LinkedList<Column>(); 
		
		try {

			columnList = sourceTable.getColumns();


		} catch (Exception e) {
			
		}
		
		LinkedList<String> listOfColumns = new LinkedList<String>();
	
		for(int i=0;i<columnList.size();i++)	
		{
	
			Column columnObject = columnList.get(i);
			
			listOfColumns.add(columnObject.getName());      					
		}

		return listOfColumns;
	}



}
