/*
 * Shows one exercise's name, muscle group and description, loaded by the id passed as the
 * "exerciseid" extra, with a button that opens the single-exercise screen.
 */
package com.AlmeBex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class exepage_activity extends basic_activity {

	Button Doit;
	TextView Elabel, Group, Desc;
	
	int eid;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exe_page);
        getReferenceOfViews();
        // Must follow getReferenceOfViews, because loading writes straight into the text views.
        loadexeinfo();
		setActionListeners();
	
        

		
	}
	
	private void getReferenceOfViews() {
	
		Doit = (Button) findViewById(R.id.DOITButton);
		Elabel = (TextView) findViewById(R.id.Elabel);
		Group = (TextView) findViewById(R.id.Group);
		Desc = (TextView) findViewById(R.id.Desc);
	
	}
	
	private void loadexeinfo(){
		Intent i = getIntent();
		eid = i.getExtras().getInt("exerciseid");
		DBAdapter db = new DBAdapter(this);
		db.open();
		Cursor cur = db.getExercise(eid);
		// Column 1 is the name, column 3 the muscle group and column 2 the description.
		Elabel.setText(cur.getString(1));
		Group.setText("\n Muscle Group: "+cur.getString(3));
		Desc.setText("Exercise Description:" + "\n\n" +cur.getString(2));
		cur.close();
		db.close();
		
	}
	
	private void setActionListeners() {
		
		Doit.setOnClickListener(
				
				new View.OnClickListener() {
					
					public void onClick(View v) {
						
					
						                      
					    // Starts the single-exercise screen without passing this exercise's id.
					    Intent i = new Intent(exepage_activity.this, singleexe_activity.class);
					    startActivity(i);
					     
						}
				
			}
			
		);
	
	}
	
	
	
}
