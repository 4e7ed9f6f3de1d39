/*
 * Hands the organizer toolbar's navigation tap to the host activity's back handling, as a system
 * back press would.
 */
package app.ignorelist;

import android.view.View;

// Click listener for back button
public final class BackClickListener implements View.OnClickListener {

	public final NotifyOrganizerFragment host;

	public BackClickListener(NotifyOrganizerFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.getActivity().onBackPressed();
	}
}
