package com.AlmeBex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * Single-set countdown with an optional preparation countdown first. State is kept in 0/1 int
 * flags: HasStarted (set running), Paused, PrepHasStarted and Prepend (prep finished).
 */
public class singleset_activity extends basic_activity {

	Button StartButton,ExtendSC,SettingsButton,Reset;
	ImageView TimerBoxGreen,TimerBoxPaused,TimerBoxPrep;
	TextView Timer,TimeTitle,Rounds;
	String SetTimeStr,ExtendTimeStr,PrepTimeStr,ExtLabel,Mins,SSSR,SSSE;
	Boolean PrepTimeCheck;
	MediaPlayer mpstart,mpend;
	ToggleButton MuteCB, ScreenCB;
	int HasStarted,minutes,Paused,PrepHasStarted=0,Prepend=0,Extint;
	long InitialTime,Extension,PreparationTime,totalTimeCountInMilliseconds,RemainingTime;
	Boolean MuteAll=false;
	
	static final int SSS_REQUEST=1;// request code for settings
	protected WakeLock mWakeLock;
	
	CountDownTimer SingleSetTimer;// countdown timer for the set
	CountDownTimer SinglePrepTimer; // preparation timer


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleset_activity);
		
		getReferenceOfViews();// link to all the views
		setActionListeners();// Listeners for all the buttons
		
		loadInitial(); // Load all the stored vars
		resetall(); // Reset activity to its initial state
		
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WorkoutTimerAwakeScreen");

		
	} // Close Create

	
	private void setActionListeners() {// Listeners for all the buttons
		
		StartButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
								
				// Prep runs only when enabled and not yet finished. PrepTimer.onFinish sets
				// Prepend=1 and clicks Start again, so that second pass takes the else branch and
				// starts the set.
				if(PrepTimeCheck&&Prepend==0){ // Check if pre-timer has been selected in preferences
					
					TimeTitle.setText("Preparation Time");//Show PrepTimeIsOn
					TimerBoxPrep.setVisibility(View.VISIBLE);//Show timer box
					
					SinglePrepTimer = new PrepTimer(PreparationTime, 1000);// Start countdown of Preparation time
					// Disabled so a second press cannot start another prep timer;
					// PrepTimer.onFinish enables it again.
					StartButton.setEnabled(false); // Only allow START after preptime trigger
					
					ExtendSC.setEnabled(false); // dont allow extend during prep time
					StartButton.setText("Pause");
					SinglePrepTimer.start();
				
					PrepHasStarted=1;
					
					}else{
						
					ExtendSC.setEnabled(true);//Allow extend
					
					if(HasStarted==0){// Check if timer is started
						
						TimerBoxGreen.setVisibility(View.VISIBLE);//Show green time box
						TimerBoxPaused.setVisibility(View.INVISIBLE); // hide Paused time box
						HasStarted=1;
						
						TimeTitle.setText("Workout Time");//Show timer name
						StartButton.setText("Pause");
						
						// The start sound plays only on a fresh start, not on resume. An empty
						// SSSR means no sound was chosen.
						if(Paused==0&&MuteAll==false &&!SSSR.equals("")){// if paused=0 then start was pushed not resume and allow sound at start
							
							mpstart.seekTo(0);
							mpstart.start();
							
						}
						
						// RemainingTime is kept current by SetTimer.onTick, so a resumed set
						// continues from the last displayed tick.
						if(Paused==1){// if paused=1 then resume from the remaining time
							SingleSetTimer = new SetTimer(RemainingTime, 1000);
							Paused=0;
						}else{
							// The extra second makes the first tick show the full time: 60000+1000
							// gives a first tick just under 61000 ms, shown as 01:00 rather than
							// 00:59.
							SingleSetTimer = new SetTimer(totalTimeCountInMilliseconds+1000, 1000);
						}	
					SingleSetTimer.start();
					
					}else{
										
						TimerBoxGreen.setVisibility(View.INVISIBLE);//Hide Green
						TimerBoxPaused.setVisibility(View.VISIBLE); //Show pause image
						TimeTitle.setText("|| Paused ||");//Display PAUSED
						
						SingleSetTimer.cancel();//stop timer from running
						
						HasStarted=0;
						Paused=1;
						StartButton.setText("Resume");
					
					}
				
				 }
			
			}//Close On Click
			
		});//Close setOnClickListener
		
		ExtendSC.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Covers both not-yet-started and paused. Both totals grow, so either a fresh
				// start or a resume picks up the extension. For example, 60 s plus 10 s shows
				// 01:10.
				if(HasStarted==0){
					
					totalTimeCountInMilliseconds += Extension; 
					RemainingTime += Extension;
					
					
					Timer.setText(
					String.format("%02d", ((RemainingTime/1000)/60))+":"+String.format("%02d", ((RemainingTime/1000)%60)));
					
				}else{

					// While running, the timer is replaced rather than changed: 42000 ms left plus
					// a 10000 ms extension restarts it at 52000 ms, with no extra second added.
					SingleSetTimer.cancel();
					totalTimeCountInMilliseconds = (RemainingTime+Extension);
					SingleSetTimer = new SetTimer(totalTimeCountInMilliseconds, 1000);
					SingleSetTimer.start();
					
			}
													
			}//Close Onclick
			
		});// Close setonclick
		
			
		Reset.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The first reset cancels any running timer using the current flags. loadInitial
				// then rereads the preferences, and the second reset redraws using the new values.
				resetall();
				loadInitial();
				resetall();
								
			}//Close Onclick
			
	});// Close setonclick
		
		SettingsButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// A running set is reset before leaving, so no timer keeps ticking while settings
				// are open.
				if(HasStarted==1){
					Reset.callOnClick();
				 }
				
				Intent settings = new Intent("com.AlmeBex.singlesetprefs");
				startActivityForResult(settings, SSS_REQUEST);
				
			}
			
		} // Close on click listener
				);
		
		
		MuteCB.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				 if (MuteCB.isChecked()) {
				      MuteAll=true;
				      Toast.makeText(getBaseContext(), "Mute ON", Toast.LENGTH_LONG).show();
				    }else{
				    	MuteAll=false;
				    	Toast.makeText(getBaseContext(), "Mute OFF", Toast.LENGTH_LONG).show();
				    }
				
			}

				}// Close On Click Listener
							
		);// Close Mute CheckBox

		ScreenCB.setOnClickListener(new OnClickListener() {
            
            @SuppressLint("Wakelock")
			public void onClick(View v) {                                                   
                   
                    if(ScreenCB.isChecked()){
                            // Acquire and release follow the toggle state. While held, the dim
                            // wake lock keeps the screen on.
                            mWakeLock.acquire();
                           Toast.makeText(getBaseContext(), "Screen Will Stay Awake", Toast.LENGTH_LONG).show();
                    } else{
                            mWakeLock.release();
                           Toast.makeText(getBaseContext(), "Screen Can TimeOut", Toast.LENGTH_LONG).show();
                   }
            
            }// Close on click
                            
    });// Close Screen CheckBox

		
	}//Close ActionListeners

	private void getReferenceOfViews() {// link to all the views in xml
		StartButton = (Button) this.findViewById(R.id.StartButton);
		ExtendSC = (Button) this.findViewById(R.id.ExtendSC);
		SettingsButton = (Button) this.findViewById(R.id.SettingsButton);
		Reset = (Button) this.findViewById(R.id.Reset);
		Timer = (TextView) this.findViewById(R.id.Timer);// Timer Text View
		TimeTitle = (TextView) this.findViewById(R.id.TimeTitle);
		Rounds = (TextView) this.findViewById(R.id.Rounds);
		TimerBoxGreen = (ImageView) this.findViewById(R.id.TimerBoxGreen);
		TimerBoxPaused = (ImageView) this.findViewById(R.id.TimerBoxPaused);
		TimerBoxPrep = (ImageView) this.findViewById(R.id.TimerBoxPrep);
		MuteCB = (ToggleButton) findViewById(R.id.MuteCB);
		ScreenCB = (ToggleButton) findViewById(R.id.ScreenCB);
		
	} // Close All views

	
	
	/**
	 * Timers are cancelled according to the flags, so this must run before the flags are cleared
	 * below.
	 */
	private void resetall() { // Method to reset all variables
		
		
		if(HasStarted==1){
			SingleSetTimer.cancel();// cancel timer if running
		}
		
		if(PrepHasStarted==1){
			SinglePrepTimer.cancel();// cancel timer if running
		}
		
		
		// PrepTimeCheck comes from loadInitial, which must run before this. With prep enabled, the
		// display shows the prep length instead of the set length.
		if(PrepTimeCheck){
			ExtendSC.setEnabled(false);// cant use extend during prep
			Timer.setText(String.format("%02d", ((PreparationTime/1000)/60))+":"+
			 String.format("%02d", ((PreparationTime/1000)%60))); // Show prep time
		}else{
			ExtendSC.setEnabled(true);// CAN  use extend
			totalTimeCountInMilliseconds = InitialTime;// Back to start countdown time
			RemainingTime = InitialTime;
			Timer.setText( // and SHOW
					String.format("%02d", ((totalTimeCountInMilliseconds/1000)/60))+":"+
					String.format("%02d", ((totalTimeCountInMilliseconds/1000)%60)));
			
		}
		
		HasStarted=0; // has started = no
		Paused=0; //paused = no
		Prepend=0; // is prep over = no
		PrepHasStarted=0; // has prep started = no
		TimeTitle.setText("Preparation Time"); // back to the initial title
		StartButton.setText("Start");
				
		
		TimerBoxGreen.setVisibility(View.INVISIBLE);// Hide All the Boxes
		TimerBoxPaused.setVisibility(View.INVISIBLE);
		TimerBoxPrep.setVisibility(View.INVISIBLE);
		StartButton.setEnabled(true);//Enables START button
		Timer.setTextColor(Color.WHITE);
		// Set in both branches, so the prep branch also restores the full set length.
		totalTimeCountInMilliseconds = InitialTime;// Back to start countdown time
		RemainingTime = totalTimeCountInMilliseconds;
		
		
				
	} // Close Reset

	/**
	 * Lengths are stored as strings in whole seconds (defaults 60, 10 and 10) and converted to ms:
	 * "90" becomes 90000. A non-numeric string makes parseLong throw.
	 */
	private void loadInitial() {
		SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(this);// Load stored variables	
		SetTimeStr = Prefs.getString("settime", "60");// Load set length
		ExtendTimeStr = Prefs.getString("extendtime", "10");// Load Extend length 
		PrepTimeStr = Prefs.getString("preptime", "10");// Load Prepaitiontime length
		PrepTimeCheck  = Prefs.getBoolean("preptimecheck",false);// whether its checked
		SSSR  = Prefs.getString("StartSSR","");// sound resource
		SSSE  = Prefs.getString("EndSSR","");// sound resource
				
		
		// Players are created even for an empty sound string. Playback checks for the empty string
		// before starting. Those of an earlier load are released first.
		if(mpstart!=null) mpstart.release();
		if(mpend!=null) mpend.release();
		Uri StartSound = Uri.parse(SSSR);
		mpstart = MediaPlayer.create(getApplicationContext(), StartSound);
		
		Uri EndSound = Uri.parse(SSSE);
		mpend = MediaPlayer.create(getApplicationContext(), EndSound);
					
		InitialTime=Long.parseLong(SetTimeStr)*1000;// turn into millisec
		Extension=Long.parseLong(ExtendTimeStr)*1000;
		PreparationTime=Long.parseLong(PrepTimeStr)*1000;
		Extint = Integer.parseInt(ExtendTimeStr);// Extension for the text display
		
		//Change text of extend based on length of time extension is
		if (Extint < 60) {
	        ExtendSC.setText("Extend "+ExtendTimeStr+" Seconds");
	    }else if(Extint < 3600){
	    	// Integer division: 90 s shows "Extend 1 Minutes". Anything from 3600 s upward always
	    	// shows "Extend 1 Hour".
	    	minutes = Extint / 60;
	    	ExtendSC.setText("Extend "+ String.valueOf(minutes)+" Minutes");
	    }else{
	    	ExtendSC.setText("Extend 1 Hour");
	    }
					
		HasStarted=0;
		totalTimeCountInMilliseconds = InitialTime;// Back to start countdown time
		RemainingTime = InitialTime;
		TimeTitle.setText("Preparation Time"); // back to the initial title
		
		Timer.setText( // and SHOW
				String.format("%02d", ((totalTimeCountInMilliseconds/1000)/60))+":"+
				String.format("%02d", ((totalTimeCountInMilliseconds/1000)%60)));
			
	}//close Load initial
	
	
	
	
	/**
	 * Countdown for the set itself. Its ticks feed RemainingTime for pause, resume and extend.
	 */
	public class SetTimer extends CountDownTimer {

		// call countdowntimer constructor

		public SetTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onTick(long leftTimeInMilliseconds) {
			RemainingTime=leftTimeInMilliseconds;
			long seconds = leftTimeInMilliseconds / 1000;

			Timer.setText(String.format("%02d", seconds / 60) + ":"
					+ String.format("%02d", seconds % 60));

		}// close OnTick

		/**
		 * Clearing the flags lets the next Start begin a fresh set of the configured length, as
		 * an extension counts for its own set only. Prepend=0 lets prep run again if enabled.
		 */
		@Override
		public void onFinish() {
					
			Timer.setText("00:00"); // Show Zeros
			TimerBoxGreen.setVisibility(View.INVISIBLE); // Hide Green
			HasStarted=0;//stop timer from restarting
			Paused=0;
			Prepend=0;
			totalTimeCountInMilliseconds = InitialTime;
			TimeTitle.setText("Countdown Timer Ended");
			StartButton.setText("Start New Timer");
			
			// ending tone
			if(MuteAll==false &&!SSSE.equals("")){
			mpend.seekTo(0);
			mpend.start();
			}
			
			

		}

	}// Close Timer

	/**
	 * Prep countdown. It only updates the display and never touches RemainingTime.
	 */
	public class PrepTimer extends CountDownTimer {

		// call countdowntimer constructor

		public PrepTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onTick(long leftTimeInMilliseconds) {
			long seconds = leftTimeInMilliseconds / 1000; // work out time and display

			Timer.setText(String.format("%02d", seconds / 60) + ":"
					+ String.format("%02d", seconds % 60));

		}// close OnTick

		@Override
		public void onFinish() {
			Timer.setText("00:00");// Show Zeros
			TimerBoxPrep.setVisibility(View.INVISIBLE); // Hide prep box
			HasStarted=0;//stop timer from restarting
			Paused=0;
			// Both lines must precede callOnClick, or the handler would take the prep branch again
			// and start another prep.
			Prepend=1; // Tells START that PrepTime is over
			StartButton.setEnabled(true);
			ExtendSC.setEnabled(true);			
			Timer.setTextColor(Color.WHITE);
			StartButton.callOnClick();
			
		}

	}// Close Timer
	
	/**
	 * Preferences are reloaded after any return from settings, whatever the resultCode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SSS_REQUEST) {
			Toast.makeText(getBaseContext(), "Settings Have Been Updated", Toast.LENGTH_LONG).show();
			resetall(); // cancels a set that prep started while settings were open
			loadInitial();
			resetall();
		 }
	}

	/**
	 * resetall cancels timers before the wake lock is released.
	 */
	@Override
	public void onBackPressed() {
		resetall();
		if(this.mWakeLock.isHeld()) this.mWakeLock.release();
		super.onBackPressed();
	}
}
