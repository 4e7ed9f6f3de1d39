package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one runtime-permission helper: checks, requests, and hands the results of a request
 * to the screen that asked, split into granted and denied permissions.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** Told by onRequestPermissionsResult what was granted and what was denied. */
    public interface PermissionResultListener {
        void onPermissionsGranted(int requestCode, ArrayList<String> perms);

        void onPermissionsDenied(List<String> perms);
    }

    /** Whether every one of the permissions is held. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String perm) {
        return hasPermissions(context, perm);
    }

    public static boolean checkPermissions(Activity activity, String... perms) {
        return hasPermissions(activity, perms);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void request(app.permissions.PermissionRequest request) {
        requestPermissions(request.getActivity(), request.getRequestCode(), request.getPermissions());
    }

    /** Splits the result and tells the listener: granted ones first, then denied ones if any. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
            PermissionResultListener listener) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(denied);
        }
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults,
            PermissionResultListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults,
            PermissionResultListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }
}
