/*
 * Converts a typed weight between kilograms and pounds. Two radio buttons set the conversion flag
 * and the prompt text. The Convert button parses the input, multiplies it by the matching factor
 * and shows the result to one decimal place. The flag and the checked radio button both start on
 * kilograms to pounds in onCreate.
 */
package com.AlmeBex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class weightconverter_activity extends basic_activity
{
	Button Convert;
	RadioGroup choices;
	RadioButton K2L;
	RadioButton L2K;
	TextView Enter;
	TextView WR;
	TextView Result;
	EditText W;
	
	/**
	 * Set only by the radio button listeners; the Convert handler reads it to pick the factor and
	 * label.
	 */
	boolean conversion = true;   // K2L conversion = true, else L2K
    double weight;
    double result;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.weightconverter);	
	    getReferenceOfViews();
		setActionListeners();
		K2L.setChecked(true);
		L2K.setChecked(false);
		Enter.setText("Please enter weight in Kgs:");
		WR.setText("The corresponding weight in Lbs is:");
	}

	   private void getReferenceOfViews()
	   {
	      Convert= (Button) findViewById(R.id.ConvertButton);
	      choices = (RadioGroup) findViewById(R.id.choices);
	      K2L = (RadioButton) findViewById(R.id.KgtoLbs);
	      L2K = (RadioButton) findViewById(R.id.LbstoKg);
	      W = (EditText) findViewById(R.id.WeightInp);
	      Enter = (TextView) findViewById(R.id.Enter);
	      Result = (TextView) findViewById(R.id.ResultW);
	      WR = (TextView) findViewById(R.id.WR);
	   }
	   
	   private void setActionListeners()
	   {
		   Convert.setOnClickListener(new View.OnClickListener()
		   {
			   @Override
			   public void onClick(View v)
			   {
				   // Empty input, or text that is not a number (such as a lone "."), shows a toast
				   // instead of converting.
				   if(!W.getText().toString().isEmpty())
				   {
				     try
				     {
				       // parseDouble accepts forms such as "12.5"; text it rejects ends the
				       // handler with a toast and leaves the previous result shown.
				       weight = Double.parseDouble(W.getText().toString());
				     }
				     catch(NumberFormatException e)
				     {
				       Toast.makeText(getBaseContext(), "Please give a weight value to convert it", Toast.LENGTH_LONG).show();
				       return;
				     }
				     if(conversion)
				     {
				    	// Example: 10 kg times 2.20462262185 is 22.046..., shown as 22.0.
				    	result = weight * 2.20462262185;
				    	WR.setText("The corresponding weight in Lbs is:");
				     }
				     else
				     {
				    	// Example: 10 lb times 0.45359237 is 4.5359..., shown as 4.5.
				    	result = weight * 0.45359237;
				    	WR.setText("The corresponding weight in Kgs is:");
				     }
					 // String.format uses the default locale, so the decimal separator follows the
					 // device setting.
					 Result.setText(String.format("%.1f",result));
				   }
				   else
				   {
					     Toast toast = Toast.makeText(getBaseContext(), "Please give a weight value to convert it", Toast.LENGTH_LONG);
		    	         toast.show();				
				   }
			   }
			   
		   }); 
		   
			   K2L.setOnClickListener(new View.OnClickListener()
			   { 
				   @Override
				   public void onClick(View v)
				   {
				      conversion = true;
				      Enter.setText("Please enter weight in Kgs:");
				      // Each listener unchecks the other button itself, so only one choice stays
				      // checked.
				      L2K.setChecked(false);
				   }
			   });
		   
	           L2K.setOnClickListener(new View.OnClickListener()
			   { 
				   @Override
				   public void onClick(View v)
				   {
					  conversion = false;
					  Enter.setText("Please enter weight in Lbs:");
					  K2L.setChecked(false);
				   }
			   });
	  }
}
