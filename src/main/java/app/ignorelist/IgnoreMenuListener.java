package app.ignorelist;

import androidx.appcompat.widget.PopupMenu;

// Listener for ignore list menu
public final class IgnoreMenuListener implements PopupMenu.a_2 {

	public final NotifyOrganizerFragment host;

	public IgnoreMenuListener(NotifyOrganizerFragment host) {
		this.host = host;
	}
}
