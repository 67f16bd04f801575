/*
 * Entry screen for exercises. A spinner lists categories from a string array, one button opens the
 * exercise list for the chosen category, and another opens the new-exercise screen.
 */
package com.AlmeBex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class exercises_activity extends basic_activity {
	
	Button ViewButton, CreateNE;
	Spinner Categories;
	TextView EClabel;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercises);
        
        getReferenceOfViews();
		populatespinner();
		setActionListeners();
        

		
	}
	
	private void getReferenceOfViews() {
	
		ViewButton = (Button) findViewById(R.id.ViewButton);
		EClabel = (TextView) findViewById(R.id.EClabel);
		Categories = (Spinner) findViewById(R.id.categories);
		CreateNE = (Button) findViewById(R.id.CreateNE);
	
	}
	
	
	
	private void populatespinner(){
		
		ArrayAdapter<CharSequence> CatAdapter = ArrayAdapter.createFromResource(this, R.array.ExerciseCategories, R.layout.spinneritem);
		CatAdapter.setDropDownViewResource(R.layout.spinneritemdropdown);
		Categories.setAdapter(CatAdapter);
	
	}
	
	private void setActionListeners() {
		
		ViewButton.setOnClickListener(
				
				new View.OnClickListener() {
					
					public void onClick(View v) {
						
					
						String CatSelection;
						
						 // The spinner label itself is passed on as the category. The list screen
						 // treats the exact text "View All" as every category, so that array entry
						 // must match it.
						 CatSelection = Categories.getSelectedItem().toString();
						  
					     
				
						// tell the user which category is being opened
						Toast.makeText(getBaseContext(),	
			                	"Viewing Exercises for: "+CatSelection, Toast.LENGTH_LONG).show();
						                      
					    Intent i = new Intent(exercises_activity.this, exercisesList_activity.class);
					    // The key "execat" must match the one the list screen reads.
					    i.putExtra("execat",CatSelection);
					    startActivity(i);
					     
						}
				
			}
			
		);
		
		CreateNE.setOnClickListener(
				
				new View.OnClickListener() {
			
					public void onClick(View v) {
				
						// Opens the creation screen with no extras.
						Intent i = new Intent(exercises_activity.this, createNewExe_activity.class);
						startActivity(i);
					}	
				}
			);
	}
}
