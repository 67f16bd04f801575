/*
 * Shows the parts of one workout as a list, lets the user run each part on another screen, and
 * counts down the workout's remaining time as parts finish. onCreate reads the workout name and id
 * from the intent, binds the list to an adapter over PartsList, and calls populatelist, which
 * builds one five-line row per part from the database, ending with the part id. A click parses
 * that id, remembers the row position and starts runpart_activity for a result. When it returns,
 * onActivityResult recomputes that part's time, removes the row and subtracts the time from
 * temptime. Once no rows are left, a dialog reports completion and goes back.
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

import java.util.ArrayList;

public class runworkout_activity extends basic_activity
{
	String Name;
	TextView Title;
	ListView Workouts;
	ArrayList<String> PartsList = new ArrayList<String>();
	String wtime;
	
	/**
	 * Position of the last clicked row, which onActivityResult removes.
	 */
	int curpos;
	/**
	 * Part id parsed from the clicked row and used to read that part again when its screen
	 * returns.
	 */
	int partselected;
	String swid;
	int wid;
	/**
	 * Remaining workout time in seconds, loaded from the workout row and reduced as each part
	 * completes.
	 */
	int temptime;
	int numex;
	/**
	 * The first "Time Left" text, shown later as the total time in the completion dialog.
	 */
	String initialtime;
	
    TextView TotalTime;
	/**
	 * Opened and closed around each block of reads rather than held open.
	 */
	DBAdapter db = new DBAdapter(this); 
	static final int SOK_REQUEST = 1;
	ArrayAdapter<String> adapter; 
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runworkout);
		getReferenceOfViews();
		setActionListeners();
		
		Intent i = getIntent();
		Name = i.getExtras().getString("workoutname");
		Title.setText(Name);
		wid = i.getExtras().getInt("workoutid");
		// The adapter wraps PartsList itself, so an add or remove followed by notifyDataSetChanged
		// updates the screen.
		adapter = new ArrayAdapter<String>(this, R.layout.partslist_row, PartsList);
		Workouts.setAdapter(adapter);
	
		populatelist();
       }
	
 	private void getReferenceOfViews()
    { 	
	    Title = (TextView)findViewById(R.id.WPLabel);
 	    Workouts = (ListView)findViewById(R.id.PartsList);
 	    TotalTime = (TextView)findViewById(R.id.TotalTime);
  	}
 	
   	private void populatelist()
    { 
    	db.open();
       	Cursor cexercise;
       	    
       	String ExerciseName;
       	String strsettime = "";
       	String strresttime = "";
       	

        Cursor cur = db.getWorkoutPartsWO(wid);
        if (cur.moveToFirst()) 
        {
            do 
            {
            	
            	  Integer pid = cur.getInt(0);
            	  Integer exerciseID = cur.getInt(2);
            	  Integer numsets = cur.getInt(3);
            	  Integer settime = cur.getInt(4);
            	  Integer resttime = cur.getInt(8);
            	  
            	  
            	  cexercise = db.getExercise(exerciseID);
            	  ExerciseName = cexercise.getString(1);
            	  cexercise.close();
            	  
            	  // For example, 75 gives "1 Min 15 Secs ", 130 gives "2 Mins 10 Secs " and 45
            	  // gives "45 Secs ".
            	  if (settime >= 60 && settime < 120)
	      			strsettime = settime/60 + " Min " + settime%60 + " Secs ";
	      		else if (settime >= 120)
	  				strsettime = settime/60 + " Mins " + settime%60 + " Secs ";
	      		else
	  				strsettime = settime + " Secs ";
            	  
            	  if (resttime >= 60 && resttime < 120)
	            		strresttime = resttime/60 + " Min " + resttime%60 + " Secs ";
	  			else if (resttime >= 120)
  					strresttime = resttime/60 + " Mins " + resttime%60 + " Secs ";
	            	else
  					strresttime = resttime + " Secs ";        	  

		    		// Each row is inserted at index 0, so the list shows parts in the reverse of
		    		// the cursor's order.
		    		String strnumsets = numsets.toString();
            	 
		    		// The part id is kept as the last line so a click can find the part again
		    		PartsList.add(0, ExerciseName.toUpperCase() + "\n" + "Number of sets: " + strnumsets + "\n" + "Set time: " + strsettime + "\n" + "Rest time: " + strresttime + "\n" + pid.toString());
            } while (cur.moveToNext());
         }
        
        cur.close();
	    // Time Stuff
        cur = db.getWorkout(wid);
        
  	    // Column 2 holds the exercise count and column 3 the seconds the countdown starts from.
  	    numex = cur.getInt(2);	
  	    
  	    temptime = cur.getInt(3);	
  	    cur.close();
  	 			
		String Stemptime = "Time Left: ";

  	    // For example, 3725 gives "1 Hour 2 Mins 5 Secs" and 125 gives "2 Mins 5 Secs"; below an
  	    // hour the hours are left out.
  	    if (temptime >= 3600 && temptime < 7200)
 			Stemptime = "Time Left: " + Integer.valueOf(temptime/3600).toString() + " Hour " + Integer.valueOf((temptime%3600)/60) + " Mins " + Integer.valueOf((temptime%3600)%60) + " Secs";
   		else if (temptime >= 7200)
				Stemptime = "Time Left: " + Integer.valueOf(temptime/3600).toString() + " Hours " + Integer.valueOf((temptime%3600)/60) + " Mins " + Integer.valueOf((temptime%3600)%60) + " Secs";
   		else
   			Stemptime = "Time Left: " + (temptime%3600)/60 + " Mins " + (temptime%3600)%60 + " Secs";
  
  	    
  	    TotalTime.setText(Stemptime);
  	    initialtime = Stemptime;
  	    db.close();
  	    
  	    adapter.notifyDataSetChanged();
  	    Workouts.scrollTo(0, 0);
    }
  	
 	private void setActionListeners()
    {
    	Workouts.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) 
            {
            	curpos = position;
            	String st = ((TextView) v).getText().toString();     	
            	String[] Parts = st.split ("\n");
      		    // Index 4 is the id line that populatelist appends last, so changing the row
      		    // layout means changing this index.
      		    String strid = Parts[4].trim();
      		    partselected = Integer.parseInt(strid);
      		    
      		    Intent i = new Intent(runworkout_activity.this, runpart_activity.class);
      		    i.putExtra("partid", partselected);
				startActivityForResult(i, SOK_REQUEST);
		    }
        });      
    }
 	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == SOK_REQUEST)
		{
			int parttime;
			
      	    db.open();
			Cursor complete = db.getWorkoutPart(partselected);
			parttime = 0;
	   		// Sets times set time, plus rest after every set but the last: 3 sets of 40 seconds
	   		// with 20 seconds of rest give 120 + 40 = 160.
	   		parttime += (complete.getInt(3) * complete.getInt(4)) + ((complete.getInt(3)-1) * complete.getInt(8));
	        // When column 6 is 1, the seconds in column 7 are added as well.
	        if (complete.getInt(6) == 1) { parttime += complete.getInt(7); }
	        complete.close();
	        db.close();

			// This runs for any result code, so the row is removed and its time subtracted
			// whenever the part screen returns.
			PartsList.remove(curpos);
			adapter.notifyDataSetChanged();
			Workouts.scrollTo(0, 0);

			
			// The new total is formatted the same way as in populatelist.
			temptime -= parttime;

			String Stemptime = "Time Left: ";

     	    if (temptime >= 3600 && temptime < 7200)
     			Stemptime = "Time Left: " + Integer.valueOf(temptime/3600).toString() + " Hour " + Integer.valueOf((temptime%3600)/60) + " Mins " + Integer.valueOf((temptime%3600)%60) + " Secs";
       		else if (temptime >= 7200)
					Stemptime = "Time Left: " + Integer.valueOf(temptime/3600).toString() + " Hours " + Integer.valueOf((temptime%3600)/60) + " Mins " + Integer.valueOf((temptime%3600)%60) + " Secs";
       		else
       			Stemptime = "Time Left: " + (temptime%3600)/60 + " Mins " + (temptime%3600)%60 + " Secs";
     
     	    TotalTime.setText(Stemptime);
		    
    		int left = PartsList.size();

			// The last row has just been removed, so every part of the workout has been run.
			if (left == 0)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(
		                this, AlertDialog.THEME_HOLO_DARK).create();
	        		alertDialog.setTitle("Workout Completed");
	        		alertDialog.setMessage("You have completed all " + Integer.valueOf(numex).toString() + " exercises of this workout." + "\n" + "Total Workout Time:" + "\n" + initialtime + ".");
	        		// Setting OK Button
	        		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
		        	
	        			public void onClick(DialogInterface dialog, int which) 
	        			{
		          			// Going back closes this screen once the user confirms.
		          			runworkout_activity.this.onBackPressed();
	        			}
	        		});
		       
	        		alertDialog.show();
	        		
	        		// The message view is looked up only after show(), because the dialog creates
	        		// its views when it is shown.
	        		TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);            		
	        		messageText.setGravity(Gravity.CENTER);
			}
		}
	}
}
