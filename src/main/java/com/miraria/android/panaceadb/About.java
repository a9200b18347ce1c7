/*
 * Shows two buttons; either click replaces the whole content view with the license layout and
 * fills its text view with a license text that readTxt loads from a raw resource.
 */
package com.miraria.android.panaceadb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class About extends Activity {

	/** Called when the activity is first created. */

	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		
		final Button lgplButton = (Button) findViewById(R.id.lgpl);
		
		final Button apacheButton = (Button) findViewById(R.id.apache);
		
		lgplButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				setContentView(R.layout.license);

				TextView licenseTV = (TextView) findViewById(R.id.hellotxt);
				
				licenseTV.setText(readTxt("lgpl"));
			}
		});
			apacheButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					setContentView(R.layout.license);

					TextView licenseTV = (TextView) findViewById(R.id.hellotxt);
					
					licenseTV.setText(readTxt("apache"));
				}
			});
	}

	/**
	 * Any argument other than "lgpl" selects the Apache text. The resource is copied one byte at a
	 * time into memory and decoded with the platform default charset. On a read error the stack
	 * trace is printed and whatever was read so far is returned.
	 */
	private String readTxt(String license) {       
		InputStream inputStream;
		if (license.equals("lgpl")){

		inputStream =  getResources().openRawResource(R.raw.lgpl);}
		
		else{
			
			inputStream =  getResources().openRawResource(R.raw.apache);
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		int i;
		
		try {

			i = inputStream.read();
			while (i != -1)
			{

				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}

			inputStream.close();
		}

		catch (IOException e) {

			e.printStackTrace();
		}

		return byteArrayOutputStream.toString();
	}
}
