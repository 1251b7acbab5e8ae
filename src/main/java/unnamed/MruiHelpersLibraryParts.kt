package unnamed

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.CancellationSignal
import android.util.AttributeSet
import android.util.Base64
import android.util.TypedValue
import android.util.Xml
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talvalix.app.R
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignCheckpoint
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRecipient
import com.talvalix.app.models.Contact
import com.talvalix.app.phase2.Phase2JobRecord
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.AbstractCollection
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

/*
 * Library members that decompilation merged into MruiHelpers.kt (AC-3 and MP3 tables, coroutine job symbols, AppCompat
 * and Material theme checks, font XML, app locales, Room's generated DAO and transaction code, media3 caption SEI,
 * ConstraintLayout, Guava and stdlib helpers) with the phase-2 resolveDispatchRecord; moved here so that the app's
 * functions build. Left out of the build: the app uses the published libraries.
 */
@JvmField
val mpegBlockCounts = intArrayOf(1, 2, 3, 6)

@JvmField
val sampleRates = intArrayOf(48000, 44100, 32000)

@JvmField
val lowSampleRates = intArrayOf(24000, 22050, 16000)

@JvmField
val mpegChannelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

@JvmField
val bitrateTableA = intArrayOf(
    32, 40, 48, 56,  64,  80,  96,  112, 128, 160,
    192, 224, 256, 320, 384, 448, 512, 576, 640
)

@JvmField
val frameSizeTable = intArrayOf(
    69,  87,  104, 121, 139,  174,  208,  243,  278,  348,
    417, 487, 557, 696, 835,  975,  1114, 1253, 1393
)

@JvmField
val emptyObjectArray = arrayOfNulls<Any>(0)

@JvmField
val COMPLETING_ALREADY = TaggedSymbol(4, "COMPLETING_ALREADY")

@JvmField
val COMPLETING_WAITING_CHILDREN = TaggedSymbol(4, "COMPLETING_WAITING_CHILDREN")

@JvmField
val COMPLETING_RETRY = TaggedSymbol(4, "COMPLETING_RETRY")

@JvmField
val TOO_LATE_TO_CANCEL = TaggedSymbol(4, "TOO_LATE_TO_CANCEL")

@JvmField
val SEALED = TaggedSymbol(4, "SEALED")

@JvmField
val emptyInactive = EmptyState(false)

@JvmField
val emptyActive = EmptyState(true)

@JvmField
val sharedFlags = BooleanArray(3)

@JvmField
val appCompatThemeAttrs = intArrayOf(R.attr.colorPrimary)

@JvmField
val materialThemeAttrs = intArrayOf(R.attr.colorPrimaryVariant)

fun hasAndroidAttribute(parser: XmlPullParser, name: String): Boolean =
    parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null

fun isMarker(value: Any?): Boolean = value === CollectionsHelper.closedSymbol

fun collectToList(value: Iterator<Any?>): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    while (value.hasNext()) list.add(value.next())
    return list
}

fun obtainThemedAttributes(resources: Resources, theme: Resources.Theme?, set: AttributeSet?, attrs: IntArray): TypedArray =
    if (theme == null) resources.obtainAttributes(set, attrs) else theme.obtainStyledAttributes(set, attrs, 0, 0)

fun obtainStyledAttributesChecked(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int, vararg textAppearanceAttrs: Int): TypedArray {
    // Both checks may throw before any TypedArray is obtained for the caller.
    checkMaterialThemeAppearance(context, set, defStyleAttr, defStyleRes)
    checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, *textAppearanceAttrs)
    return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
}

