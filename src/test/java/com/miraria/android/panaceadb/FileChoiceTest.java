/*
 * Robolectric tests of the route from choosing a file to seeing its tables. The method screen
 * starts the chooser, the chooser starts FilePickerActivity for a result, and the picked path
 * comes back and is opened in SelectTable. Other tests cover cancelling the picker, the error text
 * SelectTable shows for files it cannot read, and opening through a view intent by MIME type.
 */
package com.miraria.android.panaceadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChoiceTest {

	/**
	 * This is one table, "Customers", with one text column "Name" and a single row, so a table
	 * list from it is exactly ["Customers"].
	 */
	static File sampleFile(String path) throws Exception {
		return AccessFiles.create(path, "Customers", new String[] { "Name" },
				Arrays.<Object[]>asList(new Object[] { "Anna" }));
	}

	static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	static void click(ListView list, String item) {
		int position = items(list).indexOf(item);
		// The position doubles as the id, as an ArrayAdapter's item ids equal their positions. The
		// adapter builds a fresh view for the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** What the activity shows when it replaced its layout with a plain text view. */
	static String shownText(Activity activity) {
		// The first child of android.R.id.content is whatever view the activity last set as
		// content. The cast to TextView holds only after a message replaced the layout.
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) content).getText().toString();
	}

	@Test
	public void chosenFileOpensItsTables() throws Exception {
		File db = sampleFile("dbs/sample.mdb");
		// A subfolder and a file without an accepted extension sit beside the database, so the
		// listing below shows folders first and notes.txt left out.
		new File(db.getParentFile(), "sub").mkdir();
		new FileWriter(new File(db.getParentFile(), "notes.txt")).close();

		SelectFileMethod method = Robolectric.buildActivity(SelectFileMethod.class).setup().get();
		method.findViewById(R.id.findall).performClick();
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class,
				shadowOf(method).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent)
				.setup().get();
		// Only the dbs folder is listed, so the picker starts at external storage.
		assertEquals(Arrays.asList("dbs/"), items(picker.getListView()));
		click(picker.getListView(), "dbs/");
		assertEquals(Arrays.asList("sub/", "sample.mdb"), items(picker.getListView()));
		// Back from a subfolder climbs to its parent instead of cancelling.
		picker.onBackPressed();
		assertEquals(Arrays.asList("dbs/"), items(picker.getListView()));
		click(picker.getListView(), "dbs/");
		click(picker.getListView(), "sample.mdb");
		assertTrue(picker.isFinishing());
		// The two activities were built separately, so the picker's result code and intent are
		// handed to the chooser explicitly.
		shadowOf(chooser).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals(db.getAbsolutePath(),
				((TextView) chooser.findViewById(R.id.file_path_text_view)).getText().toString());

		chooser.findViewById(R.id.choose_selected_button).performClick();
		Intent open = shadowOf(chooser).getNextStartedActivityForResult().intent;
		SelectTable selectTable = Robolectric.buildActivity(SelectTable.class, open).setup().get();
		assertEquals(Arrays.asList("Customers"),
				items((ListView) selectTable.findViewById(R.id.table_listview)));

		// A fresh chooser offers the file just opened on its last button, so the path is
		// remembered across instances.
		chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
		assertEquals("Open " + db.getAbsolutePath(),
				((Button) chooser.findViewById(R.id.last)).getText().toString());
	}

	@Test
	public void pickerCancelsFromItsFirstFolder() {
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
		picker.onBackPressed();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	static String openedText(String name, byte[] content) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return shownText(Robolectric.buildActivity(SelectTable.class,
				new Intent().putExtra("fileName", file.getPath())).setup().get());
	}

	@Test
	public void fileThatIsNoDatabaseShowsTheMatchingError() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] newer = new byte[8192];
		Arrays.fill(newer, (byte) 'x');
		byte[] encoded = newer.clone();
		// Both 8192-byte files are all 'x' except for this one byte, so their two different
		// messages come from that byte alone.
		encoded[0x14] = 1;
		assertTrue(openedText("empty.mdb", new byte[0])
				.startsWith(context.getString(R.string.empty_database)));
		assertTrue(openedText("newer.mdb", newer)
				.startsWith(context.getString(R.string.latest_version)));
		assertTrue(openedText("encoded.mdb", encoded)
				.startsWith(context.getString(R.string.no_decoding)));
		// An all-zero file of the same size gets the generic opening error.
		assertTrue(openedText("zeros.mdb", new byte[8192])
				.startsWith(context.getString(R.string.error_opening)));
	}

	@Test
	public void viewIntentOpensOnlyAnAccessType() throws Exception {
		Uri uri = Uri.fromFile(sampleFile("sent.mdb"));
		SelectTable selectTable = Robolectric.buildActivity(SelectTable.class,
				new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/msaccess")).setup().get();
		assertEquals(Arrays.asList("Customers"),
				items((ListView) selectTable.findViewById(R.id.table_listview)));

		selectTable = Robolectric.buildActivity(SelectTable.class,
				new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain")).setup().get();
		// Any type other than the Access one is refused with this fixed message.
		assertEquals("Database file could not be loaded", shownText(selectTable));
	}
}
