/*
 * Opens the Access file with Jackcess and writes a header of the row-number label plus the table's
 * column names. It then walks every row of the table, adding a line for each row whose cell text
 * in the chosen column matches the value. Any exception replaces the whole screen with the error
 * text, and zero matches replaces it with the no-match message.
 */
package com.miraria.android.panaceadb;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.healthmarketscience.jackcess.Database;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

/**
 * Shows the rows of a table whose value in the chosen column matches the value sent by
 * SearchTable, under the column names and numbered as in GrabRows.
 */
public class SearchResult extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		Bundle extras = getIntent().getExtras();
		String fileName = extras.getString("file");
		String tableName = extras.getString("table");
		String column = extras.getString("column");
		String value = extras.getString("value");
		// Only the exact string "true" turns a flag on, so any other text or a missing extra means
		// false.
		boolean partial = "true".equals(extras.getString("partial"));
		boolean caseInsensitive = "true".equals(extras.getString("caseInsensitive"));
		TableLayout tableLayout = (TableLayout) findViewById(R.id.resultTable);
		int matches = 0;
		try {
			Thread.currentThread().setContextClassLoader(Database.class.getClassLoader());
			Database db = Database.open(new File(fileName));
			LinkedList<String> columns = new JackUtil().pullColumnNames(db, tableName);
			LinkedList<String> header = new LinkedList<String>(columns);
			header.addFirst(getString(R.string.row_number));
			tableLayout.addView(tableRow(header));
			int rowNum = 0;
			for (Map<String, Object> row : db.getTable(tableName)) {
				// rowNum counts every row, matching or not, so a shown number is the row's place
				// in the whole table. For example, the third row shows 3 even when it is only the
				// second match.
				rowNum++;
				if (matches(cellText(row, column), value, partial, caseInsensitive)) {
					LinkedList<String> cells = new LinkedList<String>();
					cells.add(Integer.toString(rowNum));
					for (String c : columns) {
						cells.add(cellText(row, c));
					}
					tableLayout.addView(tableRow(cells));
					matches++;
				}
			}
			db.close();
		} catch (Exception e) {
			TextView tv = new TextView(this);
			tv.setText(getString(R.string.error_opening) + e.getMessage());
			setContentView(tv);
			return;
		}
		if (matches == 0) {
			TextView tv = new TextView(this);
			tv.setText(R.string.no_match);
			setContentView(tv);
		}
	}

	/** A cell as GrabRows shows it, which is also how it is compared. */
	static String cellText(Map<String, Object> row, String column) {
		// Concatenating with "" turns a null value into the text "null" instead of throwing.
		// Newlines are removed so a multi-line cell stays on one line.
		return ("" + row.get(column)).replace("\n", "");
	}

	static boolean matches(String cell, String value, boolean partial, boolean caseInsensitive) {
		if (caseInsensitive) {
			cell = cell.toLowerCase();
			value = value.toLowerCase();
		}
		// With cell "Hannah" and value "ann", partial gives true and exact gives false. With
		// caseInsensitive set, "ANNA" equals "anna".
		return partial ? cell.contains(value) : cell.equals(value);
	}

	TableRow tableRow(LinkedList<String> cells) {
		TableRow tr = new TableRow(this);
		for (String cell : cells) {
			TextView tv = new TextView(this);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setPadding(10, 0, 10, 0);
			tv.setText(cell);
			tr.addView(tv);
		}
		return tr;
	}
}
