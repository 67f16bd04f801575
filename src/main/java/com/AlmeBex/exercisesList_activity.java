/*
 * Lists exercises for the category passed as the "execat" extra, or every exercise when it is
 * "View All", and lets the user view or delete one from a dialog. Each row's text encodes the
 * display name and the id. The click handler parses that text back, so the row format built in
 * both populate methods and the parsing must stay in step. The clicked id and name are held in
 * fields that the dialog buttons read later. Deleting refuses exercises still used by a workout
 * part, then rebuilds the list.
 */
package com.AlmeBex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class exercisesList_activity extends basic_activity {
 	

	ListView Exercises;
	ArrayAdapter<String> adapter;
	/**
	 * Backing list of the adapter. The populate methods only add to it, so it must be cleared
	 * before reloading.
	 */
	ArrayList<String> ExeList = new ArrayList<String>();
	TextView CatTitle;
	String Category;
	int eid;
	String exename;
	
	DBAdapter db = new DBAdapter(this);	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exerciseslist);
        
        getReferenceOfViews();
        setActionListeners();
        
        adapter = new ArrayAdapter<String>(this,R.layout.exerciselist_row,ExeList);
        Exercises.setAdapter(adapter);
        
        Intent i = getIntent();
        Category = i.getExtras().getString("execat");
        
        if (Category.equals("View All")) {
        	CatTitle.setText("All Exercises");
        	populatelistall();
		}
        else{
        	CatTitle.setText(Category+" Exercises");
        	populatelist();
        }
        
		
	}
	
	private void getReferenceOfViews() {
		
		CatTitle = (TextView) findViewById(R.id.EClabel);
		Exercises = (ListView) findViewById(R.id.exelist);
	
	}
	
	
	private void populatelist(){
		
		db.open();
    	Cursor cur = db.getExercisesCategory(Category);
    	String eitem = null;
    	if (cur.moveToFirst()) {
	           //Iterate the cursor
	      do {
          	// Row text is " <col3>:  <col1>\n<col0>", e.g. " Chest:  Bench Press\n12". Inserting
          	// at index 0 shows rows in reverse cursor order.
          	eitem = " " + cur.getString(3) + ":  "+ cur.getString(1) +"\n"+ cur.getString(0);
              //And add the exercise to list
	           ExeList.add(0, eitem);
	          } while(cur.moveToNext());
    	}
    	cur.close();
    	db.close();
    	//Notify the adapter to refresh the data
    	adapter.notifyDataSetChanged();
    	Exercises.scrollTo(0, 0);
		
	
	}
	
	private void populatelistall(){
		
		db.open();
    	Cursor cur = db.getAllExercises();
    	String eitem = null;
    	if (cur.moveToFirst()) {
	           //Iterate the cursor
	      do {
          	// Same row format as populatelist, so the click parsing serves both.
          	eitem = " " + cur.getString(3) + ":  "+ cur.getString(1) +"\n"+ cur.getString(0);
              //And add the exercise to list
	           ExeList.add(0, eitem);
	          } while(cur.moveToNext());
    	}
    	cur.close();
    	db.close();
    	//Notify the adapter to refresh the data
    	adapter.notifyDataSetChanged();
    	Exercises.scrollTo(0, 0);
		
	
	}
	
	
	
	private void setActionListeners() {
		
		Exercises.setOnItemClickListener(
				
				new AdapterView.OnItemClickListener() {
					
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String selection = ((TextView) view).getText().toString();
						
						// Splits the row text back apart. The second line is the id, and the text
						// after the first colon on line one is the name, so the example row yields
						// name "Bench Press" and id 12.
						String [] Parts = selection.split("\n");
						String [] LineOne = Parts[0].split(":");
						exename = LineOne[1].trim();
						eid = Integer.parseInt(Parts[1].trim());
						
						
					    AlertDialog alertDialog;
					    alertDialog = new AlertDialog.Builder(exercisesList_activity.this,AlertDialog.THEME_HOLO_DARK).create();
						alertDialog.setTitle(exename);
						alertDialog.setMessage("What do you want to do with this exercise?");
						alertDialog.setButton("View", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(exercisesList_activity.this, exepage_activity.class);
                                i.putExtra("exerciseid",eid);
                                startActivity(i);  
							} });
						alertDialog.setButton2("Delete", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								boolean exists;
								
								db.open();
								Cursor curex = db.getIfpart(eid);
								
								
								// Any row from getIfpart means a workout part references the
								// exercise, which blocks deletion.
								if(curex.moveToFirst()){
									exists=true;
								}
								else{
									exists=false;
								}
								curex.close();
								
								if(exists==true){
									Toast.makeText(getBaseContext(),
						                    "Could Not Delete This Exercise, Because It Is Used As Part Of A Workout!", Toast.LENGTH_LONG).show();
								}
								else{
									boolean done = db.deleteExercise(eid);
									if (done==false){
										Toast.makeText(getBaseContext(),
							                    "Could Not Delete This Exercise", Toast.LENGTH_LONG).show();
										
									}
									else{
										Toast.makeText(getBaseContext(),
												"Exercise Deleted", Toast.LENGTH_LONG).show();
										// Clears first so the reload does not duplicate rows. The
										// reload uses the same query choice as onCreate.
										ExeList.clear();
										if (Category.equals("View All")) {
								        	populatelistall();
										}
								        else{
								        	populatelist();
										}
									}
								}
								db.close();
							} }); 
						alertDialog.show();
			        	// The message view is fetched after show(), once the dialog has built its
			        	// content.
			        	TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
			        	message.setGravity(Gravity.CENTER);
					   	
				}
				
			}
			
		);
	
	}
        
    
      
     
}
