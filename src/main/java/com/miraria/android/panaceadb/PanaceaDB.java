/*
 * Main screen: calls Eula.show, loads a banner ad, then builds a tab host with a "select" tab
 * running SelectFileMethod and an "about" tab running About, each labelled from string resources.
 */
package com.miraria.android.panaceadb;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PanaceaDB extends TabActivity {

	/** Called when the activity is first created. */

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Eula.show(this);

		setContentView(R.layout.main);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);	  	  
		AdRequest adRequest = new AdRequest.Builder()
		  	  .addTestDevice("YOUR_TEST_DEVICE_ID")
		    .build();
	mAdView.loadAd(adRequest);

		Intent intent = new Intent();

		intent.setClass(this, SelectFileMethod.class);

		Resources res = getResources(); 

		TabHost tabHost = getTabHost();

		final String selectTab = res.getString(R.string.file_search); 

		tabHost.addTab(tabHost.newTabSpec("select") 
				.setIndicator(selectTab)
				.setContent(intent));
		
		// A new Intent is created rather than reusing the first one, which the "select" tab spec
		// still holds.
		intent = new Intent().setClass(this, About.class);
		
		final String aboutTab = res.getString(R.string.about);

		tabHost.addTab(tabHost.newTabSpec("about")
		
				.setIndicator(aboutTab)
				
				.setContent(intent));

	}

	
}