fun parseFontFamily(parser: XmlResourceParser, resources: Resources): FontFamilyResult? {
    var type: Int
    do {
        type = parser.next()
    } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
    if (type != XmlPullParser.START_TAG) throw XmlPullParserException("No start tag found")
    // require throws unless the first tag is font-family.
    parser.require(XmlPullParser.START_TAG, null, "font-family")

    return if (parser.name == "font-family") {
        val array = resources.obtainAttributes(Xml.asAttributeSet(parser), FontTags.FAMILY)
        val authority = array.getString(0)
        val providerPackage = array.getString(4)
        val query = array.getString(5)
        val certs = array.getResourceId(1, 0)
        val strategy = array.getInteger(2, 1)
        val timeout = array.getInteger(3, 500)
        val systemFamilyName = array.getString(6)
        array.recycle()

        // A provider family needs authority, package and query together. Its child elements are
        // skipped.
        if (authority != null && providerPackage != null && query != null) {
            while (parser.next() != XmlPullParser.END_TAG) skipElement(parser)
            ProviderFontFamily(FontRequestHolder(authority, providerPackage, query, readBase64Lists(resources, certs)), strategy, timeout, systemFamilyName)
        } else {
            val files = mutableListOf<FontEntry>()
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                if (parser.name == "font") {
                    val attrs = resources.obtainAttributes(Xml.asAttributeSet(parser), FontTags.FONT)
                    // Each font attribute is read from the higher index when present, otherwise
                    // the lower one. The defaults are weight 400, not italic and TTC index 0.
                    val weightAttr = if (attrs.hasValue(8)) 8 else 1
                    val weight = attrs.getInt(weightAttr, 400)
                    val italic = 1 == attrs.getInt(if (attrs.hasValue(6)) 6 else 2, 0)
                    val ttcIndexAttr = if (attrs.hasValue(9)) 9 else 3
                    val filenameAttr = if (attrs.hasValue(7)) 7 else 4
                    val filename = attrs.getString(filenameAttr)
                    val ttcIndex = attrs.getInt(ttcIndexAttr, 0)
                    val variationSettingsAttr = if (attrs.hasValue(5)) 5 else 0
                    val variationSettings = attrs.getResourceId(variationSettingsAttr, 0)
                    val variationSettingsString = attrs.getString(variationSettingsAttr)
                    attrs.recycle()
                    while (parser.next() != XmlPullParser.END_TAG) skipElement(parser)
                    files.add(FontEntry(weight, ttcIndex, variationSettings, variationSettingsString, filename, italic))
                } else {
                    skipElement(parser)
                }
            }
            // A family with no font entries yields null.
            if (files.isNotEmpty()) FontFileFamily(files.toTypedArray()) else null
        }
    } else {
        skipElement(parser)
        null
    }
}

fun saveAppLocales(context: Context, appLocales: String) {
    // An empty value deletes the file, so readAppLocales returns "" afterwards.
    if (appLocales == "") {
        context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
        return
    }

    val fos = try {
        context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", Context.MODE_PRIVATE)
    } catch (e: FileNotFoundException) {
        return
    }

    val xmlSerializer: XmlSerializer = Xml.newSerializer()
    try {
        xmlSerializer.setOutput(fos, null)
        xmlSerializer.startDocument("UTF-8", true)
        xmlSerializer.startTag(null, "locales")
        xmlSerializer.attribute(null, "application_locales", appLocales)
        xmlSerializer.endTag(null, "locales")
        xmlSerializer.endDocument()
    } catch (e: Exception) {
    } finally {
        try {
            fos.close()
        } catch (e: IOException) {
        }
    }
}

suspend fun resolveDispatchRecord(db: ContactSource, record: Phase2JobRecord, currentTime: Long): Phase2JobRecord {
    val latest = db.findByLocalJobKey(record.localJobKey)
    if (latest != null) {
        // Only a record caught mid-dispatch is changed, and it is put on hold rather than retried.
        if (latest.state != "DISPATCH_ATTEMPTING") return latest
        // The process stopped while a dispatch was in progress, so its outcome is unknown
        db.updateState(latest.localJobKey, "OUTCOME_UNKNOWN_HOLD", "PROCESS_INTERRUPTED_MID_DISPATCH", currentTime)
        // Reading back returns the stored row. The copy is used only when the read finds nothing.
        return db.findByLocalJobKey(record.localJobKey)
            ?: latest.copy(state = "OUTCOME_UNKNOWN_HOLD", stateReason = "PROCESS_INTERRUPTED_MID_DISPATCH", updatedAt = currentTime)
    }
    executeInTransaction(db.database, DaoEntityCallable(db, 8, record))
    // The input record is returned when the stored row can't be read back.
    return db.findByLocalJobKey(record.localJobKey) ?: record
}

