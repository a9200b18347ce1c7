/*
 * Robolectric tests of paging through a table's rows. A 25-row table is reached as a user reaches
 * it, through SelectTable and BrowseOrSearch, and GrabRows is checked page by page, ten rows at a
 * time, together with its back and forward buttons. The other tests check the error text for a
 * missing file and that the search button passes file and table on to SearchTable.
 */
package com.miraria.android.panaceadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrabRowsTest {

	/** Opens the file's one table in SelectTable, as a user picks it, and gives BrowseOrSearch. */
	static BrowseOrSearch chooseTable(File file) {
		SelectTable selectTable = Robolectric.buildActivity(SelectTable.class,
				new Intent().putExtra("fileName", file.getPath())).setup().get();
		ListView tables = (ListView) selectTable.findViewById(R.id.table_listview);
		// Position 0 is the first and here the only table in the file.
		tables.performItemClick(tables.getAdapter().getView(0, null, tables), 0, 0);
		return Robolectric.buildActivity(BrowseOrSearch.class,
				shadowOf(selectTable).getNextStartedActivity()).setup().get();
	}

	/** Checks the ten numbered rows of the screen, rows past the last left blank, and the buttons. */
	static void assertScreen(GrabRows grabRows, int first, int last, boolean back, boolean next) {
		ViewGroup table = (ViewGroup) grabRows.findViewById(R.id.tablgr);
		for (int r = 1; r <= 10; r++) {
			// Screen row r shows table row first + r - 1. On the page starting at 21, r = 5 is row
			// 25, and r = 6 onward lies past the last row, so it must read "||", three empty
			// cells.
			int n = first + r - 1;
			// Each table row i holds Id "i" and Name "value i", so a filled line reads like
			// "7|7|value 7": row number, Id, Name.
			assertEquals(n <= last ? n + "|" + n + "|value " + n : "||", AccessFiles.rowText(table, r));
		}
		assertEquals(back, grabRows.findViewById(R.id.buttonback).getVisibility() == View.VISIBLE);
		assertEquals(next, grabRows.findViewById(R.id.buttonforward).getVisibility() == View.VISIBLE);
	}

	@Test
	public void rowsArePagedForwardAndBack() throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 1; i <= 25; i++) {
			rows.add(new Object[] { "" + i, "value " + i });
		}
		File file = AccessFiles.create("rows.mdb", "Numbers", new String[] { "Id", "Name" }, rows);
		BrowseOrSearch browseOrSearch = chooseTable(file);
		browseOrSearch.findViewById(R.id.browse).performClick();
		GrabRows grabRows = Robolectric.buildActivity(GrabRows.class,
				shadowOf(browseOrSearch).getNextStartedActivity()).setup().get();

		// Child 0 of the table layout is the header, and data rows start at child 1.
		assertEquals("Row|Id|Name",
				AccessFiles.rowText((ViewGroup) grabRows.findViewById(R.id.tablgr), 0));
		assertScreen(grabRows, 1, 25, false, true);
		grabRows.findViewById(R.id.buttonforward).performClick();
		assertScreen(grabRows, 11, 25, true, true);
		grabRows.findViewById(R.id.buttonforward).performClick();
		// The third page holds rows 21 to 25, and forward is hidden because no rows follow.
		assertScreen(grabRows, 21, 25, true, false);
		grabRows.findViewById(R.id.buttonback).performClick();
		assertScreen(grabRows, 11, 25, true, true);
		grabRows.findViewById(R.id.buttonback).performClick();
		assertScreen(grabRows, 1, 25, false, true);
	}

	@Test
	public void missingFileShowsTheError() {
		// The relative name is never created, so opening the database must fail.
		Intent intent = new Intent().putExtra("fileName", "missing.mdb").putExtra("tableName", "Numbers");
		GrabRows grabRows = Robolectric.buildActivity(GrabRows.class, intent).setup().get();
		assertTrue(FileChoiceTest.shownText(grabRows).startsWith("Error opening the database: "));
	}

	@Test
	public void searchButtonOpensSearchTable() throws Exception {
		File file = FileChoiceTest.sampleFile("search.mdb");
		BrowseOrSearch browseOrSearch = chooseTable(file);
		browseOrSearch.findViewById(R.id.search).performClick();
		Intent search = shadowOf(browseOrSearch).getNextStartedActivity();
		assertEquals(SearchTable.class.getName(), search.getComponent().getClassName());
		assertEquals(file.getPath(), search.getStringExtra("fileName"));
		assertEquals("Customers", search.getStringExtra("tableName"));
	}
}
