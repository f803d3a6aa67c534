/*
 * Lets the user choose the compass type and the app language with two pairs of check boxes.
 * onCreate first ticks the boxes from the current state: the static VastuActivity.trackerSelected
 * for the compass and the stored "language" int for the language. Only after that does it attach a
 * change listener, which receives this activity, to each box.
 */
package com.obrotro.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

//PURPOSE : To set the compass and language preferences
public class SettingsScreen extends androidx.appcompat.app.AppCompatActivity {
	 
	TextView settingsHeadText;
	CheckBox primaryCheckBox;
	CheckBox secondaryCheckBox;
	CheckBox englishCheckBox;
	CheckBox hindiCheckBox;
	SharedPreferences languagePrefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	   	 
		setContentView(R.layout.settings); //Point the layout xml file
		
		//---------------Content Preferences
		languagePrefs = getSharedPreferences("language_pref",MODE_APPEND);
		prefsEditor=languagePrefs.edit();
		
		//---------------Identify the GUI widgets
		settingsHeadText = (TextView) findViewById(R.id.settings_head);
		primaryCheckBox  = (CheckBox) findViewById(R.id.checkBox1);
        secondaryCheckBox = (CheckBox) findViewById(R.id.checkBox2);

        englishCheckBox  = (CheckBox) findViewById(R.id.english);
        hindiCheckBox = (CheckBox) findViewById(R.id.hindi);

        //----------------Reflect the current compass selection
        if(VastuActivity.trackerSelected){
        	primaryCheckBox.setChecked(true);
        }
        else{
        	secondaryCheckBox.setChecked(true);
        }	
        
        // Listeners are attached only after the initial setChecked calls, so showing the saved
        // state does not fire them.
        primaryCheckBox.setOnCheckedChangeListener(new PrimaryCheckBoxChangeListener(this));
       
  	   	secondaryCheckBox.setOnCheckedChangeListener(new SecondaryCheckBoxChangeListener(this));
  	   	
  	   	//language
  	   	if(languagePrefs.getInt("language", 0)==0){
  	   		englishCheckBox.setChecked(true);
  	   		hindiCheckBox.setChecked(false);
  	   	}else{
  	   		englishCheckBox.setChecked(false);
			hindiCheckBox.setChecked(true);
  	   	}
  	   	
  	   	englishCheckBox.setOnCheckedChangeListener(new EnglishCheckBoxChangeListener(this));
        
        hindiCheckBox.setOnCheckedChangeListener(new HindiCheckBoxChangeListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 
        if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent myIntent = new Intent(this, VastuActivity.class);   
	    	startActivity(myIntent);
	    	finish();
        } 
	        
        return false; 
	}
	
}
