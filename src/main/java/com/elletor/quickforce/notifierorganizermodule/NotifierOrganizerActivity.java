/*
 * Hosts the notification organizer in one fragment container. On create it adds
 * NotifyOrganizerFragment only when the organizer flag written by the guide screen is set, and it
 * loads a "full" ad. Back presses from a list fragment pop that fragment's stack instead of
 * closing the activity, first showing the ad from the organizer fragment when ads are enabled.
 */
package com.elletor.quickforce.notifierorganizermodule;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.HomeActivity;
import com.soldetec.libads.AdManager;

import base.BaseActivity;
import androidx.core.content.ContextCompat;
import app.ignorelist.BaseListFragment;
import app.ignorelist.NotifyOrganizerFragment;
import app.prefs.SalPreferences;

public class NotifierOrganizerActivity extends BaseActivity {

    @Override
    public final void onBackPressed() {

        Fragment backStackFragment = getSupportFragmentManager().findFragmentById(R.id.container_view);
        // A BaseListFragment in the container consumes the back press: its fragments are popped
        // and super.onBackPressed is not called.
        if (backStackFragment instanceof BaseListFragment) {
            if (backStackFragment instanceof NotifyOrganizerFragment && HomeActivity.adEnabled) {
                AdManager.Companion.getInstance().showAd(NotifierOrganizerActivity.this, "full");
            }
            ((BaseListFragment) backStackFragment).popAllFragments();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.background_toolkit_new));

        // The empty-container check stops a second fragment being added when the activity is
        // recreated and the fragment manager has already restored one; with the flag unset the
        // container stays empty.
        if(SalPreferences.getInstance().getFlag("KEY_STATES_NOTIFIER_ORGANIZER",false)
                && getSupportFragmentManager().findFragmentById(R.id.container_view) == null) {
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            NotifyOrganizerFragment fragment = new NotifyOrganizerFragment();
            transaction.add(R.id.container_view, fragment, null);
            transaction.commit();
        }
        AdManager.Companion.getInstance().loadAd(this, "full");
    }
}
