/*
 * Shows a scan of one app's storage across five categories in turn: cache, image, video, audio and
 * file. onCreate reads the package and search path from the arguments. It then starts
 * StartMonitorTask on the ScanCache singleton, with this fragment as listener, and loads the
 * per-category paths. Steps come in through sendStep, which keeps sends at least one second apart
 * and posts the step number to ScanHandler. Steps 0 to 4 each close one category, add its result
 * to the running total and advance the progress bar. Steps 5 and 6 post a ScanEvent.
 */
package app.scan2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.animation2.AlphaProgressListener;
import app.filegroup.CacheUtils;
import app.scan.Singletons;
import app.scan.ScanCache;
import app.scan.StartMonitorTask;
import app.scanevent.ScanEvent;
import app.scanlistener.CacheListener;
import org.greenrobot.eventbus.EventBus;
import media.cache.SpecificInfo;

/**
 * ScanHandler is built in onCreate, which runs on the main thread, so every step message is
 * handled on the main thread, where the views may be changed.
 */
public class ScanFragment extends BaseFragment implements View.OnClickListener, CacheListener {
    public String packageName;
    public String searchPath;
    public ProgressBar scanProgress;

    /**
     * Time in ms when the last step was sent, or when onCreate ran if no step has been sent yet;
     * sendStep measures its one-second spacing from this value.
     */
    public long lastUpdateTime;
    /**
     * Holds the current progress animation; animateProgress ends it if it is still running, so two
     * animations never drive the bar at once.
     */
    public ValueAnimator animator;

    public FragmentActivity host;

    /**
     * Running sum of the lengths of every category result added so far; it is never reset within
     * one fragment instance.
     */
    public long totalSize;

    //caches
    public ProgressBar cacheProgress;
    public ImageView cacheFinishIcon;
    /**
     * Each category's result field is read by the handler when that category's step arrives, and
     * is skipped if it is still null at that time.
     */
    public SpecificInfo cacheResult;

    //images
    public ProgressBar imageProgress;
    public ImageView imageFinishIcon;
    public SpecificInfo imageResult;

    //video
    public ProgressBar videoProgress;
    public ImageView videoFinishIcon;
    public SpecificInfo videoResult;

    //file
    public ProgressBar fileProgress;
    public ImageView fileFinishIcon;
    public SpecificInfo fileResult;

    //audio
    public ProgressBar audioProgress;
    public ImageView audioFinishIcon;
    public SpecificInfo audioResult;

    /**
     * Paths keyed cache_path, image_path, video_path, audio_path and file_path, from
     * CacheUtils.loadConfig. When this map is null, searchPath is shown instead.
     */
    public HashMap<String, String> scanPaths;

    public ScanHandler handler;

