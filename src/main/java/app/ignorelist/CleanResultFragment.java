/*
 * Shows the result screen after notifications are cleared. setupViews finds the views and fills
 * the count text from the fragment arguments. Each onResume then plays CheckView's circle, check
 * and line animations after a delay. Leaving this screen finishes the activity instead of popping
 * fragments.
 */
package app.ignorelist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.notifierorganizermodule.views.CheckView;

import app.activity.base.NavigationClickListener;
import interpolator.AnimInterpolator;

public class CleanResultFragment extends BaseListFragment {
	public Toolbar toolbar;
	public CheckView checkView;
	public TextView contentText;

	@Override
	public final void onResume() {
		super.onResume();
		// The 800 ms delay is posted on every resume, so returning to this screen replays the
		// animation. Update listeners are removed before they are added, so repeated runs do not
		// stack duplicate listeners on the same animators.
		checkView.postDelayed(new Runnable() {
			@Override
			public final void run() {
				CheckView checkView = CleanResultFragment.this.checkView;
				checkView.animating = true;
				checkView.circleAnimator.removeAllUpdateListeners();
				checkView.circleAnimator.setDuration(400L).setInterpolator(checkView.interpolator);
				checkView.circleAnimator.addUpdateListener(checkView.circleListener);
				checkView.checkAnimator.removeAllUpdateListeners();
				checkView.checkAnimator.setDuration(400L).setInterpolator(checkView.interpolator);
				checkView.checkAnimator.addUpdateListener(checkView.checkListener);
				checkView.lineAnimator.removeAllUpdateListeners();
				// The line starts 300 ms in and runs for 380 ms, so it ends at 680 ms, after the
				// 400 ms circle and check animations.
				checkView.lineAnimator.setDuration(380L).setStartDelay(300L);
				checkView.lineAnimator.setInterpolator(new AnimInterpolator());
				checkView.lineAnimator.addUpdateListener(checkView.lineListener);
				checkView.circleAnimator.start();
				checkView.checkAnimator.start();
				checkView.lineAnimator.start();
			}
		}, 800L);
	}

	@Override
	public final void popAllFragments() {
		// Ends the activity outright, so the organizer list underneath is not shown again from
		// this screen.
		getActivity().finish();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_notify_clean;
	}

	@Override
	public final void setupViews(View v) {
		toolbar = (Toolbar) v.findViewById(R.id.toolbar);
		checkView = (CheckView) v.findViewById(R.id.check);
		contentText = (TextView) v.findViewById(R.id.txt_content);
		toolbar.setNavigationOnClickListener(new FinishClickListener(this));
		toolbar.setNavigationIcon(R.drawable.ic_back_white);
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 6));
		// Without arguments the count falls back to 0; a KEY_NUMBER_NOTIFY_CLEAR of 3 gives 3, a
		// space, then the notification_s string.
		String str = getArguments() != null ? getArguments().getInt("KEY_NUMBER_NOTIFY_CLEAR", 0) + " " + getContext().getString(R.string.notification_s) : "0 " + getContext().getString(R.string.notification_s);
		contentText.setText(str);
	}
}
