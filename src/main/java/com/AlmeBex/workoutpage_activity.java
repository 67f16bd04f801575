/*
 * Shows the parts of one workout, read from DBAdapter for the workoutid passed in the launching
 * Intent. The list has one row per part, plus the workout's total time. Tapping a row opens a
 * dialog to edit the part in editpart_activity or remove it; removal first lowers the workout's
 * stored time and exercise count, then deletes the part. The Add button opens
 * addexercise_activity. Every change clears PartsList and reloads it through populatelist(), which
 * opens and closes the database on its own.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class workoutpage_activity extends basic_activity
{
	TextView Title, TotalTime;
	ListView Workouts; 
	String Name; 
	Button Add;
	/**
	 * Database id of the workout shown; it comes from the "workoutid" extra and keys every query
	 * and update here.
	 */
	int wid;
	String swid;
	/**
	 * Part id of the row last tapped, read from the row text and used by the dialog's Edit and
	 * Remove buttons.
	 */
	int partselected;
	String wtime;
    
    static final int SOK_REQUEST = 1;
	
	ArrayList<String> PartsList = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	
	// Database Stuff
	DBAdapter db = new DBAdapter(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.workoutpage);
	   getReferenceOfViews();
	   setActionListeners();
	   
       Intent i = getIntent();
       // Both extras are read without checks, so the launching Intent must carry "workoutname" and
       // "workoutid".
       Name = i.getExtras().getString("workoutname");
       Title.setText(Name);
	   
	   wid = i.getExtras().getInt("workoutid");
	   
	   adapter = new ArrayAdapter<String>(this, R.layout.partslist_row, PartsList); 
	   Workouts.setAdapter(adapter);
	   
	   populatelist();
	}
	
	private void getReferenceOfViews()
	{
	   Title = (TextView) findViewById(R.id.WPLabel);
	   Workouts = (ListView) findViewById(R.id.PartsList);
	   Add = (Button) findViewById(R.id.ADDbutton);
	   TotalTime = (TextView) findViewById(R.id.TotalTime);
	}
	
	/**
	 * Appends to PartsList without clearing it, so every caller clears the list first; it opens
	 * the database and closes it before returning.
	 */
	private void populatelist()
	{
		   db.open();
		   Cursor cur = db.getWorkoutPartsWO(wid);
		   if (cur.moveToFirst()) 
		   {
	            do 
	            {
	            	String strsettime;
	            	String strresttime;
	               // Columns used: 0 part id, 2 exercise id, 3 number of sets, 4 set time, 8 rest
	               // time in seconds.
	               Integer pid = cur.getInt(0);
	               Integer exerciseID = cur.getInt(2);
	               Integer numsets = cur.getInt(3);
	               Integer settime = cur.getInt(4);
	               Integer resttime = cur.getInt(8);
	               Cursor cur2 = db.getExercise(exerciseID);
                   String ExerciseName = cur2.getString(1);
                   cur2.close();
	               
                   // Format numbers into decent strings
                   if(settime >= 60 && settime < 120)
                   {
                      // Example: 75 seconds gives "1 Min 15 Secs ", 150 gives "2 Mins 30 Secs ",
                      // and 45 gives "45 Secs ".
                      strsettime = Integer.valueOf(settime/60).toString() + " Min " + 
    	     			   Integer.valueOf(settime%60).toString() + " Secs ";
                   }
                   else if(settime >= 120)
                   {
                      strsettime = Integer.valueOf(settime/60).toString() + " Mins " + 
    	     			   Integer.valueOf(settime%60).toString() + " Secs ";                	  
                   }
                   else
                   {
                	   strsettime = settime.toString() + " Secs ";
                   }
   
                   if(resttime >= 60 && resttime < 120)
                   {
                      strresttime = Integer.valueOf(resttime/60).toString() + " Min " + 
    	     			   Integer.valueOf(resttime%60).toString() + " Secs ";
                   }
                   else if (resttime >= 120)
                   {
                      strresttime = Integer.valueOf(resttime/60).toString() + " Mins " + 
  	     			   Integer.valueOf(resttime%60).toString() + " Secs ";
                   }
                   else
                   {
                      strresttime = resttime.toString() + " Secs ";
                   }
                   
                   String strnumsets = numsets.toString();
			       // Each row has five newline-separated lines with the part id last, and the item
			       // click handler reads it back as parts[4]; inserting at 0 reverses the cursor
			       // order.
			       PartsList.add(0,ExerciseName.toUpperCase()+"\nNumber of sets: "+strnumsets+"\nSet time: "+strsettime 
	            			  +"\nRest time: "+strresttime+"\n"+pid.toString());
	            } 
	            while(cur.moveToNext());
	       }
		   cur.close();
		   
	       int temptime;
	       String Stemptime;
	       cur = db.getWorkout(wid);
	       // Column 3 of the workout row is its total time in seconds.
	       temptime = cur.getInt(3);
	       cur.close();
	            
	       // Format Time into decent strings
	 	   if (temptime >= 3600 && temptime < 7200)
		   {
		      // Example: 3725 seconds gives "1 Hour 2 Mins 5 Secs", 7325 gives "2 Hours 2 Mins 5
		      // Secs", and 125 gives "2 Mins 5 Secs".
		      Stemptime = Integer.valueOf(temptime/3600).toString() + " Hour " +  Integer.valueOf((temptime%3600)/60) + 
		    		   " Mins " + Integer.valueOf((temptime%3600)%60) + " Secs";
		   }
		   else if(temptime >= 7200)
		   {
		      Stemptime = Integer.valueOf(temptime/3600).toString() + " Hours " + Integer.valueOf((temptime%3600)/60) + 
		    		      " Mins " + Integer.valueOf((temptime%3600)%60) + " Secs";		   
		   }
		   else
		   {
		      Stemptime  = ((temptime%3600)/60) + " Mins " + ((temptime%3600)%60) + " Secs";
		   }
    	   TotalTime.setText(Stemptime);
    	   
    	   db.close(); 
    	   
    	   adapter.notifyDataSetChanged();
    	   Workouts.scrollTo(0,0);
	}
	
	private void setActionListeners() 
	{   
	   Workouts.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	   { 
	      @Override
	      public void onItemClick(AdapterView<?> parent,View view,int position,long id) 
	      {              
	         String parts[] = ((TextView) view).getText().toString().split("\n");
             
             String Exercise = parts[0].trim();
             partselected = Integer.parseInt(parts[4].trim());
             
             AlertDialog alertDialog = new AlertDialog.Builder(workoutpage_activity.this,AlertDialog.THEME_HOLO_DARK).create();
             alertDialog.setTitle(Exercise);
             alertDialog.setMessage("What do you want to do with this exercise?");

             alertDialog.setButton("Edit", new DialogInterface.OnClickListener()
             {
            	@Override
            	public void onClick(DialogInterface dialog,int which)
            	{
            	    // The list is reloaded right after launching and again in onActivityResult
            	    // once the editor returns.
            	    Intent i = new Intent(workoutpage_activity.this,editpart_activity.class);
            	    i.putExtra("partid",partselected);
       		        startActivityForResult(i, SOK_REQUEST);
       		        PartsList.clear();
       		        populatelist();			       		
            	}
            });
             
            alertDialog.setButton2("Remove", new DialogInterface.OnClickListener() 
            {
               @Override
    	       public void onClick(DialogInterface dialog,int which) 
    	       {
    	          db.open();
    	          
    	          Cursor timestats = db.getWorkoutPart(partselected);
    	          // Time removed is sets times set time plus one fewer rest than sets, e.g. 3 sets
    	          // of 30 s with 20 s rest gives 90 + 40 = 130; when column 6 is 1, column 7 is
    	          // added on top.
    	          int curtime = (timestats.getInt(3))*(timestats.getInt(4)) + ((timestats.getInt(3))-1)*(timestats.getInt(8));
    	          if (timestats.getInt(6) == 1)
    	          {
    	             curtime = curtime + timestats.getInt(7);
   	          	  }
    	          timestats.close();
    	      
    	             timestats = db.getWorkout(wid);
    	             // Columns 3 and 2 of the workout row are its total time and exercise count,
    	             // both lowered to reflect the removed part.
    	             int Newtime = (timestats.getInt(3)) - curtime;
    	             int Newnumex = (timestats.getInt(2))-1;     	             
    	             timestats.close();
    	          
    	             // The part is deleted only after the workout totals update succeeds; if that
    	             // update fails, nothing is deleted.
    	             boolean upd = db.updateWorkout(wid, Newnumex, Newtime);
    	          
    	             if(upd)
    	             {
    	                boolean done = db.deleteWorkoutPart(partselected);
    	                // The database is closed before populatelist() runs, because
    	                // populatelist() opens it again itself.
    	                db.close();
    	                if(!done)
    	                {
    	                Toast toast = Toast.makeText(getBaseContext(), "Could Not Delete This Exercise", Toast.LENGTH_LONG);
    			           toast.show();
    	                }
    	                else
    	                {
    	                   Toast toast = Toast.makeText(getBaseContext(), "Exercise Removed From Workout", Toast.LENGTH_LONG);
    			           toast.show();  
    			           
    			           PartsList.clear(); 
    			           populatelist();
    	                }
    	             }
    	             else
    	             {
    	                db.close();
    	     	        Toast toast = Toast.makeText(getBaseContext(), "Could Not Delete This Exercise", Toast.LENGTH_LONG);
    		            toast.show();    	                 
    	             }
    	     	} 
            });
 
            alertDialog.show();
            // Looked up after show(), once the dialog's views exist, to center the message text.
            TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
            msgTxt.setGravity(Gravity.CENTER);

         }
      });
	   
	   Add.setOnClickListener(new View.OnClickListener()
       { 
		   @Override
		   public void onClick(View v)
		   {
		      Intent i = new Intent(workoutpage_activity.this,addexercise_activity.class);
		      i.putExtra("workoutid",wid);
		      // Add and Edit share SOK_REQUEST, so onActivityResult reloads the list after either
		      // screen returns.
		      startActivityForResult(i, SOK_REQUEST);
		      PartsList.clear();
		      populatelist();
		   }
		   
       });
	   
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == SOK_REQUEST)
		{
		 	//Refresh The Exercise List
		  	PartsList.clear();
			populatelist();
	   	}
	}
}
