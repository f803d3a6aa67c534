/*
 * Shows an update notice with the version name and change notes from the launching intent's
 * extras. Skip closes it and goes to MainActivity. Update opens the app's store listing through a
 * market link and stays on this screen.
 */
package com.obrotro.free;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class New_update_available extends AppCompatActivity{
    public Bundle extrasBundle;
    private static final String APP_NAME = "com.obrotro.free";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_update_available);

        // The launching intent is expected to carry the "version_name" and "update_details"
        // extras.
        extrasBundle = getIntent().getExtras();
        TextView showVersion = (TextView)findViewById(R.id.version_avail);
        // For example, a version_name of "2.1" shows "New Version 2.1 Update!", and a missing key
        // shows "null" in its place.
        showVersion.setText(String.format("New Version %1$s Update!", extrasBundle.getString("version_name")));

        TextView whatNew = (TextView)findViewById(R.id.changes_in_version);
        whatNew.setText(extrasBundle.getString("update_details"));

        final Button skip = (Button)findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Finishing before starting MainActivity means back from the main screen does not
                // return to this notice.
                finish();
                Intent main = new Intent(New_update_available.this,MainActivity.class);
                startActivity(main);
            }
        });

        final Button update = (Button)findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME));
                try{
                    // If no app handles the market scheme, ActivityNotFoundException is caught and
                    // a toast is shown instead.
                    startActivity(intent);
                }catch (ActivityNotFoundException ex){
                    Toast.makeText(New_update_available.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
