package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.video.BaseVideoActivity;
import c2.b_2;
import c2.f_2;

/**
 * Screen with rate, share and policy buttons; each button routes back through onClick by its view
 * id.
 */
public class AboutActivity extends BaseVideoActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_keyboard_back);
        }
        // Runs after setContentView, so the content view already exists when the status bar is
        // made translucent.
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home item is handled but still passed to the superclass, so the call also returns
        // the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRate:
                openStorePage(getPackageName());
                break;
            case R.id.btnShare:
                shareText(getString(R.string.app_name), getPackageName());
                break;

            case R.id.btnPolicy:
                // Ask before leaving the app for the external page
                new f_2.d_2(this)
                        .E("Do you want to open this link?")
                        .z(R.string.ok).t(R.string.no)
                        .y(new f_2.j_2() {
                            @Override
                            public void a(f_2 dialog, b_2 which) {
                                // Starts an outside viewer for the developer site only after the
                                // user confirms; cancelling just closes the dialog.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerSiteUrl));
                                startActivity(i);
                                dialog.dismiss();
                            }
                        }).w(new f_2.j_2() {
                            @Override
                            public void a(f_2 dialog, b_2 which) {
                                dialog.dismiss();
                            }
                        }).B();


                break;

        }
    }
}
