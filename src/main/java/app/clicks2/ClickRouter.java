/*
 * Dispatches a click to one of several screens, chosen by an integer kind fixed at construction,
 * so one listener class can serve many buttons. The constructor stores a target typed only as a
 * context-menu listener. onClick casts that target to the concrete screen the kind expects, so
 * kind and target must match or the cast throws ClassCastException. Each branch then does that
 * screen's click work: dismissing, going back, finishing, logging an analytics event, showing an
 * ad or a queue sheet, lowering a stored counter, opening a popup item, or asking to confirm
 * deletion of selected similar photos.
 */
package app.clicks2;

import android.content.SharedPreferences;
import android.view.View;

import com.applovin.exoplayer2.a.c_2;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.LanguageActivity;
import com.elletor.quickforce.appmodule.activity.RemindActivity;
import com.elletor.quickforce.appmodule.activity.SettingActivity;
import com.elletor.quickforce.appmodule.activity.StartActivity;
import com.elletor.quickforce.boostermodule.activity.ActivityGuideAccessibility;
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity;
import com.elletor.quickforce.filemodule.activity.FullImageActivityQF;
import com.elletor.quickforce.simipicturemodule.activity.PrineViaActivity;
import com.soldetec.libads.AdManager;

import popup.PopupState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.applist.AnalyticsLogger;
import app.applist.PreferenceStore;
import app.ui.PopupFragment;

import music.queue.ui.QueueBottomSheet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import ui.dialog.ConfirmDialog;

