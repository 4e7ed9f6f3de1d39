// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): the work that reads a newly installed
// package into the SDK's rules on Android 12 and later; as with AddedPkgParseService there is
// nothing to read in.
package com.cloud.cleanjunksdk.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class AddedPkgParseWorker extends Worker {

    public AddedPkgParseWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Result.success();
    }
}
