/*
 * Lists the scanned files of one media category, lets the user re-order them, and deletes the
 * chosen ones. The show_type extra picks the category's stats from the Singletons cache, and it
 * also picks the title, layout, empty-state image and delete task. sortItems sorts the category's
 * path list, groups it through FileGrouper and saves the chosen order per type in
 * SharedPreferences; onCreate, the sort dialog and showCategoryData all route through it. A
 * confirmed delete runs a type-specific task on TaskExecutor with the current CacheScanner,
 * setting this activity as the scanner's host. showCategoryData then refreshes the list or shows
 * the empty state on the UI thread.
 */
package com.elletor.quickforce.cleanspecificmodule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.SpecificCleanAdapter;

import callback.ScanHost;

import com.phone.manager.clean.security.R;
import com.soldetec.libads.AdManager;

import events.ScanStateEvent;
import org.greenrobot.eventbus.EventBus;

import app.filegroup.FileGrouper;
import filegroup.SizeAscComparator;
import filegroup.SizeDescComparator;
import filegroup.SpacingDecoration;
import filegroup.TimeAscComparator;
import filegroup.TimeDescComparator;

import listener.SpecificHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.cache.CacheScanner;
import media.CategoryInfo;
import media.DeleteAudioTask;
import media.DeleteFilesTask;
import media.DeleteImagesTask;
import media.DeleteVideosTask;
import media.cache.SpecificInfo;

import app.scan.ScanCache;
import app.scan.Singletons;
import app.scan.TaskExecutor;

public class SpecificItemActivity extends AppCompatActivity implements SpecificHost, View.OnClickListener, ScanHost {

    /**
     * Category index from the show_type extra: 0 images, 1 videos, 2 audio, 3 files, or -1 when
     * the extra is absent.
     */
    public int showType;

    /**
     * The category whose pathList is shown; showCategoryData replaces it.
     */
    public SpecificInfo currentCategory;

    /**
     * The current grouping order, 0 to 5 as handled by sortItems, saved separately for each
     * showType.
     */
    public int sortType;

    /**
     * Handed by reference to the delete task; the delete dialog opens only when it holds at least
     * one entry.
     */
    public final ArrayList selectedItems = new ArrayList();

    public AlertDialog sortDialog;

    public ImageView noDataView;

    public LinearLayout noDataLayout;

    public TextView deleteButton;

    public AlertDialog deleteDialog;

    public RecyclerView listView;

    /**
     * Stays null when onCreate finds no data, which the guard in onClick relies on.
     */
    public SpecificCleanAdapter adapter;

    public ConstraintLayout deleteLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_specific, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home; handling still continues, and true is returned for every
        // item.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        if (menuItem.getItemId() == R.id.sort_order_image) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = getLayoutInflater().inflate(R.layout.specific_sort_order_layout, null);

