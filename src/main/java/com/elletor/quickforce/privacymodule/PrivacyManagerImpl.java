/*
 * Implements the privacy manager: it holds the app's privacy settings in memory, works out the
 * effective privacy level, and stores the user's consent choice through StatisticalLibPreference.
 * The effective level is STRICT for users judged to be in the EEA, and otherwise the configured
 * level; canSendEvent combines that level with the stored agree or refuse flags. init must run
 * before any call that passes a null context, since it sets the application context those calls
 * fall back to; needShowPrivacyDialog calls it itself. The dialog methods build a dialog and hand
 * it to showDialog, which reports the stored consent to the listener when the dialog is dismissed.
 */
package com.elletor.quickforce.privacymodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.Keep;

import com.elletor.quickforce.privacymodule.dialog.DescDialog;
import com.elletor.quickforce.privacymodule.dialog.PrivacyDialog;

import java.util.Locale;

@Keep
class PrivacyManagerImpl extends PrivacyManager {
    private static final String TAG = PrivacyManagerImpl.class.getSimpleName();

    /**
     * Two-letter country codes joined by commas; isEEAUser tests the default locale's country
     * against it with a substring search.
     */
    private static final String EEA_LIST = "AT,BE,BG,CY,HR,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT,RO,SK,SI,ES,SE,CH,GB,IS,LI,NO";

    /**
     * Cached EEA answer: null until isEEAUser first runs, then fixed for the life of this
     * instance.
     */
    private Boolean mIsEEAUser;
    private String mPrivacyUrl;
    private int mName;
    private int mIcon;
    private String mTermsOfUse;
    private Context mApplicationContext;
    private boolean mIsInited = false;
    private int mLevel = Level.BASIC;
    /**
     * A value of zero or below leaves the consent keys in StatisticalLibPreference without a
     * version suffix.
     */
    private int mVersion = -1;

    public PrivacyManagerImpl() {
    }

    /**
     * Decides once whether the user counts as EEA. A stored state of 1 means yes and any other
     * non-zero value means no. With 0, meaning nothing stored, the default locale's country
     * decides and the answer is saved, so a later locale change does not alter it. Example:
     * country "FR" is found in EEA_LIST, so 1 is stored and true is returned.
     */
    private boolean isEEAUser(Context ctx) {
        if (ctx == null) {
            ctx = mApplicationContext;
        }

        if (mIsEEAUser != null) {
            return mIsEEAUser;
        }

        int state = StatisticalLibPreference.getEeaUserState(ctx);
        if (state != 0) {
            mIsEEAUser = state == 1;
        } else {
            if (!Locale.getDefault().getCountry().isEmpty() && EEA_LIST.contains(Locale.getDefault().getCountry())) {
                StatisticalLibPreference.setEeaUser(ctx, 1);
                mIsEEAUser = true;
            } else {
                StatisticalLibPreference.setEeaUser(ctx, 2);
                mIsEEAUser = false;
            }
        }

        return mIsEEAUser;
    }


