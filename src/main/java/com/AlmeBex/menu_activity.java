/*
 * Main menu where four buttons each start another screen and the exit button ends the app.
 */
package com.AlmeBex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class menu_activity extends basic_activity {
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_activity);
 
		Button workoutsbutton = (Button) findViewById(R.id.WorkoutsButton);
		workoutsbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each navigation button starts a new activity on top of the menu, so going back
				// returns here.
				startActivity(new Intent(menu_activity.this, workoutsList_activity.class));
			}
		});
 
		Button singleexercisebutton = (Button) findViewById(R.id.SEButton);
		singleexercisebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(menu_activity.this, singleexe_activity.class));
			}
		});
		
		Button singlesetbutton = (Button) findViewById(R.id.SSButton);
		singlesetbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(menu_activity.this, singleset_activity.class));
			}
		});
		
		Button toolsbutton = (Button) findViewById(R.id.ToolsButton);
		toolsbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(menu_activity.this, tools_activity.class));
			}
		});
		
		Button exitbutton = (Button) findViewById(R.id.ExitButton);
		exitbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish() closes the menu, then System.exit(0) stops the whole process, including
				// any other activities still on the stack.
				finish();
				System.exit(0);
			}
		});
	}
 
}
