package com.applovin.exoplayer2.b

import android.support.v4.media.session.e_2
import android.view.View
import android.widget.TextView

import bus.Event
import bus.Subscriber

import callback.ErrorDispatcher

import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.view.MainPercentView

import concurrency.DelegatingFuture

import dispatch.EventDispatcher

import extractor.SeekMap

import app.main.MainFragment

import metrics.MetricsCollector

import platform.DeviceInfo

import results.Outcome
import results.ResultHandler

import source.MediaPeriod
import source.ProgressiveSource

import stream.StreamSettings

import timing.Timer

/** Runs one of several small tasks, chosen by [c], on the captured values [d] and [e]. */
class j0_2(c: Int, d: Any, e: Any) : Runnable {
    val c: Int
    val d: Any
    val e: Any
    override fun run() {
        // Values 0 to 9 each run one case and return. Any other value falls through to the
        // MainFragment update after this block.
        when (c) {
            0 -> {
                g.a_2.j(d as g.a_2, e as java.lang.Exception)
                return
            }

            1 -> {
                com.applovin.exoplayer2.d.g.a_2.e(
                    d as com.applovin.exoplayer2.d.g.a_2,
                    e as com.applovin.exoplayer2.d.g
                )
                return
            }

            2 -> {
                val event = d as EventDispatcher.PendingEvent
                (e as EventDispatcher).dispatch(event.first, event.second)
                return
            }

            3 -> {
                val period = d as MediaPeriod
                val seekMap = e as SeekMap
                // The seek map is used only when headers is null. Otherwise the period gets an
                // unseekable map whose duration is the same sentinel (Long.MIN_VALUE + 1) that the
                // live test below compares against.
                period.seekMap = if (period.headers == null) seekMap else SeekMap.Unseekable(
                    -9223372036854775807L
                )
                // The duration comes from the incoming seek map even when the unseekable one was
                // installed above.
                period.durationUs = seekMap.getDurationUs()
                // The period is live only when its length is unknown and the seek map reports the
                // sentinel duration.
                period.isLive = !period.isLengthKnown && seekMap.getDurationUs() == -9223372036854775807L
                period.dataType = if (period.isLive) 7 else 1
                (period.listener as ProgressiveSource).onSourceInfoRefreshed(
                    period.durationUs,
                    seekMap.isSeekable(),
                    period.isLive
                )
                // Skipped once prepared, so a later seek map refreshes source info without
                // finishing preparation twice.
                if (!period.prepared) {
                    period.maybeFinishPrepare()
                }
                return
            }

            4 -> {
                e_2.n(d)
                val mode = StreamSettings.mode
                throw NullPointerException()
            }

            5 -> {
                val entry = d as ErrorDispatcher.Entry
                val exception = e as java.lang.Exception
                val sdkInt = DeviceInfo.sdkInt
                entry.target.onError(exception)
                return
            }

            6 -> {
                val entry = d as Map.Entry<*, *>
                val event = e as Event
                (entry.key as Subscriber).handle(event)
                return
            }

            7 -> {
                val runnable = d as Runnable
                val completer = e as DelegatingFuture.Completer
                // Exceptions go to the completer instead of the caller; Errors are not caught.
                try {
                    runnable.run()
                } catch (exception: java.lang.Exception) {
                    completer.setException(exception)
                }
                return
            }

            8 -> {
                val collector = d as MetricsCollector
                val timer = e as Timer
                val logger = MetricsCollector.logger
                val sample = collector.collect(timer)
                // A null sample is dropped, so samples never holds null.
                if (sample != null) {
                    collector.samples.add(sample)
                }
                return
            }

            9 -> {
                (d as ResultHandler).handle((e as Outcome))
                return
            }
        }
        // requireView throws when the fragment has no view; the outer catch absorbs that.
        val mainFragment = d as MainFragment
        val string = e as String
        val mode = MainFragment.mode
        try {
            val textView =
                mainFragment.requireView().findViewById<View>(R.id.storage_percentage) as TextView
            textView.setText(mainFragment.getString(R.string.Home_RunningSpacePercent, string))
            // If the text is not a number, the label still shows it but the percent view keeps its
            // old value.
            val parseFloat: Float = try {
                string.toFloat()
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
                return
            }
            val percentView: MainPercentView =
                mainFragment.requireView().findViewById(R.id.percent_view_rom)
            percentView.setPercent(parseFloat)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    init {
        this.c = c
        this.d = d
        this.e = e
    }
}
