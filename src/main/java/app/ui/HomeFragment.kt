/*
 * Builds the home screen grid from storage roots and a loader-supplied cursor of recent media.
 * onViewCreated registers with EventBus, creates the HomeAdapter once and fills it with an empty
 * list. onResume then calls loadRoots, which reads the application's StorageRoot, collects
 * shortcut documents into documentItems and starts loader 42. That loader's RootsLoaderCallbacks
 * assemble the final ItemInfo list and hand it to the adapter. A ReloadEvent refreshes storage and
 * repeats loadRoots after half a second, a MediaChangedEvent only redraws, and SpanSizeLookup,
 * installed in onActivityCreated, gives the listed item types the full row width.
 */
package app.ui

import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.App
import app.activity.BaseActivity
import app.state.PopupState
import app.events.MediaChangedEvent
import app.events.ReloadEvent
import app.home.ui.HomeAdapter
import app.imageutil.AdapterHelper
import app.imageutil.DocumentMimes
import app.imageutil.LimitedCursor
import app.imageutil.StorageAccess
import app.imageutil.StorageRoot
import app.loader.RootsLoader
import app.storage.Analytics
import app.storage.CursorInfoMapper
import app.storage.DocumentFile
import app.storage.ItemInfo
import app.storage.ProviderQuery
import com.phone.manager.clean.security.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 *
 */
class HomeFragment : BaseFragment(), HomeAdapter.OnItemActionListener {
    /**
     * Taken from the App instance in loadRoots and null until storage is ready; the loader
     * callbacks assert it is non-null.
     */
    var storage: StorageRoot? = null
    var rootDocument: DocumentFile? = null
    var baseActivity: BaseActivity? = null
    var thumbnailLoader: AdapterHelper? = null
    /**
     * Reset to an empty list on each loadRoots call; onLoadFinished copies its contents to the
     * front of the rows it builds.
     */
    var recentItems: ArrayList<ItemInfo>? = null
    /**
     * Shortcut entries of type 2, one per collected root; onItemClick indexes it directly with the
     * tapped position after a size check.
     */
    var documentItems: ArrayList<ItemInfo>? = null
    var adapter: HomeAdapter? = null
    /**
     * Column count read from resources in onViewCreated; SpanSizeLookup returns it for full-width
     * item types.
     */
    var spanCount: Int = 0

    override fun onInfoClick(entry: DocumentFile?) {

        DocumentFile.open(activity as BaseActivity?, entry, rootDocument)
    }

    /**
     * A click on the recents view opens the recents root, and a click inside a shortcuts holder
     * opens the document at the same index in documentItems; entries with a null document are
     * ignored.
     */
    override fun onItemClick(holder: HomeAdapter.BaseHolder?, view: View?, i: Int) {
        val activity = activity as BaseActivity?
        if (activity != null) {
            if (view?.id == R.id.recents) {
                DocumentFile.open(activity, storage?.recentsRoot, rootDocument)
            }
            if (holder is HomeAdapter.ShortcutsHolder && documentItems != null) {
                if (documentItems!!.size > i) {
                    val item = documentItems!![i]
                    if (item.document != null) {
                        DocumentFile.open(this.activity as BaseActivity?, item.document, rootDocument)
                    }
                }
            }
        }
    }