    public TextView memorySizeText;
    public TextView memoryUnitText;
    public TextView scanPathText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("name", "");
            packageName = bundle.getString("package", "");
            searchPath = bundle.getString("searh_path", "");
        }

        host = getActivity();

        // Starting the clock here means that a first sendStep made within one second of creation
        // still waits for the rest of that second.
        lastUpdateTime = System.currentTimeMillis();
        ScanCache monitor = Singletons.DefaultInstanceHolder.instance;
        // packageName stays null only when there are no arguments; the "" default is not null, so
        // with any arguments the monitor starts, even for an empty package.
        if (packageName != null) {
            monitor.rootPath = packageName;
            // Each creation gives the shared monitor a new single-thread executor, so the monitor
            // task runs off the main thread.
            monitor.executor = Executors.newSingleThreadExecutor();
            monitor.executor.execute(new StartMonitorTask(monitor, packageName, this));
        }

        handler = new ScanHandler();
        scanPaths = CacheUtils.loadConfig(packageName);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.before_scan_fragment, viewGroup, false);

        scanProgress = view.findViewById(R.id.progress_scan);
        memorySizeText = view.findViewById(R.id.memory_size);
        memoryUnitText = view.findViewById(R.id.memory_format);
        scanPathText = view.findViewById(R.id.scan_path);

        cacheProgress = view.findViewById(R.id.bf_scan_cache_ani);
        imageProgress = view.findViewById(R.id.bf_scan_image_ani);
        videoProgress = view.findViewById(R.id.bf_scan_video_ani);
        fileProgress = view.findViewById(R.id.bf_scan_file_ani);
        audioProgress = view.findViewById(R.id.bf_scan_audio_ani);
        cacheFinishIcon = view.findViewById(R.id.af_scan_cache_finish);
        imageFinishIcon = view.findViewById(R.id.af_scan_image_finish);
        videoFinishIcon = view.findViewById(R.id.af_scan_video_finish);
        fileFinishIcon = view.findViewById(R.id.af_scan_file_finish);
        audioFinishIcon = view.findViewById(R.id.af_scan_audio_finish);

        // The cache path is shown first because cache is the first category to finish, at step 0.
        if (scanPaths != null) {
            scanPathText.setText(scanPaths.get("cache_path"));
        } else {
            scanPathText.setText(searchPath);
        }

        memorySizeText.setText("0");
        memoryUnitText.setText("  " + host.getString(R.string.sizeUnit_B));
        // The bar starts at 0 and moves to 20 while the cache category runs; each of steps 0 to 3
        // then moves it by another 20.
        animateProgress(0, 20);

        return view;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void sendStep(int step) {
        // keep at least one second between two steps
        long curTime = System.currentTimeMillis();
        long delay;
        if (curTime - lastUpdateTime > 1000) {
            delay = 0;
        } else {
            delay = (1000 + lastUpdateTime - curTime);
        }

        if (delay > 0) {
            try {
                // This sleeps the calling thread, so sendStep has to be called off the main
                // thread, or the interface stalls for up to one second.
                TimeUnit.MILLISECONDS.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The time is read again after the sleep, so the next step is spaced from the moment this
        // one is actually sent.
        lastUpdateTime = System.currentTimeMillis();
        // The step number becomes message.what, and ScanHandler handles it on its own thread, not
        // on the caller's.
        handler.obtainMessage(step).sendToTarget();
    }

    /**
     * Each call ends any running animation at its end value, then animates the bar from start to
     * end over 1000 ms.
     */
    public final void animateProgress(int start, int end) {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AlphaProgressListener(this, 3));
        animator.setDuration(1000);
        animator.start();
    }

    @SuppressLint("HandlerLeak")
    public final class ScanHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                // Each category step shows the next category's path, adds the finished category's
                // result and swaps its spinner for the done icon; for example, step 0 finishes
                // cache and shows image_path.
                case 0: {
                    if (scanPaths != null) {
                        if (scanPaths.get("image_path") != null) {
                            scanPathText.setText(scanPaths.get("image_path"));
                        }
                    }
                    accumulateResult(cacheResult);
                    cacheProgress.setVisibility(View.GONE);
                    cacheFinishIcon.setVisibility(View.VISIBLE);
                    animateProgress(20, 40);
                    break;
                }
                case 1: {
                    if (scanPaths != null) {
                        if (scanPaths.get("video_path") != null) {
                            scanPathText.setText(scanPaths.get("video_path"));
                        }
                    }
                    accumulateResult(imageResult);
                    imageProgress.setVisibility(View.GONE);
                    imageFinishIcon.setVisibility(View.VISIBLE);
                    animateProgress(40, 60);
                    break;
                }
                case 2: {
                    if (scanPaths != null) {
                        if (scanPaths.get("audio_path") != null) {
                            scanPathText.setText(scanPaths.get("audio_path"));
                        }
                    }
                    accumulateResult(videoResult);
                    videoProgress.setVisibility(View.GONE);
                    videoFinishIcon.setVisibility(View.VISIBLE);
                    animateProgress(60, 80);
                    break;
                }
                // Step 3 finishes audio but shows file_path, since file is the last category left;
                // the bar reaches 100 here, before the file step arrives.
                case 3: {
                    if (scanPaths != null) {
                        if (scanPaths.get("file_path") != null) {
                            scanPathText.setText(scanPaths.get("file_path"));
                        }
                    }
                    accumulateResult(audioResult);
                    audioProgress.setVisibility(View.GONE);
                    audioFinishIcon.setVisibility(View.VISIBLE);
                    animateProgress(80, 100);
                    break;
                }
                // The last category step changes no path and starts no animation, since the bar is
                // already at 100.
                case 4: {
                    accumulateResult(fileResult);
                    fileProgress.setVisibility(View.GONE);
                    fileFinishIcon.setVisibility(View.VISIBLE);
                    break;
                }
                // Steps 5 and 6 post a ScanEvent carrying true and false respectively to the
                // default EventBus; any other step number is ignored.
                case 5:
                    EventBus.getDefault().post(new ScanEvent(true));
                    break;
                case 6:
                    EventBus.getDefault().post(new ScanEvent(false));
                    break;
            }
        }
    }

    /**
     * Adds one result to totalSize and redraws the size in the largest 1024-based unit the total
     * reaches, with two decimals above plain bytes.
     */
    public final void accumulateResult(SpecificInfo info) {
        if (info == null) return;
        totalSize += info.length;

        HashMap<String, String> sizing = new HashMap<>();
        DecimalFormat format = new DecimalFormat("0.00");
        String size;
        String unit;
        // Example: a total of 1572864 gives 1572864 / 1073741824 = 0 with integer division, then
        // 1572864 / 1048576 = 1, so the text reads 1.50 with the Mb unit.
        if (totalSize / (1024 * 1024 * 1024) > 0) {
            size = format.format(totalSize / (1024 * 1024 * 1024f));
            unit = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_Gb);
        } else if (totalSize / (1024 * 1024) > 0) {
            size = format.format(totalSize / (1024 * 1024f));
            unit = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_Mb);
        } else if (totalSize / (1024) > 0) {
            size = format.format(totalSize / (1024f));
            unit = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_kb);
        } else {
            // Below 1024 the total is shown as a whole number of bytes, without decimals.
            size = String.valueOf(totalSize);
            unit = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_B);
        }
        sizing.put("UTIL_SIZE", size);
        sizing.put("UTIL_FORMAT", unit);
        memorySizeText.setText(sizing.get("UTIL_SIZE"));
        memoryUnitText.setText(sizing.get("UTIL_FORMAT") + " ");
    }

}
