package com.miraria.android.panaceadb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * First screen of the file choice flow; its one button opens FileChooser.
 */
public class SelectFileMethod extends Activity{

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.file_method);
	Button allButton = (Button) findViewById(R.id.findall);
	allButton.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent myIntent = new Intent(v.getContext(), FileChooser.class);
			startActivity(myIntent);
		}
	});//end setOnClickListener
}//end onCreate

}
