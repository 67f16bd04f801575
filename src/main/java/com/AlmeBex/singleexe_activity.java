/*
 * Runs a workout of a chosen number of timed sets with a rest span between sets and an optional
 * preparation countdown before the first set. loadInitial reads the durations from the default
 * shared preferences, and resetall cancels the timers and returns the views and counters to the
 * start state. Callers run reset, load, reset so that the second reset uses the freshly loaded
 * durations. The Start button's listener starts, pauses and resumes spans, and both CountDownTimer
 * subclasses call it again through callOnClick when a span ends, with the parity of counter
 * choosing workout or rest.
 */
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
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class singleexe_activity extends basic_activity{
	
	/**
	 * Holds the running workout or rest countdown; a new one is built on each start, resume or
	 * extend because a CountDownTimer's length is fixed when it is constructed.
	 */
	CountDownTimer SingleExeTimer;
	CountDownTimer SinglePrepTimer;
	Button SettingsButton;
	TextView Timer, TimeTitle, Rounds;
	Button StartButton, Reset, ExtendSC;
	/**
	 * totalTimeCountInMilliseconds is the length of the next fresh span, while RemainingTime
	 * follows each tick and feeds resume and extend.
	 */
	long totalTimeCountInMilliseconds, RemainingTime, RestTime, PreparationTime, InitialTime, Extension;
	String Mins, ExtLabel, SetNumStr, RestTimeStr, SetTimeStr, ExtendTimeStr, PrepTimeStr, SSER, SSEE;
	/**
	 * HasStarted is 1 while a workout or rest timer runs, Paused is 1 after a pause, counter
	 * counts finished spans (even means a workout comes next), setcounter counts completed sets,
	 * and Prepend is 1 once preparation has ended since the last reset.
	 */
	int HasStarted, Paused, minutes, counter, setcounter, num, Extint, PrepHasStarted=0, Prepend=0;
	Boolean PrepTimeCheck;
	ImageView TimerBoxGreen, TimerBoxPaused, TimerBoxRed, TimerBoxPrep;
	ToggleButton ScreenCB;
	ToggleButton MuteCB;
	MediaPlayer mpstart, mpend;
	Boolean MuteAll=false;
	
	/**
	 * Request code that onActivityResult matches to recognise the return from the settings screen.
	 */
	static final int SSE_REQUEST = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleexe_activity);
	    
		getReferenceOfViews();
    	setActionListeners();
    	loadInitial();
    	
    	// Run after loading so that the preparation display and the Extend button state match the
    	// loaded settings.
    	resetall();
    	
    	final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	// Created here but held only while the Screen toggle is on.
    	this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WorkoutTimerAwakeScreen");
    	
    }

	private void setActionListeners() {
		
		StartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				
				// Preparation runs once per reset; Start and Extend stay disabled until
				// PrepTimer.onFinish sets Prepend to 1 and calls this listener again, which then
				// takes the else branch.
				if(PrepTimeCheck && Prepend==0)
				{
					TimeTitle.setText("Preparation Time");
					Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
					TimerBoxPrep.setVisibility(ImageView.VISIBLE);
					SinglePrepTimer = new PrepTimer(PreparationTime, 1000);
					StartButton.setEnabled(false);
					ExtendSC.setEnabled(false);
					StartButton.setText("Pause");
					SinglePrepTimer.start();
					PrepHasStarted = 1;
				}else
				{
					ExtendSC.setEnabled(true);
					// HasStarted 0 means no span is running, so a press starts or resumes one;
					// otherwise the press pauses.
					if( HasStarted == 0 )
					{
						
						TimerBoxGreen.setVisibility(ImageView.VISIBLE);
						TimerBoxPaused.setVisibility(ImageView.INVISIBLE);
						HasStarted = 1;
						
						// counter is 0 only before the first set; later set labels are written by
						// ExeTimer.onFinish.
						if( counter == 0 )
						{
							Rounds.setText("Set " + String.valueOf(setcounter+1) + " of " + String.valueOf(num));
						}
						
						StartButton.setText("Pause");
						
						// The start sound plays only at the start of a fresh workout span, never
						// on resume or when a rest begins.
						if( Paused==0 && counter%2 == 0)
						{
							TimeTitle.setText("Workout Time");
							if(MuteAll==false && !SSER.equals(""))
							{
								mpstart.seekTo(0);
								mpstart.start();
							}
						}
						
						// Resuming continues from the last tick's RemainingTime and restores the
						// colour box that matches the span's parity.
						if( Paused == 1)
						{
							SingleExeTimer = new ExeTimer(RemainingTime, 1000);
							Paused = 0;
							if( counter%2 == 1)
							{
								TimeTitle.setText("Rest Time");
								TimerBoxGreen.setVisibility(ImageView.INVISIBLE);
								TimerBoxRed.setVisibility(ImageView.VISIBLE);
								TimerBoxPaused.setVisibility(ImageView.INVISIBLE);
							}
							else
							{
								TimeTitle.setText("Workout Time");
								TimerBoxGreen.setVisibility(ImageView.VISIBLE);
								TimerBoxRed.setVisibility(ImageView.INVISIBLE);
								TimerBoxPaused.setVisibility(ImageView.INVISIBLE);
							}
						}else
						{
							// The extra second keeps the first display on the full value: for a
							// 60000 ms span the first tick is just under 61000 ms and shows 01:00
							// rather than 00:59.
							SingleExeTimer = new ExeTimer(totalTimeCountInMilliseconds + 1000, 1000);
						}
						
						SingleExeTimer.start();
						
					}else 
					{
						TimerBoxGreen.setVisibility(ImageView.INVISIBLE);
						TimerBoxRed.setVisibility(ImageView.INVISIBLE);
						TimerBoxPaused.setVisibility(ImageView.VISIBLE);
						TimeTitle.setText("|| Paused ||");
						// Cancelling keeps RemainingTime at its last ticked value, and the next
						// Start resumes from it.
						SingleExeTimer.cancel();
						HasStarted = 0;
						Paused = 1;
						StartButton.setText("Resume");
					}
				}
			}

		});

		ExtendSC.setOnClickListener(new OnClickListener() {

			public void onClick(View v) 
			{	
				
				// With no span running (before start or while paused), both lengths grow so that a
				// fresh start or a resume picks up the extension, and the display is updated by
				// hand.
				if(HasStarted==0)
				{
				
					totalTimeCountInMilliseconds = totalTimeCountInMilliseconds + Extension;
					RemainingTime = RemainingTime + Extension;
					Timer.setText(String.format("%02d", RemainingTime/1000/60)+":"+String.format("%02d", RemainingTime/1000%60));
				}else
				{
					SingleExeTimer.cancel();
					// A running span is restarted from what is left plus the extension, e.g. 23000
					// ms left with a 10000 ms extension gives a new 33000 ms timer.
					totalTimeCountInMilliseconds = RemainingTime + Extension;
					SingleExeTimer = new ExeTimer(totalTimeCountInMilliseconds, 1000);
					SingleExeTimer.start();
				}
				
			}
			
		});
		
		Reset.setOnClickListener(new OnClickListener() {

			public void onClick(View v) 
			{
				resetall();
				loadInitial();
				resetall();
			}
			
		});
		
		SettingsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
			{
				// A running workout or rest span is reset before the settings screen opens.
				if( HasStarted == 1)
				{
					Reset.callOnClick();
				}

				// Opened by action name; its return arrives in onActivityResult with SSE_REQUEST.
				Intent settings = new Intent("com.AlmeBex.singleexeprefs");
				startActivityForResult(settings, SSE_REQUEST);		
			}

		});
		
		MuteCB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
			{
				// MuteAll is checked before each sound starts, so the toggle affects later sounds,
				// not one that is already playing.
				if( MuteCB.isChecked() )
				{
					MuteAll=true;
					Toast.makeText(getBaseContext(), "Mute ON", Toast.LENGTH_LONG).show();
				}else
				{
					MuteAll=false;
					Toast.makeText(getBaseContext(), "Mute OFF", Toast.LENGTH_LONG).show();
				}			
			}

		});
		
		ScreenCB.setOnClickListener(new OnClickListener() {
			@SuppressLint("Wakelock")
			public void onClick(View v) 
			{
				if( ScreenCB.isChecked() )
				{
					// Acquire and release follow the toggle state, so each release matches an
					// earlier acquire.
					mWakeLock.acquire();
					Toast.makeText(getBaseContext(), "Screen Will Stay Awake", Toast.LENGTH_LONG).show();
				}else
				{
					mWakeLock.release();
					Toast.makeText(getBaseContext(), "Screen Can TimeOut", Toast.LENGTH_LONG).show();
				}			
			}

		});
	}
	
	private void loadInitial()
	{	
		SharedPreferences SEPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Every value is stored as a string of seconds and parsed below, so the stored strings
		// must be whole numbers.
		SetNumStr = SEPrefs.getString("setnum", "4");
		SetTimeStr = SEPrefs.getString("settimeSE", "60");
		ExtendTimeStr = SEPrefs.getString("extendtimeSE", "10");
		RestTimeStr = SEPrefs.getString("resttimeSE", "120");
		PrepTimeStr = SEPrefs.getString("preptimeSE", "10");
		PrepTimeCheck = SEPrefs.getBoolean("preptimecheckSE", false);
		SSER = SEPrefs.getString("StartSER", "");
		SSEE = SEPrefs.getString("EndSER", "");	
		
		// Sounds are played only when the stored string is not empty, as checked at each playback.
		// The players of an earlier load are released first; an end sound that the last set
		// started is released once it has played.
		if( mpstart != null ) mpstart.release();
		if( mpend != null && mpend.isPlaying() )
		{
			mpend.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) { mp.release(); }
			});
		}else if( mpend != null ) mpend.release();
		Uri StartSound = Uri.parse(SSER);
		mpstart = MediaPlayer.create(getApplicationContext(), StartSound);
		Uri EndSound = Uri.parse(SSEE); 
		mpend = MediaPlayer.create(getApplicationContext(), EndSound);	
		
		// Seconds become milliseconds, e.g. "60" gives 60000.
		InitialTime = Long.parseLong(SetTimeStr) * 1000;
		Extension = Long.parseLong(ExtendTimeStr) * 1000;
		PreparationTime = Long.parseLong(PrepTimeStr) * 1000;
		Extint = Integer.parseInt(ExtendTimeStr);
		RestTime = Long.parseLong(RestTimeStr) * 1000;	
		num = Integer.parseInt(SetNumStr);
		counter = 0;
		
		// Below 60 the label is in seconds, below 3600 it is whole minutes by integer division (90
		// gives "Extend 1 Minutes"), and from 3600 up the label is fixed.
		if( Extint < 60 )
		{
			ExtendSC.setText("Extend " + ExtendTimeStr + " Seconds");
		}else if( Extint < 3600 )
		{
			minutes = Extint / 60;
			ExtendSC.setText("Extend " + String.valueOf(minutes) + " Minutes");
		}else
		{
			ExtendSC.setText("Extend 1 Hour");
		}
		
		TimeTitle.setText("Preparation Time");
		// setcounter is not cleared here, so callers reset before and after the load.
		Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
		HasStarted = 0;
		
		totalTimeCountInMilliseconds = InitialTime;
		RemainingTime = InitialTime;
		// Milliseconds shown as mm:ss, e.g. 60000 becomes "01:00".
		Timer.setText( String.format("%02d",totalTimeCountInMilliseconds/1000/60)+":"+String.format("%02d",totalTimeCountInMilliseconds/1000%60));
	}
	
	private void getReferenceOfViews() 
	{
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
	
	private void resetall()
	{
		// The flags guard the cancels, since neither timer exists before its first start.
		if( HasStarted == 1 )
		{
			SingleExeTimer.cancel();
		}
		
		if( PrepHasStarted == 1 )
		{
			SinglePrepTimer.cancel();
		}
		
		// With preparation on, the display shows the preparation length and Extend stays disabled,
		// because Extend only changes the workout or rest timer.
		if( PrepTimeCheck )
		{
			ExtendSC.setEnabled(false);
			Timer.setText( String.format("%02d", PreparationTime/1000/60)+":"+String.format("%02d", PreparationTime/1000%60) );
		}else{
			ExtendSC.setEnabled(true);
			totalTimeCountInMilliseconds = InitialTime;
			RemainingTime = InitialTime;
			Timer.setText( String.format("%02d",totalTimeCountInMilliseconds/1000/60)+":"+String.format("%02d",totalTimeCountInMilliseconds/1000%60));
		}
		
		TimerBoxGreen.setVisibility(ImageView.INVISIBLE);
		TimerBoxPaused.setVisibility(ImageView.INVISIBLE);
		TimerBoxRed.setVisibility(ImageView.INVISIBLE);
		TimerBoxPrep.setVisibility(ImageView.INVISIBLE);
		StartButton.setEnabled(true);
		Timer.setTextColor(Color.WHITE);
		TimeTitle.setText("Preparation Time");
		StartButton.setText("Start");
			
		HasStarted = 0;
		Paused = 0;
		counter = 0;
		setcounter = 0;
		Prepend=0;
		PrepHasStarted=0;
		Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
		// These lengths come from InitialTime as last loaded, which is why callers reset again
		// after loadInitial.
		totalTimeCountInMilliseconds = InitialTime;
		RemainingTime = InitialTime;
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == SSE_REQUEST)
		{
			Toast.makeText(getBaseContext(), "Settings Have Been Updated",Toast.LENGTH_LONG).show();
			// Reloads on any result for this request, whatever the result code. The first reset
			// cancels a span that preparation started while settings were open.
			resetall();
			loadInitial();
			resetall();
		}
	}
	
	
	public class ExeTimer extends CountDownTimer {
		 public ExeTimer(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		 }
		 
		public void onFinish() {
			Timer.setText("00:00");
			HasStarted = 0;
			Paused = 0;
			// Odd counter values follow a workout span, even ones follow a rest span
			counter++;
			// Only odd counter values play the end sound, so it follows each workout span,
			// including the last one.
			if( counter <= (num*2) -1 && counter%2==1 && MuteAll==false && !SSEE.equals(""))
			{
				mpend.seekTo(0);
				mpend.start();
			}
			// Spans continue while counter stays below 2*num-1; with num 4, the session ends when
			// the seventh span (the fourth workout) finishes.
			if( counter < (num*2) -1 )
			{
				if( counter%2 == 1 )
				{
					setcounter++;
					TimeTitle.setText("Rest Time");
					TimerBoxGreen.setVisibility(ImageView.INVISIBLE);
					TimerBoxRed.setVisibility(ImageView.VISIBLE);
					Rounds.setText("Completed " + String.valueOf(setcounter) + " of " + String.valueOf(num) + " Sets");
					totalTimeCountInMilliseconds = RestTime;
					// HasStarted and Paused are 0 here, so the click starts a fresh span of
					// totalTimeCountInMilliseconds.
					StartButton.callOnClick();
				}
				else
				{
					TimeTitle.setText("Workout Time");
					TimerBoxGreen.setVisibility(ImageView.VISIBLE);
					TimerBoxRed.setVisibility(ImageView.INVISIBLE);
					Rounds.setText("Set "+ String.valueOf(setcounter+1) +" of " + String.valueOf(num));
					totalTimeCountInMilliseconds = InitialTime;
					StartButton.callOnClick();
				}
			}
			else
			{
				// After the final set the screen is reloaded and reset, then the start texts are
				// replaced with the completion messages.
				resetall();
				loadInitial();
				resetall();
				TimerBoxGreen.setVisibility(ImageView.INVISIBLE);
				HasStarted = 0;
				TimeTitle.setText("Exercise Ended");
				Rounds.setText("All " + String.valueOf(num) + " Sets Completed");
				StartButton.setText("Start New Exercise");
			}
		}
		 
    	public void onTick(long leftTimeInMilliseconds) 
    	{
	     // Pause, resume and extend all rely on this value.
	     RemainingTime = leftTimeInMilliseconds;
	     long seconds = leftTimeInMilliseconds/1000;
	     Timer.setText(String.format("%02d", seconds/60)+":"+String.format("%02d", seconds%60));
	    }
	 }
	
	public class PrepTimer extends CountDownTimer {
		 public PrepTimer(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		 }
		 
		public void onFinish() {
			Timer.setText("00:00");
			TimerBoxPrep.setVisibility(ImageView.INVISIBLE);
			HasStarted = 0;
			Paused = 0;
			Prepend=1;
			StartButton.setEnabled(true);
			ExtendSC.setEnabled(true);
			Timer.setTextColor(Color.WHITE);
			// Prepend is 1 and HasStarted is 0, so the click starts the first workout span; the
			// preparation ticks leave RemainingTime untouched.
			StartButton.callOnClick();
		}
		 
    	public void onTick( long leftTimeInMilliseconds ) 
    	{
	     long seconds = leftTimeInMilliseconds/1000;
	     Timer.setText(String.format("%02d", seconds/60)+":"+String.format("%02d", seconds%60));
	    }
	 }
	
	protected PowerManager.WakeLock mWakeLock;

	
	@Override
	public void onBackPressed()
	{
		resetall();
		// Guarded because the Screen toggle may be off and the lock not held.
		if( mWakeLock.isHeld() ) mWakeLock.release();
		super.onBackPressed();
	}
	
}
