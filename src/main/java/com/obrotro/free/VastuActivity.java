/*
 * Main menu screen that opens the floor plan, settings and help options through click listeners,
 * each given this activity. It also holds trackerSelected, a static flag that SettingsScreen reads
 * and that is shared across activities for the life of the process. Back sends the user to the
 * device home screen instead of closing the menu.
 */
package com.obrotro.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

//PURPOSE OF THIS ACTIVITY : Launch Compass Screen and Other menu options
public class VastuActivity extends Activity{
		
	 //Necessary global DECLARATIONS 
	LinearLayout obrotroPlanLayout;
	LinearLayout settingsLayout;
	LinearLayout helpLayout;
	MediaPlayer mediaPlayer;
	TextView obrotroHeadText; //VASTHU FLOOR PLAN MENU
	TextView obrotroPlanText;
	TextView helpButtonText;
	TextView settingsButtonText;
	
	//Saving values
	public static boolean trackerSelected = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The window feature is requested before super.onCreate and setContentView, because
		// requesting it after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   	 
		super.onCreate(savedInstanceState);
	   	 
		//Point the layout xml file
	   	 this.setContentView(R.layout.main);
	   	     
	   	//Create a new AlertDialog object
	   	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	   	 
	   	obrotroHeadText   = (TextView)   findViewById(R.id.obrotro_head);
	   	
	   	obrotroPlanText  = (TextView) findViewById(R.id.vasthu_plan_btn_txt);
	   	helpButtonText = (TextView) findViewById(R.id.help_btn_txt);
	   	settingsButtonText = (TextView) findViewById(R.id.settings_btn_txt);
	   
	   	//VASTHU FLOOR PLAN BUTTON
	   	obrotroPlanLayout = (LinearLayout) findViewById(R.id.obrotro_plan);
	   	
	   	obrotroPlanLayout.setOnClickListener(new ObrotroPlanClickListener(this));	
		
	   	//SETTINGS/PREFERENCES MENU
	   	settingsLayout = (LinearLayout) findViewById(R.id.settings);
	   	
	   	settingsLayout.setOnClickListener(new SettingsClickListener(this));
	   	
	   	//HELP MENU
	   	helpLayout = (LinearLayout) findViewById(R.id.help);
	   	
	   	helpLayout.setOnClickListener(new HelpClickListener(this));
	   			
	 }
	
		
	public void playMusic() {
		// Each call starts a new MusicThread given this activity, so repeated calls run separate
		// threads.
		new MusicThread(this).start();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	    	
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// ACTION_MAIN with CATEGORY_HOME opens the launcher, and FLAG_ACTIVITY_NEW_TASK lets
        	// it run in its own task. This activity is not finished and stays in its task behind
        	// the launcher.
        	Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        
        // False reports every key, Back included, as unhandled.
        return false;    
    }
	
	
}
