/*
 * Shows a menu of four buttons, each opening another screen (exercises, BMI, stopwatch or weight
 * converter) through an explicit Intent. No extras are passed and no result is expected. The
 * screen itself keeps no state, since every button only starts its target activity.
 */
package com.AlmeBex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class tools_activity extends basic_activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_activity);
		

		Button exercisesbutton = (Button) findViewById(R.id.ExercisesButton);
		exercisesbutton.setOnClickListener(new View.OnClickListener()
		{  
			@Override
			public void onClick(View v)
			{
			   // Starting the activity leaves this menu on the back stack, so Back from the target
			   // screen returns here.
			   Intent intent = new Intent(tools_activity.this, exercises_activity.class);
			   startActivity(intent);			
			}
		});
		
		Button bmibutton = (Button) findViewById(R.id.BMIButton);
		bmibutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			   Intent intent = new Intent(tools_activity.this, bmi_activity.class);
			   startActivity(intent);			
			}
		});
		
		Button stopwatchbutton = (Button) findViewById(R.id.StopwatchButton);
		stopwatchbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			   Intent intent = new Intent(tools_activity.this, stopwatch_activity.class);
			   startActivity(intent);			
			}
		});
		
		Button weightbutton = (Button) findViewById(R.id.WeightButton);
		weightbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			   Intent intent = new Intent(tools_activity.this, weightconverter_activity.class);
			   startActivity(intent);			
			}
		});
		
	}
	
}
