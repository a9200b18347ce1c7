package com.miraria.android.panaceadb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Search form for one table: picks a column, reads a value and the two checkbox options, then
 * hands them to SearchResult as intent extras.
 */
public class SearchTable extends Activity{
	String sColumn;
	boolean partial;
	boolean caseInsensitive;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //get the table and database from the intent extras
	    Bundle extras = getIntent().getExtras();
	    // Without extras both names are "", so opening the database fails and the catch below
	    // shows the error.
	    final String finalFile;
	    final String finalTable; 
	    if (extras != null) {
    		finalFile = extras.getString("fileName");
    		finalTable = extras.getString("tableName");
	    }
	    else{
	    	finalFile = "";
	    	finalTable = "";
	    }
	    // Everything from here to the end of onCreate sits in one try; any failure shows the error
	    // in place of the form, and the database is closed either way.
	    File file = new File(finalFile);
	    Database db = null;
		try{
			//use jackcess's class loader for this thread:
			Thread.currentThread().setContextClassLoader(Database.class.getClassLoader());
			//open the file
			db = Database.open(file);
			//get the column names 
			JackUtil ju = new JackUtil();
			LinkedList<String> columnLinkedList = ju.pullColumnNames(db, finalTable);
			//convert the linked list to an array so that it can be used with spinner
			final String[] column = new String[columnLinkedList.size()];
		    // Indexed get on a LinkedList walks the list each time, so this copy grows
		    // quadratically with the column count.
		    for(int i=0; i<columnLinkedList.size(); i++){
		    	column[i] = columnLinkedList.get(i);
	    	}
		    //Show the layout
		    setContentView(R.layout.search_table);
			// compose an ad request for the device
			//need to add your device using its ADB hardware identifier
		    AdView mAdView = (AdView)findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
				.build();	
			//load the ad request
		    mAdView.loadAd(adRequest);		    
			//set up spinner, editText and button
			final Spinner spinner = (Spinner) findViewById(R.id.spinner);
		    final EditText edittext = (EditText) findViewById(R.id.edittext);
		    final Button enterButton = (Button) findViewById(R.id.enter);
		    //checkboxes, need to initalize them to false:
		    partial = false;
		    caseInsensitive = false;
		    CheckBox partialCheck = (CheckBox) findViewById(R.id.partialSearch);
		    CheckBox caseInsensitiveCheck = (CheckBox) findViewById(R.id.caseInsensitive);
		    
		    //if box checked, search will be partial
		    partialCheck.setOnClickListener(new View.OnClickListener() {
			     @Override
			    	   public void onClick(View v) {
			    	      boolean isChecked = ((CheckBox) v).isChecked();						
						if (isChecked)
						{
							partial = true;
						}
						else{
							partial = false;
						}
			    	}
			     });
		    //if box is checked, search will be case insensitive:
		    caseInsensitiveCheck.setOnClickListener(new View.OnClickListener() {
			     @Override
			    	   public void onClick(View v) {
			    	      boolean isChecked = ((CheckBox) v).isChecked();						
						if (isChecked)
						{
							caseInsensitive = true;
						}
						else{
							caseInsensitive = false;
						}
			    	}
			     });		    
		    ArrayAdapter<String> adapter = 
		    	    new ArrayAdapter<String>(this, R.layout.myspinner, column);
		    spinner.setAdapter(adapter);
		    /*If the chosen table has 5,000 or more than rows, tell the user that
		     * it may take some time.    
		     */

			TextView bigTable = (TextView) findViewById(R.id.bigTableWarning);
			Table t = db.getTable(finalTable);
			int rowCount = t.getRowCount();
			// At 5000 rows or more the warning reads, for example, "<table_has> 5000 <take_time>";
			// smaller tables leave the warning view unchanged.
			if(rowCount >= 5000){
				String tableHas = getString(R.string.table_has);
				String takesTime = getString(R.string.take_time);
				bigTable.setText(tableHas + " " + rowCount + " " + takesTime);
			}
			/* On spinner change, update sColumn, the global value holder
			 * for which column to search:    
			 */
		    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		        	// sColumn stays null until the spinner reports a selection, and sendQuery
		        	// passes it on as is.
		        	sColumn = (parentView.getItemAtPosition(position)).toString();
		        }
		        public void onNothingSelected(AdapterView<?> parentView) {
		        }
		    });
		    //assign a listener to the top enter button:
		    enterButton.setOnClickListener(
		    		new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				    		// Appending "" turns the Editable into a String; an empty field
				    		// becomes "", which sendQuery rejects with a toast.
				    		String value = edittext.getText() + "";
				    		sendQuery(finalFile, finalTable,value);
						}
		    		});
	    	//listener for enter key in edittext:
		    edittext.setOnKeyListener(new View.OnKeyListener()
			{
			    @Override
			    public boolean onKey(View v, int keyCode, KeyEvent event) 
			    {
			        // Returning false for every other key lets the EditText still handle normal
			        // typing.
			        boolean handled = false; // to indicate the key was handled
			        // If the event is a key-down event on the "enter" button
			        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
			          String value = edittext.getText() + "";
			          sendQuery(finalFile, finalTable,value);
			          handled = true;
			        }
			        return handled;
			      }
			    });
	    
	    
    
		}
    catch(Exception e){
    	TextView tv = new TextView(this);
    	tv.setText(getString(R.string.error_opening) + e.getMessage());
    	setContentView(tv);
    }
    finally{
    	try{
    		if(db != null){
    			db.close();
    		}
    	}
    	catch(IOException e){
    	}
    }
	}//end on create
	
    /**
     * Creates the result intent:
     * */
	void sendQuery(String file, String table, String value){

		Intent myIntent = new Intent(this, SearchResult.class);
		if(!value.equals("")){
			myIntent.putExtra("value", value);
			myIntent.putExtra("file",file);
			myIntent.putExtra("table", table);
			myIntent.putExtra("column", sColumn);
			//if the partial search box is checked, tell the app to do a partial search:
			if(partial){
				myIntent.putExtra("partial", "true");
			}
			else{
				myIntent.putExtra("partial", "false");
			}
			//if the case insensitive box is checked, do a case insensitive search
			if(caseInsensitive){
				myIntent.putExtra("caseInsensitive", "true");
			}
			else{
				myIntent.putExtra("caseInsensitive", "false");
			}
		    startActivity(myIntent);
		}
		else{
			Context context = this;
			CharSequence text = getText(R.string.enter_search_value);
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}
}
