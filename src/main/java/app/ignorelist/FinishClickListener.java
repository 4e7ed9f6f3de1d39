/*
 * Ends the whole host activity when the view is clicked, rather than returning to an earlier
 * fragment.
 */
package app.ignorelist;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {

	public final CleanResultFragment host;

	public FinishClickListener(CleanResultFragment host) {
		this.host = host;
	}

	// Close result screen and finish activity
	@Override
	public final void onClick(View v) {
		host.getActivity().finish();
	}
}
