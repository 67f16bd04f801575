/*
 * Edits one workout part. The part id arrives as the "partid" extra, and the five spinners and the
 * prep toggle are preset from that part's stored row. Save writes the chosen values back. Loading
 * also records the part's old duration and its workout id in fields. Save uses them to shift the
 * workout's stored total time by the difference rather than recompute it. View lookup has to run
 * before listener and spinner setup, since both use the view fields.
 */
package com.AlmeBex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

public class editpart_activity extends basic_activity {
 
	
	Spinner SpinSets, SpinSet, SpinRest, SpinExtend, SpinPrep;
	ToggleButton PrepOnOff;
	Button Save;
	
	/**
	 * Built at field initialisation with the activity as context, then opened and closed around
	 * each use rather than held open.
	 */
	DBAdapter db = new DBAdapter(this);
	
	/**
	 * pid and wid identify the part and its workout, oldtime is the part's duration as loaded and
	 * is kept until Save, and curpos is scratch for spinner positions.
	 */
	int partselected, pid, wid, curpos, oldtime;
	
	Cursor cur;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editpart_activity);
        
        getReferenceOfViews();
		setActionListeners();
		Intent i = getIntent();
		pid = i.getExtras().getInt("partid");
		populatespinners();
		
	}
	
	private void getReferenceOfViews() {
		
		SpinSets = (Spinner) findViewById(R.id.SpinSets);
		SpinSet = (Spinner) findViewById(R.id.SpinSet);
		SpinRest = (Spinner) findViewById(R.id.SpinRest);
		SpinExtend = (Spinner) findViewById(R.id.SpinExtend);
		SpinPrep = (Spinner) findViewById(R.id.SpinPrep);
		PrepOnOff = (ToggleButton) findViewById(R.id.PrepOnOff);
		Save = (Button) findViewById(R.id.SaveButton);
	
	
	}
	
	private void populatespinners(){
		
		// Each spinner shows labels from one array, while a separate values array in the same
		// order holds the numbers stored in the database.
		ArrayAdapter<CharSequence> SetsArray = ArrayAdapter.createFromResource(this, R.array.SetNumbers, R.layout.spinneritem);
		SetsArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		SpinSets.setAdapter(SetsArray);
		
		ArrayAdapter<CharSequence> SetArray = ArrayAdapter.createFromResource(this, R.array.SetTimes, R.layout.spinneritem);
		SetArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		SpinSet.setAdapter(SetArray);
		
		ArrayAdapter<CharSequence> RestArray = ArrayAdapter.createFromResource(this, R.array.RestTimes, R.layout.spinneritem);
		RestArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		SpinRest.setAdapter(RestArray);
		
		ArrayAdapter<CharSequence> ExtendArray = ArrayAdapter.createFromResource(this, R.array.ExtensionTimes, R.layout.spinneritem);
		ExtendArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		SpinExtend.setAdapter(ExtendArray);
		
		ArrayAdapter<CharSequence> PrepArray = ArrayAdapter.createFromResource(this, R.array.PrepTimes, R.layout.spinneritem);
		PrepArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		SpinPrep.setAdapter(PrepArray);
		
		ArrayAdapter<CharSequence> SetsValues = ArrayAdapter.createFromResource(this, R.array.SetNumbersValues, 0); 
		ArrayAdapter<CharSequence> SetValues = ArrayAdapter.createFromResource(this, R.array.SetTimesValues, 0); 
		ArrayAdapter<CharSequence> RestValues = ArrayAdapter.createFromResource(this, R.array.RestTimesValues, 0); 
		ArrayAdapter<CharSequence> ExtendValues = ArrayAdapter.createFromResource(this, R.array.ExtensionTimesValues, 0); 
		ArrayAdapter<CharSequence> PrepValues = ArrayAdapter.createFromResource(this, R.array.PrepTimesValues, 0); 
		
		db.open();
		cur = db.getWorkoutPart(pid);
		
		// Finds the stored number's text in the values array and selects that same index in the
		// label spinner. For example, a stored 3 at values index 2 selects the third label.
		// Columns read here are 3 sets, 4 set time, 8 rest, 5 extension, 7 prep time and 6 prep
		// flag.
		curpos = SetsValues.getPosition((Integer.valueOf(cur.getInt(3))).toString());
		SpinSets.setSelection(curpos);
		
		curpos = SetValues.getPosition((Integer.valueOf(cur.getInt(4))).toString());
		SpinSet.setSelection(curpos);
		
		curpos = RestValues.getPosition((Integer.valueOf(cur.getInt(8))).toString());
		SpinRest.setSelection(curpos);
		
		curpos = ExtendValues.getPosition((Integer.valueOf(cur.getInt(5))).toString());
		SpinExtend.setSelection(curpos);
		
		curpos = PrepValues.getPosition((Integer.valueOf(cur.getInt(7))).toString());
		SpinPrep.setSelection(curpos);
		
		if (cur.getInt(6)==1){
			PrepOnOff.setChecked(true);
		}
		else{
			PrepOnOff.setChecked(false);
		}
		
		// Duration is sets × set time plus one rest between each pair of sets, plus prep time only
		// when prep is on. For example, 3 sets of 30 with 60 rest gives 90 + 120 = 210, and prep
		// 10 makes 220. Extension time is not counted.
		oldtime = (cur.getInt(3) * cur.getInt(4)) + ((cur.getInt(3)-1) * cur.getInt(8));
		if (cur.getInt(6)==1){
			oldtime+=cur.getInt(7);
		}
		// Column 1 is the owning workout, which Save needs to update that workout's total.
		wid = cur.getInt(1);
		cur.close();
		
		db.close();
		
		

	}
	
	
	
	private void setActionListeners() {
		
		Save.setOnClickListener(
				new View.OnClickListener() {
					
					public void onClick(View view) {
						
						db.open();
						
						
						int numsets, settime, extendtime, preptime, resttime, prep;
						
						ArrayAdapter<CharSequence> SetsValues = ArrayAdapter.createFromResource(editpart_activity.this, R.array.SetNumbersValues, 0); 
						ArrayAdapter<CharSequence> SetValues = ArrayAdapter.createFromResource(editpart_activity.this, R.array.SetTimesValues, 0); 
						ArrayAdapter<CharSequence> RestValues = ArrayAdapter.createFromResource(editpart_activity.this, R.array.RestTimesValues, 0); 
						ArrayAdapter<CharSequence> ExtendValues = ArrayAdapter.createFromResource(editpart_activity.this, R.array.ExtensionTimesValues, 0); 
						ArrayAdapter<CharSequence> PrepValues = ArrayAdapter.createFromResource(editpart_activity.this, R.array.PrepTimesValues, 0); 
						
						// Selected spinner indexes are mapped through the values arrays to get the
						// numbers to store, so the two arrays of each pair must stay aligned.
						numsets = Integer.parseInt((String) SetsValues.getItem(SpinSets.getSelectedItemPosition()));
						settime = Integer.parseInt((String) SetValues.getItem(SpinSet.getSelectedItemPosition()));
						extendtime = Integer.parseInt((String) ExtendValues.getItem(SpinExtend.getSelectedItemPosition()));
						preptime = Integer.parseInt((String) PrepValues.getItem(SpinPrep.getSelectedItemPosition()));
						resttime = Integer.parseInt((String) RestValues.getItem(SpinRest.getSelectedItemPosition()));
						
						if (PrepOnOff.isChecked()){
							prep = 1;
						}
						else{
							prep = 0;
						}
						
						int Newtime;
						
						// Column 2 of the workout row is written back unchanged, and column 3 is
						// its total time.
						Cursor timestats = db.getWorkout(wid);
						int Newnumex = timestats.getInt(2);
						
						db.updateWorkoutPart(pid, numsets, settime, extendtime, prep, preptime, resttime);
						
						
						
						// New total = old total + new part duration − old part duration, with prep
						// added afterwards when on. For example, total 1000, old 220, and new 4
						// sets of 30 with 60 rest and prep 10 gives 1000 + 300 − 220 + 10 = 1090.
						Newtime = (timestats.getInt(3))+(numsets*settime + (numsets-1)*resttime)-oldtime;
						timestats.close();
						
						if (prep==1){
							Newtime+=preptime;
						}
						
						db.updateWorkout(wid, Newnumex, Newtime);
						db.close();
					
					
						
						
						Toast.makeText(getBaseContext(),	
				                "Exercise Settings Have Been Updated", Toast.LENGTH_LONG).show();
						
						// Returns to the previous screen once both updates are written.
						onBackPressed();  
						
						
			        }// end onClick
			
				}); //end Save

		
		
	}
	
	
	
	
}
