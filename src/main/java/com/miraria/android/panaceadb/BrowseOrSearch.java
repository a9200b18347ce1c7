/*
 * Reads the database file name and table name from the starting intent, and one of two buttons
 * passes both on, under the same extra keys, to either the row browser or the search screen. Both
 * listeners go through open, which builds and starts that intent.
 */
package com.miraria.android.panaceadb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Lets the user browse the chosen table's rows (GrabRows) or search it (SearchTable).
 */
public class BrowseOrSearch extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_or_search);
		Bundle extras = getIntent().getExtras();
		// Both values are final so the two anonymous listeners can capture them. A missing extra
		// gives null, which is passed on unchanged.
		final String fileName = extras.getString("fileName");
		final String tableName = extras.getString("tableName");
		Button browseButton = (Button) findViewById(R.id.browse);
		Button searchButton = (Button) findViewById(R.id.search);
		browseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(GrabRows.class, fileName, tableName);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(SearchTable.class, fileName, tableName);
			}
		});
	}

	void open(Class<?> activity, String fileName, String tableName) {
		Intent myIntent = new Intent(this, activity);
		myIntent.putExtra("fileName", fileName);
		myIntent.putExtra("tableName", tableName);
		startActivity(myIntent);
	}
}