    /**
     * Only rows whose info type is 3 respond: the tapped position picks a row of the gallery
     * adapter's cursor, which is mapped, opened by the activity and logged with its type label.
     * Any exception, such as a failed cast or a null adapter, is swallowed, so the tap then does
     * nothing.
     */
    override fun onItemTap(holder: HomeAdapter.BaseHolder?, view: View?, i: Int) {
        val itemInfo = holder!!.info

        if (itemInfo != null && itemInfo.type == 3) {
            try {
                if (view is RecyclerView) {
                    val galleryAdapter = (holder as HomeAdapter.GalleryHolder).galleryAdapter

                    val cur = galleryAdapter!!.getRow(i)
                    val cursorInfo = CursorInfoMapper.fromCursor(cur)

                    (activity as BaseActivity?)!!.openItem(cursorInfo)

                    val bundle = Bundle()
                    bundle.putString(Analytics.KEY, DocumentMimes.getTypeLabel(cursorInfo.mimeType))
                    Analytics.logEvent("open_image_recent", bundle)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onItemLongClick() {

    }

    /**
     * Attaches the adapter created in onViewCreated and, when the grid uses a GridLayoutManager,
     * installs the span lookup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setRecyclerAdapter(adapter)
        val rv = recyclerView()
        val layoutManager = rv?.layoutManager as GridLayoutManager?
        if (layoutManager != null) {
            layoutManager.spanSizeLookup = SpanSizeLookup()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_home_qf, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Mirrors the register call in onViewCreated, so a recreated view can register again without
     * EventBus rejecting a duplicate subscriber.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaChangedEvent?) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Refreshes storage at once, then rebuilds the roots 500 ms later through RefreshRunnable,
     * posted on a Handler bound to the main thread this subscriber runs on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReloadEvent?) {
        storage?.refresh()

        Handler().postDelayed(RefreshRunnable(), 500)
    }

    override fun onResume() {
        super.onResume()
        loadRoots()
    }

    inner class RefreshRunnable : Runnable {
        override fun run() {
            loadRoots()
        }
    }

    /**
     * The adapter is created only when absent, so a view recreated while the fragment survives
     * keeps the existing adapter and its listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        spanCount = resources.getInteger(R.integer.home_span)

        baseActivity = activity as BaseActivity?
        thumbnailLoader = AdapterHelper(baseActivity)
        val items = ArrayList<ItemInfo>()
        if (adapter == null) {
            adapter = HomeAdapter(requireActivity(), items, thumbnailLoader as AdapterHelper)
            adapter!!.listener = this
        }
        refreshItems(false)
    }

    /**
     * Returns early until storage access is ready. Otherwise it rebuilds documentItems from, in
     * order, the media roots, the selected nonmedia roots, the first usable apps root, the home
     * document and the fallback root, and then starts the roots loader.
     */
    fun loadRoots() {

        if (!StorageAccess.isStorageReady(activity)) return

        storage = activity?.let { (it.applicationContext as App).storage }

        if (storage != null) {

            refreshItems(false)
            thumbnailLoader?.rootState = baseActivity!!.rootState.mode
            rootDocument = storage!!.root

            recentItems = ArrayList()

            storage!!.recentsDocument()

            storage!!.downloadsDocument()
            storage!!.imagesDocument()

            // Walk the external storage roots until a ready one is found
            val iterator = storage!!.providerQuery.queryAuthority("com.phone.manager.clean.security.externalstorage.documents").iterator()

            while (iterator.hasNext()) {
                val documentFile = iterator.next()

                if (documentFile.isReady()) {
                    break
                }
            }

            val iterator1 = storage!!.providerQuery.queryAuthority("com.phone.manager.clean.security.apps.documents").iterator()

            while (iterator1.hasNext()) {
                val documentFile = iterator1.next()

                if (documentFile.isMounted()) {
                    break
                }
            }


            val roots = ArrayList<DocumentFile?>()

            for (doc in storage!!.providerQuery.queryAuthority("com.phone.manager.clean.security.media.documents")) {

                val flags = doc.flags
                // Roots whose flags contain bit 0x10000 are left out, and media roots must also
                // pass isMediaDocument.
                val isEject = flags and 0x10000 != 0
                if (DocumentFile.isMediaDocument(doc) && !isEject) roots.add(doc)
            }
            // Nonmedia roots are kept only when their mimeType equals one of these two strings.
            val docs = ArrayList<String>()
            docs.add("archive_root")
            docs.add("document_root")


            for (doc in storage!!.providerQuery.queryAuthority("com.phone.manager.clean.security.nonmedia.documents")) {

                val flags = doc.flags
                val isEject = flags and 0x10000 != 0

                if (!isEject && docs.contains(doc.mimeType)) {
                    roots.add(doc)
                }
            }

            // Only the first usable apps root is kept; if none is usable, null is added, which
            // yields an item whose document is null and which onItemClick skips.
            var appsRoot: DocumentFile? = null
            val iterator2 = storage!!.providerQuery.queryAuthority("com.phone.manager.clean.security.apps.documents").iterator()
            while (iterator2.hasNext()) {
                val apps = iterator2.next()
                if (apps.isUsable()) {
                    appsRoot = apps
                    break
                }
            }

            roots.add(appsRoot)

            roots.add(storage!!.homeDocument())
            roots.add(storage!!.fallbackRoot)
            documentItems = ArrayList()
            for (root in roots) {
                val item = ItemInfo()
                item.type = 2
                item.document = root
                documentItems!!.add(item)
            }

            // If a loader with id 42 already exists, it is reused and may deliver its last result
            // to these new callbacks; otherwise onCreateLoader builds a RootsLoader. Each call
            // passes a fresh empty list.
            val loaderManager = LoaderManager.getInstance(requireActivity())
            val cb: LoaderManager.LoaderCallbacks<ProviderQuery>
            cb = RootsLoaderCallbacks((activity as BaseActivity?)!!.rootState, ArrayList())
            loaderManager.initLoader(42, null, cb)
        }
    }

    /**
     * items is the list handed to the adapter; it is cleared and refilled on every delivery.
     */
    inner class RootsLoaderCallbacks(val rootState: PopupState.RootState, val items: ArrayList<ItemInfo>) :
            LoaderManager.LoaderCallbacks<ProviderQuery> {

        /**
         * Removes the cursor from the adapter once the loader's data is no longer valid.
         */
        override fun onLoaderReset(loader: Loader<ProviderQuery>) {
            if (adapter != null) {
                adapter!!.cursor = null
                adapter!!.notifyDataSetChanged()
            }
            refreshItems(true)
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<ProviderQuery> {
            return RootsLoader(activity, storage, rootState)
        }

        /**
         * Rows are added in a fixed order. First come the recent items and a type 4 item. Next is
         * a type 8 item for the recents document, carrying the images and downloads documents when
         * present, then a type 2 shortcuts row if documentItems is non-empty. When the recentMedia
         * preference is on, a type 3 row follows, built from the cursor or left empty. Three type
         * 4 items end the list.
         */
        override fun onLoadFinished(loader: Loader<ProviderQuery>, data: ProviderQuery) {
            // Ignores results that arrive while the fragment is not added.
            if (this@HomeFragment.isAdded() == false) {
                return
            }

            items.clear()

            if (recentItems != null) {
                items.addAll(recentItems!!)
            }

            items.add(ItemInfo(4))

            val recents = storage!!.recentsDocument()
            if (recents != null) {
                val info = ItemInfo(8)
                info.document = recents

                val dumm1 = storage!!.imagesDocument()
                if (dumm1 != null) {
                    info.imagesDocument = dumm1
                }
                val dumm = storage!!.downloadsDocument()
                if (dumm != null) {
                    info.downloadsDocument = dumm
                }


                items.add(info)
            }
            refreshItems(true)
            // loadRoots sets documentItems before starting the loader, so it is non-null here; the
            // adapter's shortcut list is replaced with its entries.
            if (documentItems!!.size > 0) {
                if (adapter != null) {
                    val shorts = adapter!!.shortcuts
                    shorts.clear()
                    shorts.addAll(documentItems!!)
                }
                items.add(ItemInfo(2))
            }

            items.add(ItemInfo(4))
            val ctx = App.context()!!
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx.baseContext)

            // When the preference is unset, its default is the inverse of App.recentMediaDisabled.
            val isRecent = prefs.getBoolean("recentMedia", !App.recentMediaDisabled);
            if (true == isRecent) {

                val cursor: Cursor? = data.cursor
                if (cursor != null && cursor.count != 0) {

                    if (adapter != null) {
                        // The cursor is wrapped with DEFAULT_SPAN, for example 10 on phones and 20
                        // on tablets.
                        adapter!!.cursor = LimitedCursor(data.cursor!!, DEFAULT_SPAN)
                        adapter!!.notifyDataSetChanged()
                    }
                    items.add(ItemInfo(4))

                    // A second LimitedCursor over the same cursor is mapped into the cursorInfo
                    // carried by the type 3 row.
                    val cursorInfo = CursorInfoMapper.fromCursor(LimitedCursor(data.cursor!!, DEFAULT_SPAN))
                    val recentsInfo = ItemInfo()
                    recentsInfo.type = 3
                    recentsInfo.cursorInfo = cursorInfo
                    items.add(recentsInfo)
                } else {

                    if (adapter != null) {
                        adapter!!.cursor = null
                        adapter!!.notifyDataSetChanged()
                    }
                    items.add(ItemInfo(4))
                    items.add(ItemInfo(3))

                }
            }

            items.add(ItemInfo(4))
            items.add(ItemInfo(4))
            items.add(ItemInfo(4))

            if (adapter != null) {
                // != compares the lists with equals, so the adapter is swapped and redrawn only
                // when the new rows differ from what it holds.
                if (items != adapter!!.infos) {
                    adapter!!.infos = items
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Types 1 through 8 take spanCount columns and fill a row, while any other type takes one
     * column; with spanCount 3, a type 4 item gets 3.
     */
    inner class SpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(i: Int): Int {
            val item = adapter!!.getItem(i)
            when (item.type) {

                1, 2, 3, 4, 5, 6, 7, 8 -> return spanCount

            }
            return 1
        }
    }


    companion object {

        /**
         * Fixed once, when the companion is initialized: 20 if App.isTablet, otherwise 10.
         */
        val DEFAULT_SPAN = if (App.isTablet) 20 else 10
    }
}