            // All six order options report to this activity's onClick, which maps each one to a
            // sortItems order code.
            inflate.findViewById(R.id.order_time_from_now).setOnClickListener(this);
            inflate.findViewById(R.id.order_time_from_earlier).setOnClickListener(this);
            inflate.findViewById(R.id.order_size_from_large).setOnClickListener(this);
            inflate.findViewById(R.id.order_size_from_small).setOnClickListener(this);
            inflate.findViewById(R.id.order_name_from_ZA).setOnClickListener(this);
            inflate.findViewById(R.id.order_name_from_AZ).setOnClickListener(this);
            AlertDialog create = builder.create();
            this.sortDialog = create;
            create.show();
            // Width -1 is MATCH_PARENT and height -2 is
            // WRAP_CONTENT, so the dialog spans the bottom edge.
            Window window = this.sortDialog.getWindow();
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(R.drawable.smart_dialog_style);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
            this.sortDialog.setCanceledOnTouchOutside(true);
            // The custom view is set after show(), because AlertDialog installs its own layout
            // when first shown and would replace content set earlier.
            this.sortDialog.setContentView(inflate);

        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.specific_item_activity);
        if (getIntent() != null) {
            int showTypeExtra = getIntent().getIntExtra("show_type", -1);
            this.showType = showTypeExtra;
            if (showTypeExtra == 0) {
                // The stats getters do not follow showType order: 0 takes the third, 1 the fourth,
                // 2 the first and 3 the second.
                this.currentCategory = Singletons.DefaultInstanceHolder.instance.getThirdStats();
            } else if (showTypeExtra == 1) {
                this.currentCategory = Singletons.DefaultInstanceHolder.instance.getFourthStats();
            } else if (showTypeExtra == 2) {
                this.currentCategory = Singletons.DefaultInstanceHolder.instance.getFirstStats();
            } else if (showTypeExtra == 3) {
                this.currentCategory = Singletons.DefaultInstanceHolder.instance.getSecondStats();
            }
        }

        String string;
        int type = this.showType;
        if (type == 0) {
            string = getString(R.string.image_cleaner);
        } else if (type == 1) {
            string = getString(R.string.video_cleaner);
        } else if (type == 2) {
            string = getString(R.string.audio_cleaner);
        } else {
            string = type == 3 ? getString(R.string.file_cleaner) : "";
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle(string);
            ((Toolbar) findViewById(R.id.toolbar)).setTitleTextColor(getResources().getColor(R.color.black, getTheme()));
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        TextView textView = (TextView) findViewById(R.id.delete_button);
        this.deleteButton = textView;
        textView.setOnClickListener(this);
        this.listView = (RecyclerView) findViewById(R.id.show_list);
        this.noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        this.noDataView = (ImageView) findViewById(R.id.no_data_view);
        this.deleteLayout = (ConstraintLayout) findViewById(R.id.delete_layout);

        SpecificInfo category = this.currentCategory;
        // With nothing to list, the adapter is never created, so later taps on sort options only
        // close the dialog.
        if (category == null || category.count == 0 || this.showType == -1) {
            this.listView.setVisibility(View.GONE);

        } else {

            // Each type keeps its own saved order and defaults to order 0.
            this.sortType = getSharedPreferences("phonemanager", MODE_PRIVATE).getInt("specific_sort_type_" + this.showType, 0);

            // grid layout for images and videos
            if (this.showType == 0 || this.showType == 1) {
                this.listView.setLayoutManager(new GridLayoutManager(this, 4));
                RecyclerView recyclerView = this.listView;
                // 4 dp in px for both gaps; density 2.75 gives 11.
                int spacing = (int) (Resources.getSystem().getDisplayMetrics().density * 4);
                recyclerView.addItemDecoration(new SpacingDecoration(spacing, (int) (Resources.getSystem().getDisplayMetrics().density * 4)));
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                this.listView.setLayoutManager(layoutManager);
            }

            // sortItems also writes this order back to preferences and sorts pathList in place.
            this.adapter = new SpecificCleanAdapter(this, sortItems(this.currentCategory, this.sortType), this.showType);
            this.listView.setAdapter(this.adapter);
        }

        AdManager.getInstance().showBanner(this, "banner_specific", (FrameLayout) findViewById(R.id.banner_ads));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the host set before a delete task starts, so the scanner no longer holds this
        // destroyed activity.
        CacheScanner cacheScanner = Singletons.DefaultInstanceHolder.instance.currentTask;
        if (cacheScanner != null) {
            cacheScanner.scanHost = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_button) {
            ArrayList selected = this.selectedItems;
            // An empty selection opens no dialog and shows a per-type toast instead; duration 1 is
            // Toast.LENGTH_LONG.
            if (selected != null && selected.size() != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = getLayoutInflater().inflate(R.layout.specific_dialog_scaning_tip, null);

                inflate.findViewById(R.id.delete_cancle).setOnClickListener(this);

                inflate.findViewById(R.id.delete_define).setOnClickListener(this);
                this.deleteDialog = builder.create();
                this.deleteDialog.show();
                Window window = this.deleteDialog.getWindow();
                Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
                window.setDimAmount(0.3f);
                // The width is 80% of the display; for example, 1080
                // px gives 864 px.
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) (((double) defaultDisplay.getWidth()) * 0.8d);
                window.setAttributes(layoutParams);
                this.deleteDialog.setCanceledOnTouchOutside(true);
                this.deleteDialog.setContentView(inflate);
                return;
            } else if (this.showType == 0) {
                Toast.makeText(this, getString(R.string.delete_image_empty), 1).show();
                return;
            } else if (this.showType == 1) {
                Toast.makeText(this, getString(R.string.delete_video_empty), 1).show();
                return;
            } else if (this.showType == 2) {
                Toast audioToast = Toast.makeText(this, getString(R.string.delete_audio_empty), 1);
                audioToast.show();
                return;
            } else if (this.showType == 3) {
                Toast fileToast = Toast.makeText(this, getString(R.string.delete_file_empty), 1);
                fileToast.show();
                return;
            } else {
                return;
            }
        }
        // With no adapter or category, any click other than the delete dialog's two buttons only
        // closes the sort dialog, because sortItems would read from a null category.
        if ((this.adapter == null || this.currentCategory == null) && view.getId() != R.id.delete_cancle && view.getId() != R.id.delete_define) {
            dismissSortDialog();
            return;
        }
        if (view.getId() == R.id.order_time_from_now) {
            this.adapter.setItems(sortItems(this.currentCategory, 0));
            dismissSortDialog();
        } else if (view.getId() == R.id.order_time_from_earlier) {
            this.adapter.setItems(sortItems(this.currentCategory, 1));
            dismissSortDialog();
        } else if (view.getId() == R.id.order_size_from_large) {
            this.adapter.setItems(sortItems(this.currentCategory, 2));
            dismissSortDialog();
        } else if (view.getId() == R.id.order_size_from_small) {
            this.adapter.setItems(sortItems(this.currentCategory, 3));
            dismissSortDialog();
        } else if (view.getId() == R.id.order_name_from_ZA) {
            // Name orders use code 5 for Z to A and 4 for A to Z, matching the ascending flag
            // sortItems passes to groupByInitial.
            this.adapter.setItems(sortItems(this.currentCategory, 5));
            dismissSortDialog();
        } else if (view.getId() == R.id.order_name_from_AZ) {
            this.adapter.setItems(sortItems(this.currentCategory, 4));
            dismissSortDialog();
        } else if (view.getId() == R.id.delete_cancle) {
            this.deleteDialog.dismiss();
        } else {
            if (view.getId() == R.id.delete_define) {
                this.deleteDialog.dismiss();
                // The list itself, not a copy, is passed to whichever delete task matches
                // showType.
                ArrayList selected = this.selectedItems;
                if (this.showType == 0) {
                    ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
                    CacheScanner cacheScanner = scanCache.currentTask;
                    if (cacheScanner != null) {
                        String rootPath = scanCache.rootPath;
                        ArrayList results = scanCache.results;
                        // The scanner holds this activity as its host while the task runs;
                        // onDestroy clears it again.
                        cacheScanner.scanHost = this;
                        TaskExecutor.executor.execute(new DeleteImagesTask(cacheScanner, selected, rootPath, results));
                    } else {
                        // With no scanner there is nothing to delete against, so the screen drops
                        // straight to its empty state through a null category.
                        showCategoryData(null, null);
                    }
                } else if (this.showType == 1) {
                    ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
                    CacheScanner cacheScanner2 = scanCache.currentTask;
                    if (cacheScanner2 != null) {
                        String rootPath = scanCache.rootPath;
                        ArrayList results = scanCache.results;
                        cacheScanner2.scanHost = this;
                        TaskExecutor.executor.execute(new DeleteVideosTask(cacheScanner2, selected, rootPath, results));
                    } else {
                        showCategoryData(null, null);
                    }
                } else if (this.showType == 2) {
                    ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
                    CacheScanner cacheScanner3 = scanCache.currentTask;
                    if (cacheScanner3 != null) {
                        String rootPath = scanCache.rootPath;
                        ArrayList results = scanCache.results;
                        cacheScanner3.scanHost = this;
                        TaskExecutor.executor.execute(new DeleteAudioTask(cacheScanner3, selected, rootPath, results));
                    } else {
                        showCategoryData(null, null);
                    }
                } else if (this.showType == 3) {
                    ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
                    CacheScanner cacheScanner4 = scanCache.currentTask;
                    if (cacheScanner4 != null) {
                        String rootPath = scanCache.rootPath;
                        ArrayList results = scanCache.results;
                        cacheScanner4.scanHost = this;
                        TaskExecutor.executor.execute(new DeleteFilesTask(cacheScanner4, selected, rootPath, results));
                    } else {
                        showCategoryData(null, null);
                    }
                }
            }
        }
    }

    /**
     * Safe to call from any thread, since all view work is posted through runOnUiThread; the
     * delete button is reset to its unchecked look and label first.
     */
    public final void showCategoryData(final CategoryInfo categoryInfo, final SpecificInfo specificInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpecificItemActivity.this.deleteButton.setBackground(SpecificItemActivity.this.getDrawable(R.drawable.bg_delete_button_uncheck));
                SpecificItemActivity.this.deleteButton.setText(SpecificItemActivity.this.getString(R.string.delete));
                // A null category or a zero count switches to the empty state; types 2 and 3 reuse
                // the image placeholder.
                if (specificInfo == null || specificInfo.count <= 0) {
                    SpecificItemActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                    SpecificItemActivity.this.deleteLayout.setVisibility(View.GONE);
                    SpecificItemActivity.this.listView.setVisibility(View.GONE);
                    if (SpecificItemActivity.this.showType == 0) {
                        SpecificItemActivity.this.noDataView.setBackgroundResource(R.drawable.image_no_data);
                    } else if (SpecificItemActivity.this.showType == 1) {
                        SpecificItemActivity.this.noDataView.setBackgroundResource(R.drawable.video_no_data);
                    } else if (SpecificItemActivity.this.showType == 2) {
                        SpecificItemActivity.this.noDataView.setBackgroundResource(R.drawable.image_no_data);
                    } else if (SpecificItemActivity.this.showType == 3) {
                        SpecificItemActivity.this.noDataView.setBackgroundResource(R.drawable.image_no_data);
                    }
                } else {

                    // Non-empty data is regrouped with the saved order, and the adapter's two
                    // selection sets are cleared so no stale selection carries over to the new
                    // list.
                    ArrayList list = SpecificItemActivity.this.sortItems(specificInfo, SpecificItemActivity.this.sortType);
                    SpecificItemActivity.this.adapter.selectedFiles.clear();
                    SpecificItemActivity.this.adapter.selectedChildren.clear();
                    SpecificItemActivity.this.adapter.setItems(list);

                }
                // currentCategory is replaced even with null, so a later sort tap is caught by the
                // guard in onClick; the ScanStateEvent then announces which type changed.
                SpecificItemActivity.this.currentCategory = specificInfo;
                EventBus.getDefault().post(new ScanStateEvent(SpecificItemActivity.this.showType));


            }
        });
    }

    public final void dismissSortDialog() {
        Dialog dialog = this.sortDialog;
        if (dialog != null && dialog.isShowing()) {
            this.sortDialog.dismiss();
        }
    }

    /**
     * Sorts specificInfo.pathList in place, then builds grouped rows through FileGrouper; it also
     * stores order in sortType and in preferences, so every call, including the one from
     * showCategoryData, updates the saved choice.
     */
    public final ArrayList sortItems(SpecificInfo specificInfo, int order) {
        this.sortType = order;
        getSharedPreferences("phonemanager", MODE_PRIVATE).edit().putInt("specific_sort_type_" + this.showType, this.sortType).apply();

        List list = specificInfo.pathList;
        int type = this.showType;
        ArrayList nonAlphabeticItems = FileGrouper.nonAlphabeticItems;
        ArrayList arrayList;
        if (order == 0) { // time from now
            Collections.sort(list, new TimeAscComparator());
            // Images and videos are grouped by day; audio and files use recency groups, which take
            // this activity as context.
            if (type == 0 || type == 1) {
                arrayList = FileGrouper.groupByDay(list);
            } else {
                arrayList = FileGrouper.groupByRecency(this, list);
            }
        } else if (order == 1) { // time from earlier
            Collections.sort(list, new TimeDescComparator());
            if (type == 0 || type == 1) {
                arrayList = FileGrouper.groupByDay(list);
            } else {
                arrayList = FileGrouper.groupByRecency(this, list);
                // The recency groups come newest first, so only their list is reversed; items
                // inside keep TimeDescComparator order.
                Collections.reverse(arrayList);
            }
        } else if (order == 2) { // size from large
            Collections.sort(list, new SizeAscComparator());
            arrayList = FileGrouper.groupBySize(list);
            // SizeAscComparator puts the largest first; groupBySize lists its ranges small to
            // large, so the group list is reversed.
            Collections.reverse(arrayList);
        } else if (order == 3) { // size from small
            Collections.sort(list, new SizeDescComparator());
            arrayList = FileGrouper.groupBySize(list);
        } else if (order == 4) { // name from AZ
            // The name orders skip the comparator sort and leave the ordering to groupByInitial,
            // with true for A to Z and false for Z to A.
            arrayList = FileGrouper.groupByInitial(list, true);
        } else if (order != 5) {
            // Only codes 0 to 5 are handled; any other code throws.
            throw new IllegalStateException("Unexpected value: " + order);
        } else { // name from ZA
            arrayList = FileGrouper.groupByInitial(list, false);
        }
        return arrayList;
    }
}
