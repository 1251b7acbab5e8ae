package unnamed

import android.graphics.BitmapFactory
import android.service.media.MediaBrowserService
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import androidx.media.MediaBrowserServiceCompat
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import kotlin.reflect.KClass

/**
 * Shared holder for several unrelated helpers; [mode] tells which constructor filled the fields.
 */
class RequestHolder : CueTimeline, ValueProvider {

    @JvmField
    var mode: Int = 0

    @JvmField
    var cached: Any? = null

    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    val tags: Any?

    @JvmField
    var body: RequestPayload? = null

    constructor(
        modelClass: KClass<*>,
        storeProducer: () -> Any?,
        factoryProducer: () -> Any?,
        extrasProducer: () -> Any?
    ) {
        mode = 5
        this.primary = modelClass
        this.secondary = storeProducer
        this.tertiary = factoryProducer
        this.tags = extrasProducer
    }

    constructor(groups: EntryGroups) {
        mode = 0
        primary = CollectionSupport.copyOf(groups.primaryEntries)
        secondary = CollectionSupport.copyOf(groups.secondaryEntries)
        tertiary = CollectionSupport.copyOf(groups.tertiaryEntries)
        tags = CollectionSupport.copyOf(groups.tagEntries)
        cached = CollectionSupport.copyOf(groups.cachedEntries)
    }

    constructor(url: RequestUrl, method: String, headers: HeaderList, body: RequestPayload?, tags: Map<*, *>) {
        mode = 3
        this.primary = url
        this.secondary = method
        this.tertiary = headers
        this.body = body
        this.tags = tags
    }

