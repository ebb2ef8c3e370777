/*
 * Provides a base activity with a navigation drawer. It offers a content frame, a header showing
 * the stored user name and logo, and routing from drawer items to screens. Drawer menu ids go
 * through displaySelectedScreen, and openActivity routes numeric codes. Both paths can reach
 * showLogoutDialog. Logging out clears local database tables, sets the login preference to false,
 * and restarts at the login screen in a fresh task. Back closes an open drawer first and otherwise
 * finishes the activity.
 */
package com.zalrofen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.database.DBAdapter;
import com.zalrofen.utils.PreferenceUtils;
import com.google.android.material.navigation.NavigationView;

public class NewAppBaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static boolean isLaunch = true;
    /**
     * This is protected so subclasses can reach the content_frame container.
     */
    protected FrameLayout drawerframeLayout;
    ImageView imgLogo;
    boolean doubleBackToExitPressedOnce = false;
    DBAdapter db;
    PreferenceUtils pref;
    /**
     * This is static, so it is shared by every instance; openActivity records the last requested
     * code here.
     */
    protected static int position;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    TextView nav_header_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_base_layout_new);
        db = new DBAdapter(this);
        pref = new PreferenceUtils(this);


        drawerframeLayout = findViewById(R.id.content_frame);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Both description strings are app_name. The toggle is registered as the drawer listener
        // and synced so its indicator matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, R.string.app_name, R.string.app_name);

        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the navigation view's first header, which holds the name text and the logo
        // image.
        View headerLayout = navigationView.getHeaderView(0);
        nav_header_textView =headerLayout.findViewById(R.id.nav_header_textView);
        imgLogo =headerLayout.findViewById(R.id.nav_header_imageView);
        nav_header_textView.setText(pref.getUserName());

        Glide.with(NewAppBaseActivity.this).load(pref.getLogo()).into(imgLogo);
    }

    public void opendrawer()
    {
        mDrawerLayout.openDrawer(GravityCompat.START);

    }

    /**
     * The drawer is closed first. Then 1 opens the customer history screen and 3 asks to log out;
     * any other value only updates position.
     */
    protected void openActivity(int i) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        position = i;

        switch (i) {

            case 1:
                startActivity(new Intent(this, CustomerHistoryActivityNew.class));
                break;


            case 3:
                showLogoutDialog(NewAppBaseActivity.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // With the drawer closed, back finishes this activity.
            finish();
        }
    }

    /**
     * Shows a title-less dialog with a transparent background. Yes wipes local data and signs out;
     * No only dismisses the dialog.
     */
    public void showLogoutDialog(final Activity context) {
        final Dialog myDialog = new Dialog(context,R.style.Theme_Dialog);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setContentView(R.layout.dialog_logout);

        Button btnNo=myDialog.findViewById(R.id.btnNo);
        Button btnYes=myDialog.findViewById(R.id.btnYes);


        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // The database is opened before the seven table deletions and closed after them.
                db.open();
                db.deleteData("table_lead_list");
                db.deleteData("table_followup_today");
                db.deleteData("table_sources");
                db.deleteData("table_team");
                db.deleteData("table_followup_past");
                db.deleteData("table_followup_future");
                db.deleteData("table_enquiries");
                db.close();
                // The login flag is cleared before the login screen starts.
                pref.setIsLogin(false);
                myDialog.dismiss();
                // NEW_TASK with CLEAR_TASK starts the login screen in a new task with the existing
                // back stack removed, so back cannot return to signed-in screens.
                startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                context.finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Returning true marks the tapped item as handled.
        displaySelectedScreen(menuItem.getItemId());
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Any menu id not listed here starts nothing, but the drawer is still closed.
     */
    private void displaySelectedScreen(int itemId) {
        switch (itemId)
        {
            case R.id.nav_item_lead_marketing:
                startActivity(new Intent(this, MarketingDashboardActivity.class));
                break;
            case R.id.nav_item_lead_upload:
                startActivity(new Intent(this, UploadLeadActivity.class));
                break;
            case R.id.nav_item_history:
                startActivity(new Intent(this, CustomerHistoryActivityNew.class));
                break;
            case R.id.nav_item_logout:
                showLogoutDialog(NewAppBaseActivity.this);
                break;
        }
        // The drawer is looked up again by id and closed after any screen is started.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }
}
