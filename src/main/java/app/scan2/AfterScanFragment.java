/*
 * Displays the outcome of a junk scan held in the shared ScanCache singleton. onCreate copies the
 * per-category stats (audio, image, video, file) and the current cache scanner's result into
 * fields and subscribes to EventBus. onCreateView binds the views and calls refreshViews, which
 * fills or hides each section from those fields. ScanStateEvent refreshes one category,
 * CacheClearedEvent drops the cache section, and taps open either the clean screen for the cache
 * or a detail list per category. onDestroy unsubscribes, detaches the scanner's callback and shuts
 * down the scan executor.
 */
package app.scan2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.ActivityResult;
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity;
import com.elletor.quickforce.cleanspecificmodule.activity.SpecificItemActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import app.filegroup.FileGrouper;
import app.filegroup.FileSizeDefaults;
import app.scan.ScanCache;
import app.scan.Singletons;

import media.cache.CacheScanner;
import media.cache.SpecificInfo;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.CacheClearedEvent;
import events.ScanDoneEvent;
import events.ScanStateEvent;

public class AfterScanFragment extends BaseFragment implements View.OnClickListener {
    public TextView audioSizeText;
    public SpecificInfo audioJunk;
    public TextView audioSumText;
    public String appName;
    /**
     * Result of the current CacheScanner; null when no scan task existed at onCreate or after a
     * CacheClearedEvent.
     */
    public SpecificInfo cacheJunk;
    public TextView cacheItemsText;
    public LinearLayout cacheFilesLayout;
    public Context context;
    public ConstraintLayout audioLayout;
    public ConstraintLayout fileLayout;
    public SpecificInfo fileJunk;
    public TextView freeUpSizeText;
    public TextView fileSizeText;
    public TextView fileSumText;
    public TextView imageSizeText;
    public SpecificInfo imageJunk;
    public ConstraintLayout imageLayout;
    public TextView imageSumText;
    public TextView junkSizeText;
    public TextView memoryFormatText;
    public TextView memorySizeText;
    /**
     * Gates the category section in refreshViews; while false (the default) that section stays
     * hidden even when items were found.
     */
    public boolean showResults;
    public ConstraintLayout scanLayout;
    public TextView videoSizeText;
    public ConstraintLayout videoLayout;
    public SpecificInfo videoJunk;
    public TextView videoSumText;

