/*
 * Shows a full-screen help page with a heading, help text and two clickable text views. Each
 * clickable view is wired to its own listener, which receives this activity, and Back opens
 * VastuActivity.
 */
package com.obrotro.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

//PURPOSE : Help menu screen
public class HelpMenu extends Activity {
	 
	//UI members
	TextView helpText;
	TextView helpHeadText; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		//Hide title bar and go fullscreen
	   	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   	 
		//Point the layout xml file
		this.setContentView(R.layout.help_menu);
		
		//**************** Identify the GUI widgets************************
		helpText   = (TextView)   findViewById(R.id.help_txt);
		helpHeadText   = (TextView)   findViewById(R.id.help_head);
		TextView button1 = (TextView) findViewById(R.id.button1);
		TextView button2 = (TextView) findViewById(R.id.button2);
		
		button1.setOnClickListener(new HelpButtonOneClickListener(this));
		
		button2.setOnClickListener(new HelpButtonTwoClickListener(this));
    }
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	
		    	Intent myIntent = new Intent(this, VastuActivity.class);   
				// This screen does not call finish(), so it stays on the back stack beneath the
				// VastuActivity started here.
				startActivity(myIntent);
				
	        } 
	        
	        // False tells the system the key was not handled, for Back and for every other key.
	        return false; 
	    }
	
}