    /**
     * Shows the dialog unless the activity is finishing. In that case the listener gets ENUM_NONE
     * at once and onShow is never called.
     */
    private void showDialog(final Dialog dialog, final Activity activity, final IPrivacyDialogListener iPrivacyDialogListener) {
        if (!activity.isFinishing()) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Refusal is checked before agreement, so ENUM_DENIED wins if both flags were
                    // set; with neither set the listener gets ENUM_NONE.
                    if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(activity)) {
                        if (iPrivacyDialogListener != null) {
                            iPrivacyDialogListener.onResult(getPrivacyLevel(mApplicationContext), PrivacyManager.Status.ENUM_DENIED);
                        }
                        return;
                    }
                    if (PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(activity)) {
                        if (iPrivacyDialogListener != null) {
                            iPrivacyDialogListener.onResult(getPrivacyLevel(mApplicationContext), PrivacyManager.Status.ENUM_ALLOW);
                        }
                        return;
                    }
                    if (iPrivacyDialogListener != null) {
                        iPrivacyDialogListener.onResult(getPrivacyLevel(mApplicationContext), PrivacyManager.Status.ENUM_NONE);
                    }
                }

            });
            dialog.show();
            // onShow is sent only on this branch, after show() was requested.
            if (iPrivacyDialogListener != null) {
                iPrivacyDialogListener.onShow();
            }
        } else {
            if (iPrivacyDialogListener != null) {
                iPrivacyDialogListener.onResult(getPrivacyLevel(mApplicationContext), PrivacyManager.Status.ENUM_NONE);
            }
        }
    }

    @Override
    public boolean canSendEvent(Context context, boolean event) {
        if (context == null) {
            context = mApplicationContext;
        }
        if (!event) {
            return true;
        }
        if (getPrivacyLevel(context) >= PrivacyManager.Level.STRICT) {
            return isUserAgreeAuthorizeDataCollection(context);
        } else {
            return !isUserRefusedAuthorizeDataCollection(context);
        }
    }

    @Override
    public int getIconRes() {
        return mIcon;
    }

    @Override
    public int getNameRes() {
        return mName;
    }

    @Override
    public int getPrivacyLevel(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }
        if (isEEAUser(context)) {
            return Level.STRICT;
        } else {
            return mLevel;
        }
    }

    @Override
    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    @Override
    public int getPrivacyVersion() {
        return mVersion;
    }

    @Override
    public String getTermsOfUse() {
        return mTermsOfUse;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public PrivacyManager init(Context context) {
        if (mIsInited) {
            return this;
        }
        mIsInited = true;

        // Consent recorded by the older dialog flags is moved into the versioned keys: refusal if
        // it was stored, agreement otherwise. Both flags are then cleared so this runs only once.
        if (StatisticalLibPreference.hasShowedGdprDialog(context) || StatisticalLibPreference.hasShowedPrivacyDialog(context)) {
            //之前版本上已经弹出过eea弹窗
            if (StatisticalLibPreference.isUserRefusedAuthorizeDataCollection(context)) {
                PrivacyManager.getInstance().setUserRefusedAuthorizeDataCollection(context, true);
            } else {
                PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
            }

            StatisticalLibPreference.setShowedGdprDialog(context, false);
            // Must follow setShowedGdprDialog, which also writes true to the privacy-dialog flag;
            // this line resets that flag to false.
            StatisticalLibPreference.setShowedPrivacyDialogFlag(context, false);
        }

        // Keeps the application context rather than an activity, so the fallback context outlives
        // any single screen.
        if (context instanceof Application) {
            mApplicationContext = context;
        } else {
            mApplicationContext = context.getApplicationContext();
        }

        // Computes and caches the EEA answer now, so later level checks skip the preferences read.
        isEEAUser(context);
        return this;
    }

    @Override
    public boolean isUserAgreeAuthorizeDataCollection(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }
        return StatisticalLibPreference.isUserAgreeAuthorizeDataCollection(context);
    }

    @Override
    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }
        return StatisticalLibPreference.isUserRefusedAuthorizeDataCollection(context);
    }

    @Override
    public boolean needShowPrivacyDialog(Context context) {
        // Calls init first, so this works even before the app has initialised the manager.
        init(context);
        if (isUserRefusedAuthorizeDataCollection(context)) {
            return false;
        }
        if (isUserAgreeAuthorizeDataCollection(context)) {
            return false;
        }
        return true;
    }

    @Override
    public PrivacyManager setIconRes(int iconRes) {
        mIcon = iconRes;
        return this;
    }

    @Override
    public PrivacyManager setNameRes(int nameRes) {
        mName = nameRes;
        return this;
    }

    @Override
    public PrivacyManager setPrivacyLevel(Context context, @Level int level) {
        if (mLevel == level) {
            return this;
        }
        mLevel = level;
        return this;
    }

    @Override
    public PrivacyManager setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
        return this;
    }

    @Override
    public PrivacyManager setPrivacyVersion(int version) {
        mVersion = version;
        return this;
    }

    @Override
    public PrivacyManager setTermsOfUse(String termsOfUse) {
        mTermsOfUse = termsOfUse;
        return this;
    }

    @Override
    public void setUserAgreeAuthorizeDataCollection(Context context, boolean authorize) {
        if (context == null) {
            context = mApplicationContext;
        }
        StatisticalLibPreference.setUserAgreeAuthorizeDataCollection(context, authorize);
        if (authorize) {
            setUserRefusedAuthorizeDataCollection(context, false);
        }
    }

    @Override
    public void setUserRefusedAuthorizeDataCollection(Context context, boolean authorize) {
        if (context == null) {
            context = mApplicationContext;
        }
        StatisticalLibPreference.setUserRefusedAuthorizeDataCollection(context, authorize);
        if (authorize) {
            setUserAgreeAuthorizeDataCollection(context, false);
        }
    }

    @Override
    public void showDescOfPrivacyDialog(final Activity activity, final IPrivacyDialogListener iPrivacyDialogListener) {
        Log.d(TAG, "PrivacyDialog : " + PrivacyManager.getInstance().getPrivacyUrl());
        Dialog dialog = new DescDialog(activity, true, PrivacyManager.getInstance().getPrivacyUrl());
        showDialog(dialog, activity, iPrivacyDialogListener);
    }

    @Override
    public void showDescOfTermsDialog(final Activity activity, final IPrivacyDialogListener iPrivacyDialogListener) {
        Log.d(TAG, "PrivacyDialog : " + PrivacyManager.getInstance().getTermsOfUse());
        Dialog dialog = new DescDialog(activity, false, PrivacyManager.getInstance().getTermsOfUse());
        showDialog(dialog, activity, iPrivacyDialogListener);
    }

    @Override
    public void showPrivacyDialog(final Activity activity, IPrivacyDialogListener iPrivacyDialogListener) {
        // Passes the icon and name set through setIconRes and setNameRes, with no style
        // controller; the overload below supplies one.
        Dialog dialog = new PrivacyDialog(activity, mIcon, mName, null);
        showDialog(dialog, activity, iPrivacyDialogListener);
    }

    @Override
    public void showPrivacyDialog(Activity activity, IPrivacyDialogListener iPrivacyDialogListener, PrivacyStyleController styleController) {
        Dialog dialog = new PrivacyDialog(activity, mIcon, mName, styleController);
        showDialog(dialog, activity, iPrivacyDialogListener);
    }
}
