/*
 * Shows the notifications held in NLService.pendingNotifications as a selectable list and clears
 * the selected ones with a fly-away animation. setupViews builds the views and lays an overlay
 * over the activity content. It also selects every item, registers a receiver that refreshes the
 * list, and posts an intro notification on first run. A clean tap animates the visible selected
 * rows and removes every selected item from the shared list. After 1300 ms it updates or cancels
 * notification 102 and opens CleanResultFragment with the cleared count. refreshCheckState keeps
 * the header, select-all box, clean button and empty view in step with the list.
 */
package app.ignorelist;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.notifierorganizermodule.NotifierOrganizerActivity;
import com.elletor.quickforce.notifierorganizermodule.service.NLService;

import app.prefs.SalPreferences;
import app.prefs.SoundPlayer;
import effects.AnimationOverlay;
import effects.AnimatorEndListener;
import effects.FlyAnimator;
import effects.ViewUpdateListener;
import model.NotifyItem;
import ui.notify.NotifyAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists the notifications held in NLService.pendingNotifications and lets the user clear the selected ones. The
 * adapter wraps the same list instance, so removing from NLService.pendingNotifications changes the adapter's data
 * too.
 */
public class NotifyOrganizerFragment extends BaseListFragment implements NotifyAdapter.NotifyListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final int DEFAULT_FLAG = 0;
	public NotifyAdapter adapter;
	public RecyclerView recyclerView;
	public NotifyReceiver receiver;
	public Toolbar toolbar;
	public CheckBox checkboxAll;
	public TextView titleText;
	public TextView allText;
	public CardView cleanButton;

	/**
	 * Set during a clean tap and read again by the delayed runnable 1300 ms later to decide
	 * whether the result screen opens.
	 */
	public int clearedCount = 0;
	/**
	 * A new instance is created on each clean tap; onDestroy clears whatever it still has pending.
	 */
	public Handler handler;
	public ImageView moreButton;
	public LinearLayout emptyView;
	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;
	/**
	 * Full-screen view added over the activity content in setupViews; it holds the running fly
	 * animators.
	 */
	public AnimationOverlay animationOverlay;
	public SoundPlayer soundPlayer = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setupViews.
		getActivity().unregisterReceiver(receiver);
		if (handler != null) {
			// A null token removes every pending runnable, including the delayed switch to the
			// result screen.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new ARGB
	 * bitmap of its intrinsic size.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		// An app whose icon could not be read has no drawable: its slot stays empty.
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report zero or less, and createBitmap rejects such
		// sizes, so a 1x1 bitmap is used.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Fills the count and up to three icon slots from NLService.pendingNotifications. With 5 items the count reads
	 * "5", ic_1 to ic_3 show items 0 to 2, and ic_more is shown. With 0 items no icon branch runs,
	 * so the icons keep their layout visibility.
	 */
	public static void updateRemoteViews(RemoteViews remoteViews) {
		// With 2 items only ic_1 and ic_2 get bitmaps, and ic_3 gets the same value as the unused
		// slots in the 1-item case. With 4 or more items none of these branches runs, and the
		// block below fills the slots.
		ArrayList<NotifyItem> arrayList = NLService.pendingNotifications;
		remoteViews.setTextViewText(R.id.txt_count_notify, "" + arrayList.size());
		int size = arrayList.size();
		if (size != 1) {
			if (size != 2) {
				if (size == 3) {
					remoteViews.setViewVisibility(R.id.ic_1, 0);
					remoteViews.setViewVisibility(R.id.ic_2, 0);
					remoteViews.setViewVisibility(R.id.ic_3, 0);
					remoteViews.setImageViewBitmap(R.id.ic_1, toBitmap(arrayList.get(0).icon));
					remoteViews.setImageViewBitmap(R.id.ic_2, toBitmap(arrayList.get(1).icon));
					remoteViews.setImageViewBitmap(R.id.ic_3, toBitmap(arrayList.get(2).icon));
				}
			} else {
				remoteViews.setViewVisibility(R.id.ic_1, 0);
				remoteViews.setViewVisibility(R.id.ic_2, 0);
				remoteViews.setViewVisibility(R.id.ic_3, 8);
				remoteViews.setImageViewBitmap(R.id.ic_1, toBitmap(arrayList.get(0).icon));
				remoteViews.setImageViewBitmap(R.id.ic_2, toBitmap(arrayList.get(1).icon));
			}
		} else {
			remoteViews.setViewVisibility(R.id.ic_1, 0);
			remoteViews.setViewVisibility(R.id.ic_2, 8);
			remoteViews.setViewVisibility(R.id.ic_3, 8);
			remoteViews.setImageViewBitmap(R.id.ic_1, toBitmap(arrayList.get(0).icon));
		}
		// Sizes above 3 reach here with no slot set yet, so this block sets all three icons and
		// the more marker itself.
		if (arrayList.size() > 3) {
			remoteViews.setViewVisibility(R.id.ic_more, 0);
			remoteViews.setViewVisibility(R.id.ic_1, 0);
			remoteViews.setViewVisibility(R.id.ic_2, 0);
			remoteViews.setViewVisibility(R.id.ic_3, 0);
			remoteViews.setImageViewBitmap(R.id.ic_1, toBitmap(arrayList.get(0).icon));
			remoteViews.setImageViewBitmap(R.id.ic_2, toBitmap(arrayList.get(1).icon));
			remoteViews.setImageViewBitmap(R.id.ic_3, toBitmap(arrayList.get(2).icon));
			return;
		}
		// Reached only for 0 to 3 items.
		remoteViews.setViewVisibility(R.id.ic_more, 8);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_list_notification_oragnizer;
	}

	@Override
	public final void setupViews(View view) {
		FragmentActivity activity = getActivity();
		// The overlay is added to the activity's content root at match-parent size. It therefore
		// covers the whole screen above this fragment and stays there for later clean taps.
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		AnimationOverlay overlay = new AnimationOverlay(activity);
		contentView.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
		animationOverlay = overlay;
		recyclerView = (RecyclerView) view.findViewById(R.id.list_notify);
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		checkboxAll = (CheckBox) view.findViewById(R.id.checkbox_all);
		titleText = (TextView) view.findViewById(R.id.txt_title_list);
		allText = (TextView) view.findViewById(R.id.txt_all);
		cleanButton = (CardView) view.findViewById(R.id.btn_clean);
		moreButton = (ImageView) view.findViewById(R.id.btn_more);
		emptyView = (LinearLayout) view.findViewById(R.id.view_content_null);
		view.findViewById(R.id.btn_more).setOnClickListener(this);
		view.findViewById(R.id.btn_clean).setOnClickListener(this);
		checkboxAll.setOnCheckedChangeListener(this);
		checkboxAll.setOnClickListener(this);
		toolbar.setNavigationIcon(R.drawable.ic_back_white);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		NotifyAdapter notifyAdapter = new NotifyAdapter(getContext(), NLService.pendingNotifications);
		adapter = notifyAdapter;
		notifyAdapter.listener = this;
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
		recyclerView.setAdapter(adapter);
		if (getActivity() != null) {
			getView();
		}
		// Any broadcast with this action redraws the list and header; onDestroy unregisters the
		// receiver.
		receiver = new NotifyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elletor.quickforce.notifierorganizermodule.NOTIFICATION_LISTENER");
		getActivity().registerReceiver(receiver, intentFilter);
		// Every item starts selected when the screen opens, so refreshCheckState below finds the
		// select-all box checked unless the list is empty.
		if (NLService.pendingNotifications != null) {
			Iterator<NotifyItem> it = NLService.pendingNotifications.iterator();
			while (it.hasNext()) {
				it.next().selected = true;
			}
		}
		refreshCheckState();
		// showNotification sets KEY_SHOW_NOTIFY_FIRST to true, so the intro notification and panel
		// expansion happen on the first setup only.
		if (!SalPreferences.getInstance().getFlag("KEY_SHOW_NOTIFY_FIRST", false)) {
			showNotification(getString(R.string.notifications_will_be_hidden_here), true);
			// After 200 ms the status bar panel is opened by calling
			// StatusBarManager.expandNotificationsPanel through reflection. Any failure, such as a
			// missing method or denied access, is only printed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						Object systemService = getContext().getSystemService("statusbar");
						Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel").invoke(systemService);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200L);
		}
		soundPlayer = new SoundPlayer(getContext());
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btn_clean:
				// Reset on each tap so the count covers only this pass.
				clearedCount = 0;
				for (int i = 0; i < NLService.pendingNotifications.size(); i++) {
					// This first pass only animates. findViewByPosition returns null for rows
					// scrolled out of view, so only on-screen selected rows shrink and fly.
					if (NLService.pendingNotifications.get(i).selected && recyclerView.getLayoutManager() != null) {
						final View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
						if (itemView != null) {
							// Shrink the item and animate a snapshot of it on the overlay
							Rect rect = new Rect();
							itemView.getGlobalVisibleRect(rect);
							int[] location = new int[2];
							animationOverlay.getLocationOnScreen(location);
							// Converts the row's screen rectangle into overlay coordinates: a row
							// at top 300 with the overlay at top 72 lands at top 228. The negative
							// inset then grows it by expandInset on each side.
							rect.offset(-location[0], -location[1]);
							int[] inset = animationOverlay.expandInset;
							rect.inset(-inset[0], -inset[1]);
							ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(150L);
							valueAnimator.addUpdateListener(new ViewUpdateListener(itemView));
							valueAnimator.start();
							// The row shrinks and fades over 150 ms after the same 100 ms delay
							// the flying snapshot uses, so both start together.
							ViewPropertyAnimator viewAnimator = itemView.animate().setDuration(150L);
							long startDelay = 100;
							viewAnimator.setStartDelay(startDelay).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).start();
							Drawable drawable;
							Bitmap bitmap;
							// A row that is itself an image reuses its bitmap; any other row is
							// drawn into a fresh bitmap of its size.
							if (itemView instanceof ImageView && (drawable = ((ImageView) itemView).getDrawable()) != null
									&& drawable instanceof BitmapDrawable) {
								bitmap = ((BitmapDrawable) drawable).getBitmap();
							} else {
								itemView.clearFocus();
								bitmap = AnimationOverlay.createBitmapSafely(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888, 1);
								if (bitmap != null) {
									Canvas canvas = AnimationOverlay.sharedCanvas;
									// The canvas is one shared static instance, so it is locked
									// while pointed at this bitmap and detached again afterwards.
									synchronized (canvas) {
										canvas.setBitmap(bitmap);
										itemView.draw(canvas);
										canvas.setBitmap(null);
									}
								}
							}
							FlyAnimator flyAnimator = new FlyAnimator(animationOverlay, bitmap, rect);
							flyAnimator.addListener(new AnimatorEndListener(animationOverlay));
							// The flight lasts 1024 ms after the 100 ms delay, ending about 1124
							// ms after the tap.
							flyAnimator.setStartDelay(startDelay);
							flyAnimator.setDuration(1024L);
							animationOverlay.animators.add(flyAnimator);
							flyAnimator.start();
						}
					}
				}
				// This second pass removes the selected items from the shared list. The index
				// steps back after each removal because later items shift down. With A and B
				// selected and C not, both A and B are removed at index 0 and clearedCount ends at
				// 2.
				for (int i2 = 0; i2 < NLService.pendingNotifications.size(); i2++) {
					if (NLService.pendingNotifications.get(i2).selected) {
						NLService.pendingNotifications.remove(i2);
						adapter.notifyItemRemoved(i2);
						clearedCount++;
						i2--;
					}
				}
				if (clearedCount > 0) {
					if (soundPlayer != null) {
						// Plays soundId once at half volume on both channels, without looping.
						soundPlayer.soundPool.play(soundPlayer.soundId, 0.5f, 0.5f, 1, 0, 1.0f);
					}
					// Disabling clicks keeps a second tap during the 1300 ms wait from starting
					// another pass.
					cleanButton.setClickable(false);
				}
				handler = new Handler();
				// The 1300 ms wait outlasts the roughly 1124 ms flights, so the snapshots have
				// landed before the screen switches. If no item was selected, nothing happens.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (clearedCount > 0) {
							CleanResultFragment cleanResultFragment = new CleanResultFragment();
							Bundle bundle = new Bundle();
							bundle.putInt("KEY_NUMBER_NOTIFY_CLEAR", clearedCount);
							cleanResultFragment.setArguments(bundle);
							String str = NLService.pendingNotifications.size() + " " + getString(R.string.hidden_notify);
							// With no items left, notification 102 is removed; otherwise it is
							// reposted in the ongoing form with the remaining count and icons.
							if (NLService.pendingNotifications.size() <= 0) {
								((NotificationManager) getContext().getSystemService("notification")).cancel(102);
							} else {
								showNotification(str, false);
							}
							// Skipped if the fragment has been detached by the time the delay
							// ends.
							if (getActivity() != null) {
								getActivity().getSupportFragmentManager().beginTransaction()
										.replace(R.id.container_view, cleanResultFragment, null)
										.addToBackStack(CleanResultFragment.class.getSimpleName())
										.commit();
							}
						}
					}
				}, 1300L);
				return;
			case R.id.btn_more:
				// The popup is anchored to the more button; its item is handled by
				// IgnoreMenuListener, which opens the ignore list.
				final PopupMenu popupMenu = new PopupMenu(context, moreButton);
				popupMenu.getMenuInflater().inflate(R.menu.menu_ignore_list_notify, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new IgnoreMenuListener(this));
				popupMenu.show();
				return;
			case R.id.checkbox_all:
				// The box's new checked state sets the selection of every item, and the adapter
				// redraw then shows the change.
				if (checkboxAll.isChecked()) {
					Iterator<NotifyItem> it2 = NLService.pendingNotifications.iterator();
					while (it2.hasNext()) {
						it2.next().selected = true;
					}
				} else {
					Iterator<NotifyItem> it3 = NLService.pendingNotifications.iterator();
					while (it3.hasNext()) {
						it3.next().selected = false;
					}
				}
				cleanButton.setBackgroundResource(R.color.dark);
				RecyclerView.Adapter adapter = this.adapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					return;
				}
				return;
			default:
				return;
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		// Dims the select-all box to 40% opacity while unchecked. Checked-state changes made by
		// refreshCheckState also land here.
		if (compoundButton.getId() == R.id.checkbox_all) {
			if (z) {
				checkboxAll.setAlpha(1.0f);
			} else {
				checkboxAll.setAlpha(0.4f);
			}
		}
	}

	@Override
	public final void popAllFragments() {
		// Ends the activity outright instead of popping fragments one by one.
		requireActivity().finish();
	}

	/**
	 * Brings the header, select-all box, clean button and empty view into line with the shared
	 * list; it runs at setup and on each receiver broadcast.
	 */
	public final void refreshCheckState() {
		if (NLService.pendingNotifications.size() != 0) {
			emptyView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			String str = NLService.pendingNotifications.size() + " " + getString(R.string.notify_in_total);
			titleText.setText(str);
			allText.setVisibility(View.VISIBLE);
			checkboxAll.setVisibility(View.VISIBLE);
			// Two scans that stop early: unselectedExist becomes true if any item is unselected,
			// and selectedExist if any item is selected.
			Iterator<NotifyItem> it = NLService.pendingNotifications.iterator();
			boolean unselectedExist = false;
			while (true) {
				if (!it.hasNext()) {
					break;
				} else if (!it.next().selected) {
					unselectedExist = true;
					break;
				} else {
					unselectedExist = false;
				}
			}
			Iterator<NotifyItem> it2 = NLService.pendingNotifications.iterator();
			boolean selectedExist = false;
			while (true) {
				if (!it2.hasNext()) {
					break;
				} else if (it2.next().selected) {
					selectedExist = true;
					break;
				} else {
					selectedExist = false;
				}
			}
			// The box is checked only when every item is selected. One selected item and one
			// unselected leave the box unchecked and dimmed with the button untouched. No selected
			// items also give the clean button the dark background.
			checkboxAll.setChecked(!unselectedExist);
			if (!unselectedExist) {
			} else {
				checkboxAll.setAlpha(0.4f);
				if (!selectedExist) {
					cleanButton.setBackgroundResource(R.color.dark);
					return;
				}
				return;
			}
			checkboxAll.setAlpha(1.0f);
			return;
		}
		// For an empty list, the header and select-all box are hidden and the empty view is shown.
		checkboxAll.setChecked(false);
		checkboxAll.setAlpha(0.4f);
		titleText.setVisibility(View.GONE);
		allText.setVisibility(View.GONE);
		checkboxAll.setVisibility(View.GONE);
		cleanButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark));
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * z picks the form. True gives the intro text with the icon row and count hidden, the button
	 * labelled with R.string.in, and a notification that is not ongoing. False gives the ongoing
	 * form with the count and icons filled by updateRemoteViews.
	 */
	public final void showNotification(String text, boolean z) {
		notificationManager = (NotificationManager) getContext().getSystemService("notification");
		if (Build.VERSION.SDK_INT >= 26) {
			// On API 26 and above a channel must exist before posting. Its name is the text passed
			// in, and creating it again with the same id only updates it.
			NotificationChannel notificationChannel = new NotificationChannel("KEY_NOTIFY_ORGANIZER_CHANEL", text, 3);
			notificationChannel.enableVibration(true);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.notify_super_app_locker);
		remoteViews.setTextViewText(R.id.txt_title_notify, text);
		if (z) {
			remoteViews.setViewVisibility(R.id.list_icon, 8);
			remoteViews.setViewVisibility(R.id.txt_count_notify, 8);
			remoteViews.setTextViewText(R.id.btn_clean, getString(R.string.in));
		} else {
			remoteViews.setViewVisibility(R.id.list_icon, 0);
			remoteViews.setViewVisibility(R.id.txt_count_notify, 0);
			remoteViews.setTextViewText(R.id.btn_clean, getString(R.string.clean));
			updateRemoteViews(remoteViews);
		}
		notificationBuilder = new NotificationCompat.Builder(getContext(), "KEY_NOTIFY_ORGANIZER_CHANEL");
		notificationBuilder.setSmallIcon(R.drawable.ic_bell_ring);
		Intent intent = new Intent(getContext(), NotifierOrganizerActivity.class);
		intent.addFlags(268468224);
		// Tapping the notification opens NotifierOrganizerActivity.
		PendingIntent activity = PendingIntent.getActivity(getContext(), 0, intent, 201326592);
		notificationBuilder.setContentIntent(activity);
		notificationBuilder.setContentTitle(getString(R.string.app_name));
		notificationBuilder.setAutoCancel(false);
		// Together with reposting under id 102, this lets the content update without alerting
		// again.
		notificationBuilder.setOnlyAlertOnce(true);
		notificationBuilder.setPriority(1);
		if (z) {
			notificationBuilder.setOngoing(false);
		} else {
			notificationBuilder.setOngoing(true);
		}
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setCustomContentView(remoteViews);
		Notification build = notificationBuilder.build();
		// Id 102 is the same one onClick cancels, so each post replaces the previous notification.
		notificationManager.notify(102, build);
		// Marks the intro as shown whichever form was posted.
		SalPreferences.getInstance().prefs.edit().putBoolean("KEY_SHOW_NOTIFY_FIRST", true).apply();
	}

	/**
	 * Registered in setupViews; each broadcast redraws the whole list and recomputes the header
	 * state.
	 */
	public final class NotifyReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			refreshCheckState();
		}
	}
}
