/*
 * When a notification's check box is clicked, dims or restores the box and writes its state into
 * the pending notification at the bound position. Then, if a host fragment is set, it redraws the
 * fragment's list and refreshes its combined check state.
 */
package ui.notify;

import android.view.View;

import com.elletor.quickforce.notifierorganizermodule.service.NLService;

import app.ignorelist.NotifyOrganizerFragment;

import model.NotifyItem;

/**
 * Stores the check state of a notification when its check box is clicked
 * and refreshes the organizer
 */
public final class NotifyToggleListener implements View.OnClickListener
{
    public final int position;
    public final NotifyAdapter fragment;
    public final NotifyAdapter.NotifyViewHolder holder;

    public NotifyToggleListener(NotifyAdapter fragment,
                         NotifyAdapter.NotifyViewHolder holder,
                               int position)
    {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // By the time onClick runs the box has already toggled, so isChecked is the new state;
        // alpha 1 or 0.4 matches what the adapter sets on bind.
        holder.checkBox.setAlpha(holder.checkBox.isChecked() ? 1f : 0.4f);

        ((NotifyItem) NLService.pendingNotifications.get(position)).selected = holder.checkBox.isChecked();

        // Without a listener only the notification's flag and the box alpha change.
        if (fragment.listener != null)
        {
            final NotifyOrganizerFragment fr = (NotifyOrganizerFragment)fragment.listener;

            if(fr.adapter != null)
            {
                fr.adapter.notifyDataSetChanged();
            }
            fr.refreshCheckState();
        }
    }
}
