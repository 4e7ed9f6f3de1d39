/*
 * Shows the home screen as a RecyclerView whose rows come from infos, with each row's viewType
 * choosing a holder: storage cards, a nested shortcut grid, a recent-media gallery backed by
 * cursor, or a plain title, line or bottom row. The holders are inner classes, so they read the
 * adapter's infos, cursor, shortcuts and activity directly, and they send taps, clicks and long
 * presses back through listener. The gallery and shortcut rows read cursor and shortcuts when they
 * are bound, so both must be filled before then. The gallery's grant button opens the all-files
 * access settings on API 30 and above, and asks for storage runtime permissions below that.
 */
package app.home.ui

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat as ContextColors
import app.imageutil.AdapterHelper
import app.imageutil.DocumentMimes
import app.imageutil.MimeIcons
import app.imageutil.PermissionChecker
import app.listeners.SecondaryStorageListener
import permission.PermissionHelper
import app.permissions.PermissionRequest
import app.rating.RateFiveOrListListener
import app.rating.RateMultiActionListener
import app.storage.CursorInfoMapper
import app.storage.DocumentFile
import app.storage.ItemInfo
import com.phone.manager.clean.security.R
import com.phone.manager.clean.security.R.id as ViewId
import com.elletor.quickforce.filemodule.view.CircleImage
import com.elletor.quickforce.filemodule.view.HomeItem

/**
 * Adapter hiển thị các item Home.
 */
