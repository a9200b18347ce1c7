package com.miraria.android.panaceadb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.healthmarketscience.jackcess.Database;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the chosen Access file, lists its tables and passes the file path and picked table to
 * BrowseOrSearch.
 */
public class SelectTable extends Activity{
	String[] tableNames;
	String uriString;
	//name of the shared preference file and key holding the last opened file
	public static final String LASTOPENED_PREFERENCES_FILE = "last_opened";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This local hides the uriString field, which stays null.
		String uriString = "";
		Uri uri = null;
	    // get extra data in the Intent
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	//this can be a Uri string or file path:
	    	uriString = extras.getString("fileName");
	    }
	    //get the launch intent
		Intent intent = getIntent();
		String action = intent.getAction();
		//convert Intent actions to real Uris:
		if (Intent.ACTION_VIEW.equals(action)) {
            String mimeType = intent.getType();
            // A VIEW intent is only accepted when its MIME type is exactly application/msaccess.
            if (mimeType == null || !mimeType.equals("application/msaccess")) {
            	uri = null; //this will lead to the Database did not load properly message
			    TextView tv = new TextView(this);// display a message that the database failed to load
			    tv.setText("System not seeing file as an Access database");
			    setContentView(tv);
            }
            else{
			    //if system sees file as Access database:
			    uri = intent.getData();
            }
		}
		else{
			//otherwise the uri was passed in the extras
			uri = Uri.parse(uriString);
		}//end of convert intent to URI code
		
		if(uri == null){
			    TextView tv = new TextView(this);// display a message that the database failed to load
			    tv.setText("Database did not load properly");
			    setContentView(tv);
		}
        // Earlier error screens are replaced further down, since onCreate goes on and sets the
        // table layout anyway.
        String fileName = FileUtils.getPath(this, uri);
        
        if(fileName == null){
			    TextView tv = new TextView(this);// display a message that the database failed to load
			    tv.setText("Database would not load properly");
			    setContentView(tv);
        }
		//set the layout
		setContentView(R.layout.select_table);
		// compose an ad request for the device
		//need to add your device using its ADB hardware identifier
	    AdView mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
			.build();
		//load the ad request
	    mAdView.loadAd(adRequest);
		TextView DBTextView = (TextView) findViewById(R.id.database);
	    DBTextView.append("\n" + fileName);
		//set jackcess's brokenNio property:
	    System.setProperty("com.healthmarketscience.jackcess.brokenNio","true");
	    //create the database
	    boolean dbSuccess = doDatabaseOperations(fileName);
	    // The path is saved and the list is filled only when opening and listing both succeed; on
	    // failure the error view set by doDatabaseOperations stays shown.
	    if(dbSuccess == true)
	    {
			//if file loaded correctly, save its path as a shared preference: 
	    	SharedPreferences mPrefs = this.getSharedPreferences(LASTOPENED_PREFERENCES_FILE, MODE_PRIVATE);
	    	SharedPreferences.Editor prefsEditor = mPrefs.edit();
	    	// The file name constant doubles as the key inside that preference file.
	    	prefsEditor.putString(LASTOPENED_PREFERENCES_FILE, fileName);
	    	prefsEditor.commit();
	    	
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.simple_list_item_1_black, tableNames);
	    	
	    	final ListView tableListView = (ListView) findViewById(R.id.table_listview);
	        tableListView.setAdapter(adapter);
	        
	        final String finalFile = fileName;
	    	//respond to click of listview:
	        tableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    		    // When clicked, the BrowseOrSearch activity will begin
	    			//get the tableName that was selected by the user:
	    			CharSequence tableName = ((TextView) v).getText();
	    			//actually send the intent to BrowseOrSearch activity:
	    			Intent myIntent = new Intent(v.getContext(), BrowseOrSearch.class);
	    			myIntent.putExtra("fileName", finalFile);
	    			// Passed as a CharSequence; SearchTable reads it back with getString.
	    			myIntent.putExtra("tableName", tableName);
	    			startActivity(myIntent);
	    		}
	    	});//end of listener

	    }//end of dbSuccess checker
			
	}//end of OnCreate
	
	
	/* Method: doDatabaseOperations.
	 * It returns true if the file loaded in with no
	 * exceptions being thrown.  Otherwise shows appropriate
	 * error messages to user.	 */
	boolean doDatabaseOperations(String fileName){    
	    boolean successfulFinish = false;
		if(fileName == null){
		    TextView tv = new TextView(this);// display a message that the database failed to load
		    tv.setText("Database file could not be loaded");
		    setContentView(tv);
		    return false;
		}
		File file = new File(fileName);

		try{
			//use jackcess's class loader for this thread:
			Thread.currentThread().setContextClassLoader(Database.class.getClassLoader());
			//open the file
			final Database db = Database.open(file);
			successfulFinish = getTableNames(db);
			db.close();
			 	
		}
	    catch (Exception e) {
	    	String exMessage = e.getMessage();
	    	// A null message becomes "" so the startsWith checks below run without a null check
	    	// and fall to the generic message.
	    	if (exMessage == null) {
	    		exMessage = "";
	    	}
		    // The error screen is chosen by matching the start of jackcess's exception text, so a
		    // change in that wording falls through to the generic message.
		    if (exMessage.startsWith("Unsupported newer version"))
		    {
			    TextView tv = new TextView(this);
			    String pre = getString(R.string.latest_version);
			    tv.setText(pre + exMessage);
			    setContentView(tv);
		    }
		    else if (exMessage.startsWith("Empty database file"))
		    {
			    TextView tv = new TextView(this);
			    String pre = getString(R.string.empty_database);
			    tv.setText(pre + exMessage);
			    setContentView(tv);
		    }
		    else if (exMessage.startsWith("Decoding not supported"))
		    {
			    TextView tv = new TextView(this);
			    String pre = getString(R.string.no_decoding);
			    tv.setText(pre + exMessage);
			    setContentView(tv);
		    }
		    else{
			    //catch anything that wasn't included above:
			    TextView tv = new TextView(this);
			    String pre = getString(R.string.error_opening);
			    tv.setText(pre + exMessage);
			    setContentView(tv);
		    }
	    }//end catch
	    //successfulFinish becomes true when all the above code runs without throwing exceptions
	    return successfulFinish;
	}
	/* Method: getTableNames.
	 * It returns true if the table names were read
	 * without an exception being thrown.  */
	boolean getTableNames(Database database){

		
	    // On failure tableSet stays the empty set, so tableNames becomes an empty array instead of
	    // null.
	    boolean getSuccess = true;

		//for the database: get a list of all its tables
		Set<String> tableSet = new HashSet<String>();
		try{
			tableSet = database.getTableNames();
		}
	    catch (Exception e) {
	    	getSuccess = false;
		    TextView tv = new TextView(this);
		    tv.setText(getString(R.string.error_opening) + e.getMessage());
		    setContentView(tv);
	    }
		//convert the set into a String array so that the array adapter can use it
		tableNames = tableSet.toArray(new String[tableSet.size()]);
		
        return getSuccess;
	}

}//end of SelectTable class
