/*
 * Robolectric tests of searching. SearchTable is started on a four-row "People" table, a column is
 * picked in the spinner and a value typed. The SearchResult it starts is then built from that
 * intent and read back line by line. Cases cover the enter key, exact versus partial and
 * case-sensitive versus case-insensitive matching, an empty value, a missing file and the warning
 * on a large table.
 */
package com.miraria.android.panaceadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static SearchTable searchTable(File file) {
		Intent intent = new Intent().putExtra("fileName", file.getPath()).putExtra("tableName", "People");
		return Robolectric.buildActivity(SearchTable.class, intent).setup().get();
	}

	static File people() throws Exception {
		// "Anna" and "anna" differ only by case, and "Hannah" contains "ann", so each matching
		// mode selects a different set of rows.
		return AccessFiles.create("people.mdb", "People", new String[] { "Name", "City" },
				Arrays.asList(new Object[] { "Anna", "Oslo" }, new Object[] { "anna", "Bergen" },
						new Object[] { "Hannah", "Oslo" }, new Object[] { "Bob", "Rome" }));
	}

	/** SearchTable on the people table, with the column chosen and the value typed. */
	static SearchTable fill(File file, int column, String value) {
		SearchTable search = searchTable(file);
		((Spinner) search.findViewById(R.id.spinner)).setSelection(column);
		// The spinner tells its listener about a selection through the main looper, so the looper
		// is idled before the value is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) search.findViewById(R.id.edittext)).setText(value);
		return search;
	}

	/** Opens the SearchResult that SearchTable started and gives the rows or the message it shows. */
	static List<String> shownRows(SearchTable search) {
		SearchResult result = Robolectric.buildActivity(SearchResult.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		ViewGroup table = (ViewGroup) result.findViewById(R.id.resultTable);
		// SearchResult drops its table layout when it shows an error or no-match message. A
		// missing table therefore means the single message is returned instead of rows.
		if (table == null) {
			return Arrays.asList(FileChoiceTest.shownText(result));
		}
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < table.getChildCount(); r++) {
			rows.add(AccessFiles.rowText(table, r));
		}
		return rows;
	}

	static List<String> search(File file, String value, boolean partial, boolean caseInsensitive) {
		// Column 0 is Name, so these searches look at names only.
		SearchTable search = fill(file, 0, value);
		if (partial) {
			search.findViewById(R.id.partialSearch).performClick();
		}
		if (caseInsensitive) {
			search.findViewById(R.id.caseInsensitive).performClick();
		}
		search.findViewById(R.id.enter).performClick();
		return shownRows(search);
	}

	@Test
	public void enterKeyShowsTheMatchingRows() throws Exception {
		SearchTable search = fill(people(), 1, "Oslo");
		search.findViewById(R.id.edittext)
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Rows 1 and 3 are in Oslo, and they keep their numbers from the whole table rather than
		// being renumbered among the matches.
		assertEquals(Arrays.asList("Row|Name|City", "1|Anna|Oslo", "3|Hannah|Oslo"), shownRows(search));
	}

	@Test
	public void valuesMatchExactlyOrPartlyWithOrWithoutCase() throws Exception {
		File file = people();
		assertEquals(Arrays.asList("Row|Name|City", "1|Anna|Oslo"), search(file, "Anna", false, false));
		// Exact and case-insensitive: both sides are lowercased, so "anna" equals rows 1 and 2 but
		// not "hannah".
		assertEquals(Arrays.asList("Row|Name|City", "1|Anna|Oslo", "2|anna|Bergen"),
				search(file, "ANNA", false, true));
		// Partial and case-sensitive: "ann" is inside "anna" and "Hannah" but not in "Anna", whose
		// "Ann" starts with a capital.
		assertEquals(Arrays.asList("Row|Name|City", "2|anna|Bergen", "3|Hannah|Oslo"),
				search(file, "ann", true, false));
		// Partial and case-insensitive: "an" is inside all three lowercased names, while "bob"
		// lacks it.
		assertEquals(Arrays.asList("Row|Name|City", "1|Anna|Oslo", "2|anna|Bergen", "3|Hannah|Oslo"),
				search(file, "AN", true, true));
		// Exact matching needs the whole cell, so "ann" equals no name.
		assertEquals(Arrays.asList("No rows match this search."), search(file, "ann", false, false));
	}

	@Test
	public void emptyValueOnlyAsksForOne() throws Exception {
		SearchTable search = searchTable(people());
		search.findViewById(R.id.enter).performClick();
		assertEquals("Enter a value to search for", ShadowToast.getTextOfLatestToast());
		// Only a toast appears, and the null shows that no result screen was started.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void missingFileShowsTheError() {
		assertTrue(FileChoiceTest.shownText(searchTable(new File("missing.mdb")))
				.startsWith("Error opening the database: "));
	}

	@Test
	public void bigTableGetsAWarning() throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; i < 5000; i++) {
			rows.add(new Object[] { "name " + i, "city" });
		}
		SearchTable search = searchTable(AccessFiles.create("big.mdb", "People",
				new String[] { "Name", "City" }, rows));
		assertEquals("This table has 5000 rows, so a search may take some time.",
				((TextView) search.findViewById(R.id.bigTableWarning)).getText().toString());
	}
}
