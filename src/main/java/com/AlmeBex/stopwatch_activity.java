/*
 * Runs a stopwatch screen with start, pause, resume, lap and reset buttons, plus a toggle that
 * keeps the screen awake. The Start button moves applicationState through waiting, counting and
 * paused. While counting, timeTickRunnable reposts itself on tasksHandler and redraws the elapsed
 * time. Elapsed and lap times come from System.currentTimeMillis() minus a start point and the
 * pause time collected so far. They are formatted through screenFormat, and each lap is put at the
 * top of the Laps list.
 */
package com.AlmeBex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class stopwatch_activity extends basic_activity
{
	Button Start, Interval, Reset;
	TextView Stopwatch,Timetitles;
	ToggleButton ScreenCB;
	
	ListView Laps;
	ArrayAdapter<String> adapter;
	
    /**
     * Holds one of the StopWatchStates constants and is compared with ==, which works because it
     * is only ever assigned those same constant references; it is null until afterInit() calls
     * stopCounting().
     */
    private String applicationState;
    Boolean running = false;
    private long startTimePoint; 
    private long pausedTimePoint;
    int lapcounter = 0;
    long previouslap = 0;
    /**
     * Time of the last lap press, or of startCounting() before any lap; lapTimeString() measures
     * from here.
     */
    long previousintervalcommand = 0; 
	long pausedreal = 0;
    /**
     * Sum of every pause since Start; currentTimeString() subtracts it so paused time does not
     * count as elapsed.
     */
    long pausedtotal = 0;
	
   public class StopWatchStates 
   {
      public static final String IN_PAUSED = "StopWatchStates.IN_PAUSED";
      public static final String IN_WAITING = "StopWatchStates.IN_WAITING";
      public static final String IN_COUNTING = "StopWatchStates.IN_COUNTING";
   } 
    
   protected PowerManager.WakeLock mWakeLock;
   /**
    * Tick period in milliseconds, so the display is redrawn about every millisecond while
    * counting.
    */
   private static long DELAY = 1;
    
   /**
    * Formats an elapsed duration as if it were a date at the epoch; with UTC set, 83456 ms prints
    * as 00:01:23.456, while durations of 24 hours or more wrap because HH is the hour of day.
    */
   private SimpleDateFormat screenFormat = new SimpleDateFormat("HH:mm:ss.SSS"); 	    
   ImageView TimerBoxGreen, TimerBoxPaused;
   
   ArrayList<String> listItems = new ArrayList<String>();
   
   private Handler tasksHandler = new Handler();
   
   private Runnable timeTickRunnable = new Runnable()
   {
	   @Override
	   public void run()
	   {
		   // Once the state leaves IN_COUNTING, the runnable stops reposting itself, which ends
		   // the tick loop and freezes the display.
		   if (applicationState == StopWatchStates.IN_COUNTING)
		   {
			   Stopwatch.setText(currentTimeString());
			   tasksHandler.postDelayed(timeTickRunnable, DELAY);
		   }
	   }
   };  
	
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.stopwatch);
	   getReferenceOfViews();
	   setActionListeners();
	   afterInit(); 
	   
	   PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	   // The wake lock is only created here; it is acquired and released by the ScreenCB toggle
	   // and by onBackPressed.
	   mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WorkoutTimerAwakeScreen");
	   
       // The adapter wraps listItems, so laps are added to or cleared from that list and then
       // notifyDataSetChanged() is called.
       adapter = new ArrayAdapter<String>(this, R.layout.laps_row, listItems); 
	   Laps.setAdapter(adapter);
   }
   
   private void afterInit() 
   {
      Stopwatch.setText("00:00:00.000");
      startTimePoint = 0;
      Interval.setEnabled(false);
      // Setting IN_WAITING makes the first Start press take the startCounting() branch.
      stopCounting();
   }
   
   public void startCounting()
   {
      applicationState = StopWatchStates.IN_COUNTING;
      // Removing pending callbacks first keeps a single tick chain running, even if counting is
      // started again.
      tasksHandler.removeCallbacks(timeTickRunnable);
      tasksHandler.postDelayed(timeTickRunnable, DELAY);
      screenFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      // previousintervalcommand is set to the same instant, so the first lap measures from Start.
      startTimePoint = System.currentTimeMillis();
      previousintervalcommand = startTimePoint;
   }
   
   public void resumeCounting()
   {
      applicationState = StopWatchStates.IN_COUNTING;
      tasksHandler.removeCallbacks(timeTickRunnable);
      tasksHandler.postDelayed(timeTickRunnable, DELAY);
      screenFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      // pausedreal adds up the pauses since the last lap so the next lap can subtract them.
      // pausedtotal accumulates all pauses.
      long pause = (System.currentTimeMillis() - pausedTimePoint);
      pausedreal = pausedreal + pause;
      pausedtotal = pausedtotal + pause;
   }
   
   public void stopCounting()
   {
      applicationState = StopWatchStates.IN_WAITING;
   }
   
   public void pauseCounting()
   {
      // Leaving IN_COUNTING stops the tick loop; pausedTimePoint lets resumeCounting() work out
      // how long the pause lasted.
      applicationState = StopWatchStates.IN_PAUSED;
      screenFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      pausedTimePoint = System.currentTimeMillis();
   }
   
   public String currentTimeString() 
   {
	   // Example: with start at 10000, pausedtotal 2000 and now 15500, the interval is 3500 and
	   // prints as 00:00:03.500.
	   long interval = System.currentTimeMillis() - startTimePoint - pausedtotal;
	   Date date = new Date(interval);
	   return screenFormat.format(date);
  }
   
   public String lapTimeString()
   {
	   // Lap time runs from the last lap press, minus the pauses since then. pausedreal is
	   // cleared so those pauses are subtracted from one lap only.
	   long interval = System.currentTimeMillis() - previousintervalcommand - pausedreal ;
	   pausedreal = 0;
	   Date date = new Date(interval);
	   return screenFormat.format(date);  
   }
    

   private void setActionListeners()
   {
	   Start.setOnClickListener(new View.OnClickListener()
	   { 
		   @Override
		   public void onClick(View v) 
		   {
			   // Each press advances the cycle: waiting goes to counting, counting to paused, and
			   // paused back to counting; Lap is enabled only while counting.
			   if (applicationState == StopWatchStates.IN_COUNTING) 
			   {
				   pauseCounting();
				   Start.setText("Resume");
				   Interval.setEnabled(false);
				   TimerBoxPaused.setVisibility(View.VISIBLE);
				   TimerBoxGreen.setVisibility(View.INVISIBLE);
				   Timetitles.setTextColor(Color.parseColor("#00FFFF"));
			   }	
               else if(applicationState == StopWatchStates.IN_WAITING)
               {
			       startCounting();
			       Start.setText("Pause");
			       Interval.setEnabled(true);
			       TimerBoxGreen.setVisibility(View.VISIBLE);
			       Timetitles.setTextColor(Color.parseColor("#FFD700"));
               }
               else if (applicationState == StopWatchStates.IN_PAUSED)
               {
            	   resumeCounting();
			       Start.setText("Pause");
			       Interval.setEnabled(true);
			       TimerBoxPaused.setVisibility(View.INVISIBLE);
			       TimerBoxGreen.setVisibility(View.VISIBLE);
			       Timetitles.setTextColor(Color.parseColor("#FFD700"));
               }
		   }	   
	   });
	   
	   Reset.setOnClickListener(new View.OnClickListener()
	   {
		   
		   @Override
		   public void onClick(View v)
		   {
			  // Moving to IN_WAITING stops the tick loop and lets the next Start press call
			  // startCounting(), which sets startTimePoint and previousintervalcommand again.
			  stopCounting();
			  Start.setText("Start");
			  Interval.setEnabled(false);
			  Stopwatch.setText("00:00:00.000");
			  TimerBoxPaused.setVisibility(View.INVISIBLE);
			  TimerBoxGreen.setVisibility(View.INVISIBLE);
			  Timetitles.setTextColor(Color.parseColor("#00FFFF"));
			  lapcounter = 0;
			  listItems.clear();
			  adapter.notifyDataSetChanged();
			  previousintervalcommand = 0;
			  pausedreal = 0;
			  pausedtotal = 0;
		   }
	   });

	   Interval.setOnClickListener(new View.OnClickListener()
	   {

			@Override
			public void onClick(View v)
			{
			   // Lap is only enabled while counting, so no pause is open when a lap is taken.
			   lapcounter++;
		       // Concatenation runs left to right, so lapTimeString() clears pausedreal before
		       // currentTimeString() reads the total; a row looks like "Lap 2: 00:00:12.300
		       // [00:00:40.100]", and index 0 puts the newest lap first.
		       listItems.add(0,"Lap " + lapcounter + ": " + lapTimeString() + " [" + currentTimeString() + "]");
		       adapter.notifyDataSetChanged();
		       Laps.scrollTo(0,0);
		       // Set after the row is built, so the next lap measures from this press.
		       previousintervalcommand = System.currentTimeMillis();
			}  
	   });
	   
	   ScreenCB.setOnClickListener(new View.OnClickListener()
	   {
		   @SuppressLint("Wakelock")
		@Override
		   public void onClick(View arg0)
		   {
		       // The toggle's checked state decides whether the lock is acquired or released, so
		       // each acquire is paired with a release when the toggle is turned off.
		       if(ScreenCB.isChecked())
		       {
		    	   mWakeLock.acquire();
		    	   Toast toast = Toast.makeText(getBaseContext(), "Screen Will Stay Awake", Toast.LENGTH_LONG);
	    	        toast.show();  
		       }
		       else
		       {
		    	   mWakeLock.release();
		    	   Toast toast = Toast.makeText(getBaseContext(), "Screen Can TimeOut", Toast.LENGTH_LONG);
	    	        toast.show();  		    	   
		       }
		   }
	   });	   	   
   }
   
   private void getReferenceOfViews()
   {
      Start = (Button) findViewById(R.id.StartButton);
      Interval = (Button) findViewById(R.id.LapButton);
      Reset = (Button) findViewById(R.id.Reset);
      Stopwatch = (TextView) findViewById(R.id.Timer);
      TimerBoxGreen = (ImageView) findViewById(R.id.TimerBoxGreen); 
      TimerBoxPaused = (ImageView) findViewById(R.id.TimerBoxPaused); 
      ScreenCB = (ToggleButton) findViewById(R.id.ScreenCB);
      Timetitles = (TextView) findViewById(R.id.TextView01); 
      Laps = (ListView) findViewById(R.id.listView1);

   }
   
@Override
public void onBackPressed()
{
    // Releases the lock on Back only if it is held.
    if (mWakeLock.isHeld()) mWakeLock.release();
    super.onBackPressed();
}   
    
}
