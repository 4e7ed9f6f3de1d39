/*
 * Reads and writes the privacy module's stored state in one private SharedPreferences file: the
 * EEA state, two shown-dialog flags and the consent flags. The agree and refuse keys carry the
 * privacy version from PrivacyManager as a suffix, so raising the version hides earlier answers
 * and the user counts as undecided again. Writes use apply, so they are queued and saved to disk
 * asynchronously.
 */
package com.elletor.quickforce.privacymodule;

import android.content.Context;

public class StatisticalLibPreference {

    /**
     * Returns 0 when nothing is stored; PrivacyManagerImpl stores 1 for an EEA user and 2
     * otherwise.
     */
    public static int getEeaUserState(Context context) {
        return context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).getInt("_is_eea_user", 0);
    }

    /**
     * Example: with version 3, _user_agree_authorize_data_collection becomes
     * _user_agree_authorize_data_collection_3, while the default -1 or 0 keeps the bare key. It
     * calls PrivacyManager.getInstance, so the implementation class must be loadable.
     */
    private static String appendPrivacyVersion(String key) {

        int version = PrivacyManager.getInstance().getPrivacyVersion();

        if (version <= 0) {
            return key;
        }
        return key + "_" + version;

    }

    public static boolean hasShowedGdprDialog(Context context) {
        return context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).getBoolean("_has_showed_gdpr_dialog", false);
    }

    public static boolean hasShowedPrivacyDialog(Context context) {
        return context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).getBoolean("_has_showed_privacy_dialog", false);
    }

    public static boolean isUserAgreeAuthorizeDataCollection(Context context) {
        return context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).getBoolean(appendPrivacyVersion("_user_agree_authorize_data_collection"), false);
    }

    public static boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).getBoolean(appendPrivacyVersion("_user_refused_authorize_data_collection"), false);
    }

    /**
     * Besides storing the given value, it always sets the privacy-dialog flag to true, even when
     * isShow is false.
     */
    public static void setShowedGdprDialog(Context context, boolean isShow) {
        context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).edit().putBoolean("_has_showed_gdpr_dialog", isShow).apply();

        setShowedPrivacyDialog(context);
    }

    /**
     * Unlike setShowedPrivacyDialogFlag, this always writes true.
     */
    public static void setShowedPrivacyDialog(Context context) {
        context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).edit().putBoolean("_has_showed_privacy_dialog", true).apply();
    }

    public static void setShowedPrivacyDialogFlag(Context context, boolean isShow) {
        context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).edit().putBoolean("_has_showed_privacy_dialog", isShow).apply();
    }

    public static void setEeaUser(Context context, int isUser) {
        context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).edit().putInt("_is_eea_user", isUser).apply();
    }

    /**
     * The key depends on the version set at call time, so set the version before consent is read
     * or written.
     */
    public static void setUserAgreeAuthorizeDataCollection(Context context, boolean isAgree) {
        context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).edit().putBoolean(appendPrivacyVersion("_user_agree_authorize_data_collection"), isAgree).apply();
    }

    public static void setUserRefusedAuthorizeDataCollection(Context context, boolean isRefused) {
        context.getSharedPreferences("_statistical_lib_preference", Context.MODE_PRIVATE).edit().putBoolean(appendPrivacyVersion("_user_refused_authorize_data_collection"), isRefused).apply();
    }

}
