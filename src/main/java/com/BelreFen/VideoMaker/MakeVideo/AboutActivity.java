/*
 * Shows an about screen with a toolbar whose up arrow acts as back, and three buttons handled by
 * one click listener. Rate and share pass the app's package name to helpers of the base activity.
 * The policy button first shows a confirmation dialog and opens the developer site URL only when
 * the positive answer is chosen.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.video.BaseVideoActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AboutActivity extends BaseVideoActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Swaps the default up arrow for the app's own back icon; guarded because
            // getSupportActionBar can return null.
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_keyboard_back);
        }
        setTranslucentStatus(true);
        Button btnRate = findViewById(R.id.btnRate);
        btnRate.setOnClickListener(this);

        Button btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        Button btnPolicy = findViewById(R.id.btnPolicy);
        btnPolicy.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is treated like the system back
        // key; other items go straight to the base handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, told apart by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.btnRate:
                openStorePage(getPackageName());
                break;
            case R.id.btnShare:
                shareText(getString(R.string.app_name), getPackageName());
                break;

            case R.id.btnPolicy:
                // Ask before leaving the app for the external page
                new MaterialDialog.Builder(this)
                        .title("Do you want to open this link?")
                        .positiveText(R.string.ok).negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // ACTION_VIEW on the parsed URL lets the system pick an app to
                                // show the page; the dialog is dismissed after the activity is
                                // started.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerSiteUrl));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Declining only closes the dialog and keeps the user on this
                                // screen.
                                dialog.dismiss();
                            }
                        }).show();


                break;

        }
    }
}
