/*
 * Shows document pages as swipeable tabs. DocumentViewPagerAdapter, given the support fragment
 * manager, supplies the pages to the ViewPager. The TabLayout is then linked to that pager, and
 * the header logo is loaded from preferences with Glide.
 */
package com.zalrofen.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.adapter.DocumentViewPagerAdapter;
import com.zalrofen.utils.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;

public class DocumentsActivity extends AppCompatActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DocumentViewPagerAdapter mViewPagerAdapter;
    private Toolbar mToolbar;
    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);
        // The header logo is drawn from the layout instead of the action bar.
        getSupportActionBar().hide();
        pref = new PreferenceUtils(getApplicationContext());


        //Getting the ViewPager
        mViewPager = findViewById(R.id.viewPager);

        //Creating our pager adapter
        mViewPagerAdapter = new DocumentViewPagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        mViewPager.setAdapter(mViewPagerAdapter);

        ImageView imgLogo = findViewById(R.id.imgLogo);

        Glide.with(DocumentsActivity.this)
                .load(pref.getLogo())
                .into(imgLogo);

        //Linking the tabs to the pager
        mTabLayout = findViewById(R.id.tabLayout);
        // This runs after the adapter is attached, so TabLayout creates one tab per adapter page,
        // titled from the adapter's page titles, and keeps tab selection and swiping in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }




}
