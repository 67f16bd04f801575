package com.AlmeBex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * First step of adding an exercise to a workout: the user picks a category, which is passed on
 * with the workout id to the exercise list screen.
 */
public class addexercise_activity extends basic_activity {

	// UI references.
	Button ViewButton;
	TextView EClabel;
	Spinner Categories;
	int wid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercises2);
		
		// Get UI references.
		getReferenceOfViews();

		// Spinner setup.
		populatespinner();
		
		// Set actions listeners.
		setActionListeners();	

		// Get extras from intent call.
		Intent i = getIntent();
		// The workout id is not used here, only forwarded. A missing "workoutid" key gives 0, and
		// an intent with no extras at all throws here.
		wid = i.getExtras().getInt("workoutid");
	}
	
	private void getReferenceOfViews(){
		ViewButton = (Button) findViewById(R.id.ViewButton);		
		EClabel = (TextView) findViewById(R.id.EClabel);
		Categories = (Spinner) findViewById(R.id.categories);
	}
	
	private void populatespinner(){
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> CatAdapter = ArrayAdapter.createFromResource(this,
		        R.array.ExerciseCategories, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		CatAdapter.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		Categories.setAdapter(CatAdapter);
	}
	
	private void setActionListeners(){
		ViewButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Get the selected category from the spinner and convert it to string.
		    	String CatSelection = Categories.getSelectedItem().toString();
		    	// Notification for the selected category.
		    	Toast.makeText(getBaseContext(), "Viewing Exercises for: " + CatSelection, Toast.LENGTH_LONG).show();
		    	// Intent options from this activity (context), to the next (that contains the exercise list).
		    	Intent i = new Intent(addexercise_activity.this, addexercisesList_activity.class);
		    	// Put extras: The workout id and the selected category.
		        i.putExtra("workoutid", wid);
		    	// This is the spinner's display text. The list screen shows every exercise only
		    	// when it equals "View All" exactly, so that array entry must keep that wording.
		    	i.putExtra("execat",CatSelection);
		    	// Start the Intent.
		    	startActivity(i);
		    }
		});
	}
}
