package com.alleria.downloader;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import config.AdConfigDatabase;

import java.util.ArrayList;

import app.callbacks.HistoryBannerListener;
import app.callbacks.HistoryItemClickListener;

/**
 * The History class is an activity that shows the list of entries passed to it in the intent.
 */
public class History extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     * It sets up the user interface, registers a listener for the "History" tag,
     * fills the list from the intent and sets up the click listener for each item in the list.
     * @param savedInstanceState a Bundle object containing the activity's previous state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Calls the parent class's implementation of the onCreate method.
        super.onCreate(savedInstanceState);

        // Sets the content view of the activity to the history layout XML file.
        setContentView(R.layout.activity_history);

        // Registers a listener for the "History" tag.
        AdConfigDatabase.getInstance().subscribe("History").addListener(new HistoryBannerListener(this));

        // Any exception while building the list is shown as a long toast instead of ending the
        // activity. The same data list goes to both the adapter and the click listener, so a
        // clicked position indexes the same entry that was shown. getStringArrayListExtra returns
        // null when no "list" extra was passed.
        try {

            // Retrieves the saved data for the list from the intent extras.
            ArrayList<String> data = getIntent().getStringArrayListExtra("list");

            // Retrieves the ListView from the activity layout.
            ListView mListView = findViewById(R.id.historyll);

            // Creates an ArrayAdapter for the ListView.
            ArrayAdapter<String> mAdapter = new ArrayAdapter<>(History.this, android.R.layout.simple_list_item_1, data);

            // Sets the adapter for the ListView.
            mListView.setAdapter(mAdapter);

            // Sets a click listener for each item in the list.
            mListView.setOnItemClickListener(new HistoryItemClickListener(History.this, data));

        } catch (Exception e) {

            // Shows the exception to the user.
            Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_LONG).show();

        }

    }

}
