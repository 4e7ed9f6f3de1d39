/*
 * Passes scan events to a PrineViaActivity's views. onUpdate appends non-null groups to the
 * activity's similarGroups without taking its lock. start shows either the list or the empty
 * state, and finish shows the empty state. It uses the activity's binding, so it must not be
 * called before onCreate has set the binding.
 */
package com.elletor.quickforce.simipicturemodule.activity

import android.view.View
import app.model.SimilarGroup
import app.cleanup.ProgressListener

class PrineViaCallback(private val activity: PrineViaActivity) : ProgressListener {
    override fun start() {
        if (activity.similarGroups.isEmpty()) {
            activity.showEmpty()
        } else {
            activity.binding.noContent.visibility = View.GONE
            activity.binding.progressLoading.visibility = View.GONE
            activity.binding.actionTv.visibility = View.VISIBLE
            activity.binding.simiRv.visibility = View.VISIBLE
            activity.adapter.notifyDataSetChanged()
            activity.updateSelection()
        }
    }

    override fun onUpdate(value: SimilarGroup?) {
        value?.let {
            activity.similarGroups.add(it)
        }
    }

    override fun finish() {
        activity.showEmpty()
    }
}
