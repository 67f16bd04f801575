package com.AlmeBex;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Creates a new exercise with a name, a description and a category, saves it, then returns to the
 * previous screen.
 */
public class createNewExe_activity extends basic_activity {

	// UI references.
	EditText Ename;
	EditText EDesc;
	Spinner SpinCats;
	Button SaveNE;
	
	// Values entered for the new exercise.
	String ExeName;
	String ExeDesc;
	String ExeCat;
	
	//Database reference object.	
	DBAdapter db=new DBAdapter(this);
	// Declare cursor object.
	Cursor cur = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set content view.
		setContentView(R.layout.createnewexe_activity);
		
		// Get UI referenes.
		getReferenceOfViews();
		
		// Set action listener.
		setActionListeners();
		
		// Populate spinner made for new exercises creation only, without the view all option.
		populatespinner();
	}
	
	private void getReferenceOfViews(){
		Ename = (EditText) findViewById(R.id.Enameinput);		
		SpinCats = (Spinner) findViewById(R.id.SpinCats);
		EDesc = (EditText) findViewById(R.id.Edescinput);	
		SaveNE = (Button) findViewById(R.id.SaveButton);
	}
	
	/**
	 * The category array here omits the view-all entry, so no exercise can be saved under that
	 * name and then be unreachable by category.
	 */
	private void populatespinner(){
		// Sets up the spinner list box for categories.
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> CatsArray = ArrayAdapter.createFromResource(this,
		        R.array.ExerciseCategoriesNew, R.layout.spinneritem);
		// Specify the layout to use when the list of choices appears
		CatsArray.setDropDownViewResource(R.layout.spinneritemdropdown);
		// Apply the adapter to the spinner
		SpinCats.setAdapter(CatsArray);
	}

	private void setActionListeners(){
		SaveNE.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Get the typed values and covert them to string.
		    	ExeName = Ename.getText().toString();
		    	ExeDesc = EDesc.getText().toString();
		    	// Get the selected item value from the spinner and convert it to string.
		    	ExeCat = SpinCats.getSelectedItem().toString();

		    	// isEmpty does not trim, so a name or description of only spaces is accepted.
		    	if (ExeName.isEmpty()||ExeDesc.isEmpty()){
		    		Toast toast=Toast.makeText(getBaseContext(),"You need to fill in the exercise name and description in order to create a new exercise",Toast.LENGTH_LONG);
		    		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
		    		// Center align the text.
		    		if( v != null) v.setGravity(Gravity.CENTER);
		    		// Display the toast notification.
		    		toast.show();
		    	}else{
		    		db.open();
		    		// The category saved is the spinner's display text. The list screen queries by
		    		// that same text, so the two category arrays must use identical wording.
		    		db.insertExercise(ExeName,ExeDesc,ExeCat);
		    		// The database is closed before leaving the activity, since onBackPressed
		    		// follows immediately.
		    		db.close();
		    		// Display notification that the exercise was created.
		    		Toast.makeText(getBaseContext(), "Exercise Has Been Created", Toast.LENGTH_LONG).show();
		    		// Go back to the previous activity.
		    		onBackPressed();
		    	}
		    }
		});
	}
}