fun readBase64Lists(resources: Resources, resId: Int): List<List<ByteArray>> {
    if (resId == 0) return emptyList()
    val resourceArray = resources.obtainTypedArray(resId)
    val result = mutableListOf<List<ByteArray>>()
    try {
        if (resourceArray.length() == 0) return emptyList()
        // The type of the first item decides the shape. References mean an array of string arrays,
        // one list each, and otherwise the array itself forms a single list. Zero references are
        // skipped.
        if (TypedArrayCompat.getType(resourceArray, 0) == TypedValue.TYPE_REFERENCE) {
            for (index in 0 until resourceArray.length()) {
                val itemResId = resourceArray.getResourceId(index, 0)
                if (itemResId != 0) {
                    val entries = resources.getStringArray(itemResId)
                    val certs = mutableListOf<ByteArray>()
                    // Base64.decode throws IllegalArgumentException on malformed input.
                    for (entry in entries) certs.add(Base64.decode(entry, Base64.DEFAULT))
                    result.add(certs)
                }
            }
        } else {
            val entries = resources.getStringArray(resId)
            val certs = mutableListOf<ByteArray>()
            for (entry in entries) certs.add(Base64.decode(entry, Base64.DEFAULT))
            result.add(certs)
        }
    } finally {
        resourceArray.recycle()
    }
    return result
}

fun readAppLocales(context: Context): String {
    var appLocales = ""
    val fis = try {
        context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
    } catch (e: FileNotFoundException) {
        return appLocales
    }

    try {
        val parser: XmlPullParser = Xml.newPullParser()
        parser.setInput(fis, "UTF-8")
        val outerDepth = parser.depth
        while (true) {
            val type = parser.next()
            // Only the first locales tag is read. Reading stops at the end of the document or at
            // an end tag at the starting depth.
            if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && parser.depth <= outerDepth)) break
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT || parser.name != "locales") continue
            appLocales = parser.getAttributeValue(null, "application_locales")
            break
        }
    } catch (e: XmlPullParserException) {
    } catch (e: IOException) {
    } finally {
        try {
            fis.close()
        } catch (e: IOException) {
        }
    }

    // An empty result deletes the file, so unreadable content is not read again.
    if (appLocales.isEmpty()) context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
    return appLocales
}

fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}

/**
 * The parser must be on a START_TAG. The depth count ends at the matching END_TAG, so nested
 * elements are skipped too.
 */
fun skipElement(parser: XmlResourceParser) {
    var depth = 1
    while (depth > 0) {
        when (parser.next()) {
            XmlPullParser.START_TAG -> depth++
            XmlPullParser.END_TAG -> depth--
        }
    }
}

fun MutableList<Any?>.removeRangeIf(predicate: ElementPredicate, from: Int, to: Int) {
    // Indices are removed from the end so earlier indices stay valid. The first loop filters by
    // the predicate, and the second removes every index from `from` up to but not including `to`.
    for (index in size - 1 downTo to + 1) if (predicate.apply(this[index])) removeAt(index)
    for (index in to - 1 downTo from) removeAt(index)
}

