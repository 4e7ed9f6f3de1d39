/*
 * Hosts a cleaning flow for one named item. It first shows a scan fragment, then swaps in a result
 * fragment when a ScanEvent arrives on the EventBus. exitState tracks whether a scan is still
 * running: while it is, the back key opens an exit dialog; after a finished scan, the back key
 * finishes the activity directly. Every call to finish posts two events before the activity
 * closes, and leaving through onBackPressed also shows an interstitial ad.
 */
package com.elletor.quickforce.cleanspecificmodule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.activity.a0_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.phone.manager.clean.security.R;
import com.soldetec.libads.AdManager;

import ui.dialog.ExitDialog;

import app.scanevent.ScanEvent;

import app.specificinfo.ExitDialogCallback;

import app.scan2.AfterScanFragment;
import app.scan2.ScanFragment;


import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util2.MiscUtils;

public class SpecificInfoActivity extends AppCompatActivity {

    public String itemName;

    /**
     * This is 1 while the scan is running, so the back key asks for confirmation through
     * ExitDialog; onEvent sets it to 0 once a finished scan is reported.
     */
    public int exitState;

    public FragmentManager fragmentManager;

    public AfterScanFragment infoFragment;

    public Bundle extras;

    @Override
    public void finish() {
        // Posted on every finish call, whether it comes from onKeyDown or from elsewhere.
        EventBus.getDefault().post(new MiscUtils());
        EventBus.getDefault().post(new a0_2());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(this, "full");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_info);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            this.extras = extras;
            // Without extras, itemName and extras stay null: ScanFragment gets no arguments and
            // the title formats a null name.
            this.itemName = extras.getString("name", "");
        }

        Fragment scanFragment = new ScanFragment();
        scanFragment.setArguments(this.extras);
        this.infoFragment = new AfterScanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", this.itemName);
        this.infoFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.fragmentManager = supportFragmentManager;
        supportFragmentManager.beginTransaction().replace(R.id.content_fragment, scanFragment, null).commit();
        // Registration comes after the fragment setup, so an early ScanEvent finds fragmentManager
        // already set; onDestroy unregisters the activity.
        EventBus.getDefault().register(this);
        this.exitState = 1;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
            getSupportActionBar().setTitle(String.format(getString(R.string.cleaner), this.itemName));
            ((Toolbar) findViewById(R.id.toolbar)).setTitleTextColor(getResources().getColor(R.color.white, getTheme()));
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        AdManager.getInstance().loadInterstitial(this, "full");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent scanEvent) {
        // Any ScanEvent swaps in the result fragment; only a finished scan also lets the back key
        // exit without the dialog.
        boolean isShowResults = scanEvent.scanFinished;
        if (isShowResults) {
            this.exitState = 0;
        }
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            this.infoFragment.showResults = isShowResults;
            // commitAllowingStateLoss lets the swap go ahead even when the event arrives after the
            // activity has saved its state, where commit would throw.
            fragmentManager.beginTransaction().replace(R.id.content_fragment, this.infoFragment, null).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; other keys get the default handling, and the back key is
        // always consumed here.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.exitState == 1) {
            ExitDialog exitDialog = new ExitDialog(this, "app_cleaner", false, 1, 6);
            exitDialog.listener = new ExitDialogCallback(this, exitDialog);
            exitDialog.show();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the toolbar's up arrow; every item is reported as
        // handled.
        if (item.getItemId() == 16908332) {
            onBackPressed();
        }
        return true;
    }
}
