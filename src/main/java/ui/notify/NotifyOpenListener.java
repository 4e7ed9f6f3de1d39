/*
 * When a notification row is clicked, looks up the pending notification at the bound position in
 * NLService.pendingNotifications and checks that its package is installed. If it is, the
 * notification's content intent is launched through the host fragment's activity; otherwise a
 * toast is shown. This requires the adapter's listener to be a NotifyOrganizerFragment.
 */
package ui.notify;

import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.notifierorganizermodule.service.NLService;

import app.ignorelist.NotifyOrganizerFragment;

import model.NotifyItem;

/**
 * Opens the pending intent of a notification when its item is clicked,
 * or tells that the app is no longer installed
 */
public final class NotifyOpenListener implements View.OnClickListener
{
    /**
     * Fixed at bind time and used as an index into NLService.pendingNotifications, not into the
     * adapter's own items.
     */
    public final int position;
    public final NotifyAdapter fragment;

    public NotifyOpenListener(NotifyAdapter fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * sends intent to be executed when its own item is clicked
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        NotifyAdapter.NotifyListener listener = fragment.listener;

        // Without a listener the click does nothing.
        if (listener != null)
        {
            final NotifyOrganizerFragment fr = (NotifyOrganizerFragment) listener;

            try
            {
                // A detached fragment has no context, so the click is skipped.
                if (fr.getContext() != null)
                {
                    String packageName = ((NotifyItem) NLService.pendingNotifications.get(position)).packageName;
                    PackageManager packageManager = fr.getContext().getPackageManager();

                    boolean installed = false;
                    try
                    {
                        // This throws NameNotFoundException for a package that is not installed,
                        // leaving installed false.
                        packageManager.getPackageInfo(packageName, 0);
                        installed = true;
                    }
                    catch (PackageManager.NameNotFoundException e) {}

                    if (!installed)
                    {
                        Toast.makeText(fr.getContext(), fr.getString(R.string.app_uninstalled), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        IntentSender intentSender = ((NotifyItem) NLService.pendingNotifications.get(position)).contentIntent.getIntentSender();
                        if (intentSender != null)
                        {
                            // Request code 1, no fill-in intent and zero flags.
                            fr.getActivity().startIntentSenderForResult(intentSender, 1, null, 0, 0, 0);
                        }
                    }
                }
            }
            catch (IntentSender.SendIntentException e)
            {
                // A failed send is only printed; other exceptions are not caught here.
                e.printStackTrace();
            }
        }
    }
}
