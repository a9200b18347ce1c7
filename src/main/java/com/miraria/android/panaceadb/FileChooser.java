/*
 * Lets the user pick a .mdb or .accdb file and passes its path to SelectTable as the "fileName"
 * extra. On start it reads a saved path from private preferences. If that file exists, lastFile
 * offers to reopen it or choose another; otherwise notLastFile shows the chooser layout and
 * launches FilePickerActivity at once. The picker's answer comes back through onActivityResult,
 * which stores it in selectedPath and shows it; the choose button then forwards selectedPath.
 * notLastFile must run before any picker result arrives, because it is what binds
 * mFilePathTextView.
 */
package com.miraria.android.panaceadb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FileChooser extends Activity implements View.OnClickListener{
    /**
     * Used both as the preferences file name and as the key under which the path is stored.
     */
    public final static String LASTOPENED_PREFERENCES_FILE = "last_opened";
    // Request code used in onActivityResult to recognise the file picker's result
    private static final int REQUEST_PICK_FILE = 1;    
    
    private TextView mFilePathTextView;
    private Button mStartActivityButton;
    private Button mGoActivityButton;
    /**
     * Path of the last file returned by the picker; it is written only in onActivityResult.
     */
    String selectedPath = null;	

	public void onCreate(Bundle savedInstancestate) {
		
		super.onCreate(savedInstancestate);
		
		SharedPreferences settings = getSharedPreferences(LASTOPENED_PREFERENCES_FILE, MODE_PRIVATE);
		
		String fName = settings.getString(LASTOPENED_PREFERENCES_FILE, "");
			
		final File myFile = new File(fName);
		
		// A stored path whose file no longer exists is treated the same as having no stored path.
		if(myFile.exists()){
			lastFile(fName);
		}
		else{
			notLastFile();
		}			
	}
	
	/**
	 * Sets user interface for last opened file button choice
	 * @param f
	 */
	void lastFile(final String f){
		setContentView(R.layout.lastfile);
		
		final Button lastButton = (Button) findViewById(R.id.last);
		
		final Button anotherButton = (Button) findViewById(R.id.another);
		
		// The button label is the "open" string with the full path appended directly, with no
		// separator added.
		lastButton.setText(getString(R.string.open)+f);
		
		lastButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent myIntent = new Intent(view.getContext(), SelectTable.class);
				
				myIntent.putExtra("fileName", f);
									
				// Request code 0 is not REQUEST_PICK_FILE, so onActivityResult ignores whatever
				// SelectTable returns.
				startActivityForResult(myIntent, 0);
			}
		});

			anotherButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					notLastFile();

				}
			});
		
	}
	
	/**
	 *  Sets user interface for choosing a file if there 
	 *  is no last opened file.
	 */
	void notLastFile(){

		setContentView(R.layout.filechooser);

        mFilePathTextView = (TextView)findViewById(R.id.file_path_text_view);

        mStartActivityButton = (Button)findViewById(R.id.start_file_picker_button);

        mStartActivityButton.setOnClickListener(this);       

        mGoActivityButton = (Button)findViewById(R.id.choose_selected_button);

        mGoActivityButton.setOnClickListener(this);       


        

            // The picker is launched as soon as the chooser layout is shown, with the same extras
            // the start button sends in onClick.
            Intent intent = new Intent(this, FilePickerActivity.class);

            File file = Environment.getExternalStorageDirectory();
            // getName keeps only the last segment of the storage path, so the picker receives a
            // directory name rather than a full path.
            String directoryName = file.getName();

            intent.putExtra("file_path", directoryName);
           
            ArrayList<String> extensions = new ArrayList<String>();
                       
            extensions.add(".accdb");
            extensions.add(".mdb");
                       
            intent.putExtra("accepted_file_extensions", extensions);
            
            startActivityForResult(intent, REQUEST_PICK_FILE);
		

		
	}
   

     
    /** 
     * This method is called upon clicking of any button in your application
     *  
     */
 
    public void onClick(View v) {
    	// Both buttons are wired to this listener in notLastFile, so the view id tells them apart;
    	// any other id falls through.
    	switch(v.getId()) {

            case R.id.start_file_picker_button:

                Intent intent = new Intent(this, FilePickerActivity.class);

                File file = Environment.getExternalStorageDirectory();
                String directoryName = file.getName();

                intent.putExtra("file_path", directoryName);
               
                ArrayList<String> extensions = new ArrayList<String>();
                
                extensions.add(".accdb");
                extensions.add(".mdb");
                
                
                intent.putExtra("accepted_file_extensions",extensions);
                
                startActivityForResult(intent, REQUEST_PICK_FILE);

                                
                break;

            case R.id.choose_selected_button:

            	// Does nothing until a file has come back from the picker, since selectedPath
            	// starts as null.
            	if (selectedPath != null){
            		  Intent myIntent = new Intent(this, SelectTable.class);
                      myIntent.putExtra("fileName", selectedPath);
                      
                    
                      
                      startActivityForResult(myIntent, 0);
            	}
                
                break;            
        }
    }

    /** 
     * Use onActivityResult for getting result from other activities 
     * using startActivityForResult(intent,REQUEST_CODE)
     * 
     */
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        File f;

        // A cancelled picker leaves selectedPath and the shown path unchanged.
        if(resultCode == Activity.RESULT_OK){

        	
        	switch(requestCode) {
        
                case REQUEST_PICK_FILE:

                    // A result without a "file_path" extra leaves the earlier selection in place.
                    if(data.hasExtra("file_path")) {

                        // Get the file path
                        f = new File(data.getStringExtra("file_path"));
                        // Passing the string through File normalizes it, for example by dropping a
                        // trailing separator.
                        selectedPath = f.getPath();
                        // Set the file path text view
                        mFilePathTextView.setText(selectedPath);

                    }
                    	break;
        		}
        	}
        }
    			      
}
