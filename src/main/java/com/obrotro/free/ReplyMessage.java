/*
 * Shows a reply message and the consultant's name, mobile number and email, read from the intent's
 * extras, under a toolbar titled "Plan Result". The Okay button opens MainActivity.
 */
package com.obrotro.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ReplyMessage extends AppCompatActivity {

    public Bundle extrasBundle;

    public TextView messageView;
    public TextView consultantNameView;
    public TextView consultantMobileView;
    public TextView consultantEmailView;

    public Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reply_message);

        extrasBundle = getIntent().getExtras();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar may be absent from the layout; when present, its own TextView shows the
        // title and the default title is cleared so it is not shown twice.
        if(toolbar != null) {
            TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            title.setText("Plan Result");
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }

        messageView = (TextView) findViewById(R.id.message);
        consultantNameView = (TextView) findViewById(R.id.consultant_name);
        consultantMobileView = (TextView) findViewById(R.id.consultant_mobile);
        consultantEmailView = (TextView) findViewById(R.id.consultant_email);

        // Without extras the four views keep the text set in the layout.
        if (extrasBundle != null) {

            messageView.setText(extrasBundle.getString("message"));

            // Each value gets a label, for example "Name : " plus consultant_name; a missing key
            // shows as "Name : null", because String.format writes null as "null".
            consultantNameView.setText(String.format("Name : %1$s" ,extrasBundle.getString("consultant_name")));
            consultantMobileView.setText(String.format("Mobile No. : %1$s" ,extrasBundle.getString("consultant_mobileno")));
            consultantEmailView.setText(String.format("Email-Id. : %1$s" ,extrasBundle.getString("consultant_email")));
        }

        final Button ok = (Button)findViewById(R.id.btn_okay);

        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // This screen is not finished, so back from MainActivity returns to it.
                startActivity(new Intent(ReplyMessage.this ,MainActivity.class));
            }
        });
    }
}
