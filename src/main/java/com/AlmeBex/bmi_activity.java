package com.AlmeBex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Computes BMI from weight and height, with height entered in centimetres, and colours the result
 * by range.
 */
public class bmi_activity extends basic_activity {

	// UI references.
	Button Calculate;
	Button Info;
	EditText W;
	EditText H;
	TextView Result;
	// Class double variables for calulation (BMI)
    double weight;
    double height;
    double result;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_activity);
		
		// Get UI references.
		getReferenceOfViews();
		
		// Set action listeners.
		setActionListeners();
	}
	
	private void getReferenceOfViews(){
		Calculate = (Button) findViewById(R.id.CalculateButton);
		Info = (Button) findViewById(R.id.BMIInfo);
		W = (EditText) findViewById(R.id.WeightInp);
		H = (EditText) findViewById(R.id.HeightInp);
		Result = (TextView) findViewById(R.id.ResultBMI);
	}
	
	private void setActionListeners(){
		Calculate.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Empty fields, and text that is not a number (such as a lone "."), get the same
		    	// request for a weight and height.
		    	if (W.getText().toString().isEmpty() || H.getText().toString().isEmpty()){
		    		Toast.makeText(getBaseContext(),	"Please insert your weight and height to calculate your BMI", Toast.LENGTH_LONG).show();
		    	}else{
		    		// Get the weight and height inserted and convert them to double.
		    		try {
		    			weight = Double.parseDouble(W.getText().toString());
		    			// Also, the height imported as cm, needs to be converted to m for the calculation.
		    			height = Double.parseDouble(H.getText().toString())/100;
		    		} catch (NumberFormatException e) {
		    			Toast.makeText(getBaseContext(),	"Please insert your weight and height to calculate your BMI", Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		// Example: weight 70 and height 175 cm give 1.75 m, and 70 / 3.0625 = 22.857,
		    		// shown as 22.9. A height of 0 gives Infinity, which falls in the last colour
		    		// band.
		    		result = weight / (height*height);
		    		// Change the color of the text, based on the result of the BMI.
		    		if (result<18.5){
		    			Result.setTextColor(Color.parseColor("#0000FF"));
		    		}else if (result<=24.9){
		    			Result.setTextColor(Color.parseColor("#00FF00"));
		    		}else if (result<=29.9){
		    			Result.setTextColor(Color.parseColor("#FF00FF"));
		    		}else{
		    			Result.setTextColor(Color.parseColor("#FF0000"));
		    		}		    		
		    		// Display the result rounded to the 1st decimal.
		    		Result.setText(String.format("%.1f", result));
		    	}
		    }
		});
		
		// Bulild Dialog to display information about BMI.
		Info.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Set the dialog up.
		        AlertDialog alertDialog = new AlertDialog.Builder(bmi_activity.this, AlertDialog.THEME_HOLO_DARK).create();
		        // Setup the dialog.
		        alertDialog.setTitle("What is the BMI");
		        alertDialog.setMessage("Body-Mass Index (BMI) is a useful measure of overweight and obesity. It is calculated from your height and weight. BMI is an estimate of body fat and a good gauge of your risk for diseases that can occur with more body fat. The higher your BMI, the higher your risk for certain diseases such as heart disease, high blood pressure, type 2 diabetes, and breathing problems. Although BMI can be used for most men and women, it does have some limits: It may overestimate body fat in athletes and others who have a muscular build. It may underestimate body fat in older persons and others who have lost muscle.The limits presented in this application are valid only as statistical categories");
		        // The dialog closes on its own when the button is tapped, so the listener needs no
		        // body.
		        alertDialog.setButton("Ok, Got It!", new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int which) {
		        		// Do nothing.
		        	}});
		        // Display the dialog.
		        alertDialog.show();
		        // Center the text message.
			    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
			    // The message view exists only after show(), so this lookup must stay after that
			    // call.
			    textView.setGravity(Gravity.CENTER);
		    }
		});
	}
}
