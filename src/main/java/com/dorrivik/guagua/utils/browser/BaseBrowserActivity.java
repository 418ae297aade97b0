package com.dorrivik.guagua.utils.browser;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadelin.bdd.utils.browser.BaseBrowserFragment;

/**
 * The browser page: shows the "url" link. Back goes back in the page first and finishes only
 * when the page can't go back.
 */
public class BaseBrowserActivity extends AppCompatActivity {
    public BaseBrowserFragment browserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            browserFragment = BaseBrowserFragment.newFragment(getIntent().getStringExtra("url"));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, browserFragment)
                    .commit();
        } else {
            browserFragment = (BaseBrowserFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        if (browserFragment != null && browserFragment.handleBack()) {
            return;
        }
        super.onBackPressed();
    }
}
