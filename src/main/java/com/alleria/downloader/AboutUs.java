package com.alleria.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that displays information about the app.
 */
public class AboutUs extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Calls the parent class implementation of onCreate.
        super.onCreate(savedInstanceState);

        // Sets the layout resource of the activity to activity_aboutus.xml.
        setContentView(R.layout.activity_aboutus);

    }

}
