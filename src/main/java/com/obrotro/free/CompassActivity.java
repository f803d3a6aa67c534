/*
 * Shows a full-screen menu for picking the tracker compass or the fixed compass, with a live
 * needle driven by a Compass helper. onCreate builds the views, gives the needle ImageView to the
 * helper, and wires each choice to a click listener that receives this activity. The lifecycle
 * methods start the helper as the screen appears and stop it as it leaves. Back returns to
 * VastuActivity.
 */
package com.obrotro.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrotro.free.utils.Compass;

// PURPOSE OF THIS ACTIVITY : To choose between tracker compass and fixed compass
public class CompassActivity extends Activity{
	
	//UI Members
	LinearLayout trackerCompassLayout;
	LinearLayout fixedCompassLayout;
	TextView obrotroHeadText; 
	TextView selectCompassText;
	
	SharedPreferences languagePrefs;
	
	//0--English
	//1--Hindi
	
	//COMPASS MEMBERS
    private Compass compassHelper;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		//Hide title bar and go fullscreen
	   	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   	 
		//Point the layout xml file
		this.setContentView(R.layout.compass_choose);
		
		languagePrefs = getSharedPreferences("language_pref",MODE_APPEND);
		
		//COMPASS		
		compassHelper = new Compass(this);
		
		obrotroHeadText   = (TextView)   findViewById(R.id.obrotro_head);
		trackerCompassLayout  = (LinearLayout) findViewById(R.id.tracker_compass);
		fixedCompassLayout = (LinearLayout) findViewById(R.id.fixed_compass);
		selectCompassText = (TextView) findViewById(R.id.select_compass_txt);
		
		// The needle view is set straight into the helper's field after the helper is constructed,
		// so the helper gets it before the first start() in onStart.
		compassHelper.arrowView = (ImageView) findViewById(R.id.compass_needle);  //needle pic
		
		trackerCompassLayout.setOnClickListener(new TrackerCompassClickListener(this));
		
		fixedCompassLayout.setOnClickListener(new FixedCompassClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// start() is called here and again in onResume, so a normal launch calls it twice in a
		// row; stop() is likewise paired in onPause and onStop.
		compassHelper.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		compassHelper.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		compassHelper.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		compassHelper.stop();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	
		    	Intent myIntent = new Intent(this, VastuActivity.class);   
				startActivity(myIntent);
				finish();
				
	        } 
	        
	        // False marks the key as not handled, even after Back has already opened VastuActivity
	        // and finished this one.
	        return false; 
	    }
	
}
