/*
 * Runs one of two jobs chosen by kind, with target cast to the type that job needs. Kind 3 works
 * out how much of the external storage is used, as a percentage with one decimal. The work runs on
 * whatever thread calls run(), and the text is then posted to the main looper together with the
 * MainFragment. Any other kind asks the flashlight service to switch the torch on.
 */
package com.applovin.exoplayer2.a;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import app.main.MainFragment;

import com.applovin.exoplayer2.b.j0_2;
import com.elletor.quickforce.flashlightmodule.FlashlightActivity;
import com.elletor.quickforce.flashlightmodule.service.FlashLightService;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class m0_2 implements Runnable {

	public final int kind;
	public final Object target;

	public m0_2(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 3:
				{
					MainFragment d = (MainFragment) this.target;
					int i = MainFragment.INITIAL_VALUE;
					Intrinsics.checkNotNullParameter(d, "this$0");
					// If the fragment has no view or no context, it returns without posting
					// anything.
					if (d.getView() != null) {
						if (d.getContext() != null) {
							// "0.0" stays as the result when storage is not mounted.
							String s = "0.0";
							if (Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
								final File externalFilesDir = Environment.getExternalStorageDirectory();
								final StatFs statFs = new StatFs(externalFilesDir.getPath());
								final long blockSize = statFs.getBlockSizeLong();
								// used share of the storage in percent, scaled by ten to keep one decimal after rounding
								final double usedTimesTen = (100.0 - statFs.getAvailableBlocksLong() * blockSize * 100.0F
										/ (statFs.getBlockCountLong() * blockSize)) * 10.0;
								// NaN comes from 0/0, when both the total and the available size
								// are zero.
								if (Double.isNaN(usedTimesTen)) {
									throw new IllegalArgumentException("Cannot round NaN value.");
								}
								// The value is clamped to the int range and then rounded. Dividing
								// by ten leaves one decimal: 73.46% used gives 734.6, which rounds
								// to 735 and becomes "73.5".
								s = String.valueOf((usedTimesTen > 2.147483647E09 ? Integer.MAX_VALUE
										: usedTimesTen < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(usedTimesTen)) / 10.0);
							}
							final String string = s.toString();
							// Posting the text through a main-looper Handler moves the result from
							// the worker thread to the UI thread.
							new Handler(Looper.getMainLooper()).post(new j0_2(10, d, string));
						}
					}
					return;
				}
			default:
				{
					FlashlightActivity d = (FlashlightActivity) this.target;
					String[] permissions = FlashlightActivity.requiredPermissions;
					Intrinsics.checkNotNullParameter(d, "this$0");
					// The start command is sent only while the torch is off, so running this again
					// does not resend it.
					if (!FlashLightService.torchOn) {
						FlashLightService.ServiceStarter.sendCommand(d, true);
					}
					return;
				}
		}
	}
}
