package com.AlmeBex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * Configures one part of a workout for the chosen exercise: sets, set time, rest, extension and
 * prep. Saving inserts the part and updates the workout's exercise count and total time.
 */
public class createpart_activity extends basic_activity {
	
	TextView Title;	
	Spinner SpinSets;
	Spinner SpinSet;
	Spinner SpinRest;
	Spinner SpinExtend;
	Spinner SpinPrep;
	ToggleButton PrepOnOff;
	Button Save;
	int eid;
	int curpos;
	DBAdapter db=new DBAdapter(this);
	Cursor cur=null;
	
    int partselected;
	
	int pid;
	int wid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createpart_activity);
		
		getReferenceOfViews();
		setActionListeners();
		
		Intent i = getIntent();
		// Both ids come from the list screen. A missing key gives 0 rather than an error.
		eid = i.getExtras().getInt("exerciseid");
		wid = i.getExtras().getInt("workoutid");
		
		// Must run after eid is read, because it loads the exercise by that id to set the title.
		populatespinners();
		
	}
	
	private void getReferenceOfViews(){
		Title = (TextView) findViewById(R.id.EditTitle);
		SpinSets = (Spinner) findViewById(R.id.SpinSets);
		SpinSet = (Spinner) findViewById(R.id.SpinSet);
		SpinRest = (Spinner) findViewById(R.id.SpinRest);
		SpinExtend = (Spinner) findViewById(R.id.SpinExtend);
		SpinPrep = (Spinner) findViewById(R.id.SpinPrep);
		PrepOnOff = (ToggleButton) findViewById(R.id.PrepOnOff);
		Save = (Button) findViewById(R.id.SaveButton);
	}
	
	/**
	 * Fills the five spinners from their display arrays and sets the title from the exercise's
	 * column 1. There is no moveToFirst here, so getExercise must return a cursor already on its
	 * row.
	 */
	private void populatespinners(){
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> SetsArray = ArrayAdapter.createFromResource(this,
		        R.array.SetNumbers, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		SetsArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		SpinSets.setAdapter(SetsArray);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> SetArray = ArrayAdapter.createFromResource(this,
		        R.array.SetTimes, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		SetArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		SpinSet.setAdapter(SetArray);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> RestArray = ArrayAdapter.createFromResource(this,
		        R.array.RestTimes, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		RestArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		SpinRest.setAdapter(RestArray);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> ExtendArray = ArrayAdapter.createFromResource(this,
		        R.array.ExtensionTimes, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		ExtendArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		SpinExtend.setAdapter(ExtendArray);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> PrepArray = ArrayAdapter.createFromResource(this,
		        R.array.PrepTimes, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		PrepArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		SpinPrep.setAdapter(PrepArray);
		// Open db.
		db.open();	
		// Get the cursor for the selected exercise.
		cur = db.getExercise(eid);
		// Change the activity title according to selected exercise.
		Title.setText(cur.getString(1));
		cur.close();
		//Need to close the database.
		db.close();
	}
	
	private void setActionListeners(){
		Save.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Each display array has a parallel *Values array. Entries must match in count and
		    	// order, because the spinner position picks the value. These adapters are only
		    	// read with getItem and never shown, hence layout 0.
		    	db.open();
		    	
	    		// Adapters holding the numeric values that match the spinner entries by position.
	    		ArrayAdapter<CharSequence> SetsValues = ArrayAdapter.createFromResource(createpart_activity.this,R.array.SetNumbersValues,0);
	    		ArrayAdapter<CharSequence> SetValues = ArrayAdapter.createFromResource(createpart_activity.this,R.array.SetTimesValues,0);
	    		ArrayAdapter<CharSequence> RestValues = ArrayAdapter.createFromResource(createpart_activity.this,R.array.RestTimesValues,0);
	    		ArrayAdapter<CharSequence> ExtendValues = ArrayAdapter.createFromResource(createpart_activity.this,R.array.ExtensionTimesValues,0);
	    		ArrayAdapter<CharSequence> PrepValues = ArrayAdapter.createFromResource(createpart_activity.this,R.array.PrepTimesValues,0);
		    	
		    	// A values array shorter than its display array makes getItem throw, and a
		    	// non-numeric entry makes parseInt throw.
		    	int numsets = Integer.parseInt((String)SetsValues.getItem(SpinSets.getSelectedItemPosition()));
			    int settime = Integer.parseInt((String)SetValues.getItem(SpinSet.getSelectedItemPosition()));
			    int extendtime = Integer.parseInt((String)ExtendValues.getItem(SpinExtend.getSelectedItemPosition()));
			    int preptime = Integer.parseInt((String)PrepValues.getItem(SpinPrep.getSelectedItemPosition()));
			    
			    
			    int resttime = Integer.parseInt((String)RestValues.getItem(SpinRest.getSelectedItemPosition()));
			   
			    int prep; 
			    // The prep toggle is stored as a 1 or 0 flag. preptime is saved either way but
			    // counted in the total only when the flag is on.
			    if (PrepOnOff.isChecked()){
			    	prep=1;
			    }else{
			    	prep=0;
			    }
			    // Get current total workout time, and add net time for added part.
			    Cursor timestats = db.getWorkout(wid);
			    // Column 2 is the workout's exercise count and column 3 its total time. No
			    // moveToFirst is called, so getWorkout must return a cursor already on its row.
			    int Newnumex = timestats.getInt(2)+1;
			    // Rest is counted only between sets. Example: 3 sets of 60 with 30 rest give 3*60
			    // + 2*30 = 240, and one set adds no rest. Extension time is saved but never added
			    // to the total.
			    int Newtime = timestats.getInt(3)+(settime*numsets+(numsets-1)*resttime); // first add times of exercises + durations (rests)
			    timestats.close();
			    if (prep==1){
			    	Newtime=Newtime+preptime; // next add prep time.
			    }
			    // Update workout info.
			    db.updateWorkout(wid, Newnumex, Newtime);
			    // This is the query to insert the workout part.
			    db.insertWorkoutPart(wid, eid, numsets, settime, extendtime, prep, preptime, resttime);
		    	//Need to close the database.
		    	db.close();
		    	Toast.makeText(getBaseContext(), "Exercise Has Been Added To Workout", Toast.LENGTH_LONG).show();
		    	// Returns to the exercise list that opened this screen.
		    	onBackPressed();
		    }
		});
	
	}
}
