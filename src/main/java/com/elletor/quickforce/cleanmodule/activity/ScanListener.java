/*
 * Receives scan callbacks for one CleanActivity as the CleanModel listener set in its onCreate,
 * and writes straight into that activity's fields and views. onStart locks the list, starts the
 * scanning animations and sets state 1, and dispatch counts each found file and refreshes its
 * group row and size text. onTick ends the scan: after 500 ms it refreshes the adapter, sets state
 * 2, and either schedules finishRunnable for an empty result or calls startAnimations. onStop runs
 * startAnimations on the main thread.
 */
package com.elletor.quickforce.cleanmodule.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.cache.AppCacheGroup;
import app.cache.CacheItem;
import app.cache.CacheTree;

import app.events.LifecycleListener;

import cleanadapter.CleanAdapter;

import cleanflow.ProgressStartListener;
import cleanflow.ScanColorListener;
import cleanflow.StartAnimationsRunnable;

import app.animation2.AlphaProgressListener;

import treedata.TreeData;

import tree.Callback;

public final class ScanListener implements LifecycleListener {
    public final  CleanActivity activity;

    public ScanListener(CleanActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onStart() {
        // The list stays disabled until startAnimations re-enables it.
        activity.recyclerView.setEnabled(false);

        // Both animators are stored on the activity, so startAnimations can end them before
        // starting its own.
        ValueAnimator colorAnimator = ValueAnimator.ofInt(Color.parseColor("#0279FF"),
                Color.parseColor("#e73f2c"));
        activity.colorAnimator =colorAnimator;

        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ScanColorListener(activity));
        colorAnimator.setDuration(3000);
        colorAnimator.start();

        // Covers 0 to 75 of the progress; startAnimations finishes 75 to 100.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 75);
        activity.progressAnimator =progressAnimator;
        progressAnimator.addUpdateListener(new AlphaProgressListener(activity, 2));
        progressAnimator.setDuration(3000);
        progressAnimator.addListener(new ProgressStartListener(activity));
        progressAnimator.start();

        activity.state=1;
    }

    @Override
    public void onTick(long size) {
        // The groups are flagged expanded right away, and the adapter is refreshed in the delayed
        // runnable.
        for (Object category : activity.adapter.treeData.items) {
            ((CacheTree) category).allExpanded = true;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.adapter.refresh();
                activity.adapter.notifyDataSetChanged();
                activity.state=2;
                // Example: with size 0, the button stays disabled and finishRunnable fires 200 ms
                // later, with no final animations; with any positive size, startAnimations runs.
                activity.oneKeyButton.setEnabled(size>0);
                if (size<=0) {
                    activity.oneKeyButton.postDelayed(activity.finishRunnable, 200);
                }
                else {
                    activity.startAnimations();
                }
            }
        }, 500);
    }

    @Override
    public void onStop() {
        // Called off the main thread, it hands off to the UI thread and returns, because
        // startAnimations touches views and animators.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new StartAnimationsRunnable(activity));
            return;
        }

        activity.startAnimations();
    }

    @Override
    public void dispatch(CacheTree tree, Callback node) {
        // Only non-group nodes in state 1 add to the scanned size and file count.
        if (node.getState() == 1 && !node.isGroup()) {
            activity.scannedSize += node.getSize();
            activity.fileCount++;
        }

        CleanAdapter adapter = activity.adapter;
        TreeData treeData = adapter.treeData;
        int globalPos = treeData.items.indexOf(tree);
        // The group's state is recomputed before its row is redrawn, so the row shows the new
        // child.
        tree.updateGroupState();

        adapter.notifyItemChanged(globalPos);

        String name;

        if (node instanceof CacheItem) {
            name= ((CacheItem) node).subtitle;
        } else if (node instanceof AppCacheGroup) {
            name=((AppCacheGroup) node).name;
        } else {
            // Other node types refresh the row but leave the size text alone.
            return;
        }

        long totalSize = activity.scannedSize;
        boolean buttonEnable = activity.fileCount > 0;

        node.getSize();

        // needStartAnim is true as soon as one file has been counted.
        activity.updateSizeDisplay(buttonEnable, name, totalSize);
    }
}