class HomeAdapter(
    activity: FragmentActivity,
    @JvmField var infos: ArrayList<ItemInfo>?,
    val mediaProvider: AdapterHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks that the holders use to report user actions: row clicks and gallery item taps
     * arrive as onItemTap, shortcut cells and the recents icon as onItemClick, and long presses as
     * onItemLongClick.
     */
    interface OnItemActionListener {
        fun onInfoClick(file: DocumentFile?)
        fun onItemClick(holder: BaseHolder?, view: View?, layoutPosition: Int)
        fun onItemTap(holder: BaseHolder?, view: View?, layoutPosition: Int)
        fun onItemLongClick()
    }

    /**
     * Stored as a plain Activity; the holders use it for drawables, colors, the shortcut grid and
     * for starting permission screens.
     */
    val activity: Activity = activity

    /**
     * Every call site uses a safe call, so user actions are silently dropped until a listener is
     * set.
     */
    @JvmField var listener: OnItemActionListener? = null

    // Container cho item "recent" (gallery)
    var cursor: Cursor? = null

    // Data shortcuts
    val shortcuts: ArrayList<ItemInfo> = ArrayList()

    /**
     * The row count is the size of infos alone, so infos must be non-null before the RecyclerView
     * asks for it.
     */
    override fun getItemCount(): Int = infos!!.size

    /**
     * A position inside infos returns the stored item. Any other position gets a fresh ItemInfo of
     * viewType 3 (gallery) that wraps data mapped from the cursor's current row; for example, with
     * 5 infos, position 5 yields such a placeholder.
     */
    fun getItem(position: Int): ItemInfo {
        return if (position < infos!!.size) {
            infos!![position]
        } else {
            val info = CursorInfoMapper.fromCursor(cursor)
            val placeHolder = ItemInfo()
            placeHolder.viewType = 3
            placeHolder.mapped = info
            placeHolder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseHolder).bind(position)
    }

    /**
     * The type comes from the item itself, so the viewType values stored in infos must match the
     * cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    /**
     * Maps 2 to shortcuts, 3 to gallery, 4 to line, 5 to title, 6 to bottom and 8 to storage.
     * Types 5, 6 and 8 are inflated without a parent, so the layout_ attributes on those layouts'
     * root views are not applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            2 -> ShortcutsHolder(inflater.inflate(R.layout.item_shortcuts_parent_qf, parent, false))
            3 -> GalleryHolder(inflater.inflate(R.layout.item_gallery_qf, parent, false))
            4 -> EmptyHolder(inflater.inflate(R.layout.item_line_qf, parent, false))
            5 -> TitleHolder(inflater.inflate(R.layout.item_title_qf, null, false))
            6 -> BottomHolder(inflater.inflate(R.layout.item_bottom_qf, null, false))
            8 -> StorageHolder(inflater.inflate(R.layout.item_memory_qf, null, false))
            else -> EmptyHolder(null)
        }
    }

    /**
     * Common base for every row: it looks up the shared views, each of which is null when the
     * layout lacks that id, and wires whole-row click and long click to listener. The view passed
     * in must be non-null.
     */
    abstract inner class BaseHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @JvmField val icon: ImageView?
        @JvmField val title: TextView?
        @JvmField val card: View?
        @JvmField val iconMimeBackground: View?
        var info: ItemInfo? = null

        init {
            card = itemView.findViewById(ViewId.card_view)
            iconMimeBackground = itemView.findViewById(ViewId.icon_mime_background)
            icon = itemView.findViewById(android.R.id.icon)
            title = itemView.findViewById(android.R.id.title)
            itemView.setOnClickListener(ItemClickListener())
            itemView.setOnLongClickListener(ItemLongClickListener())
            itemView.findViewById<CircleImage>(ViewId.icon_background)
            itemView.findViewById<TextView>(android.R.id.summary)
            itemView.findViewById<ProgressBar>(android.R.id.progress)
            itemView.findViewById<ImageButton>(ViewId.action)
            itemView.findViewById<ImageView>(ViewId.icon_mime)
            itemView.findViewById<ImageView>(ViewId.icon_thumb)
        }

        abstract fun bind(position: Int)

        /**
         * Reads layoutPosition at click time, so the reported position follows the row after
         * insertions or moves.
         */
        inner class ItemClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemTap(this@BaseHolder, v, layoutPosition)
            }
        }

        inner class ItemLongClickListener : View.OnLongClickListener {
            /**
             * Returns false whether or not a listener is set, so the long press is never reported
             * as consumed.
             */
            override fun onLongClick(v: View): Boolean {
                listener?.let { l ->
                    l.onItemLongClick()
                    return false
                } ?: return false
            }
        }
    }

    /**
     * Cell holder for the shortcut grid; its bind is empty because ShortcutAdapter fills the icon
     * and title directly.
     */
    inner class DefaultHolder(adapter: HomeAdapter, v: View?) : BaseHolder(v) {
        override fun bind(position: Int) {}
    }

    /**
     * Row of up to three storage cards, each given a different listener built with a number, this
     * adapter and this holder.
     */
    inner class StorageHolder(view: View) : BaseHolder(view) {
        @JvmField val primaryItem: HomeItem
        @JvmField val secondItem: HomeItem
        @JvmField val usbItem: HomeItem

        init {
            primaryItem = view.findViewById(R.id.item_storage_primary)
            secondItem = view.findViewById(R.id.item_storage_second)
            usbItem = view.findViewById(R.id.item_storage_usb)

            primaryItem.setCardListener(RateFiveOrListListener(1, this@HomeAdapter, this))
            usbItem.setCardListener(RateMultiActionListener(2, this@HomeAdapter, this))
            secondItem.setCardListener(SecondaryStorageListener(1, this@HomeAdapter, this))
        }

        /**
         * Views are reset first because holders are recycled. The primary card always shows, and a
         * card's overlay is shown only when another card follows it. Example: secondFile null and
         * thirdFile set gives primary plus the usb card, with the primary overlay visible and the
         * second card gone.
         */
        override fun bind(position: Int) {
            // Leaves the views untouched when infos is null or the position lies past its end.
            val data = infos ?: return
            if (position >= data.size) return

            // Any exception is printed and swallowed, so the cards keep whatever state they
            // reached before it.
            try {
                val info = data[position]
                primaryItem.visibility = View.VISIBLE
                secondItem.visibility = View.GONE
                usbItem.visibility = View.GONE
                primaryItem.overlay?.visibility = View.GONE
                secondItem.overlay?.visibility = View.GONE
                primaryItem.setInfo(info.file)

                val second = info.secondFile
                if (second != null) {
                    primaryItem.overlay!!.visibility = View.VISIBLE
                    secondItem.visibility = View.VISIBLE
                    secondItem.setInfo(second)
                }

                val third = info.thirdFile
                // The third file fills the usb slot after the second card only when a second file
                // exists.
                if (third != null && second != null) {
                    secondItem.overlay!!.visibility = View.VISIBLE
                    usbItem.visibility = View.VISIBLE
                    usbItem.setInfo(third)
                }

                // With no second file, the usb card follows the primary card directly, so the
                // primary card carries the overlay.
                if (third != null && second == null) {
                    primaryItem.overlay!!.visibility = View.VISIBLE
                    usbItem.visibility = View.VISIBLE
                    usbItem.setInfo(info.thirdFile)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Static rows (title, line, bottom) bind nothing; their clicks still go through BaseHolder.
     */
    inner class TitleHolder(view: View) : BaseHolder(view) {
        override fun bind(position: Int) {}
    }

    inner class EmptyHolder(view: View?) : BaseHolder(view) {
        override fun bind(position: Int) {}
    }

    inner class BottomHolder(view: View) : BaseHolder(view) {
        override fun bind(position: Int) {}
    }

    /**
     * Hosts a nested four-column grid that lists the adapter's shortcuts.
     */
    inner class ShortcutsHolder(view: View) : BaseHolder(view) {
        @JvmField val recyclerView: RecyclerView = view.findViewById<View>(ViewId.recyclerview) as RecyclerView

        /**
         * Each bind creates a new layout manager and a new ShortcutAdapter, so the grid shows the
         * contents of shortcuts as they are at bind time.
         */
        override fun bind(position: Int) {
            val gridLayoutManager = GridLayoutManager(activity, 4)
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = ShortcutAdapter()
        }

        /**
         * Reads the outer shortcuts list directly, so its size is the grid's item count.
         */
        inner class ShortcutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int = shortcuts.size

            override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
                val baseViewHolder = viewHolder as BaseHolder
                // Replaces the row-click listener that BaseHolder set in init, so shortcut cells
                // report onItemClick with their own position instead of onItemTap.
                baseViewHolder.itemView.setOnClickListener(ShortcutClickListener(viewHolder, position))

                // Stored on the enclosing ShortcutsHolder, so its info ends up holding whichever
                // shortcut was bound last.
                this@ShortcutsHolder.info = shortcuts[position]

                val entry = this@ShortcutsHolder.info?.file
                if (entry != null) {
                    // This cast holds because onCreateViewHolder below creates only DefaultHolder
                    // cells.
                    val defHolder = viewHolder as DefaultHolder
                    val img = defHolder.icon
                    val mimeType = entry.mimeType
                    // Named categories get fixed drawables, for example "images" gives
                    // ic_file_img. Any other value uses iconRes tinted white when it is non-zero,
                    // and otherwise a provider icon looked up by iconProvider and iconName.
                    when (mimeType) {
                        "images" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_img))
                        "videos" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_video))
                        "audio" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_music))
                        "document" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_word))
                        "archive" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_zip))
                        "user_apps" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_apk))
                        "downloads" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_file_other))
                        "cast" -> img?.setImageDrawable(activity.getDrawable(R.drawable.ic_cast_queue_qf))
                        else -> {
                            if (img != null) {
                                if (entry.iconRes != 0) {
                                    val activity = activity
                                    val tintedIcon = MimeIcons.getTintedIcon(
                                        activity,
                                        entry.iconRes,
                                        ContextColors.getColor(activity, android.R.color.white)
                                    )
                                    img.setImageDrawable(tintedIcon)
                                } else {
                                    val drawable = MimeIcons.getProviderIcon(
                                        activity,
                                        entry.iconProvider,
                                        entry.iconName
                                    )
                                    img.setImageDrawable(drawable)
                                }
                            }
                        }
                    }
                    defHolder.title?.setText(entry.displayName)
                }
            }

            override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
                // Inflated without a parent, the same as the home rows of types 5, 6 and 8.
                val view = View.inflate(activity, R.layout.item_shortcuts_qf, null)
                return DefaultHolder(this@HomeAdapter, view)
            }

            /**
             * Captures the position at bind time and reports the enclosing ShortcutsHolder
             * together with the cell's view, not the cell holder.
             */
            inner class ShortcutClickListener(
                val viewHolder: RecyclerView.ViewHolder,
                val position: Int
            ) : View.OnClickListener {
                override fun onClick(v: View) {
                    listener?.onItemClick(this@ShortcutsHolder, viewHolder.itemView, position)
                }
            }
        }
    }

    /**
     * Shows exactly one of three states: no permission, no data, or the recent media list with its
     * recents icon.
     */
    inner class GalleryHolder(view: View) : BaseHolder(view) {
        @JvmField val recyclerView: RecyclerView
        @JvmField val noDataLayout: LinearLayout
        @JvmField val noPermissionLayout: LinearLayout
        @JvmField val recentsIcon: ImageView
        @JvmField val grantButton: TextView
        @JvmField val permissionText: TextView
        var galleryAdapter: RecentAdapter? = null

        init {
            recyclerView = view.findViewById(ViewId.recyclerview)
            noDataLayout = view.findViewById(ViewId.ll_media_no_data)
            noPermissionLayout = view.findViewById(ViewId.ll_media_no_permission)
            recentsIcon = view.findViewById(ViewId.recents)
            grantButton = view.findViewById(ViewId.button_grant)
            permissionText = view.findViewById(ViewId.tv_permission_des)
            recentsIcon.setOnClickListener(RecentsClickListener())
        }

        /**
         * Permission is checked on every bind, so rebinding after a return from settings switches
         * the state. On API 30 and above the explanation text refers to all-files access.
         */
        override fun bind(position: Int) {
            val isGranted = PermissionChecker.isGranted(activity)

            if (!isGranted) {
                if (Build.VERSION.SDK_INT >= 30) {
                    permissionText.setText(R.string.recent_not_permission_des)
                } else {
                    permissionText.setText(R.string.meida_permission_des)
                }
                noDataLayout.visibility = View.GONE
                recyclerView.visibility = View.GONE
                recentsIcon.visibility = View.GONE
                noPermissionLayout.visibility = View.VISIBLE
                grantButton.setOnClickListener(GrantPermissionListener())
            } else {
                // A null or empty cursor shows the no-data layout.
                if (cursor == null || cursor!!.count == 0) {
                    noDataLayout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    recentsIcon.visibility = View.GONE
                    noPermissionLayout.visibility = View.GONE
                } else {
                    // Gives this holder the same gallery placeholder that getItem builds, mapped
                    // from the cursor's current row.
                    val info = CursorInfoMapper.fromCursor(cursor)
                    val placeHolder = ItemInfo()
                    placeHolder.viewType = 3
                    placeHolder.mapped = info
                    this.info = placeHolder

                    // A new RecentAdapter over the shared cursor is created on each bind, and its
                    // item taps go to GalleryItemListener.
                    galleryAdapter = RecentAdapter(activity, cursor!!, mediaProvider).apply {
                        listener = GalleryItemListener()
                    }

                    recyclerView.visibility = View.VISIBLE
                    recentsIcon.visibility = View.VISIBLE
                    noDataLayout.visibility = View.GONE
                    noPermissionLayout.visibility = View.GONE

                    recyclerView.adapter = galleryAdapter
                }
            }

            DocumentMimes.mimes
        }

        /**
         * Forwards a gallery item tap as onItemTap with the inner RecyclerView, and the position
         * is the item's index within the gallery, not the home row position.
         */
        inner class GalleryItemListener : RecentAdapter.OnItemClickListener {
            override fun bind(position: Int) {
                listener?.onItemTap(
                    this@GalleryHolder,
                    recyclerView,
                    position
                )
            }
        }

        /**
         * On API 30 and above this opens this app's all-files access settings page; if that launch
         * throws, it falls back to the general all-files access list. Below API 30 it requests
         * read and write external storage through PermissionHelper.
         */
        inner class GrantPermissionListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        val intent = Intent(
                            "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION"
                        )
                        intent.addCategory("android.intent.category.DEFAULT")
                        // The "package:" URI selects this app's entry on the settings screen.
                        intent.data = Uri.parse(
                            String.format("package:%s", activity.packageName)
                        )
                        // Both launches pass request code 2296, so the activity's result handler
                        // can recognize the return from settings.
                        activity.startActivityForResult(intent, 2296)
                    } catch (e: Exception) {
                        val intent = Intent()
                        intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                        activity.startActivityForResult(intent, 2296)
                    }
                } else {
                    val builder = PermissionRequest.Builder(
                        activity,
                        arrayOf(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        ),
                        1000
                    )
                    builder.requireAll()
                    builder.showRationale()
                    builder.logRequest()
                    PermissionHelper.request(builder.build())
                }
            }
        }

        /**
         * Reports the recents icon as onItemClick using the gallery row's own layout position.
         */
        inner class RecentsClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemClick(
                    this@GalleryHolder,
                    recentsIcon,
                    layoutPosition
                )
            }
        }
    }

    companion object {
        const val placeholderCount = 0
    }
}
