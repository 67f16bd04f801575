/*
 * Shows the saved workouts from DBAdapter as a list, one multi-line text row per workout, and lets
 * the user create, open, delete or run them. populatelist reads every workout through a cursor and
 * turns each into a row holding the uppercased name, exercise count, formatted duration and id.
 * onItemClick splits that same row text back apart to recover the name and id, so the row layout
 * is a contract between the two methods. WorkoutList backs the adapter, and every refresh clears
 * it before calling populatelist again.
 */
package com.AlmeBex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class workoutsList_activity extends basic_activity {

	
	/**
	 * Each use opens the adapter and closes it again before the handler returns.
	 */
	DBAdapter db = new DBAdapter(this);
	/**
	 * Backs the list adapter; populatelist only appends, so callers clear it first or rows would
	 * be listed twice.
	 */
	ArrayList<String> WorkoutList = new ArrayList<String>();
	TextView Title;
    ListView Workouts;
    Button CreateNew;
    ArrayAdapter<String> adapter;
    /**
     * Set from the tapped row in onItemClick and read later by that row's dialog buttons.
     */
    String workoutname,workoutid,workouttime;
    
    int wid;
    
    static final int SOK_REQUEST = 1; // request code for the workout page

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workoutslist);
        getReferenceOfViews();
        setActionListeners(); 
        
        // The adapter must exist before populatelist runs, because populatelist calls
        // notifyDataSetChanged on it.
        adapter = new ArrayAdapter<String>(this,R.layout.workoutlist_row, WorkoutList);
        Workouts.setAdapter(adapter);
        
        populatelist();
    }
    
    private void getReferenceOfViews() {
	Title = (TextView)findViewById(R.id.WLabel);
	Workouts=(ListView)findViewById(R.id.WorkoutList);
	CreateNew = (Button)findViewById(R.id.CreateButton);
    }
    
    @SuppressLint("DefaultLocale")
	private void populatelist()
    {
    	//add all the workouts in the database to the workout list
		db.open();
		// Columns are read by position: 0 is the id, 1 the name, 2 the exercise count and 3 the
		// duration in seconds.
		Cursor cur = db.getAllWorkouts();
		
		if (cur.moveToFirst()) {
		    do {	    	
		        Integer tempwid = cur.getInt(0) ;
		        String Stempwid = tempwid.toString();
		        
		        Integer tempnumex = cur.getInt(2);
		        String Stempnumex = "Number of Exercises: " + tempnumex.toString() ;
		        
		        Integer temptime = cur.getInt(3);
		        
		        String Stemptime = null;
		        
		        // For example, 4000 seconds gives 4000/3600 = 1 hour and remainder 400, which is 6
		        // mins and 40 secs: "1 Hour 6 Mins 40 Secs".
		        if(temptime >= 3600 && temptime <7200) //if there is one hour
		        {
		        	Integer temphours=temptime/3600;
		        	String Shours=temphours.toString();
		        	Integer tempmins=(temptime % 3600)/60;
		        	Integer tempsecs=(temptime % 3600)%60;
		        	
		        	Stemptime = Shours + " Hour " + tempmins + " Mins " + tempsecs + " Secs"; 
		        }
		        else if (temptime>=7200) // if there are two or more hours
		        {
		        	Integer temphours=temptime/3600;
		        	String Shours=temphours.toString();
		        	Integer tempmins=(temptime % 3600)/60;
		        	Integer tempsecs=(temptime % 3600)%60;
		        	
		        	Stemptime = Shours + " Hours " + tempmins + " Mins " + tempsecs + " Secs"; 
		        }
		        else if (temptime<3600)
					{
						
						Integer tempmins=(temptime % 3600)/60;
						Integer tempsecs=(temptime % 3600)%60;
					
						Stemptime = tempmins + " Mins " + tempsecs + " Secs"; 
					}	        	
	        
		        WorkoutList.add(0,cur.getString(1).toUpperCase()+"\n"+Stempnumex+"\nDuration: "+Stemptime+"\n"+Stempwid);
		        
		       		        
		    } while (cur.moveToNext());
		}
		cur.close();
		db.close();
		// The adapter is notified once, after all rows are added, and then the list scrolls back
		// to the top.
		adapter.notifyDataSetChanged();
		Workouts.scrollTo(0, 0);
     }
    
    private void setActionListeners() {
    	CreateNew.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				Builder createdialog = new Builder(workoutsList_activity.this,AlertDialog.THEME_HOLO_DARK);
				//set properties of the dialog
				createdialog.setTitle("Create New Workout");
				createdialog.setMessage("Please enter a name for the new Workout");
				
				final EditText input = new EditText(workoutsList_activity.this);
				input.setTextColor(Color.CYAN);
				createdialog.setView(input);
				
				createdialog.setPositiveButton("Create", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					  String NewName = input.getText().toString();
					  // A blank name shows a centred toast instead of inserting. A name of only
					  // spaces is not empty, so it passes this check.
					  if (!NewName.isEmpty())
					  {
						db.open();
						db.insertWorkout(NewName, 0, 0);
						db.close();
						  
						// The whole list is rebuilt from the database so the new workout appears.
						WorkoutList.clear();
						populatelist();
					  }
					  else
					  {
						  Toast toast = Toast.makeText(getBaseContext(), "You need to give a workout name in order to create a new workout", Toast.LENGTH_LONG);
						  // The toast's message view may not be found, hence the null check before
						  // centring it.
						  TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
						  if(v != null) v.setGravity(Gravity.CENTER);
						  toast.show();
					  }				  
					  
					}
				});
				
				createdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
				  }
				});
								
				
				
				createdialog.show(); //show the dialog
								
				
				
			} //onclick
		});
    	
    	Workouts.setOnItemClickListener(new OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, View view, 
				    int position, long id) {
		// Get the text of the selected list item
		    
		final String item = ((TextView)view).getText().toString();
		
		// The name comes from the uppercased first line, so workoutname is the uppercase form. The
		// id comes from the fourth line.
		String Parts[] = item.split("\n");
		workoutname = Parts[0].trim();
		workoutid = Parts[3].trim();
		workouttime = Parts[2].trim();
		
		wid=Integer.parseInt(workoutid);
		
		       
        AlertDialog alertDialog = new AlertDialog.Builder(workoutsList_activity.this,AlertDialog.THEME_HOLO_DARK).create(); //create a dialog
		//set properties of the dialog
		alertDialog.setTitle(workoutname);
		alertDialog.setMessage("What do you want to do with this workout?");
		
		alertDialog.setButton("View/Edit", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	//go to the next activity and pass the required parameters (wname, wid)

				Intent i = new Intent(workoutsList_activity.this, workoutpage_activity.class);
				i.putExtra( "workoutname", workoutname);
				i.putExtra("workoutid", wid);
				
				// SOK_REQUEST makes onActivityResult rebuild the list when the workout page
				// returns. The list is also rebuilt right away.
				startActivityForResult(i, SOK_REQUEST);
		    	  
		  		WorkoutList.clear();
				populatelist();
		      }
		    }); // function to be run when the button is presses
		
		
		alertDialog.setButton2("Delete", new DialogInterface.OnClickListener() 
		{ 
			public void onClick(DialogInterface dialog, int which) 
			{ 
				db.open();
				// Only deleteWorkout's result picks the message; clearWorkout runs either way.
				boolean done=db.deleteWorkout(wid); //delte the workout from the DB
				db.clearWorkout(wid);
				db.close();
				
				if(!done) //fails to delete
				{
					Toast.makeText(getBaseContext(), "Could Not Delete This Workout", Toast.LENGTH_LONG).show(); 
				}
				else //deleted
				{ 
					Toast.makeText(getBaseContext(), "Workout Deleted", Toast.LENGTH_LONG).show(); //let the user know its been deleted
					//list workouts all over again so as to show the update
					WorkoutList.clear();
					populatelist();
					
				} 
			
			} 
		});
		
		
	    // Started without a request code, so returning from a run does not rebuild the list.
	    alertDialog.setButton3("Run Workout", new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int which) 
	    	{
	           //start the workout
	    		Intent i = new Intent(workoutsList_activity.this, runworkout_activity.class);
				
				i.putExtra( "workoutname", workoutname);
				i.putExtra( "workoutid" , wid);
	    		
				startActivity(i);
	    		
	    	}
	    }
		); // function to be run when the button is presses
				alertDialog.show(); //show the alert
		//set the text to center after it shows
		TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
		 messageText.setGravity(Gravity.CENTER);
				
		} //onItemClick
	    });
	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for SOK_REQUEST rebuilds the list, whatever the resultCode.
        if (requestCode == SOK_REQUEST) 
          {
            WorkoutList.clear();
            //refresh the workout list
    		populatelist(); //populate it all over again
          }
       }
    
}
