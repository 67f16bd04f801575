/*
 * Runs a timed workout for one part, whose id arrives in the launching intent, as alternating work
 * and rest countdowns with an optional preparation countdown first. loadInitial reads set count,
 * lengths and the prep flag from the database and ring tones from preferences, and resetall
 * returns the flags, counters and views to idle. The Start button listener starts, pauses and
 * resumes phases, and each timer's onFinish calls that listener again to chain the next phase.
 * Reset, the settings result and the end of the last set all run resetall, loadInitial, resetall
 * in that order.
 */
package com.AlmeBex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class runpart_activity extends basic_activity {
	//XML References
	Button StartButton, Reset, SettingsButton, ExtendSC;
	TextView Timer, TimeTitle, Rounds;
	ImageView TimerBoxGreen, TimerBoxPaused, TimerBoxRed, TimerBoxPrep;
	ToggleButton MuteCB, ScreenCB;
	
	//Program specific
	DBAdapter db=new DBAdapter(this);
	/**
	 * SingleExeTimer counts down the current work or rest phase and is replaced on every start,
	 * resume and extension; SinglePrepTimer counts down the preparation phase.
	 */
	CountDownTimer SingleExeTimer, SinglePrepTimer;
	MediaPlayer mpstart, mpend;
	/**
	 * Created in onCreate but held only while the ScreenCB toggle is checked.
	 */
	protected PowerManager.WakeLock mWakeLock;
	
	//Times as longs (milliseconds)
	long InitialTime, RestTime, Extension, PreparationTime;
	/**
	 * RemainingTime is the time left in the running phase, updated on each tick and used to resume
	 * or extend; totalTimeCountInMilliseconds is the length the next fresh phase starts with.
	 */
	long RemainingTime, totalTimeCountInMilliseconds;
	
	//Other local variables
	String SetNumStr, SetTimeStr, RestTimeStr, ExtendTimeStr, PrepTimeStr;
	String ExtLabel, Mins;
	/**
	 * PrepTimeCheck stays null until loadInitial sets it from the database.
	 */
	Boolean PrepTimeCheck, MuteAll = false;
	String StartRing, EndRing;
	
	//Integers
	int minutes, Paused, HasStarted, Extint, setcounter, pid, counter, num;
	/**
	 * PrepHasStarted lets resetall cancel a running preparation; Prepend becomes 1 once
	 * preparation has finished so later presses skip it.
	 */
	int PrepHasStarted = 0, Prepend = 0;
	
	// ActivityResult code for preference window
    static final int SSE_REQUEST = 1;  // The request code
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runpart_activity);
		// Views must be looked up before listeners are set and before loadInitial writes to them.
		getReferenceOfViews();
		setActionListeners();
		
		//Database starting
		Intent intent = getIntent();
		// The launching intent must carry a "partid" extra.
		pid = intent.getExtras().getInt("partid");
		loadInitial();
		// resetall reads PrepTimeCheck and PreparationTime, so it runs only after loadInitial has
		// set them.
		resetall();
	
		//Wake Lock
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WorkoutTimerAwakeScreen");
		}
	
	private void setActionListeners(){
		StartButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// Preparation runs once per exercise. The Start button stays disabled until it
				// ends, so it cannot be paused.
				if (PrepTimeCheck == true && Prepend == 0){
					TimeTitle.setText("Preparation Time");
					Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
					TimerBoxPrep.setVisibility(View.VISIBLE);
					SinglePrepTimer = new PrepTimer(PreparationTime, 1000);
					StartButton.setEnabled(false);
					ExtendSC.setEnabled(false);
					StartButton.setText("Pause");
					SinglePrepTimer.start();
					PrepHasStarted = 1;
				}else{
					ExtendSC.setEnabled(true);
					// HasStarted 0 means this press starts or resumes a phase; otherwise the else
					// branch pauses it.
					if (HasStarted == 0){
					TimerBoxGreen.setVisibility(View.VISIBLE);
					TimerBoxPaused.setVisibility(View.INVISIBLE);
					HasStarted = 1;
					if (counter == 0){
						Rounds.setText("Set " + String.valueOf(setcounter + 1) + " of " + String.valueOf(num));
					}
					StartButton.setText("Pause");
						// The start ring plays only when a fresh work phase begins, not on resume
						// or at the start of a rest.
						if (Paused == 0 && counter % 2 == 0){
							TimeTitle.setText("Workout Time");
								if (MuteAll == false && !StartRing.equals("")){
									mpstart.seekTo(0);
									mpstart.start();
								}
						}
						// A cancelled CountDownTimer cannot be resumed, so a new one is built from
						// RemainingTime and the box colour is restored from the phase parity.
						if (Paused == 1){
							SingleExeTimer = new ExeTimer(RemainingTime, 1000);
							Paused = 0;
							if (counter % 2 == 1){
								TimeTitle.setText("Rest Time");
								TimerBoxGreen.setVisibility(View.INVISIBLE);
								TimerBoxRed.setVisibility(View.VISIBLE);
								TimerBoxPaused.setVisibility(View.INVISIBLE);		
							}else{
								TimeTitle.setText("Workout Time");
								TimerBoxGreen.setVisibility(View.VISIBLE);
								TimerBoxRed.setVisibility(View.INVISIBLE);
								TimerBoxPaused.setVisibility(View.INVISIBLE);
							}
							}else{
								// A fresh phase runs one second longer than its configured length;
								// for example a 30 s phase counts down from 31000 ms.
								SingleExeTimer=new ExeTimer(totalTimeCountInMilliseconds + 1000,1000);
							}
						SingleExeTimer.start();
					}else{
						// Pausing keeps RemainingTime at its last tick value so the next press
						// resumes from there.
						TimerBoxGreen.setVisibility(View.INVISIBLE);
						TimerBoxRed.setVisibility(View.INVISIBLE);
						TimerBoxPaused.setVisibility(View.VISIBLE);
						TimeTitle.setText("|| Paused ||");
						SingleExeTimer.cancel();
						HasStarted = 0;
						Paused = 1;
						StartButton.setText("Resume");
					}
				}
			}
		});
		
		ExtendSC.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// When no phase is running, before start or while paused, the extension is added
				// to both the pending length and the remaining time; for example 45 s left plus a
				// 15 s extension shows 01:00.
				if (HasStarted == 0){
					totalTimeCountInMilliseconds = totalTimeCountInMilliseconds + Extension;
					RemainingTime = RemainingTime + Extension;
					Timer.setText(String.format("%02d", (RemainingTime / 1000 / 60))+":"+String.format("%02d", (RemainingTime / 1000 % 60)));
				}else{
					SingleExeTimer.cancel();
					// A running phase is restarted from its remaining time plus the extension,
					// with no extra second added.
					totalTimeCountInMilliseconds = RemainingTime + Extension;
					SingleExeTimer = new ExeTimer(totalTimeCountInMilliseconds, 1000);
					SingleExeTimer.start();
				}
			}
		});
		
		Reset.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				//Reset timers, variables, and clear text
				resetall();
				//Get saved values from the database and preferences
				loadInitial();
				//Set timers properly and then make sure views i.e. buttons are set for not being in an countindownTimer
				resetall();
			}
		});
		
		SettingsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// A running work or rest timer is stopped through the Reset handler before
				// settings open.
				if (HasStarted == 1){
					Reset.callOnClick();
				}
					Intent settings = new Intent("com.AlmeBex.runprefs");
					startActivityForResult(settings, SSE_REQUEST);
			}
		});
		
		MuteCB.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				if(MuteCB.isChecked()){
					MuteAll = true;
					Toast.makeText(getBaseContext(), "Mute ON", Toast.LENGTH_LONG).show();
				}else{
					MuteAll = false;
					Toast.makeText(getBaseContext(), "Mute OFF", Toast.LENGTH_LONG).show();
				}
			}
		});

		ScreenCB.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("Wakelock")
			public void onClick(View view){
				if(ScreenCB.isChecked()){
					mWakeLock.acquire();
					Toast.makeText(getBaseContext(), "Screen Will Stay Awake", Toast.LENGTH_LONG).show();
				}else{
					mWakeLock.release();
					Toast.makeText(getBaseContext(), "Screen Can TimeOut", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	//Load initial values from the database and SharedPreferences
	private void loadInitial(){
		// Get saved values
		SharedPreferences SEPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read part data from database
		db.open();
		// Values are read by column index as whole seconds and converted to milliseconds further
		// down.
		Cursor cur=db.getWorkoutPart(pid);
		SetNumStr = String.valueOf(cur.getInt(3));
		SetTimeStr = String.valueOf(cur.getInt(4));
		ExtendTimeStr = String.valueOf(cur.getInt(5));
		RestTimeStr = String.valueOf(cur.getInt(8));
		PrepTimeStr = String.valueOf(cur.getInt(7));
		if (cur.getInt(6) == 1){
			PrepTimeCheck = true;
		}else{
			PrepTimeCheck = false;
		}
		cur.close();
		db.close();
		// Get settings
		StartRing = SEPrefs.getString("StartRing", "");
		EndRing = SEPrefs.getString("EndRing", "");
		// An empty ring string means no sound; playback is skipped in that case, so these players
		// are only started for a non-empty ring. Those of an earlier load are released first; an
		// end ring that the last set started is released once it has played.
		if (mpstart != null) mpstart.release();
		if (mpend != null && mpend.isPlaying()){
			mpend.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				public void onCompletion(MediaPlayer mp){ mp.release(); }
			});
		}else if (mpend != null) mpend.release();
		Uri StartSound = Uri.parse(StartRing);
		mpstart = MediaPlayer.create(getApplicationContext(),StartSound);
		Uri EndSound = Uri.parse(EndRing);
		mpend = MediaPlayer.create(getApplicationContext(),EndSound);
		// Convert string timers to milliseconds long
		InitialTime = Long.parseLong(SetTimeStr) * 1000;
		Extension = Long.parseLong(ExtendTimeStr) * 1000;
		PreparationTime = Long.parseLong(PrepTimeStr) * 1000;
		Extint = Integer.parseInt(ExtendTimeStr);
		RestTime = Long.parseLong(RestTimeStr) * 1000;
		//Convert string number of sets to integer for use in countdowntimer
		num = Integer.parseInt(SetNumStr);
		counter = 0;
		//Set text on Sub Set Time Button
		if (Extint < 60){
			ExtendSC.setText("Extend " + ExtendTimeStr + " Seconds");
		}else{
			if (Extint < 3600){
				minutes = Extint / 60;
				ExtendSC.setText("Extend " + String.valueOf(minutes) + " Minutes");
			}else{
				ExtendSC.setText("Extend 1 Hour");
			}
		}
		//Set round text
		TimeTitle.setText("Preparation Time");
		Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
    	//Set boolean values
    	HasStarted = 0;
    	//Set remaining time to original exercise time
    	totalTimeCountInMilliseconds = InitialTime;
    	RemainingTime = InitialTime;
    	//Reset text in timer
		Timer.setText(String.format("%02d", (totalTimeCountInMilliseconds / 1000 / 60))+":"+String.format("%02d", (totalTimeCountInMilliseconds / 1000 % 60)));
	}

	private void getReferenceOfViews(){
		StartButton = (Button) findViewById(R.id.StartButton);
		ExtendSC = (Button) findViewById(R.id.ExtendSC);
		SettingsButton = (Button) findViewById(R.id.SettingsButton);
		Reset = (Button) findViewById(R.id.Reset);
		Timer = (TextView) findViewById(R.id.Timer);	
		TimeTitle = (TextView) findViewById(R.id.TimeTitle);
		Rounds = (TextView) findViewById(R.id.Rounds);
		TimerBoxGreen = (ImageView) findViewById(R.id.TimerBoxGreen);
		TimerBoxPaused = (ImageView) findViewById(R.id.TimerBoxPaused);
		TimerBoxRed = (ImageView) findViewById(R.id.TimerBoxRed);
		TimerBoxPrep = (ImageView) findViewById(R.id.TimerBoxPrep);	
		MuteCB = (ToggleButton) findViewById(R.id.MuteCB);	
		ScreenCB = (ToggleButton) findViewById(R.id.ScreenCB);
	}
	
	//Set buttons and text back
    private void resetall(){
    	// The timer fields are null until first started, so each one is cancelled only when its
    	// flag says it was started.
    	if (HasStarted == 1){
    		SingleExeTimer.cancel();
    	}
    	if (PrepHasStarted == 1){
    		SinglePrepTimer.cancel();
    	}
    	// With preparation enabled, the preparation length is shown and extending stays disabled
    	// until preparation ends.
    	if (PrepTimeCheck == true){
    		ExtendSC.setEnabled(false);
    		// Formats as mm:ss with minutes not wrapped; for example 90000 ms → "01:30".
    		Timer.setText(String.format("%02d", (PreparationTime / 1000 / 60))+":"+String.format("%02d", (PreparationTime / 1000 % 60)));
    	}else{
    		ExtendSC.setEnabled(true);
    		//Set remaining time to original exercise time
    		totalTimeCountInMilliseconds = InitialTime;
    		RemainingTime = InitialTime;
    		//Reset text in timer
    		Timer.setText(String.format("%02d", (totalTimeCountInMilliseconds / 1000 / 60))+":"+String.format("%02d", (totalTimeCountInMilliseconds / 1000 % 60)));
    	}
		TimerBoxGreen.setVisibility(View.INVISIBLE);
		TimerBoxPaused.setVisibility(View.INVISIBLE);
		TimerBoxRed.setVisibility(View.INVISIBLE);
		TimerBoxPrep.setVisibility(View.INVISIBLE);
		StartButton.setEnabled(true);
		Timer.setTextColor(Color.WHITE);
		TimeTitle.setText("Preparation Time");
		StartButton.setText("Start");
		HasStarted = 0;
		Paused = 0;
		counter = 0;
		setcounter = 0;
		Prepend = 0;
		PrepHasStarted = 0;
		Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
		totalTimeCountInMilliseconds = InitialTime;
		RemainingTime = InitialTime;
    }
    
  //Update Preferences after returning from settings
  	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// The result code is ignored, so settings are reloaded even when the settings screen was
    	// left without changes.
    	if (requestCode == SSE_REQUEST){
    		Toast.makeText(getBaseContext(), "Settings Have Been Updated",Toast.LENGTH_LONG).show();
    		// Cancels a phase that preparation started while settings were open.
    		resetall();
    		loadInitial();
    		resetall();
    	}
    }
  	
  	//Release Wakelock
  	@Override
  	public void onBackPressed(){
  		resetall();
		// Releasing a wake lock that is not held throws, hence the isHeld check.
		if (mWakeLock.isHeld()) mWakeLock.release();
		super.onBackPressed();
  	}
	
  	//Countdown timer for exercise time
	public class ExeTimer extends CountDownTimer {
		public ExeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long leftTimeInMilliseconds) {
			// Stored on every tick so pause and extension can restart from the latest value.
			RemainingTime = leftTimeInMilliseconds;
			long seconds = leftTimeInMilliseconds / 1000;
			Timer.setText(String.format("%02d", (seconds / 60))+":"+String.format("%02d", (seconds % 60)));
		}
		
		@Override
		public void onFinish() {
			Timer.setText("00:00");
			HasStarted = 0;
			Paused = 0;
			// Moves to the next phase index before choosing what follows.
			counter++;
			// The end ring plays whenever a work phase ends, including the last; with num = 3 the
			// counter after each finish runs 1 to 5, and the ring plays at 1, 3 and 5.
			if (counter <= (num * 2) - 1){
				if (counter % 2 == 1){
					if (MuteAll ==  false && !EndRing.equals("")){
						mpend.seekTo(0);
						mpend.start();
					}
				}
			}
			// While counter < 2*num-1 phases remain: an odd counter starts a rest of RestTime and
			// an even one starts the next work set. With HasStarted and Paused cleared above,
			// callOnClick then starts a fresh timer.
			if (counter < (num * 2) - 1){
				if (counter % 2 == 1){
					setcounter++;
					TimeTitle.setText("Rest Time");
					TimerBoxGreen.setVisibility(View.INVISIBLE);
					TimerBoxRed.setVisibility(View.VISIBLE);
					Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
					totalTimeCountInMilliseconds = RestTime;
					StartButton.callOnClick();
				}else{
					TimeTitle.setText("Workout Time");
					TimerBoxGreen.setVisibility(View.VISIBLE);
					TimerBoxRed.setVisibility(View.INVISIBLE);
					Rounds.setText("Set " + String.valueOf(setcounter + 1) + " of " + String.valueOf(num));
					totalTimeCountInMilliseconds = InitialTime;
					StartButton.callOnClick();
				}
			}else{
				// After the last set the activity reloads and resets, then replaces the idle texts
				// with the finished state. The end ring started just above is usually still
				// playing here, so loadInitial releases it on completion.
				resetall();
				loadInitial();
				resetall();
				TimerBoxGreen.setVisibility(View.INVISIBLE);
				HasStarted = 0;
				TimeTitle.setText("Exercise Ended");
				Rounds.setText("All " + String.valueOf(num) + " Sets Completed");
				StartButton.setText("Start New Exercise");
			}
		}
	}
	
	/**
	 * Only shows the countdown; unlike ExeTimer it does not update RemainingTime, so preparation
	 * cannot be resumed or extended.
	 */
	public class PrepTimer extends CountDownTimer {
		public PrepTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long leftTimeInMilliseconds) {
			long seconds = leftTimeInMilliseconds / 1000;
			Timer.setText(String.format("%02d", (seconds / 60))+":"+String.format("%02d", (seconds % 60)));
		}
		
		@Override
		public void onFinish() {
			Timer.setText("00:00");
			TimerBoxPrep.setVisibility(View.INVISIBLE);
			HasStarted = 0;
			Paused = 0;
			// Prepend = 1 sends the following callOnClick into the work branch, so set 1 starts as
			// soon as preparation ends.
			Prepend = 1;
			StartButton.setEnabled(true);
			ExtendSC.setEnabled(true);
			Timer.setTextColor(Color.WHITE);
			StartButton.callOnClick();
		}
	}
}