    @Override
    public final void onClick(View view) {
        // Category rows map to show_type values images 0, videos 1, audios 2 and files 3, which is
        // not the order the ids are tested in.
        int id = view.getId();
        // The clean button hands the cache size and path to CleanResultActivity.
        if (id == R.id.af_scan_clean) {
            Context context = this.context;
            SpecificInfo specificInfo = this.cacheJunk;
            long length = specificInfo.length;
            String path = specificInfo.path;
            long currentTimeMillis = System.currentTimeMillis();
            String comeFrom = CleanResultActivity.comeFrom;
            Intent intent = new Intent(context, CleanResultActivity.class);
            intent.putExtra("size", length);
            intent.putExtra("path", path);
            intent.putExtra("hasShowExitDialog", false);
            // FLAG_ACTIVITY_NEW_TASK is needed when starting from a Context that may
            // not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An origin tag and the click time in epoch milliseconds are attached as extras.
            intent.putExtra("COME_FROM", "app_cleaner_cached");
            intent.putExtra("come_start_time", currentTimeMillis);
            context.startActivity(intent);
        } else if (id == R.id.af_file_image_ll) {
            openSpecificItems(0);
        } else if (id == R.id.af_file_audios_ll) {
            openSpecificItems(2);
        } else if (id == R.id.af_file_videos_ll) {
            openSpecificItems(1);
        } else if (id == R.id.af_file_files_ll) {
            openSpecificItems(3);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept for getString and intent building in later callbacks.
        this.context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.appName = arguments.getString("name");
        }
        // The ScanCache getters map to categories as first audio, second file, third image and
        // fourth video; onEvent(ScanStateEvent) uses the same mapping.
        ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
        this.audioJunk = scanCache.getFirstStats();
        this.imageJunk = scanCache.getThirdStats();
        this.videoJunk = scanCache.getFourthStats();
        this.fileJunk = scanCache.getSecondStats();
        CacheScanner cacheScanner = scanCache.currentTask;
        this.cacheJunk = cacheScanner != null ? cacheScanner.cacheInfo : null;
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not already registered.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        // Collects the app name and sizes in megabytes as strings with three decimals.
        HashMap hashMap = new HashMap();
        String name = this.appName;
        if (name != null) {
            hashMap.put("app_name", name.toLowerCase());
        }
        // The ENGLISH locale fixes the decimal separator to a dot whatever the device locale.
        Locale locale = Locale.ENGLISH;
        Object[] junkArgs = new Object[1];
        CacheScanner currentTask = scanCache.currentTask;
        long fileJunkSize = 0;
        long cacheSize = currentTask != null ? currentTask.cacheSize : 0;
        // Total junk includes cache bytes only when a scan task exists; otherwise the cache part
        // counts as 0.
        long junkSize = scanCache.getTotalSize() + cacheSize;
        int initMarker = FileSizeDefaults.defaultValue;
        // Sizes are reported in megabytes
        junkArgs[0] = Float.valueOf((float) (junkSize / 1048576.0));
        // Example: 5,767,168 bytes divided by 1,048,576 gives 5.5, formatted as "5.500".
        hashMap.put("junk_size", String.format(locale, "%.3f", junkArgs));
        Object[] imageArgs = new Object[1];
        SpecificInfo imageInfo = this.imageJunk;
        // A null category contributes 0, giving "0.000".
        imageArgs[0] = Float.valueOf((float) ((imageInfo != null ? imageInfo.length : 0) / 1048576.0));
        hashMap.put("image_junk_size", String.format(locale, "%.3f", imageArgs));
        Object[] videoArgs = new Object[1];
        SpecificInfo videoInfo = this.videoJunk;
        videoArgs[0] = Float.valueOf((float) ((videoInfo != null ? videoInfo.length : 0) / 1048576.0));
        hashMap.put("video_junk_size", String.format(locale, "%.3f", videoArgs));
        Object[] audioArgs = new Object[1];
        SpecificInfo audioInfo = this.audioJunk;
        audioArgs[0] = Float.valueOf((float) ((audioInfo != null ? audioInfo.length : 0) / 1048576.0));
        hashMap.put("audio_junk_size", String.format(locale, "%.3f", audioArgs));
        Object[] fileArgs = new Object[1];
        SpecificInfo fileInfo = this.fileJunk;
        if (fileInfo != null) {
            fileJunkSize = fileInfo.length;
        }
        fileArgs[0] = Float.valueOf((float) (fileJunkSize / 1048576.0));
        hashMap.put("file_junk_size", String.format(locale, "%.3f", fileArgs));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.after_scan_fragment, viewGroup, false);
        this.imageLayout = (ConstraintLayout) inflate.findViewById(R.id.af_file_image_ll);
        this.audioLayout = (ConstraintLayout) inflate.findViewById(R.id.af_file_audios_ll);
        this.videoLayout = (ConstraintLayout) inflate.findViewById(R.id.af_file_videos_ll);
        this.fileLayout = (ConstraintLayout) inflate.findViewById(R.id.af_file_files_ll);
        this.imageLayout.setOnClickListener(this);
        this.audioLayout.setOnClickListener(this);
        this.videoLayout.setOnClickListener(this);
        this.fileLayout.setOnClickListener(this);
        this.memorySizeText = (TextView) inflate.findViewById(R.id.memory_size);
        this.memoryFormatText = (TextView) inflate.findViewById(R.id.memory_format);
        this.cacheFilesLayout = (LinearLayout) inflate.findViewById(R.id.af_cache_files_ll);
        this.junkSizeText = (TextView) inflate.findViewById(R.id.junk_size);
        this.cacheItemsText = (TextView) inflate.findViewById(R.id.af_cache_items);
        ((MaterialButton) inflate.findViewById(R.id.af_scan_clean)).setOnClickListener(this);
        this.freeUpSizeText = (TextView) inflate.findViewById(R.id.af_scan_free_up_size);
        this.imageSumText = (TextView) inflate.findViewById(R.id.af_image_sum);
        this.imageSizeText = (TextView) inflate.findViewById(R.id.af_image_size);
        this.audioSumText = (TextView) inflate.findViewById(R.id.af_audio_sum);
        this.audioSizeText = (TextView) inflate.findViewById(R.id.af_audio_size);
        this.videoSumText = (TextView) inflate.findViewById(R.id.af_video_sum);
        this.videoSizeText = (TextView) inflate.findViewById(R.id.af_video_size);
        this.fileSumText = (TextView) inflate.findViewById(R.id.af_file_sum);
        this.fileSizeText = (TextView) inflate.findViewById(R.id.af_file_size);
        this.scanLayout = (ConstraintLayout) inflate.findViewById(R.id.af_work_scan);
        // Runs after every view field is bound, since refreshViews writes to them; event handlers
        // reach the views through the same fields.
        refreshViews();
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate so the bus no longer delivers
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
        ExecutorService executorService = scanCache.executor;
        if (executorService != null) {
            CacheScanner cacheScanner = scanCache.currentTask;
            if (cacheScanner != null) {
                // Clears the scanner's callback field first; shutdown then stops the executor from
                // accepting new tasks while letting submitted ones finish.
                cacheScanner.callback = null;
            }
            executorService.shutdown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanStateEvent scanStateEvent) {
        // States 0 to 3 reload image, video, audio and file stats respectively; any other value
        // just redraws with the current fields. MAIN thread mode keeps the view updates on the UI
        // thread.
        int state = scanStateEvent.state;
        if (state == 0) {
            this.imageJunk = Singletons.DefaultInstanceHolder.instance.getThirdStats();
        } else if (state == 1) {
            this.videoJunk = Singletons.DefaultInstanceHolder.instance.getFourthStats();
        } else if (state == 2) {
            this.audioJunk = Singletons.DefaultInstanceHolder.instance.getFirstStats();
        } else if (state == 3) {
            this.fileJunk = Singletons.DefaultInstanceHolder.instance.getSecondStats();
        }
        refreshViews();
    }