    constructor(root: TimedTextNode, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        mode = 4
        this.primary = root
        this.tags = regions
        this.cached = images
        tertiary = Collections.unmodifiableMap(styles)
        val times = TreeSet<Long>()
        var i = 0
        root.collectEventTimes(times, false)
        val values = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            values[i] = iterator.next()
            i++
        }
        secondary = values
    }

    constructor(service: MediaBrowserServiceCompat) {
        mode = 2
        cached = service
        mode = 2
        tags = service
        primary = ArrayList<Any?>()
    }

    constructor(authority: String, providerPackage: String, query: String?, certificates: List<*>) {
        mode = 1
        this.primary = authority
        this.secondary = providerPackage
        this.tertiary = query
        this.tags = certificates
        cached = "$authority-$providerPackage-$query"
    }

    override fun getTimeAt(index: Int): Long =
            (secondary as LongArray)[index]

    override fun size(): Int {
        return (secondary as LongArray).size
    }

    fun addEncoder(encoder: EntryEncoder, type: Class<*>) {
        (secondary as ArrayList<Any?>).add(Pair2(encoder, type))
    }

    fun addDecoder(decoder: EntryDecoder, type: Class<*>) {
        (tags as ArrayList<Any?>).add(Pair2(decoder, type))
    }

    /**
     * Parses the cache policy from the headers once and reuses it afterwards.
     */
    fun getLazyResult(): CachePolicy {
        var policy = cached as CachePolicy?
        if (policy == null) {
            policy = HeaderParsing.parseCachePolicy(tertiary as HeaderList)
            cached = policy
        }
        return policy
    }

    fun build(): NetworkRequestBuilder {
        val requestTags = this.tags as Map<*, *>
        return NetworkRequestBuilder().apply {
            tags = LinkedHashMap<Any?, Any?>()
            url = primary as RequestUrl
            method = secondary as String
            body = this@RequestHolder.body
            tags = if (requestTags.isEmpty()) LinkedHashMap<Any?, Any?>() else MapSupport.toMutableMap(requestTags)
            headers = (tertiary as HeaderList).newBuilder()
        }
    }

    /**
     * Creates the framework media browser service backed by the compat service and starts it.
     */
    fun startService() {
        val service: MediaBrowserService = MediaBrowserServiceBridge(this, cached as MediaBrowserServiceCompat)
        secondary = service
        service.onCreate()
    }

    override fun getValue(): Any {
        var model = cached as ScreenModel?
        if (model == null) {
            val factory = (tertiary as () -> Any?)() as ModelFactory
            val store = (secondary as () -> Any?)() as ModelStore
            val provider = ModelProvider(store, factory, (tags as () -> Any?)() as CreationArgs)
            model = provider.get((primary as KClass<*>).java)
            cached = model
        }
        return model
    }

    /**
     * Index of the first event time after [value], or -1 if there is none.
     */
    override fun findIndex(value: Long): Int {
        val values = secondary as LongArray
        val index = ArraySearch.ceilingIndex(values, value, false)
        return if (index >= values.size) -1 else index
    }

    override fun loadItems(value: Long): List<Any?> {
        val tree = primary as TimedTextNode
        val images = ArrayList<Pair<*, *>>()
        tree.collectImages(value, tree.regionId, images)
        val texts = TreeMap<Any?, Any?>()
        tree.collectText(value, false, tree.regionId, texts)
        val styles = tertiary as Map<*, *>
        val regions = tags as Map<*, *>
        tree.applyStyles(value, styles, regions, tree.regionId, texts)
        val result: MutableList<Any?> = ArrayList()
        for (pair in images) {
            val second = pair.second
            val s = (cached as Map<*, *>)[second] as String?
                    ?: continue
            val bs = Base64.decode(s, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            val region = regions[pair.first]!! as CueRegion
            result.add(
                    CueItem(
                            null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0,
                            Int.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216,
                            region.verticalType, 0.0f
                    )
            )
        }
        for ((key, entryValue) in texts) {
            val region = regions[key]!! as CueRegion
            val item = entryValue as CueItemBuilder
            val builder = item.text!! as SpannableStringBuilder
            val spans = builder.getSpans(0, builder.length, RemovedTextSpan::class.java)
            for (span in spans) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Looking for multiple spaces, remove them immediately
            var i = 0
            while (i < builder.length) {

                if (builder[i] == ' ') {
                    var i1 = i + 1
                    val i2 = i1
                    while (i1 < builder.length && builder[i1] == ' ') i1++
                    val i3 = i1 - i2
                    if (i3 > 0) builder.delete(i, i + i3)
                }
                i++
            }
            // Remove spaces at the beginning
            if (builder.length > 0 && builder[0] == ' ') builder.delete(0, 1)
            // Remove spaces after a line break
            i = 0
            while (i < builder.length - 1) {
                if (builder[i] == '\n') {
                    val i1 = i + 1
                    if (builder[i1] == ' ') builder.delete(i1, i + 2)
                }
                i += 1
            }
            // Remove spaces at the end
            if (builder.length > 0 && builder[builder.length - 1] == ' ') builder.delete(builder.length - 1, builder.length)
            // Get rid of the space just before a line break
            i = 0
            while (i < builder.length - 1) {
                if (builder[i] == ' ') {
                    val i1 = i + 1
                    if (builder[i1] =='\n') builder.delete(i, i1) }
                i++

            }
            // Remove the line break at the end
            if (builder.length > 0 && builder[builder.length - 1] == '\n') builder.delete(builder.length - 1, builder.length)
            item.line = region.line
            item.lineType = region.lineType
            item.lineAnchor = region.lineAnchor
            item.position = region.position
            item.size = region.width
            item.textSize = region.textSize
            item.textSizeType = region.textSizeType
            item.verticalType = region.verticalType
            result.add(item.build())
        }
        return result
    }

    override fun toString(): String {
        when (mode) {
            MODE_FONT -> {
                val builder = StringBuilder()
                builder.append(
                        "FontRequest {" +
                                "mProviderAuthority: " + primary as String + ", mProviderPackage: " + secondary as String + ", " +
                                "mQuery: " + tertiary as String? + ", " +
                                "mCertificates:")
                var i = 0
                val certs = tags as List<List<ByteArray>>
                while (i < certs.size) {
                    builder.append(" [")
                    val list = certs[i]
                    for (i1 in list.indices) {
                        builder.append(" \"")
                        builder.append(Base64.encodeToString(list[i1], Base64.DEFAULT))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                    i++
                }
                builder.append("}")
                builder.append("mCertificatesArray: 0")
                return builder.toString()
            }
            MODE_REQUEST -> {
                val builder = StringBuilder("Request{method=")
                builder.append(secondary as String)
                builder.append(", url=")
                builder.append(primary as RequestUrl)
                val headers = tertiary as HeaderList
                if (headers.size() != 0) {
                    builder.append(", headers=[")
                    var i = 0
                    for (header in headers) {
                        val pair = header as Pair2
                        val name = pair.first as String?
                        val value = pair.second as String?
                        if (i > 0) builder.append(", ")
                        builder.append(name).append(':').append(value)
                        i++
                    }
                    builder.append(']')
                }
                val n = tags as Map<*, *>
                if (n.isNotEmpty()) {
                    builder.append(", tags=").append(n)
                }
                builder.append('}')
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        const val MODE_FONT: Int = 1
        const val MODE_REQUEST: Int = 3
    }
}
