package com.miraria.android.panaceadb;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists a folder's subfolders and its files with an accepted extension; a chosen file goes back
 * to the caller as "file_path".
 */
public class FilePickerActivity extends ListActivity {

	File startDirectory;
	File directory;
	/**
	 * This list starts empty, so without the extra no file passes isAccepted and only folders are
	 * listed.
	 */
	ArrayList<String> acceptedExtensions = new ArrayList<String>();
	ArrayList<File> shownFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String path = "";
		if (extras != null) {
			path = extras.getString("file_path", "");
			if (extras.getStringArrayList("accepted_file_extensions") != null) {
				// The default list is replaced only when the extra is present, so a missing extra
				// never leaves this null.
				acceptedExtensions = extras.getStringArrayList("accepted_file_extensions");
			}
		}
		// An empty path gives a File that is not a folder, so no path falls back to external
		// storage.
		directory = new File(path);
		// A bare folder name only resolves on the device; elsewhere start in external storage.
		if (!directory.isDirectory() || directory.listFiles() == null) {
			directory = Environment.getExternalStorageDirectory();
		}
		// Back cancels only in this folder.
		startDirectory = directory;
		refreshList();
	}

	/** Shows the subfolders, then the accepted files, of the current folder, each by name. */
	void refreshList() {
		// shownFiles holds the folders first, then the accepted files, so list positions index it
		// directly.
		shownFiles.clear();
		ArrayList<File> files = new ArrayList<File>();
		File[] children = directory.listFiles();
		if (children != null) {
			// Sorting before splitting keeps each group in File order, e.g. "sub/" before
			// "sample.mdb" because folders come first.
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory()) {
					shownFiles.add(child);
				} else if (isAccepted(child.getName())) {
					files.add(child);
				}
			}
		}
		shownFiles.addAll(files);
		ArrayList<String> names = new ArrayList<String>();
		for (File shown : shownFiles) {
			// The trailing "/" tells folders from files in the list, and the tests click by these
			// names.
			names.add(shown.isDirectory() ? shown.getName() + "/" : shown.getName());
		}
		setTitle(directory.getAbsolutePath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	boolean isAccepted(String name) {
		for (String extension : acceptedExtensions) {
			// This is a case-blind suffix test, so ".mdb" also accepts "DATA.MDB".
			if (name.toLowerCase().endsWith(extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Adapter positions match shownFiles because the names were built from it in the same
		// order.
		File chosen = shownFiles.get(position);
		if (chosen.isDirectory()) {
			directory = chosen;
			refreshList();
		} else {
			Intent data = new Intent();
			data.putExtra("file_path", chosen.getAbsolutePath());
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back climbs to the folder it came from, and cancels in the first folder.
		if (directory.equals(startDirectory)) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			// Folders are only entered downward from the start folder, so climbing parents leads
			// back to it.
			directory = directory.getParentFile();
			refreshList();
		}
	}
}