    public final void refreshViews() {
        SpecificInfo audioInfo = this.audioJunk;
        // allEmpty stays true only if every one of the four categories is null or has a count of
        // 0.
        boolean allEmpty = audioInfo == null || audioInfo.count == 0;
        SpecificInfo imageInfo = this.imageJunk;
        allEmpty = allEmpty && (imageInfo == null || imageInfo.count == 0);
        SpecificInfo videoInfo = this.videoJunk;
        allEmpty = allEmpty && (videoInfo == null || videoInfo.count == 0);
        SpecificInfo fileInfo = this.fileJunk;
        allEmpty = allEmpty && (fileInfo == null || fileInfo.count == 0);
        // Hides the whole category section when nothing was found or showResults is false.
        if (allEmpty || !this.showResults) {
            this.scanLayout.setVisibility(View.GONE);
        } else {
            this.scanLayout.setVisibility(View.VISIBLE);
            TextView textView = this.freeUpSizeText;
            // This figure is the ScanCache total alone, without cache bytes, unlike the header
            // size computed below.
            textView.setText(FileGrouper.formatSize(Singletons.DefaultInstanceHolder.instance.getTotalSize()));
            SpecificInfo images = this.imageJunk;
            int imageCount = images == null ? 0 : images.count;
            // Rows with no items are hidden, and this method never sets a row back to visible, so
            // a row hidden on an early refresh stays hidden when later stats arrive.
            if (imageCount > 0) {
                this.imageSumText.setText(formatItemCount(imageCount));
                this.imageSizeText.setText(FileGrouper.formatSize(this.imageJunk.length));
            } else {
                this.imageLayout.setVisibility(View.GONE);
            }
            SpecificInfo videos = this.videoJunk;
            int videoCount = videos == null ? 0 : videos.count;
            if (videoCount > 0) {
                this.videoSumText.setText(formatItemCount(videoCount));
                this.videoSizeText.setText(FileGrouper.formatSize(this.videoJunk.length));
            } else {
                this.videoLayout.setVisibility(View.GONE);
            }
            SpecificInfo audios = this.audioJunk;
            int audioCount = audios == null ? 0 : audios.count;
            if (audioCount > 0) {
                this.audioSumText.setText(formatItemCount(audioCount));
                this.audioSizeText.setText(FileGrouper.formatSize(this.audioJunk.length));
            } else {
                this.audioLayout.setVisibility(View.GONE);
            }
            SpecificInfo files = this.fileJunk;
            int fileCount = files != null ? files.count : 0;
            if (fileCount > 0) {
                this.fileSumText.setText(formatItemCount(fileCount));
                this.fileSizeText.setText(FileGrouper.formatSize(this.fileJunk.length));
            } else {
                this.fileLayout.setVisibility(View.GONE);
            }
        }
        SpecificInfo cacheInfo = this.cacheJunk;
        // The cache section is hidden when there is no cache result or its length is 0 or less;
        // otherwise it shows the lowercased item count, a comma and the formatted size.
        if (cacheInfo == null || cacheInfo.length <= 0) {
            this.cacheFilesLayout.setVisibility(View.GONE);
        } else {
            this.cacheItemsText.setText(this.context.getString(R.string.items, Integer.valueOf(cacheInfo.count)).toLowerCase() + ", " + FileGrouper.formatSize(cacheInfo.length));
            this.junkSizeText.setText(FileGrouper.formatSize(this.cacheJunk.length));
        }
        long totalSize = Singletons.DefaultInstanceHolder.instance.getTotalSize();
        SpecificInfo cache = this.cacheJunk;
        // The header size is the scan total plus the cache length; for example, 30 MB of scan junk
        // and 12 MB of cache show 42 MB.
        long shownSize = totalSize + (cache == null ? 0 : cache.length);
        // formatSizeParts returns the number and the unit under UTIL_SIZE and UTIL_FORMAT so they
        // fill two separate TextViews; the unit gets a trailing space.
        HashMap formatSizeParts = FileGrouper.formatSizeParts(shownSize);
        this.memorySizeText.setText((CharSequence) formatSizeParts.get("UTIL_SIZE"));
        this.memoryFormatText.setText(((String) formatSizeParts.get("UTIL_FORMAT")) + " ");
        // With nothing at all to clean, the host activity is finished and ActivityResult is
        // started with 4 and 0L; the isFinishing check stops a later refresh from repeating this.
        if (shownSize == 0 && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
            boolean launchAllowed = ActivityResult.launchAllowed;
            ActivityResult.Launcher.start(getActivity(), 4, 0L);
        }
    }

    public final String formatItemCount(int i) {
        // Lowercases the localized items string filled with the count.
        return this.context.getString(R.string.items, Integer.valueOf(i)).toLowerCase();
    }

    public final void openSpecificItems(int i) {
        Intent intent = new Intent(this.context, SpecificItemActivity.class);
        // show_type carries the 0 to 3 category code chosen in onClick to SpecificItemActivity.
        intent.putExtra("show_type", i);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CacheClearedEvent cacheClearedEvent) {
        // Drops the cache result so later refreshViews calls skip the cache section and leave
        // cache bytes out of the header.
        this.cacheJunk = null;
        this.cacheFilesLayout.setVisibility(View.GONE);
        // The header is recomputed from the ScanCache total only, so it shrinks by the cleared
        // cache size.
        HashMap formatSizeParts = FileGrouper.formatSizeParts(Singletons.DefaultInstanceHolder.instance.getTotalSize());
        this.memorySizeText.setText((CharSequence) formatSizeParts.get("UTIL_SIZE"));
        this.memoryFormatText.setText(((String) formatSizeParts.get("UTIL_FORMAT")) + " ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDoneEvent scanDoneEvent) {
        throw null;
    }
}
