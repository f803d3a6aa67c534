/*
 * Shows the full-screen instructions page. It fills five step text views with HTML-formatted
 * wording and passes every text view on the layout through styleTextView. All setup runs in one
 * try block, so any exception is reported in a dialog instead of ending the activity. The page
 * then shows whatever was set before the failure.
 */
package com.obrotro.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class InstructionClass extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		//Hide title bar and go fullscreen
	   	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   	 
		//Point the layout xml file
  		this.setContentView(R.layout.app_instruction);
		
  		 // If an id is missing from the layout, findViewById returns null. The next setText on
  		 // that view then throws NullPointerException, which skips every remaining step and goes
  		 // to the catch.
  		 try {

  		  TextView headingText = (TextView) findViewById(R.id.c1);
  		  styleTextView(headingText);
  		  
  		  TextView stepOneText = (TextView) findViewById(R.id.c2);
     	  // Html.fromHtml turns the b tags into bold spans, so the button name stands out within
     	  // the sentence.
     	  stepOneText.setText(Html.fromHtml("Touch the <b>OBROTRO</b> icon on the Home/Welcome page."));
     	  styleTextView(stepOneText);
     	 
     	 
     	  TextView stepTwoText = (TextView) findViewById(R.id.c3);
     	  // The two literals are joined with + into one string before parsing, so the bold tag
     	  // covers only the option name.
     	  stepTwoText.setText(Html.fromHtml("Select <b>FIXED COMPASS</b> - "
       			+"if you have a floor plan of the property (with an indication of the magnetic north) you intend to buy. You can do this from the comfort of your home / office."));
     	  styleTextView(stepTwoText);
  		 
     	 
     	  TextView stepThreeText = (TextView) findViewById(R.id.c4);
     	  stepThreeText.setText(Html.fromHtml("Select <b>TRACKER COMPASS</b> - "
       			+"if you are physically at the property that you intend to buy."));
     	  styleTextView(stepThreeText);
  		 
     	 TextView stepFourText = (TextView) findViewById(R.id.c5);
     	 stepFourText.setText(Html.fromHtml("Select up to 3 rooms that you wish to place within that square and "
     			 +"touch the <b>OK</b> button."));
     	styleTextView(stepFourText);
     	
     	 TextView stepFiveText = (TextView) findViewById(R.id.c6);
    	 stepFiveText.setText(Html.fromHtml("Touch the <b>SHOW RESULTS</b> button."));
    	styleTextView(stepFiveText);
  		 
         // The views tv1 to tv21 keep the text set in the layout; here they are only looked up and
         // passed to styleTextView.
         TextView tv1 = (TextView) findViewById(R.id.tv1);
         styleTextView(tv1);
  		 
  		TextView tv2 = (TextView) findViewById(R.id.tv2);
  		styleTextView(tv2);
  		TextView tv3 = (TextView) findViewById(R.id.tv3);
  		styleTextView(tv3);
  		TextView tv4 = (TextView) findViewById(R.id.tv4);
  		styleTextView(tv4);
  		TextView tv5 = (TextView) findViewById(R.id.tv5);
  		styleTextView(tv5);
  		TextView tv6 = (TextView) findViewById(R.id.tv6);
  		styleTextView(tv6);
  		TextView tv7 = (TextView) findViewById(R.id.tv7);
  		styleTextView(tv7);
  		TextView tv8 = (TextView) findViewById(R.id.tv8);
  		styleTextView(tv8);
  		TextView tv9 = (TextView) findViewById(R.id.tv9);
  		styleTextView(tv9);
  		TextView tv10 = (TextView) findViewById(R.id.tv10);
  		styleTextView(tv10);
  		TextView tv11 = (TextView) findViewById(R.id.tv11);
  		styleTextView(tv11);
  		TextView tv12 = (TextView) findViewById(R.id.tv12);
  		styleTextView(tv12);
  		TextView tv13 = (TextView) findViewById(R.id.tv13);
  		styleTextView(tv13);
  		TextView tv14 = (TextView) findViewById(R.id.tv14);
  		styleTextView(tv14);
  		TextView tv15 = (TextView) findViewById(R.id.tv15);
  		styleTextView(tv15);
  		TextView tv16 = (TextView) findViewById(R.id.tv16);
  		styleTextView(tv16);
  		TextView tv17 = (TextView) findViewById(R.id.tv17);
  		styleTextView(tv17);
  		TextView tv18 = (TextView) findViewById(R.id.tv18);
  		styleTextView(tv18);
  		TextView tv19 = (TextView) findViewById(R.id.tv19);
  		styleTextView(tv19);
  		TextView tv20 = (TextView) findViewById(R.id.tv20);
  		styleTextView(tv20);
  		TextView tv21 = (TextView) findViewById(R.id.tv21);
  		styleTextView(tv21);
        
		
  		}catch (Exception e) {
  			// The dialog is built on this activity, and e.toString() puts the exception class name
  			// and its message in the body.
  			AlertDialog.Builder builder = new AlertDialog.Builder(this);
  			builder.setTitle("Exception");
  			builder.setMessage(e.toString());
  			builder.show();
  		}
	}
	
	/**
	 * Called once for each text view above. Its empty body leaves each view as the layout defined
	 * it and accepts a null argument without error.
	 */
	public void styleTextView(TextView tv){
		// No styling is applied
	}


}