fun Collection<*>.ktToObjectArray(): Array<Any?> {
    val size = this.size
    if (size == 0) return emptyObjectArray
    val iterator = iterator()
    if (!iterator.hasNext()) return emptyObjectArray
    var result = arrayOfNulls<Any>(size)
    var count = 0
    while (true) {
        result[count] = iterator.next()
        count++
        if (count >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half when the collection yields more elements than its size reported
            var newSize = (count * 3 + 1) ushr 1
            if (newSize <= count) {
                newSize = 2147483645
                if (count >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            return result.copyOf(count)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun Collection<*>.ktToTypedArray(array: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        // For an empty collection only slot 0 is nulled.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    var result: Array<Any?> = if (size <= array.size) {
        array
    } else {
        // A new array keeps the caller array's component type.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var count = 0
    while (true) {
        result[count] = iterator.next()
        count++
        if (count >= result.size) {
            if (!iterator.hasNext()) return result
            var newSize = (count * 3 + 1) ushr 1
            if (newSize <= count) {
                newSize = 2147483645
                if (count >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // A caller array with room left gets a null right after the last element, as toArray
            // requires.
            if (result === array) {
                array[count] = null
                return array
            }
            return result.copyOf(count)
        }
    }
}

fun Int.colorToRgbaString(): String =
    String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(this), Color.green(this), Color.blue(this), Color.alpha(this) / 255.0)

fun CoroutineUtils.resolveBound(kind: SizeKind): Int = if (this is ZeroBound) {
    bound
} else {
    when (kind.ordinal) {
        0 -> Int.MIN_VALUE
        1 -> Int.MAX_VALUE
        else -> throw UnexpectedKindException(0, 0)
    }
}

/**
 * A box whose state is null is returned as is, not as null.
 */
fun unwrapValue(value: Any?): Any? = (value as? StateBox)?.state ?: value

fun registerNetworkMonitor(context: Context, listener: NetworkCallbackHolder): ConnectivityMonitor {
    val connectivityManager = ContextCompatHelper.getSystemService(context, ConnectivityManager::class.java)
    // A missing service, missing permission or failed registration each fall back to a monitor
    // that does nothing.
    if (connectivityManager != null && PlatformCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
        return try {
            val monitor = NetworkMonitor()
            monitor.connectivityManager = connectivityManager
            monitor.listener = listener
            val callback = NetworkCallbackImpl(1, monitor)
            monitor.networkCallback = callback
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback)
            monitor
        } catch (e: Exception) {
            NoopMonitor(0)
        }
    }
    return NoopMonitor(0)
}

suspend fun processCampaigns(db: CampaignDao, list: List<Campaign>) {
    for (campaign in list) executeInTransaction(db.database, DaoCampaignCallable(db, campaign, 1))
}

fun logFine(task: LogId, queue: LogMeta, message: String) {
    // The message is left-aligned and padded to 22 characters.
    LoggerHolder.logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")
}

fun Throwable.addSuppressedCompat(exception: Throwable) {
    // addSuppressed throws when given the throwable itself, so that case is skipped. An unknown
    // version uses the direct call.
    if (this !== exception) {
        val version = SdkVersionHolder.version
        if (version != null && version < 19) {
            // addSuppressed is looked up reflectively on older versions
            SuppressedHolder.addSuppressedMethod?.invoke(this, exception)
        } else {
            this.addSuppressed(exception)
        }
    }
}

suspend fun processBatches(db: CampaignDao, list: List<Any?>, flag: Boolean) {
    // 1201 items run as chunks of 500, 500 and 201, each a separate call. An empty list makes no
    // calls.
    for (batch in list.chunked(500)) executeInTransaction(db.database, DaoBatchCallable(db, batch, flag))
}

fun resolveWrapMatchParents(parent: LayoutParent, solver: LayoutSolver, child: LayoutChild) {
    // -1 marks an axis as unresolved, and it stays -1 unless the child matches its parent on that
    // axis.
    child.horizontalResolution = -1
    child.verticalResolution = -1

    // Behaviour 2 is wrap content, 4 is match parent
    if (parent.dimensionBehaviors[0] != 2 && child.dimensionBehaviors[0] == 4) {
        // Parent width 400 with margins 16 and 24 gives x 16 and width 360, with both edges fixed
        // in the solver.
        val left  = child.leftAnchor.margin
        val right = parent.width() - child.rightAnchor.margin
        child.leftAnchor.solverVariable = solver.createObjectVariable(child.leftAnchor)
        child.rightAnchor.solverVariable = solver.createObjectVariable(child.rightAnchor)
        solver.addEquality(child.leftAnchor.solverVariable, left)
        solver.addEquality(child.rightAnchor.solverVariable, right)
        child.horizontalResolution = 2
        child.x = left
        child.width = right - left
        if (child.width < child.minWidth) {
            child.width = child.minWidth
        }
    }

    if (parent.dimensionBehaviors[1] != 2 && child.dimensionBehaviors[1] == 4) {
        val top    = child.topAnchor.margin
        val bottom = parent.height() - child.bottomAnchor.margin
        child.topAnchor.solverVariable = solver.createObjectVariable(child.topAnchor)
        child.bottomAnchor.solverVariable = solver.createObjectVariable(child.bottomAnchor)
        solver.addEquality(child.topAnchor.solverVariable, top)
        solver.addEquality(child.bottomAnchor.solverVariable, bottom)
        // Visibility 8 is gone
        if (child.baselineDistance > 0 || child.visibility == 8) {
            child.baselineAnchor.solverVariable = solver.createObjectVariable(child.baselineAnchor)
            // The baseline is fixed at top plus the baseline distance.
            solver.addEquality(child.baselineAnchor.solverVariable, child.baselineDistance + top)
        }
        child.verticalResolution = 2
        child.y = top
        child.height = bottom - top
        if (child.height < child.minHeight) {
            child.height = child.minHeight
        }
    }
}

fun checkTextAppearance(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int, vararg textAppearanceAttrs: Int) {
    val array = context.obtainStyledAttributes(set, MaterialStyleables.themeEnforcement, defStyleAttr, defStyleRes)
    val checkTextAppearance = array.getBoolean(2, false)
    // The check runs only when the style asks for it.
    if (!checkTextAppearance) {
        array.recycle()
        return
    }

    var hasValidTextAppearance = false
    if (textAppearanceAttrs.isNotEmpty()) {
        val a2 = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        hasValidTextAppearance = true
        // With explicit attributes, every one must resolve to a resource. Without them, the
        // style's own text appearance must be set.
        for (attr in textAppearanceAttrs) if (a2.getResourceId(attr, -1) == -1) { hasValidTextAppearance = false; break }
        a2.recycle()
    } else if (array.getResourceId(0, -1) != -1) {
        hasValidTextAppearance = true
    }
    array.recycle()
    if (!hasValidTextAppearance) throw IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).")
}

fun checkMaterialThemeAppearance(context: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
    val array = context.obtainStyledAttributes(set, MaterialStyleables.themeEnforcement, defStyleAttr, defStyleRes)
    val isMaterialComponentAppearance = array.getBoolean(1, false)
    array.recycle()

    if (isMaterialComponentAppearance) {
        val value = TypedValue()
        // The Material check runs only when requested and the theme is not marked as a Material
        // theme, while the AppCompat check always runs.
        if (!context.theme.resolveAttribute(R.attr.isMaterialTheme, value, true) || (value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0)) checkStyleAttributes(context, materialThemeAttrs, "Theme.MaterialComponents")
    }
    checkStyleAttributes(context, appCompatThemeAttrs, "Theme.AppCompat")
}

fun checkStyleAttributes(context: Context, attrs: IntArray, themeName: String) {
    val array = context.obtainStyledAttributes(attrs)
    // The array is recycled before throwing, so the failure path doesn't leak it.
    for (index in attrs.indices) if (!array.hasValue(index)) { array.recycle(); throw IllegalArgumentException("The style on this component requires your app theme to be " + themeName + " (or a descendant).") }
    array.recycle()
}

fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

/** Compares two nullable comparables; null sorts before non-null. */
fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> a.compareTo(b)
}

/**
 * Each SEI message is a payload type then a payload size, both stored as a run of 0xFF bytes plus
 * one final byte that are summed (FF FF 05 gives 515). Either becomes -1 when the buffer ends
 * before the final byte. The loop needs at least two bytes left.
 */
fun parseSeiNalUnit(presentationTimeUs: Long, seiBuffer: ByteSlice, outputs: Array<SampleOutput>) {
    while (seiBuffer.bytesLeft() > 1) {
        var payloadType = 0
        do {
            if (seiBuffer.bytesLeft() == 0) {
                payloadType = -1
                break
            }
            val b = seiBuffer.readUnsignedByte()
            payloadType += b
        } while (b == 0xFF)

        var payloadSize = 0
        do {
            if (seiBuffer.bytesLeft() == 0) {
                payloadSize = -1
                break
            }
            val b2 = seiBuffer.readUnsignedByte()
            payloadSize += b2
        } while (b2 == 0xFF)

        var nextPayloadPosition = seiBuffer.position + payloadSize
        // A size of -1 or one running past the buffer abandons the rest of the unit by jumping to
        // the limit.
        if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
            PlatformCompat.logWarning("Skipping remainder of malformed SEI NAL unit.")
            nextPayloadPosition = seiBuffer.limit
        } else if (payloadType == 4 && payloadSize >= 8) {
            val countryCode = seiBuffer.readUnsignedByte()
            val providerCode = seiBuffer.readUnsignedShort()
            var userIdentifier = 0
            if (providerCode == 49) {
                userIdentifier = seiBuffer.readInt()
            }
            val userDataTypeCode = seiBuffer.readUnsignedByte()
            if (providerCode == 47) {
                seiBuffer.skipBytes(1)
            }

            val messageIsSupportedByUa1 = countryCode == 0xB5 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3
            val messageIsSupportedByUa = if (providerCode == 49) {
                messageIsSupportedByUa1 and (userIdentifier == 0x47413934) // 'GA94'
            } else {
                messageIsSupportedByUa1
            }

            if (messageIsSupportedByUa) {
                parseCaptionSei(presentationTimeUs, seiBuffer, outputs)
            }
        }

        // The position always jumps to the end of the declared payload, so bytes consumed or left
        // unread by parseCaptionSei can't misalign the next message.
        seiBuffer.setPosition(nextPayloadPosition)
    }
}

fun parseCaptionSei(presentationTimeUs: Long, seiBuffer: ByteSlice, outputs: Array<SampleOutput>) {
    val ccFlags = seiBuffer.readUnsignedByte()
    if ((ccFlags and 0x40) != 0) {
        seiBuffer.skipBytes(1)
        // The low five bits count three-byte entries, so flags 0x45 give 15 bytes.
        val sampleLength = (ccFlags and 0x1F) * 3

        val sampleStartPosition = seiBuffer.position
        for (output in outputs) {
            // Rewinding for each output makes every output receive the same bytes.
            seiBuffer.setPosition(sampleStartPosition)
            output.sampleData(seiBuffer, sampleLength, 0)
            // The time is checked after the sample data is written, so a failure here still leaves
            // data sent to this output.
            CollectionFactory.checkState(presentationTimeUs != -9223372036854775807L)
            output.sampleMetadata(presentationTimeUs, 1, sampleLength, 0, null)
        }
    }
}

fun createFlowForTables(database: RoomDatabase, tableNames: Array<String>, callable: Callable<Any?>): FlowWrapper<Any?> =
    FlowWrapper<Any?>(1, FlowTables(false, database, tableNames, callable, null))

suspend fun runCampaignStages(db: CampaignDao, campaignId: Long) {
    executeInTransaction(db.database, DaoIdCallable(db, campaignId, 5))
    executeInTransaction(db.database, DaoIdCallable(db, campaignId, 4))
    executeInTransaction(db.database, DaoIdCallable(db, campaignId, 2))
    executeInTransaction(db.database, DaoIdCallable(db, campaignId, 3))
    executeInTransaction(db.database, DaoIdCallable(db, campaignId, 0))
    executeInTransaction(db.database, DaoIdCallable(db, campaignId, 1))
}

// True only when every bit of the mask is set.
fun hasFlag(value: Int, mask: Int) = value and mask == mask

fun setClassLoaderSafe(bundle: Bundle?) {
    // A Bundle needs a class loader that can find app classes to read back app Parcelables.
    bundle?.classLoader = Contact::class.java.classLoader
}

@OptIn(DelicateCoroutinesApi::class)
suspend fun <T> executeWithCancellation(
    database: RoomDatabase,
    signal: CancellationSignal?,
    callable: Callable<T>
): T {
    // inTransaction only reports a transaction held by the current thread. Calling inline keeps
    // the work inside it, because a dispatcher switch would run it on another thread.
    if (database.isOpen() && database.getOpenHelper().getWritableDatabase().inTransaction()) return callable.call()
    // Inside a transaction scope its dispatcher is reused, so the call stays on the transaction's
    // thread.
    val dispatcher = coroutineContext[TransactionScopeElement.Key]?.dispatcher
        ?: CollectionsHelper.getQueryDispatcher(database)
    return suspendCancellableCoroutine { continuation ->
        val job = GlobalScope.launch(dispatcher) {
            try {
                continuation.resume(callable.call())
            } catch (e: Throwable) {
                continuation.resumeWithException(e)
            }
        }
        continuation.invokeOnCancellation {
            // Cancelling the signal lets a running query stop early instead of only dropping its
            // result.
            signal?.cancel()
            job.cancel()
        }
    }
}

suspend fun <T> executeInTransaction(database: RoomDatabase, callable: Callable<T>): T {
    // This takes the same inline path as executeWithCancellation, otherwise it runs on the
    // transaction dispatcher. It offers no cancellation signal.
    if (database.isOpen() && database.getOpenHelper().getWritableDatabase().inTransaction()) return callable.call()
    val dispatcher = coroutineContext[TransactionScopeElement.Key]?.dispatcher
        ?: CollectionsHelper.getTransactionDispatcher(database)
    return withContext(dispatcher) { callable.call() }
}

fun formatDuration(nanos: Long): String {
    val s = when {
        // Values round half away from zero, so -1500 ns gives -2 µs and 1_499_999 ns gives 1 ms.
        // The thresholds at 999_500 switch units before rounding could print 1000 µs. "s " carries
        // a trailing space to match the width of "ms", and the result is padded to six characters.
        nanos <= -999_500_000 -> "${(nanos - 500_000_000) / 1_000_000_000} s "
        nanos <= -999_500 -> "${(nanos - 500_000) / 1_000_000} ms"
        nanos <= 0 -> "${(nanos - 500) / 1_000} \u00b5s"
        nanos < 999_500 -> "${(nanos + 500) / 1_000} \u00b5s"
        nanos < 999_500_000 -> "${(nanos + 500_000) / 1_000_000} ms"
        else -> "${(nanos + 500_000_000) / 1_000_000_000} s "
    }
    return String.format("%6s", s)
}

fun mp3FrameSize(sampleRateIndex: Int, sizeCode: Int): Int = when {
    // Out-of-range input gives -1. sizeCode / 2 must index the 19-entry tables.
    sampleRateIndex < 0 || sampleRateIndex >= 3 || sizeCode < 0 || (sizeCode / 2 >= 19) -> -1
    else -> {
        val sampleRate = sampleRates[sampleRateIndex]
        if (sampleRate == 44100) {
            (sizeCode % 2 + frameSizeTable[sizeCode / 2]) * 2
        } else {
            val bitrate = bitrateTableA[sizeCode / 2]
            // Code 4 gives 48 * 4 = 192 at 48000 and 48 * 6 = 288 at 32000.
            if (sampleRate == 32000) bitrate * 6 else bitrate * 4
        }
    }
}

fun lastElement(collection: AbstractCollection<*>): Any? {
    if (collection is List<*>) {
        // An empty non-list collection fails in iterator.next() with NoSuchElementException.
        if (collection.isEmpty()) throw NoSuchElementException()
        return collection[collection.size - 1]
    }
    val iterator = collection.iterator()
    var element: Any?
    do element = iterator.next() while (iterator.hasNext())
    return element
}

fun singleElement(list: RegularImmutableList<Any?>): Any? {
    val iterator = list.listIterator(0)
    // An empty list fails here. Extra elements throw with up to five listed, as in "<a, b, c, d,
    // e, ...>".
    val first = iterator.next()
    if (!iterator.hasNext()) return first
    val sbt = StringBuilder("expected one element but was: <")
    sbt.append(first)
    for (index in 0..3) {
        if (!iterator.hasNext()) break
        sbt.append(", ").append(iterator.next())
    }
    if (iterator.hasNext()) sbt.append(", ...")
    sbt.append('>')
    throw IllegalArgumentException(sbt.toString())
}

/** Reads a color attribute either as a static color or as a color resource. */
fun loadThemeAttribute(array: TypedArray, parser: XmlPullParser, theme: Resources.Theme?, name: String, index: Int): ThemeValue {
    if (hasAndroidAttribute(parser, name)) {
        val value = TypedValue()
        array.getValue(index, value)
        if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            // If the value of the attribute is a static color, the parsing is finished
            return ThemeValue(null, null, value.data)
        }
        val resources = array.resources
        val resourceId = array.getResourceId(index, 0)
        var resolved: ThemeValue? = null
        try {
            resolved = ThemeValue.fromResource(resources, resourceId, theme)
        } catch (e: Exception) {
            // Falls back to the default value below
        }
        if (resolved != null) return resolved
    }
    return ThemeValue(null, null, 0)
}

fun requireSegment(value: Any?): SegmentHolder =
    if (value === CollectionsHelper.closedSymbol) throw IllegalStateException("Does not contain segment") else (value as SegmentHolder)
