package app.ignorelist;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.phone.manager.clean.security.R;

// Listener for ignore list menu
public final class IgnoreMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final NotifyOrganizerFragment host;

	public IgnoreMenuListener(NotifyOrganizerFragment host) {
		this.host = host;
	}

	// The menu's one item opens the ignore list over the organizer; back returns to it.
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		host.requireActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_view, new IgnoreListFragment())
				.addToBackStack(IgnoreListFragment.class.getSimpleName())
				.commit();
		return true;
	}
}
