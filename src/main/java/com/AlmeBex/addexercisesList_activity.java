package com.AlmeBex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the exercises of one category, or all of them. Tapping a row opens part creation for that
 * exercise in the current workout.
 */
public class addexercisesList_activity extends basic_activity{
			
	// UI references.
	TextView CatTitle;
	ListView Exercises;
	ArrayAdapter<String> adapter;
	
	//Database reference object.	
	DBAdapter db=new DBAdapter(this);
	// Initialize arraylist object.
	ArrayList<String> ExeList = new ArrayList<String>();	
	
	// When a category is selected this will hold the name of the selected category.
	String Category;
	// Workout id received from the calling activity, and the id of the tapped exercise.
	int wid;
	int eid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exerciseslist2);
		
		// Get refernce of views.
		getReferenceOfViews();
		
		// Set action listeners.
		setActionListeners();
		
		// The adapter wraps ExeList itself, so rows added to the list appear after
		// notifyDataSetChanged without building a new adapter.
		adapter= new ArrayAdapter<String>(this, R.layout.exerciselist_row, ExeList);
		Exercises.setAdapter(adapter);

		
		Intent i = getIntent();
		wid = i.getExtras().getInt("workoutid");
    	// This getstring is used to detect which category was selected, so the correct list is displayed.
    	Category = i.getExtras().getString("execat");
    	// Only the exact text "View All" selects every exercise; any other value is used as a
    	// category name in the query. A missing "execat" extra leaves Category null and throws
    	// here.
    	if (Category.equals("View All")){
    		// Also, change the label next to the list, so it matches the selected category.
        	// This is for view all selection.
        	CatTitle.setText("All Exercises");
        	// populatelistall function fills the listview with all exercises in the database.
        	populatelistall();
    	}else{
    		// Also, change the label next to the list, so it matches the selected category.
        	// This is for selected single category.
        	CatTitle.setText(Category + " Exercises");
        	// populatelist function fills the listview with exercises for the selected category in the database.
        	populatelist();
    	}
	}
	
	private void getReferenceOfViews(){
		CatTitle = (TextView) findViewById(R.id.EClabel);
		Exercises = (ListView) findViewById(R.id.exelist);
	}
	
	private void populatelist(){
		db.open();
		// Cursor to display recrods for the selected category.
		Cursor cur = db.getExercisesCategory(Category);
		
    	if (cur.moveToFirst()) {
    	    do {// The following line is responsible for filling up the listview list box.
    	    	// Each row reads " category:  name", a newline, then the id (cursor columns 3, 1,
    	    	// 0). The click handler parses whatever follows the first newline, so the id must
    	    	// stay last and names must not contain a newline. Inserting at index 0 shows rows
    	    	// in reverse cursor order.
    	    	ExeList.add(0,          " "+cur.getString(3)+":  "+cur.getString(1)+"\n"+cur.getString(0));
    	    } while (cur.moveToNext()); 
    	}
    	cur.close();
    	//Need to close the database.
    	db.close();
    	// Adapter needs to be notified.
        adapter.notifyDataSetChanged();
        // And the list box need to return to top when refreshed.
    	Exercises.scrollTo(0, 0);
	}
	
	/**
	 * Must build rows in the same format as populatelist, because the click handler parses both
	 * the same way.
	 */
	private void populatelistall(){
		// Identical function as above, but this is for view all exercises.
		db.open();
	    	Cursor cur = db.getAllExercises();
	    	if (cur.moveToFirst()) {
	    	    do {
	    	    	ExeList.add(0,   " "+cur.getString(3)+":  "+cur.getString(1)+"\n"+cur.getString(0));       
	    	    } while (cur.moveToNext()); 
	    	}      
	    	cur.close();
	    	db.close();
	    	adapter.notifyDataSetChanged();
	    	Exercises.scrollTo(0, 0);	
	}
	
	private void setActionListeners(){
    	Exercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		

	    	// The text is formated as --> Category:  Exercsie Name + "\n" + Exercise ID
	    	// The ID number is at the end so the string is split into 2 parts on the newline character.
	    	String[] Parts = ((TextView) view).getText().toString().split("\n");
	    	// The text after the newline must be a plain integer once trimmed; anything else makes
	    	// parseInt throw.
	    	eid=Integer.parseInt(Parts[1].trim());
	    	
	    	
	    	Intent i = new Intent(addexercisesList_activity.this, createpart_activity.class);
	    	i.putExtra("exerciseid", eid);
    		i.putExtra("workoutid", wid);
	    	startActivity(i);
	    	}
    	});
    }

}
