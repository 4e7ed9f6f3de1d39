/*
 * Shows the music queue as a full-screen bottom sheet. onCreate applies the full-screen style and
 * registers listener with MusicQueueManager, and onCreateDialog builds the BottomSheetDialog that
 * BottomSheetShowListener expands. onCreateView binds the required views, and onViewCreated loads
 * a copy of the queue into adapter and fills the current-track header. Queue events reach
 * bindCurrentTrack through listener, but the list itself changes only when refreshQueue is called.
 * onDestroy unregisters listener after a delay.
 */
package music.queue.ui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.AnalyticsLogger
import app.musicui.MusicAdapter
import app.playback.MusicQueueManager
import app.util2.MiscUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.filemodule.music.model.MediaItem
import databinding.QueueBottomSheetBinding

class QueueBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: QueueBottomSheetBinding

    // Kept as a field so the same instance can be removed again.
    val listener: (MediaItem) -> Unit = {
        bindCurrentTrack()
    }

    /**
     * Created on first use. QueueItemActions gets this sheet so that row clicks can start playback
     * and dismiss it.
     */
    val adapter: MusicAdapter by lazy { MusicAdapter(QueueItemActions(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog, which reads the chosen style through theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog)
        // Use the 'listener' variable to add the listener.
        MusicQueueManager.addListener(listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.queue_bottom_sheet_custom, container, false)
        // missingId is advanced before each lookup, so the exception names the first view that is
        // not found; if ivThumbnail exists but rvQueue does not, the message reports rvQueue.
        var missingId = R.id.ivThumbnail
        val ivThumbnail = MiscUtils.findChildViewById(R.id.ivThumbnail, view) as ImageView?
        if (ivThumbnail != null) {
            missingId = R.id.rvQueue
            val rvQueue = MiscUtils.findChildViewById(R.id.rvQueue, view) as RecyclerView?
            if (rvQueue != null) {
                missingId = R.id.topAppBar
                val topAppBar = MiscUtils.findChildViewById(R.id.topAppBar, view) as MaterialToolbar?
                if (topAppBar != null) {
                    missingId = R.id.topAppBarLayout
                    val topAppBarLayout = MiscUtils.findChildViewById(R.id.topAppBarLayout, view) as AppBarLayout?
                    if (topAppBarLayout != null) {
                        missingId = R.id.tvSongArtist
                        val tvSongArtist = MiscUtils.findChildViewById(R.id.tvSongArtist, view) as TextView?
                        if (tvSongArtist != null) {
                            missingId = R.id.tvSongTitle
                            val tvSongTitle = MiscUtils.findChildViewById(R.id.tvSongTitle, view) as TextView?
                            if (tvSongTitle != null) {
                                // The inflated root has to be a RelativeLayout for this cast to
                                // succeed.
                                binding = QueueBottomSheetBinding(
                                    view as RelativeLayout, ivThumbnail, rvQueue, topAppBar,
                                    topAppBarLayout, tvSongArtist, tvSongTitle
                                )
                                return getBinding().root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener stays registered for 500 ms after destruction. removeListener gets the same
        // field instance that addListener received.
        Handler(Looper.getMainLooper()).postDelayed({
            MusicQueueManager.removeListener(listener)
        }, 500) // 500 ms delay
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Applies popup_animation to the window each time the sheet starts; nothing
                // happens when there is no dialog or window.
                window.setWindowAnimations(R.style.popup_animation)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.topAppBar as MaterialToolbar).setNavigationOnClickListener {
            dismiss()
        }
        // set up queue recyclerview + adapter (do this once)
        adapter.items = MusicQueueManager.queue.toList().toMutableList()

        // The adapter holds its own list, copied from the queue just above, so later queue changes
        // appear only after refreshQueue.
        binding.rvQueue.setAdapter(adapter)
        binding.rvQueue.setLayoutManager(LinearLayoutManager(requireContext()))

        // update visible current track
        bindCurrentTrack()

        // Logged on each view creation.
        AnalyticsLogger.logEvent("show_list_play", "show_list_play", "show_list_play")
    }

    /**
     * Does nothing when MusicQueueManager has no current item, which leaves the previous header in
     * place. Otherwise it loads the thumbnail with a default placeholder and shows the name as
     * both the title and the toolbar subtitle. It needs binding, so it must not run before
     * onCreateView.
     */
    fun bindCurrentTrack() {
        val current = MusicQueueManager.currentItem
        if (current != null) {
            Glide.with(
                QuickForceApplication
                    .AppHolder.getInstance()
            )
                .load(current.getThumbnailInfo())
                .placeholder(R.drawable.ic_default_music_play)
                .into(getBinding().ivThumbnail as ImageView)

            getBinding().tvSongTitle.setText(current.name)
            getBinding().tvSongArtist.setText(current.artist)
            (getBinding().topAppBar as MaterialToolbar).setSubtitle(current.name)
        }
    }

    /**
     * Throws if read before onCreateView has set binding, as for any unset lateinit property.
     */
    fun getBinding(): QueueBottomSheetBinding {
        return binding
    }

    companion object {
        @JvmStatic
        fun refreshQueue(activity: QueueBottomSheet) {
            // Replaces the adapter's list with a fresh copy of the queue and redraws every row.
            activity.adapter.items = MusicQueueManager.queue.toList().toMutableList()
            activity.adapter.notifyDataSetChanged()
        }
    }
}
