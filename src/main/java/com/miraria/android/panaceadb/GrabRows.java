package com.miraria.android.panaceadb;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.healthmarketscience.jackcess.Cursor;
import com.healthmarketscience.jackcess.CursorBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GrabRows extends Activity {

	Cursor Gcursor;
	Database Gdatabase;
	TextView GfirstColumn[];
	TextView GdataColumn[][];
	int GrowsPerScreen;
	int GtopRowNum;
	LinkedList<String> GlistOfColumns;


	/** Called when the activity is first created. */

	public void onCreate(final Bundle savedInstancestate) {

		super.onCreate(savedInstancestate);

		int totalRows = 0;

		String fileName ="";

		String tableName = "";

		Bundle extras = getIntent().getExtras();

		if(extras !=null)
		{  
			fileName= extras.getString("fileName");

			tableName = extras.getString("tableName");	
		}

		setContentView(R.layout.grabrows);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);	  	  
		AdRequest adRequest = new AdRequest.Builder()
		  	  .addTestDevice("YOUR_TEST_DEVICE_ID")
		    .build();
	mAdView.loadAd(adRequest);

		totalRows = createDatabaseObjects(fileName, tableName);

		// A failed open leaves Gcursor null and the error text on screen, so no grid or buttons
		// are set up.
		if(Gcursor == null){
			return;
		}

		boolean isThisTheLastScreen = doScreenLayout(totalRows);

		prepareButtons(isThisTheLastScreen, totalRows);		
	}
	
	

	/**
	 * Opens the database, reads the column names and creates the cursor
	 * @param fileName
	 * @param tableName
	 * @return number of rows in the table
	 */
	int createDatabaseObjects(String fileName, String tableName){
		
		File myFile = new File(fileName);

		int totalRows = 0;
			
		try {
			
			// Points the thread's context class loader at the library's loader before opening, so
			// lookups made through it resolve against the library's classes.
			Thread.currentThread().setContextClassLoader(Database.class.getClassLoader());
			
			Database db = Database.open(myFile);
			
			Gdatabase = db;
			
			final JackUtil jackUtil = new JackUtil();
						
			GlistOfColumns = jackUtil.pullColumnNames(db, tableName);

			final Table table = db.getTable(tableName);

			CursorBuilder cursorBuilder = new CursorBuilder(table);

			Gcursor = cursorBuilder.toCursor();
			
			totalRows = table.getRowCount();
			
		} catch (Exception e) {
			TextView tv = new TextView(this);
			tv.setText(getString(R.string.error_opening) + e.getMessage());
			setContentView(tv);
		}    
		
		// Any failure to open or read shows the error, leaves the count at 0 and Gcursor null.
		return totalRows;
	}
	
	/**
	 * 
	 * @param totalRows
	 * @return true if all rows fit on the first screen
	 */
	boolean doScreenLayout(int totalRows){
		
		boolean lastScreen = false;
		
		// GtopRowNum is still 0 here, so a short table shrinks the page to its row count. For
		// example, a page of 20 and 7 rows gives GrowsPerScreen 7, and since 8 > 7 there is a
		// single, last screen.
		GrowsPerScreen = getNumberOfRowsPerScreen();
		
		if(GrowsPerScreen>totalRows)
		{			
			GrowsPerScreen = totalRows - GtopRowNum;
		}
		
		if(GrowsPerScreen+1 >totalRows){
			lastScreen = true;
		}
		
		// Each array has one extra slot for the header line at index 0.
		GfirstColumn = new TextView[GrowsPerScreen+1];
		
		GdataColumn = new TextView[GlistOfColumns.size()+1][GrowsPerScreen+1];

		createInitialRows();
		
		return lastScreen;
	}

	/**
	 * Create First screen of rows
	 */
	void createInitialRows(){
		
		TableRow tr;
		
		Map<String, Object> dbRow;
		
		float textSize = getTextSize();
		
		TableLayout tableLayout = (TableLayout)findViewById(R.id.tablgr);

		for(int onRow=0;onRow<=GrowsPerScreen;onRow++)
		{				
			tr= new TableRow(this);

			GfirstColumn[onRow] = new TextView(this);

			GfirstColumn[onRow].setPadding(5, 0, 10, 0);

			GfirstColumn[onRow].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			dbRow = firstColumn(onRow, tr);
			
			if(onRow==0){
				
				headerRow(textSize, tr);

			}

			dataColumns( onRow, dbRow, textSize, tr);

			tableLayout.addView(tr);
		}
	}

	void dataColumns(int onRow, Map<String, Object>dbRow, float textSize, TableRow tr){

		for (int c = 0;c<GlistOfColumns.size();c++){

			GdataColumn[c][onRow]= new TextView(this);

			GdataColumn[c][onRow].setPadding(10, 0, 10, 0);

			GdataColumn[c][onRow].setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize); 

			String column = GlistOfColumns.get(c);

			if(onRow>0){
				
				// Concatenation turns a missing or null value into the text "null". Line breaks
				// are removed so each record stays on one line.
				String pulled = (""+dbRow.get(column));    																
				
				pulled = pulled.replace("\n", "");
				
				GdataColumn[c][onRow].setText(pulled);
				
				tr.addView(GdataColumn[c][onRow]);
			}
		}		   
	}


	/**
	 * Preparing back and forward buttons
	 */
	void prepareButtons(boolean lastScreen, int totalRows){


		final Button nextButton = (Button)findViewById(R.id.buttonforward);
		
		final Button backButton = (Button)findViewById(R.id.buttonback);
		
		nextButton.setText(R.string.get_next);
		
		backButton.setText(R.string.get_previous);

		backButton.setVisibility(View.INVISIBLE);

		if(!lastScreen){
			nextButton.setVisibility(View.VISIBLE);
		}else{
			nextButton.setVisibility(View.INVISIBLE);
		}

		GtopRowNum=0;
		
		if(!lastScreen){
			nextButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					// The page offset is moved first, because prepareNextScreen and jumpBackRows
					// read the new GtopRowNum.
					setButtonVisibility(true, totalRows, nextButton, backButton);

					prepareNextScreen(false,totalRows);

				}
			});			
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				setButtonVisibility(false, totalRows, nextButton, backButton);

				prepareNextScreen(true,totalRows);

			}
		});			
	}


	/**
	 * Creating the first column - Or the Row Number column
	 * @param onRow
	 * @param tr
	 * @return
	 */
	private Map<String, Object> firstColumn(int onRow,TableRow tr){

		Map<String, Object> dbRow;

		try {

			if(onRow==0){ // Populating the Row Number column-first row
				
				GfirstColumn[onRow].setText(R.string.row_number); //header for the Row Number column

				dbRow = Gcursor.getNextRow(); // get the next row so it will be 1 on next screen
			}
			else if(onRow==1){ // Populating the Row Number column-first row 2nd screen

				dbRow = Gcursor.getCurrentRow(); 
				
				GfirstColumn[onRow].setText(Integer.toString(onRow));
			}	

			else {// Populating the Row Number column-everything else

				dbRow = Gcursor.getNextRow(); 

				GfirstColumn[onRow].setText(Integer.toString(onRow));

				if (onRow==GrowsPerScreen){
					GfirstColumn[onRow].setPadding(5, 0, 10, 5);
				}
			}

		}catch (Exception e){
			// A failed read yields an empty map, so every data cell on that line shows "null".
			dbRow = new HashMap<String, Object>();
		}	

		tr.addView(GfirstColumn[onRow]);

		return dbRow;
	}

	/**
	 * creating the header row with the column names
	 * @param textSize
	 * @param tr TableRow obj
	 */

	void headerRow(float textSize, TableRow tr){

		int c=0;

		while (c<GlistOfColumns.size()){

			TextView header = new TextView(this);

			header.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			header.setPadding(10, 0, 10, 0);

			header.setText(GlistOfColumns.get(c));

			tr.addView(header);

			c++;
		}
	}


	/**
	 * get text size from the layout
	 */

	float getTextSize(){
		
		TextView textSizeTextView = (TextView)findViewById(R.id.textsize);
		
		String textSizeString =  (String) textSizeTextView.getText();
		
		return Integer.parseInt(textSizeString);
	}

	
	int getNumberOfRowsPerScreen(){
		
		TextView numRowsTextView = (TextView)findViewById(R.id.numrows);
		
		String numRowsString =  (String) numRowsTextView.getText();
		
		return Integer.parseInt(numRowsString);
	}


	void setButtonVisibility(boolean nextButtonClicked,int totalRows, Button nextButton, Button backButton ){

		boolean backButtonClicked;

		if (false==nextButtonClicked){
			backButtonClicked = true;
		}
		else{
			backButtonClicked = false;
		}
		if(nextButtonClicked){
			// Example with 10 lines per screen and 25 rows: next from 0 gives 10, where back
			// appears and next stays because 20 < 25. Next again gives 20, and 30 >= 25 hides
			// next; back then returns to 10.
			GtopRowNum = (GtopRowNum + GrowsPerScreen);

		}else if(GtopRowNum>=GrowsPerScreen){

			// Back subtracts only when a full screen fits above, so GtopRowNum never drops below
			// 0.
			GtopRowNum = (GtopRowNum - GrowsPerScreen);
		}


		if(GtopRowNum>=GrowsPerScreen){ //backButton
			backButton.setVisibility(View.VISIBLE);

			nextButton.setVisibility(View.INVISIBLE);

			if((GtopRowNum+GrowsPerScreen)<totalRows){//nextButton
				nextButton.setVisibility(View.VISIBLE);
			}
		}else{//nextButton
			nextButton.setVisibility(View.VISIBLE);
		}

		if(GtopRowNum==0&&backButtonClicked){//backButton
			backButton.setVisibility(View.INVISIBLE);
		}

		if(GtopRowNum>=totalRows){//nextButton
			nextButton.setVisibility(View.INVISIBLE);
		}

		if((GtopRowNum+GrowsPerScreen)>=totalRows){//nextButton
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	void prepareNextScreen(boolean backButton,int totalRows){
		int c=0;


		// Once GtopRowNum reaches totalRows, nothing is cleared or read and the grid keeps its
		// text.
		if (GtopRowNum<totalRows){	
			int onRow=(GrowsPerScreen);
			for(;onRow>=0;onRow--){

				c=0;		

				while(c<GlistOfColumns.size()){

					GdataColumn[c][onRow].setText("");
					
					if(onRow>0){
						
						GfirstColumn[onRow].setText("");    
					}
					
					c++;
				}
			}

			if(backButton){
			jumpBackRows(totalRows);	    	
			}
		
			getNextBatchOfRows(totalRows);
		}
	}

	void getNextBatchOfRows(int totalRows){

		// The index rowNum - GtopRowNum runs from 0 to GrowsPerScreen. Index 0 is the unattached
		// header-line cell, so the row read there only moves the cursor; rowNum <= totalRows stops
		// a short last page early.
		for (int rowNum=GtopRowNum;(rowNum<=(GrowsPerScreen+GtopRowNum))&&rowNum<=totalRows;rowNum++)
		{
			Map<String, Object> row = findRow( rowNum);

			for(int c=0;c<GlistOfColumns.size();c++){

				String column = GlistOfColumns.get(c);	    			

				String puller = (""+ row.get(column));

				puller = puller.replace("\n", "");

				GdataColumn[c][rowNum-GtopRowNum].setText(puller);
			}			
		}   	
	}

	
	Map<String, Object> findRow(int rowNum){
		
		Map<String, Object> row;

		try {

			if(rowNum==(1+ GtopRowNum)){
				Gcursor.getCurrentRow();
				
				GfirstColumn[rowNum-GtopRowNum].setText(Integer.toString(rowNum));
			}

			if(rowNum==GtopRowNum){//add nothing to first row but move the cursor

				row = Gcursor.getNextRow();
			} 
			else if(rowNum==(1+ GtopRowNum)){
				row = Gcursor.getCurrentRow();
				
				GfirstColumn[rowNum-GtopRowNum].setText(Integer.toString(rowNum));
			}
			else {

				row = Gcursor.getNextRow();
				
				GfirstColumn[rowNum-GtopRowNum].setText(Integer.toString(rowNum));
				
				// The bottom line gets extra padding, for example row 20 when GtopRowNum and
				// GrowsPerScreen are both 10.
				if (rowNum==(GrowsPerScreen + GtopRowNum)){
					
					GfirstColumn[rowNum-GtopRowNum].setPadding(5, 0, 10, 5);
				}
			}

		}catch (Exception e){
			row = new HashMap<String, Object>();
		}	
		
		return row;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(Gdatabase != null){
				Gdatabase.close();
			}
		} catch (IOException e) {
		}
	}

	void jumpBackRows(int totalRows){
		
		int jumps;
		
		// Normally steps the cursor back by two screens of rows.
		jumps = GrowsPerScreen+GrowsPerScreen;
		
		// Near the end of the table fewer steps are taken. With 10 per screen, 25 rows and
		// GtopRowNum 10 after a back click, 25 < 30 gives jumps = 15, and since 25 % 10 is 5 no
		// extra step is added.
		if (totalRows<(GtopRowNum+GrowsPerScreen+GrowsPerScreen)){
			
			jumps=totalRows-GtopRowNum;
			
			if(((totalRows % GrowsPerScreen)==0)){
				
				jumps = jumps+1;
				
			}
		} 			
		for(int g=0;g<jumps;g++){		
			try {
				
				// A step that fails, such as moving before the first row, is ignored.
				Gcursor.getPreviousRow();
				
			} catch (Exception e) {
			}
		}
	}
}
