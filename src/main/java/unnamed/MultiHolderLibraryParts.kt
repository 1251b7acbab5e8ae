package unnamed

import android.content.ClipData
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvalix.app.R
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Library members that decompilation merged into MultiHolder (left out of the build).
 * Shared holder whose behaviour depends on [type]; [target] carries the object the selected role works on.
 */
open class MultiHolderLibraryParts(
    val type: Int,
    var target: Any?
) : MenuPresenter, MenuView, ChangeListener, WindowInsetsListener, ViewCallback,
    ViewLayerListener, ScrollListener, TextWatcherListener, ClipDataProvider,
    ContentProvider, MediaCallbackSource, ImageLoaderCallback {

    /**
     * Picks the default target for kind: 21 a HashMap, 23 a main-looper Handler, 17 a TimerState,
     * 12 an ArrayPool of 4, any other kind a CopyOnWriteArrayList.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            21 -> HashMap<String, Any?>()
            23 -> {
                val lp = Looper.getMainLooper()
                if (Build.VERSION.SDK_INT >= 28) {
                    HandlerApi28.createAsync(lp)
                } else {
                    // Older platforms only expose the async Handler constructor through reflection.
                    try {
                        val cons = Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        // The true argument makes the Handler asynchronous, the same result
                        // HandlerApi28.createAsync gives on API 28 and later.
                        cons.newInstance(lp, null, true)
                    } catch (e: IllegalAccessException) {
                        // If the hidden constructor is missing or cannot be called, a plain
                        // synchronous Handler on the main looper is used.
                        Handler(lp)
                    } catch (e: InstantiationException) {
                        Handler(lp)
                    } catch (e: NoSuchMethodException) {
                        Handler(lp)
                    } catch (e: InvocationTargetException) {
                        // Failures thrown inside the constructor are rethrown as-is when
                        // unchecked; checked causes are wrapped in RuntimeException.
                        val cause = e.cause
                        when (cause) {
                            is RuntimeException -> throw cause
                            is Error -> throw cause
                            else -> throw RuntimeException(cause)
                        }
                    }
                }
            }
            17 -> TimerState(TaskScheduler.instance, TimeUnit.MINUTES)
            12 -> ArrayPool(4)
            else -> CopyOnWriteArrayList<Any>()
        }
    )

    /**
     * flag is ignored; target starts null.
     */
    constructor(type: Int, flag: Boolean) : this(type, null)

    constructor(res: Resources) : this(24, res)

    constructor(it: ClipData?, flags: Int) : this(18, ContentInfoApi31.createBuilder(it, flags))

    constructor(builder: AudioAttributesBuilderSource) : this(8, null) {
        target = run {
            val aBuilder = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setFlags(0)
                .setUsage(AudioAttributes.USAGE_MEDIA)
            // The capture policy and spatialization setters are applied only on the API levels
            // that have them; older levels keep the builder defaults.
            val sdkInt = StringUtils.sdkInt
            if (sdkInt >= 29) {
                AudioAttributesApi29.setAllowedCapturePolicy(aBuilder, 1)
            }
            if (sdkInt >= 32) {
                AudioAttributesApi32.setSpatializationBehavior(aBuilder, 0)
            }
            aBuilder.build()
        }
    }

    constructor(editText: EditText) : this(26, null) {
        CollectionUtils.checkNotNull(editText, "editText cannot be null")
        val h = TextWatcherHolder(0).apply {
            this.editText = editText
            textWatcher = EditTextWatcher(editText)
        }
        // The watcher is attached before the editable factory is swapped in.
        editText.addTextChangedListener(h.textWatcher)
        // Lazily create the shared editable factory once, guarded by its lock.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.lock) {
                // This second null check under the lock stops two threads that both passed the
                // outer check from each creating a factory.
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    // The factory is published even when the ChangeWatcher class lookup failed,
                    // because that exception is swallowed.
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
        target = h
    }

    constructor(textView: TextView) : this(27, null) {
        CollectionUtils.checkNotNull(textView, "textView cannot be null")
        target = TextViewHolder(textView)
    }

    constructor(info: ContentInfo) : this(19, info)

    override fun getCachedResult(gf: ImageRequest): ImageResult? = null

    override fun onStateChanged(i: Int) {}

    override fun onPositionSelected(i: Int) {}

    override fun onValueChanged(i: Int) {}

    /**
     * These builder setters need a target created by the ClipData constructor (type 18).
     */
    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setFlags(i: Int) {
        ContentInfoApi31.setFlags(target as ContentInfo.Builder, i)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi31.setExtras(target as ContentInfo.Builder, bundle)
    }

    override fun build(): ContentPayload {
        // The built ContentInfo is wrapped in a new holder of type 19.
        return ContentPayload(MultiHolder((target as ContentInfo.Builder).build()))
    }

    override fun onImageLoaded(gf: ImageRequest, bitmap: Bitmap, map: Map<*, *>) {
        val r = FontDescriptorBase.bitmapSize(bitmap)
        (target as BitmapTarget).deliver(gf, bitmap, map, r)
    }

    override fun onInserted(i: Int, i1: Int) {
        (target as AdapterUpdateCallback).adapter.notifyItemRangeInserted(i, i1)
    }

    override fun onRemoved(i: Int, i1: Int) {
        (target as AdapterUpdateCallback).adapter.notifyItemRangeRemoved(i, i1)
    }

    override fun onMoved(i: Int, i1: Int) {
        (target as AdapterUpdateCallback).adapter.notifyItemMoved(i, i1)
    }

    override fun onChanged(i: Int, i1: Int, o: Any?) {
        (target as AdapterUpdateCallback).adapter.notifyItemRangeChanged(i, i1, o)
    }

    /**
     * These getters need a ContentInfo target, which the type 19 constructor provides.
     */
    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun onCloseMenu(lf: MenuBuilder, z: Boolean) {
        // Closing a submenu first closes the whole tree from its root menu, then notifies the
        // callback.
        if (lf is SubMenuBuilder) {
            lf.parentMenu.rootMenu().close(false)
        }
        val n = (target as MenuItemsHolder).presenterCallback
        n?.onCloseMenu(lf, z)
    }

    override fun onMenuModeChange(lf: MenuBuilder) {
        val jf = (target as ActionMenuView).menuBuilderCallback
        jf?.onMenuModeChange(lf)
    }

    /**
     * Cancels only the delayed hover task posted with this menu as its token.
     */
    override fun onItemHoverExit(lf: MenuBuilder, item: MenuItem?) {
        (target as MenuHost).handler.removeCallbacksAndMessages(lf)
    }

    /**
     * Stops at the first provider that handles the item. The provider list is a
     * CopyOnWriteArrayList, so iteration sees a snapshot.
     */
    override fun onMenuItemSelected(lf: MenuBuilder, item: MenuItem): Boolean {
        val s = (target as ActionMenuView).onMenuItemClickListener
        if (s != null) {
            val iterator = ((s as ToolbarItemClickListener).toolbar.menuProviders.target as CopyOnWriteArrayList<*>).iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as MenuProviderEntry).provider.handleItem()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    override fun onOpenSubMenu(lf: MenuBuilder): Boolean {
        val k = target as MenuItemsHolder
        val z = false
        // The root menu is never reported as an opened submenu.
        if (lf === k.menu) return false
        (lf as SubMenuBuilder).item!!
        return k.presenterCallback?.onOpenSubMenu(lf) ?: z
    }

    override fun onItemHoverEnter(lf: MenuBuilder, rf: MenuCallbackHolder) {
        val k = target as MenuHost
        // All pending hover tasks are cancelled before a new one is scheduled, so at most one is
        // queued from here.
        k.handler.removeCallbacksAndMessages(null)
        val r = k.entries
        val size = r.size
        val currentMenuIndex = (0 until size).find { lf === (r[it] as MenuEntry).menu } ?: -1
        if (currentMenuIndex == -1) {
            return
        }
        // This is null when lf is the last entry.
        val nextMenuInfo = r.getOrNull(currentMenuIndex + 1) as MenuEntry?
        k.handler.postAtTime(MediaCallbackTask(this, nextMenuInfo, rf, lf, 0), lf,
            SystemClock.uptimeMillis() + 200)
    }

    override fun onApplyWindowInsets(view: View?, w: WindowInsetsCompat?): WindowInsetsCompat? {
        var z = false
        return when (type) {
            5 -> {
                val k = target as AppBarLayout
                val registry = ViewTagStore.registry
                // Insets are kept only when the bar fits system windows; otherwise null is stored,
                // so the change check compares against null.
                val rq = if (ViewLayerCompat.getFitsSystemWindows(k)) w else null
                if (!ObjectsCompat.equals(k.lastInsets, rq)) {
                    k.lastInsets = rq
                    if (k.statusBarForeground != null && k.getTopInset() > 0) {
                        z = true
                    }
                    // Drawing is enabled only when there is a status bar foreground and a positive
                    // top inset. Layout is requested only when the insets changed.
                    k.setWillNotDraw(!z)
                    k.requestLayout()
                }
                w
            }

            13 -> {
                val k = target as BottomSheetHolder
                // The old edge-to-edge callback is removed and a new one is built, so the
                // behaviour always holds one callback with the latest insets.
                k.edgeToEdgeCallback?.let { k.behavior.callbacks.remove(it) }
                k.edgeToEdgeCallback = BottomSheetCallback(k.container, w).apply { setWindow(k.window) }
                val behavior: BottomSheetBehavior<*> = k.behavior
                val callback = k.edgeToEdgeCallback
                val list = behavior.callbacks
                if (!list.contains(callback)) {
                    list.add(callback)
                }
                w
            }

            else -> {
                val k = target as CoordinatorLayout
                if (!ObjectsCompat.equals(k.lastInsets, w)) {
                    k.lastInsets = w
                    val a = w!!.systemWindowInsetTop > 0
                    k.drawStatusBarBackground = a
                    // The view skips drawing only when it has neither a status bar background nor
                    // its own background.
                    k.setWillNotDraw(!a && k.background == null)
                    val impl = w.impl
                    if (!impl.isConsumed()) {
                        val a2 = k.childCount
                        for (j in 0 until a2) {
                            val child = k.getChildAt(j)
                            val registry = ViewTagStore.registry
                            if (ViewLayerCompat.getFitsSystemWindows(child) &&
                                (child.layoutParams as LayoutParams).behavior != null && impl.isConsumed()
                            ) {
                                break
                            }
                        }
                    }
                    k.requestLayout()
                }
                w
            }
        }
    }

    open fun trackLabel(to: TrackInfo): String {
        val language = to.language
        val displayLanguage: String
        // An empty language or "und" gives no language name.
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val i = StringUtils.sdkInt
            val locale = if (i >= 21) Locale.forLanguageTag(language) else Locale(language)
            val defaultDisplayLocale = if (i >= 24) {
                Locale.getDefault(Locale.Category.DISPLAY)
            } else {
                Locale.getDefault()
            }
            var name = locale.getDisplayName(defaultDisplayLocale)
            if (!TextUtils.isEmpty(name)) {
                try {
                    // offsetByCodePoints keeps a surrogate pair whole when the first character is
                    // uppercased. An IndexOutOfBoundsException leaves the name as it was.
                    val start = name.offsetByCodePoints(0, 1)
                    name = name.substring(0, start).uppercase(defaultDisplayLocale) +
                            name.substring(start)
                } catch (e: IndexOutOfBoundsException) {
                }
            } else {
                name = ""
            }
            displayLanguage = name
        } else {
            displayLanguage = ""
        }
        // If neither the language nor the roles give text, the track label is used, then "".
        var str = joinNonEmpty(displayLanguage, getRoleDescription(to))
        if (TextUtils.isEmpty(str)) {
            val label = to.label
            str = if (!TextUtils.isEmpty(label)) label else ""
        }
        return str
    }

    open fun getRoleDescription(to: TrackInfo): String {
        val resources = target as Resources
        // Bit 2 adds alternate, 4 supplementary, 8 commentary, and either bit of 0x440 adds closed
        // captions, joined in that order.
        var trackInfo = if ((to.roleFlags and 2) != 0) {
            resources.getString(R.string.exo_track_role_alternate)
        } else {
            ""
        }
        val flags = to.roleFlags
        if ((flags and 4) != 0) {
            trackInfo = joinNonEmpty(trackInfo, resources.getString(R.string.exo_track_role_supplementary))
        }

        if ((flags and 8) != 0) {
            trackInfo = joinNonEmpty(trackInfo, resources.getString(R.string.exo_track_role_commentary))
        }

        return if ((flags and 0x440) != 0) {
            joinNonEmpty(trackInfo, resources.getString(R.string.exo_track_role_closed_captions))
        } else {
            trackInfo
        }
    }

    open fun verifyItems(i: Int, i1: Int) {
        val k = target as ListHolder
        // Either item being null throws AssertionError; otherwise only the diff callback's cast to
        // ListFactory is checked.
        val o = k.oldList[i]
        val o2 = k.newList[i1]
        if (o == null || o2 == null) {
            throw AssertionError()
        }
        (k.differ.config.diffCallback as ListFactory).javaClass
    }

    open fun areContentsTheSame(i: Int, i1: Int): Boolean {
        val k = target as ListHolder
        val o = k.oldList[i]
        val o2 = k.newList[i1]
        if (o == null || o2 == null) {
            // Two nulls count as the same; exactly one null throws, unlike areItemsTheSame, which
            // returns false.
            if (o == null && o2 == null)
                return true
            throw AssertionError()
        }
        val listFactory = k.differ.config.diffCallback as ListFactory
        return listFactory.areContentsTheSame(o, o2)
    }

    open fun areItemsTheSame(i: Int, i1: Int): Boolean {
        val k = target as ListHolder
        val o = k.oldList[i]
        val o2 = k.newList[i1]
        if (o != null && o2 != null) {
            val listFactory = k.differ.config.diffCallback as ListFactory
            return listFactory.areItemsTheSame(o, o2)
        }
        if (o == null && o2 == null) {
            return true
        }
        return false
    }

    open fun buildTrackName(to: TrackInfo): String {
        var trackType = TrackTypes.trackTypeOf(to.sampleMimeType)
        val channelCount = to.channelCount
        val height = to.height
        val width = to.width
        // An unknown MIME type is inferred in this order: first video codec, then first audio
        // codec, then dimensions for video, then channels or sample rate for audio; otherwise it
        // stays -1.
        if (trackType == -1) {
            val codecs = to.codecs
            var video: String? = null
            if (codecs != null) {
                val parts = if (TextUtils.isEmpty(codecs)) {
                    emptyList<String>()
                } else {
                    // Codecs are split on commas with any surrounding whitespace, so "a , b" gives
                    // "a" and "b".
                    codecs.trim { it <= ' ' }.split(Regex("(\\s*,\\s*)"))
                }
                for (part in parts) {
                    val mimeType = TrackTypes.mimeTypeOfCodec(part)
                    if (mimeType != null && TrackTypes.isVideo(mimeType)) {
                        video = mimeType
                        break
                    }
                }
            }
            if (video == null) {
                var audio: String? = null
                if (codecs != null) {
                    val parts = if (TextUtils.isEmpty(codecs)) {
                        emptyList<String>()
                    } else {
                        codecs.trim { it <= ' ' }.split(Regex("(\\s*,\\s*)"))
                    }
                    for (part in parts) {
                        val mimeType = TrackTypes.mimeTypeOfCodec(part)
                        if (mimeType != null && TrackTypes.isAudio(mimeType)) {
                            audio = mimeType
                            break
                        }
                    }
                }
                if (audio == null) {
                    trackType = if (width != -1 || height != -1) {
                        2
                    } else if (channelCount == -1 && to.sampleRate == -1) {
                        -1
                    } else {
                        1
                    }
                } else {
                    trackType = 1
                }
            } else {
                trackType = 2
            }
        }
        val s = ""
        val k = target as Resources
        val bitrate = to.bitrate

        val name = if (trackType == 2) {
            val a2 = getRoleDescription(to)
            val string2 = if (width != -1 && height != -1) {
                k.getString(R.string.exo_track_resolution, width, height)
            } else {
                ""
            }
            val string3 = if (bitrate != -1) {
                // The bitrate is divided by a million, so 2500000 is passed as 2.5.
                k.getString(R.string.exo_track_bitrate, bitrate / 1E6F)
            } else {
                s
            }
            joinNonEmpty(a2, string2, string3)
        } else if (trackType == 1) {
            val a2 = trackLabel(to)
            // 6 and 7 channels both map to the 5.1 label; 3 to 5 and more than 8 map to the
            // generic surround label.
            val string2 = if (channelCount != -1 && channelCount >= 1) {
                k.getString(
                    when (channelCount) {
                        1 -> R.string.exo_track_mono
                        2 -> R.string.exo_track_stereo
                        6, 7 -> R.string.exo_track_surround_5_point_1
                        8 -> R.string.exo_track_surround_7_point_1
                        else -> R.string.exo_track_surround
                    }
                )
            } else {
                ""
            }
            val string3 = if (bitrate != -1) {
                k.getString(R.string.exo_track_bitrate, bitrate / 1E6F)
            } else {
                s
            }
            joinNonEmpty(a2, string2, string3)
        } else {
            trackLabel(to)
        }
        // An empty name falls back to the unknown label, which includes the language when it is
        // not blank.
        if (name.length != 0) {
            return name
        }
        val language = to.language
        return if (language != null && !language.trim { it <= ' ' }.isEmpty()) {
            k.getString(R.string.exo_track_unknown_name, language)
        } else {
            k.getString(R.string.exo_track_unknown)
        }
    }

    /**
     * Empty items are skipped and the rest are combined pairwise with exo_item_list, so ("a", "",
     * "b", "c") becomes item_list(item_list(a, b), c).
     */
    open fun joinNonEmpty(vararg items: String): String {
        var s = ""
        for (item in items) {
            if (item.isEmpty()) {
                continue
            }
            if (TextUtils.isEmpty(s)) {
                s = item
            } else {
                s = (target as Resources).getString(R.string.exo_item_list, s, item)
            }
        }
        return s
    }

    @Suppress("UNCHECKED_CAST")
    open fun putValue(o: Any?, s: String) {
        val k = target as HashMap<String, Any?>
        if (o == null) {
            // A null value is stored as an explicit null, so the key is still present.
            k[s] = null
        } else {
            val c = o.javaClass
            // Accepted types are boxed scalars, String, and their boxed arrays. Primitive arrays
            // are converted below; anything else throws with the key and class in the message.
            if (c != Boolean::class.javaObjectType && c != Byte::class.javaObjectType &&
                c != Int::class.javaObjectType && c != Long::class.javaObjectType &&
                c != Float::class.javaObjectType && c != Double::class.javaObjectType &&
                c != String::class.java && c != Array<Boolean>::class.java &&
                c != Array<Byte>::class.java && c != Array<Int>::class.java &&
                c != Array<Long>::class.java && c != Array<Float>::class.java &&
                c != Array<Double>::class.java && c != Array<String>::class.java
            ) {
                // Primitive arrays are stored as their boxed counterparts.
                when (c) {
                    BooleanArray::class.java -> k[s] = (o as BooleanArray).toTypedArray()
                    ByteArray::class.java -> k[s] = (o as ByteArray).toTypedArray()
                    IntArray::class.java -> k[s] = (o as IntArray).toTypedArray()
                    LongArray::class.java -> k[s] = (o as LongArray).toTypedArray()
                    FloatArray::class.java -> k[s] = (o as FloatArray).toTypedArray()
                    DoubleArray::class.java -> k[s] = (o as DoubleArray).toTypedArray()
                    else -> throw IllegalArgumentException("Key $s has invalid type $c")
                }
            } else {
                k[s] = o
            }
        }
    }

    override fun toString(): String {
        return when (type) {
            19 -> "ContentInfoCompat{${target as ContentInfo}}"
            else -> super.toString()
        }
    }

    open fun putAll(map: HashMap<String, Any?>) {
        // An invalid value stops the loop and leaves the earlier entries stored.
        for ((k, v) in map) {
            putValue(v, k)
        }
    }

    open fun imageSupportFlags(to: TrackInfo): Int {
        val mimeType = to.sampleMimeType
        // Only image MIME types and "application/x-image-uri" get nonzero support. HEIF gets the
        // same level as JPEG only on API 26 and later.
        if (mimeType != null && ("image" == TrackTypes.topLevelType(mimeType) || "application/x-image-uri" == mimeType)) {
            return when (mimeType) {
                "image/heif" -> if (StringUtils.sdkInt >= 26) RendererSupport.create(4, 0, 0, 0) else RendererSupport.create(1, 0, 0, 0)
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> RendererSupport.create(4, 0, 0, 0)
                else -> RendererSupport.create(1, 0, 0, 0)
            }
        }
        return RendererSupport.create(0, 0, 0, 0)
    }
}
