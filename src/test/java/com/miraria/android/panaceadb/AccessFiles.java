package com.miraria.android.panaceadb;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import java.io.File;
import java.util.List;

/** Makes Access files for the tests with Jackcess, and reads back what a screen shows. */
class AccessFiles {

	/** An Access file under external storage holding one table of text columns. */
	static File create(String path, String tableName, String[] columns, List<Object[]> rows)
			throws Exception {
		// The file sits under external storage, the folder FilePickerActivity opens when given no
		// path.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// Needed for nested paths like "dbs/sample.mdb"; for a top-level name the folder already
		// exists.
		file.getParentFile().mkdirs();
		Database db = Database.create(Database.FileFormat.V2000, file);
		TableBuilder builder = new TableBuilder(tableName);
		for (String column : columns) {
			// Every column is TEXT, so row values are passed as strings.
			builder.addColumn(new ColumnBuilder(column, DataType.TEXT).toColumn());
		}
		Table table = builder.toTable(db);
		// Each Object[] gives one row's values in column order.
		table.addRows(rows);
		db.close();
		return file;
	}

	/** The texts of a table row's cells, joined by "|". */
	static String rowText(ViewGroup table, int row) {
		TableRow tr = (TableRow) table.getChildAt(row);
		StringBuilder text = new StringBuilder();
		for (int c = 0; c < tr.getChildCount(); c++) {
			// Cells are joined as in "Row|Id|Name"; three empty cells give "||".
			text.append(c == 0 ? "" : "|").append(((TextView) tr.getChildAt(c)).getText());
		}
		return text.toString();
	}
}
