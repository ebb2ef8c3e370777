package com.zalrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrofen.R;
import com.zalrofen.fragment.FragmentUploadLead;

/**
 * Hosts the add-a-lead form; the form closes this screen once the lead is saved.
 */
public class UploadLeadActivity extends AppCompatActivity {

    LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_lead);
        getSupportActionBar().hide();

        // The layout's own back row stands in for the hidden action bar. Tapping it closes the
        // screen and drops any unsaved form input.
        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Added only on the first creation; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            // replace, not add, so the frame never holds two forms.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.uploadLeadFrame, new FragmentUploadLead())
                    .commit();
        }
    }
}
