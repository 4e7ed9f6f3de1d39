package com.elletor.quickforce.privacymodule;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
public abstract class PrivacyManager {

    @Keep
    public interface IPrivacyDialogListener {

        /**
         * Called exactly once per dialog, with the level at that moment and a Status value.
         */
        public void onResult(@Level int level, @Status int status);

        /**
         * Called right after the dialog is shown; never called if the activity was finishing.
         */
        public void onShow();

    }

    /**
     * STRICT is numerically above BASIC; canSendEvent relies on this with a >= comparison.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.PARAMETER)
    @IntDef({
            Level.BASIC,
            Level.STRICT,
    })
    public @interface Level {

        /**
         * 严格安全等级
         */
        public static final int STRICT = 2;
        /**
         * 基础安全等级
         */
        public static final int BASIC = 1;

    }


    @Retention(RetentionPolicy.CLASS)
    @IntDef({
            Status.ENUM_NONE,
            Status.ENUM_ALLOW,
            Status.ENUM_DENIED
    })
    public @interface Status {

        // NONE means no choice is recorded yet, either because the dialog closed without one or
        // because it was never shown.
        public static final int ENUM_NONE = 0;
        public static final int ENUM_DENIED = 1;
        public static final int ENUM_ALLOW = 2;

    }

    /**
     * Returns the same cached instance on every call, and throws if the implementation cannot be
     * loaded.
     */
    public static PrivacyManager getInstance() {

        return ImplUtil.getInstance(PrivacyManager.class);

    }

    public abstract PrivacyManager init(Context context);

    /**
     * True until the user has agreed or refused under the current privacy version.
     */
    public abstract boolean needShowPrivacyDialog(Context context);

    /**
     * Decides whether an event may be sent, based on the privacy level and the user's choice.
     */
    public abstract boolean canSendEvent(Context context, boolean event);

    /**
     * @return Returns the icon app's drawable icon ID.
     */

    public abstract int getIconRes();

    /**
     * @return Returns the privacy level for APP's User,
     * if the user is the APP's EEA user retrun {@link Level#STRICT} ;
     * otherwise retrun the configured level.
     */
    public abstract int getPrivacyLevel(Context context);

    /**
     * @return Returns the file url of privacy description.
     */
    public abstract String getPrivacyUrl();

    public abstract int getNameRes();

    /**
     * @return Returns the configured privacy version.
     */
    public abstract int getPrivacyVersion();

    /**
     * @return Returns the file url of terms of use description.
     */

    public abstract String getTermsOfUse();

    /**
     * Agreement and refusal are stored separately; both are false before any choice.
     */
    public abstract boolean isUserAgreeAuthorizeDataCollection(Context context);

    public abstract boolean isUserRefusedAuthorizeDataCollection(Context context);

    public abstract PrivacyManager setIconRes(int resId);

    public abstract PrivacyManager setNameRes(int resId);

    public abstract PrivacyManager setPrivacyLevel(Context context, @Level int level);

    public abstract PrivacyManager setPrivacyUrl(String privacyUrl);

    /**
     * The version becomes part of the stored consent keys, so a new version hides earlier choices.
     */
    public abstract PrivacyManager setPrivacyVersion(int version);

    public abstract PrivacyManager setTermsOfUse(String termsOfUse);

    /**
     * @param authorize true if the user agreed to data collection
     */
    public abstract void setUserAgreeAuthorizeDataCollection(Context context, boolean authorize);

    /**
     * @param authorize true if the user refused data collection
     */

    public abstract void setUserRefusedAuthorizeDataCollection(Context context, boolean authorize);

    public abstract void showDescOfPrivacyDialog(Activity activity, IPrivacyDialogListener listener);

    public abstract void showDescOfTermsDialog(Activity activity, IPrivacyDialogListener listener);

    public abstract void showPrivacyDialog(Activity activity, IPrivacyDialogListener listener);


    public abstract void showPrivacyDialog(Activity activity, IPrivacyDialogListener listener, PrivacyStyleController styleController);




}
