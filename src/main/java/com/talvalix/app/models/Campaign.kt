/*
 * Stores a messaging campaign as a Room entity: batching and delay settings, targeting filters,
 * attachments and message variants. Two JSON text columns are turned into lists only when read.
 * messageTemplates tries JSONArray first, then the lenient companion parser, then falls back to
 * messageText. resolveMessageForContact picks one of those variants for each contact.
 * getMediaItems prefers AttachmentUtil's parse of mediaFilesJson and otherwise builds one item
 * from the single mediaUri field.
 */
package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.File
import java.util.UUID
import kotlin.random.Random
import org.json.JSONArray
import unnamed.AttachmentUtil
import unnamed.MediaItem2

/**
 * With autoGenerate, Room assigns the id on insert when it is left at 0.
 */
@Entity(tableName = "campaigns")
data class Campaign(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String = "Untitled Campaign",
    val messageText: String,
    val batchSize: Int,
    val minDelaySeconds: Int,
    val maxDelaySeconds: Int,
    val batchDelayMinutes: Int,
    val campaignStatus: String,
    val targetGroupTag: String = "ALL",
    val targetStatus: String = "PENDING",
    val targetLimit: Int = 0,
    val targetOffset: Int = 0,
    val campaignType: String = "CONTACTS",
    val targetLinks: String? = null,
    val targetAppPackage: String = "com.whatsapp.w4b",
    val mediaUri: String? = null,
    val mediaType: String = "NONE",
    val mediaFilesJson: String? = null,
    val sendTextFirst: Boolean = false,
    val enableMediaCaptions: Boolean = true,
    val messageTemplatesJson: String? = null,
    val messageRotationMode: String = "RANDOM",
    val groupId: String? = null,
    val groupSequence: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
) {
    /** Resolved list of message variations */
    val messageTemplates: List<String>
        get() {
            // A null or blank JSON value skips both parsers and goes straight to the messageText
            // fallback.
            if (!messageTemplatesJson.isNullOrBlank()) {
                val json = messageTemplatesJson.trim()
                // 1) try strict JSON array first
                try {
                    val arr = JSONArray(json)
                    val result = mutableListOf<String>()
                    for (i in 0 until arr.length()) {
                        // Each item is trimmed and blank ones are dropped, so a stored array of "
                        // hi " and "" yields just "hi".
                        val item = arr.optString(i, "").trim()
                        if (item.isNotBlank()) result.add(item)
                    }
                    // An array whose items are all blank gives an empty result, so the lenient
                    // parser gets a turn before the final fallback.
                    if (result.isNotEmpty()) return result
                } catch (_: Throwable) {
                    // ignore and fallback
                }

                // 2) fallback: pure-Kotlin minimal JSON array parser for messages
                val parsed = simpleParseJsonStringArray(json)
                if (parsed.isNotEmpty()) return parsed
            }
            return if (messageText.isNotBlank()) listOf(messageText) else emptyList()
        }

    /** Resolve message for a given contact index using the rotation mode */
    fun resolveMessageForContact(contactIndex: Int): String {
        val templates = messageTemplates
        // An empty list means messageText is blank as well, since any non-blank messageText would
        // have become the single template.
        if (templates.isEmpty()) return messageText
        if (templates.size == 1) return templates[0]

        return when (messageRotationMode) {
            "ROUND_ROBIN" -> templates[Math.floorMod(contactIndex, templates.size)]
            else -> templates[Random.nextInt(templates.size)] // RANDOM
        }
    }

    /** Resolve all media attachments from the JSON field or legacy single-uri fallback */
    fun getMediaItems(): List<MediaItem2> {
        val parsed = AttachmentUtil.parseAttachments(mediaFilesJson)
        if (parsed.isNotEmpty()) return parsed

        val legacyUri = mediaUri
        // The literal text "null" is treated as no media.
        if (legacyUri.isNullOrBlank() || legacyUri == "null") {
            return emptyList()
        }

        val file = File(legacyUri)
        val normalizedType = AttachmentUtil.normalizeAttachmentType(mediaType)
        return listOf(
            MediaItem2(
                id = "legacy-" + UUID.nameUUIDFromBytes(legacyUri.toByteArray()),
                path = legacyUri,
                fileName = file.name,
                type = normalizedType,
                mimeType = AttachmentUtil.mimeTypeForType(normalizedType),
                sizeBytes = if (file.exists()) file.length() else 0L
            )
        )
    }

    companion object {
        /** Lenient parser for a JSON array of strings; returns an empty list when the input is not an array */
        fun simpleParseJsonStringArray(raw: String): List<String> {
            val s = raw.trim()
            // Input not wrapped in brackets is rejected outright, and the brackets are stripped
            // before scanning.
            if (!s.startsWith("[") || !s.endsWith("]")) return emptyList()
            val inner = s.substring(1, s.length - 1).trim()
            if (inner.isEmpty()) return emptyList()

            val out = mutableListOf<String>()
            val sb = StringBuilder()
            var inString = false
            var escape = false
            var i = 0
            while (i < inner.length) {
                val ch = inner[i]
                if (escape) {
                    val translated = when (ch) {
                        'n' -> '\n'
                        'r' -> '\r'
                        't' -> '\t'
                        'u' -> {
                            if (i + 4 < inner.length) {
                                val hex = inner.substring(i + 1, i + 5)
                                val code = hex.toIntOrNull(16)
                                if (code != null) {
                                    // This skips three hex digits here, and the shared i++ below
                                    // skips the fourth.
                                    i += 4
                                    code.toChar()
                                } else 'u'
                            } else 'u'
                        }
                        '"' -> '"'
                        '\\' -> '\\'
                        '/' -> '/'
                        'b' -> '\b'
                        'f' -> '\u000C'
                        else -> ch
                    }
                    sb.append(translated)
                    escape = false
                } else {
                    when (ch) {
                        '\\' -> {
                            // A backslash outside quotes is ignored. Inside quotes it marks the
                            // next character as escaped, so an escaped quote never toggles
                            // inString.
                            if (inString) escape = true
                        }
                        '"' -> {
                            // A closing quote emits the trimmed buffer when it is not blank.
                            inString = !inString
                            if (!inString) {
                                val s2 = sb.toString().trim()
                                if (s2.isNotBlank()) out.add(s2)
                                sb.setLength(0)
                            }
                        }
                        else -> {
                            // Text outside quotes, such as commas, numbers or true, is discarded,
                            // so [1, "a"] yields only "a". A string left unterminated at the end
                            // is dropped.
                            if (inString) sb.append(ch)
                        }
                    }
                }
                i++
            }
            return out
        }
    }
}