import app.model.ImageItem;
import app.model.SimilarGroup;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and never changes after construction.
     */
    public final int kind;
    /**
     * Screen the chosen branch acts on; its declared type is only a common supertype, so each
     * branch casts it before use.
     */
    public final View.OnCreateContextMenuListener target;

    public ClickRouter(View.OnCreateContextMenuListener obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        View.OnCreateContextMenuListener obj = this.target;
        // Any kind outside 0 to 8 falls into the default branch, which always treats target as a
        // PrineViaActivity.
        switch (kind) {
            case 0:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) obj;
                // Fails fast if the target was null, before any side effect of the branch runs;
                // every branch repeats this check.
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "this$0");
                bottomSheetDialog.dismiss();
                return;
            case 1:
                LanguageActivity languageActivity = (LanguageActivity) obj;
                Intrinsics.checkNotNullParameter(languageActivity, "this$0");
                // The ad is requested with the activity before onBackPressed runs.
                AdManager.Companion.getInstance().showAd(languageActivity, "full");
                languageActivity.onBackPressed();
                return;
            case 2:
                RemindActivity remindActivity = (RemindActivity) obj;
                Intrinsics.checkNotNullParameter(remindActivity, "this$0");
                AnalyticsLogger.logEvent("event_remind_click", "event_remind_click", "event_remind_click");
                // The flag is set before finish, so it is already true when the activity shuts
                // down.
                remindActivity.remindClicked = true;
                remindActivity.finish();
                return;
            case 3:
                SettingActivity settingActivity = (SettingActivity) obj;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                int counter = settingActivity.counter;
                // The counter only goes down while it is above 1, so it never drops below 1 here.
                // For example, 3 becomes 2, is saved under TAG_COUNTER and shown through
                // updateCounter, while 1 leaves everything unchanged.
                if (counter > 1) {
                    PreferenceStore preferenceStore = PreferenceStore.INSTANCE;
                    int newCounter = counter - 1;
                    settingActivity.counter = newCounter;
                    preferenceStore.getClass();
                    SharedPreferences.Editor editor = PreferenceStore.editor;
                    if (editor != null) {
                        editor.putInt("TAG_COUNTER", newCounter).commit();
                        settingActivity.updateCounter();
                        return;
                    }
                    // A null editor means the store was never initialised; this raises Kotlin's
                    // uninitialised-property error, and the throw after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("editor");
                    throw null;
                }
                return;
            case 4:
                StartActivity startActivity = (StartActivity) obj;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                startActivity.onStartClick();
                return;
            case 5:
                ActivityGuideAccessibility guideActivity = (ActivityGuideAccessibility) obj;
                Intrinsics.checkNotNullParameter(guideActivity, "this$0");
                AnalyticsLogger.logEvent("accessibility_click_close", "accessibility_click_close", "accessibility_click_close");
                guideActivity.finish();
                return;
            case 6:
                AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) obj;
                Intrinsics.checkNotNullParameter(audioPlayerActivity, "this$0");
                // Each click shows a new queue sheet in the activity's fragment manager, tagged
                // with the sheet class's simple name.
                new QueueBottomSheet().show(audioPlayerActivity.getSupportFragmentManager(), Reflection.getOrCreateKotlinClass(QueueBottomSheet.class).getSimpleName());
                return;
            case 7:
                FullImageActivityQF fullImageActivityQF = (FullImageActivityQF) obj;
                Intrinsics.checkNotNullParameter(fullImageActivityQF, "this$0");
                fullImageActivityQF.onBackPressed();
                return;
            case 8:
                // The fragment's host activity must implement PopupState, or the cast in the next
                // statement fails; the fragment's item is handed to that activity.
                PopupFragment popupFragment = (PopupFragment) obj;
                Intrinsics.checkNotNullParameter(popupFragment, "this$0");
                ((PopupState) popupFragment.getActivity()).openItem(popupFragment.item);
                return;
            default:
                PrineViaActivity prineViaActivity = (PrineViaActivity) obj;
                Intrinsics.checkNotNullParameter(prineViaActivity, "this$0");
                // Collect every picture of every group, then keep the selected ones
                ArrayList arrayList = new ArrayList();
                // The groups come back untyped and are cast to a list; each group's image list
                // must be non-null or the check below throws.
                for (SimilarGroup similarGroup : (ArrayList<SimilarGroup>) prineViaActivity.getSimilarGroups()) {
                    List<ImageItem> list = similarGroup.getmList();
                    Intrinsics.checkNotNullExpressionValue(list, "it.getmList()");
                    kotlin.collections.CollectionsKt.addAll(arrayList, (Iterable) list);
                }
                // The second pass keeps only items whose checked flag is set, in group order.
                ArrayList arrayList2 = new ArrayList();
                for (Object item : arrayList) {
                    if (((ImageItem) item).checked) {
                        arrayList2.add(item);
                    }
                }
                // With nothing selected the click does nothing and no dialog opens.
                if (!arrayList2.isEmpty()) {
                    String string;
                    // Uses the singular unit for exactly one photo and the plural unit otherwise.
                    if (arrayList2.size() == 1) {
                        string = prineViaActivity.getString(R.string.photo_unit);
                        Intrinsics.checkNotNullExpressionValue(string, "{\n                getStr\u2026photo_unit)\n            }");
                    } else {
                        string = prineViaActivity.getString(R.string.photos_units);
                        Intrinsics.checkNotNullExpressionValue(string, "{\n                getStr\u2026otos_units)\n            }");
                    }
                    String string2 = prineViaActivity.getString(R.string.photos_delete_confim_title);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.photos_delete_confim_title)");
                    // Count and unit are joined into one argument for the title format; for
                    // example, 3 selected photos give "3 " followed by the plural unit string.
                    String format = String.format(string2, Arrays.copyOf(new Object[]{arrayList2.size() + " " + string}, 1));
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    ConfirmDialog confirmDialog = new ConfirmDialog(prineViaActivity, format, prineViaActivity.getString(R.string.delete));
                    // What happens on confirmation is set by the callback built with the activity
                    // and the selected list.
                    confirmDialog.callback = new c_2(3, prineViaActivity, arrayList2);
                    confirmDialog.show();
                    return;
                }
                return;
        }
    }
}
