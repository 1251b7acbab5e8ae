/*
 * Converts attachment lists between a JSON-array string and lists of MediaItem2 sorted by
 * MediaItem2.BY_ORDER, and wires a ContentPanel to the views of an attachment list.
 * parseAttachments first tries a strict org.json parse, handing each object to parseAttachment; if
 * that fails or yields nothing, it falls back to a brace-counting scan that reads fields with
 * regexes through extractJsonString. Both paths share normalizeAttachmentType, mimeTypeForType and
 * sanitizeFileName, so types, MIME fallbacks and names come out the same either way.
 * attachmentsToJson writes a list back using each item's own toJson, and the class keeps no state
 * between calls.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AttachmentUtil {
    public AttachmentUtil() {
    }

    /**
     * The int argument is neither stored nor read, so both constructors build the same empty
     * object.
     */
    public AttachmentUtil(int variant) {
    }

    /**
     * Normalizes first, so aliases share a MIME type: "voice" becomes AUDIO and gives
     * "audio/mpeg", "document" becomes PDF and gives "application/pdf".
     */
    public static String mimeTypeForType(String type) {
        switch (normalizeAttachmentType(type)) {
            case "AUDIO":
                return "audio/mpeg";
            case "VIDEO":
                return "video/mp4";
            case "PDF":
                return "application/pdf";
            case "IMAGE":
                return "image/jpeg";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * Returns null when the object has no usable path; every other field falls back to a default,
     * so one bad field never drops the item.
     */
    public static MediaItem2 parseAttachment(JSONObject obj) {
        String pathRaw = obj.optString("path", "");
        Intrinsics.checkNotNullExpressionValue(pathRaw, "optString(...)");
        String path = StringsKt.trim(pathRaw).toString();
        // org.json's optString turns a JSON null into the text "null", so that text is treated as
        // missing here.
        if (path.length() == 0 || Intrinsics.areEqual(path, "null")) {
            return null;
        }
        // A missing type defaults to IMAGE, and unknown type text also ends up as IMAGE through
        // normalizeAttachmentType.
        String typeRaw = obj.optString("type", "IMAGE");
        Intrinsics.checkNotNullExpressionValue(typeRaw, "optString(...)");
        String type = normalizeAttachmentType(typeRaw);
        String mimeRaw = obj.optString("mime", "");
        Intrinsics.checkNotNullExpressionValue(mimeRaw, "optString(...)");
        String mime = StringsKt.trim(mimeRaw).toString();
        // With no stored MIME type, one is derived from the normalized type, e.g. "movie" gives
        // VIDEO and then "video/mp4".
        if (mime.length() == 0) {
            Regex nameFilter = MediaItem2.NAME_CHAR_FILTER;
            mime = mimeTypeForType(type);
        }
        String nameRaw = obj.optString("name", "attachment");
        Intrinsics.checkNotNullExpressionValue(nameRaw, "optString(...)");
        // The name is stripped of any directory part and filtered, so a stored "a/b/c.jpg" is read
        // back as "c.jpg".
        String name = sanitizeFileName(nameRaw);
        String idRaw = obj.optString("id", "");
        Intrinsics.checkNotNullExpressionValue(idRaw, "optString(...)");
        String id = StringsKt.trim(idRaw).toString();
        // A missing id gets a fresh random UUID, so parsing the same id-less text twice gives
        // items with different ids.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(id, "toString(...)");
        }
        // Negative sizes are clamped, so "bytes": -5 is stored as 0.
        long bytes = obj.optLong("bytes", 0L);
        long safeBytes = RangesKt.coerceAtLeast(bytes, 0L);
        String caption = obj.optString("caption", "");
        int order = obj.optInt("order", 0);
        Object nameFilter = MediaItem2.NAME_CHAR_FILTER;
        Intrinsics.checkNotNull(caption);
        return new MediaItem2(id, path, name, type, mime, safeBytes, caption, order);
    }


    /**
     * Returns the unescaped value of the first string field named key anywhere in jsonText,
     * including nested objects, or "" if there is none; the key goes into the pattern as written,
     * without regex quoting.
     */
    public static final String extractJsonString(String jsonText, String key) {
        // The group takes escaped pairs or any char but a quote or backslash, possessively, so an
        // escaped quote such as \" stays inside the value instead of ending it.
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:\\\\.|[^\"\\\\])*+)\"").matcher(jsonText);
        if (!matcher.find()) {
            return "";
        }
        Regex nameFilter = MediaItem2.NAME_CHAR_FILTER;
        String raw = matcher.group(1);
        if (raw == null) {
            raw = "";
        }
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        int i = 0;
        // Decodes JSON escapes one char at a time: for the raw text a\nb (backslash, n) the loop
        // appends 'a', sets escaped on the backslash, turns the 'n' into a newline, then appends
        // 'b'.
        while (i < raw.length()) {
            char ch = raw.charAt(i);
            if (escaped) {
                switch (ch) {
                    case '\"':
                        out.append('\"');
                        break;
                    case '/':
                        out.append('/');
                        break;
                    case '\\':
                        out.append('\\');
                        break;
                    case 'b':
                        out.append('\b');
                        break;
                    case 'f':
                        out.append('\f');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    case 'u':
                        if (i + 4 < raw.length()) {
                            String hex = raw.substring(i + 1, i + 5);
                            Intrinsics.checkNotNullExpressionValue(hex, "substring(...)");
                            Integer codeUnit = StringsKt.toIntOrNull(hex, 16);
                            if (codeUnit != null) {
                                out.append((char) codeUnit.intValue());
                                i += 4;
                                break;
                            }
                        }
                        // An incomplete or invalid \\u escape keeps the letter itself.
                        out.append('u');
                        break;
                    default:
                        out.append(ch);
                        break;
                }
                escaped = false;
            } else if (ch == '\\') {
                escaped = true;
            } else {
                out.append(ch);
            }
            i++;
        }
        String result = out.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Returns an empty list for null or blank input, otherwise the parsed items sorted by order.
     */
    public static List<MediaItem2> parseAttachments(String raw) {
        if (raw == null || StringsKt.isBlank(raw)) {
            return CollectionsKt.emptyList();
        }
        String text = StringsKt.trim(raw).toString();
        try {
            // Strict parse: entries that are not objects, or objects without a path, are skipped.
            JSONArray array = new JSONArray(text);
            ArrayList parsed = new ArrayList();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    MediaItem2 item = parseAttachment(obj);
                    if (item != null) {
                        parsed.add(item);
                    }
                }
            }
            // An empty result, whether from a parse error or from valid JSON with no usable
            // entries, falls through to the lenient scan below instead of returning.
            if (!parsed.isEmpty()) {
                return CollectionsKt.sortedWith(parsed, MediaItem2.BY_ORDER);
            }
        } catch (Throwable ignored) {
            // Not valid JSON: fall through to the lenient scan below.
        }
        // The lenient scan runs only on text shaped like an array; anything else ends with an
        // empty list.
        if (StringsKt.startsWith(text, "[", false) && StringsKt.endsWith(text, "]", false)) {
            ArrayList out = new ArrayList();
            int length = text.length();
            boolean inString = false;
            boolean escaped = false;
            int objectStart = -1;
            int depth = 0;
            // Splits top-level objects by counting braces outside strings, so braces inside quoted
            // values and nested objects stay part of the enclosing object.
            for (int index = 0; index < length; index++) {
                char ch = text.charAt(index);
                if (escaped) {
                    escaped = false;
                } else if (inString && ch == '\\') {
                    escaped = true;
                } else if (ch == '\"') {
                    inString = !inString;
                } else if (!inString) {
                    // Only the brace that opens depth 0 records the start; nested opening braces
                    // only raise the depth.
                    if (ch == '{') {
                        if (depth == 0) {
                            objectStart = index;
                        }
                        depth++;
                    } else if (ch == '}') {
                        if (depth > 0) {
                            depth--;
                        }
                        // A closing brace with no recorded start, such as a stray '}' at the top,
                        // is ignored because objectStart is -1.
                        if (depth == 0 && objectStart != -1) {
                            String objectText = text.substring(objectStart, index + 1);
                            Intrinsics.checkNotNullExpressionValue(objectText, "substring(...)");
                            String jsonObject = StringsKt.trim(objectText).toString();
                            MediaItem2 item = null;
                            // Each field is read with regexes, giving the same defaults as
                            // parseAttachment: a path is required, type falls back to IMAGE, the
                            // MIME type to the type's default, the name to "attachment" and the id
                            // to a random UUID.
                            if (StringsKt.startsWith(jsonObject, "{", false) && StringsKt.endsWith(jsonObject, "}", false)) {
                                String path = StringsKt.trim(extractJsonString(jsonObject, "path")).toString();
                                if (path.length() != 0 && !Intrinsics.areEqual(path, "null")) {
                                    String typeRaw = extractJsonString(jsonObject, "type");
                                    if (typeRaw.length() == 0) {
                                        typeRaw = "IMAGE";
                                    }
                                    String type = normalizeAttachmentType(typeRaw);
                                    String mime = StringsKt.trim(extractJsonString(jsonObject, "mime")).toString();
                                    if (mime.length() == 0) {
                                        Regex nameFilter = MediaItem2.NAME_CHAR_FILTER;
                                        mime = mimeTypeForType(type);
                                    }
                                    String nameRaw = extractJsonString(jsonObject, "name");
                                    String name = sanitizeFileName(nameRaw.length() == 0 ? "attachment" : nameRaw);
                                    String id = StringsKt.trim(extractJsonString(jsonObject, "id")).toString();
                                    if (id.length() == 0) {
                                        id = UUID.randomUUID().toString();
                                        Intrinsics.checkNotNullExpressionValue(id, "toString(...)");
                                    }
                                    // Only plain integer digits are taken; a number too large for
                                    // a long makes toLongOrNull return null, so bytes falls back
                                    // to 0.
                                    Matcher bytesMatcher = Pattern.compile("\"bytes\"\\s*:\\s*(-?\\d+)").matcher(jsonObject);
                                    Long parsedBytes = null;
                                    if (bytesMatcher.find()) {
                                        String bytesText = bytesMatcher.group(1);
                                        parsedBytes = bytesText != null ? StringsKt.toLongOrNull(bytesText) : null;
                                    }
                                    long bytes = 0L;
                                    if (parsedBytes != null) {
                                        bytes = parsedBytes.longValue();
                                    }
                                    long safeBytes = RangesKt.coerceAtLeast(bytes, 0L);
                                    String caption = extractJsonString(jsonObject, "caption");
                                    // Order is read like bytes; a missing or out-of-range value
                                    // becomes 0.
                                    Matcher orderMatcher = Pattern.compile("\"order\"\\s*:\\s*(-?\\d+)").matcher(jsonObject);
                                    Integer parsedOrder = null;
                                    if (orderMatcher.find()) {
                                        String orderText = orderMatcher.group(1);
                                        parsedOrder = orderText != null ? StringsKt.toIntOrNull(orderText) : null;
                                    }
                                    item = new MediaItem2(id, path, name, type, mime, safeBytes, caption, (parsedOrder == null) ? 0 : parsedOrder.intValue());
                                }
                            }
                            if (item != null) {
                                out.add(item);
                            }
                            // Clearing the start keeps a later stray '}' from cutting out the same
                            // text again.
                            objectStart = -1;
                        }
                    }
                }
            }
            return CollectionsKt.sortedWith(out, MediaItem2.BY_ORDER);
        }
        // Reached only when the text is not bracketed, and yields an empty list.
        return CollectionsKt.sortedWith(CollectionsKt.emptyList(), MediaItem2.BY_ORDER);
    }

    /**
     * Produces the array text that parseAttachments reads back, e.g. two items become
     * "[{...},{...}]".
     */
    public static String attachmentsToJson(List attachments) {
        if (attachments.isEmpty()) {
            return "[]";
        }
        // A limit of -1 turns off truncation, so the "..." marker never appears; every element
        // must be a MediaItem2 or the cast throws.
        return CollectionsKt.joinToString(attachments, ",", "[", "]", -1, "...", item -> ((MediaItem2) item).toJson());
    }


    /**
     * Matches on the string's hashCode and confirms each case with equals, so a different word
     * with the same hash still falls back to IMAGE. Matching ignores case and surrounding spaces,
     * and only AUDIO, VIDEO, PDF or IMAGE can come out: "sound" and "voice" become AUDIO, "movie"
     * VIDEO, "doc" and "document" PDF, "photo" and "picture" IMAGE.
     */
    public static String normalizeAttachmentType(String rawType) {
        Intrinsics.checkNotNullParameter(rawType, "rawType");
        String trimmed = StringsKt.trim(rawType).toString();
        String upperCase = trimmed.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        switch (upperCase.hashCode()) {
            case 67864:
                if (upperCase.equals("DOC")) {
                    return "PDF";
                }
                return "IMAGE";
            case 79058:
                if (upperCase.equals("PDF")) {
                    return "PDF";
                }
                return "IMAGE";
            case 62628790:
                if (upperCase.equals("AUDIO")) {
                    return "AUDIO";
                }
                return "IMAGE";
            case 69775675:
                if (upperCase.equals("IMAGE")) {
                    return "IMAGE";
                }
                return "IMAGE";
            case 73549584:
                if (upperCase.equals("MOVIE")) {
                    return "VIDEO";
                }
                return "IMAGE";
            case 76105234:
                if (upperCase.equals("PHOTO")) {
                    return "IMAGE";
                }
                return "IMAGE";
            case 79089903:
                if (upperCase.equals("SOUND")) {
                    return "AUDIO";
                }
                return "IMAGE";
            case 81665115:
                if (upperCase.equals("VIDEO")) {
                    return "VIDEO";
                }
                return "IMAGE";
            case 81848594:
                if (upperCase.equals("VOICE")) {
                    return "AUDIO";
                }
                return "IMAGE";
            case 140241118:
                if (upperCase.equals("PICTURE")) {
                    return "IMAGE";
                }
                return "IMAGE";
            case 1644347675:
                if (upperCase.equals("DOCUMENT")) {
                    return "PDF";
                }
                return "IMAGE";
            // Any word outside the known set, including the empty string, becomes IMAGE.
            default:
                return "IMAGE";
        }
    }


    /**
     * Always returns a non-blank name, using "attachment" when nothing usable is left.
     */
    public static String sanitizeFileName(String rawName) {
        // Cuts away both '/' and '\' directory parts, so "dir/sub\photo.jpg" becomes "photo.jpg"
        // before filtering.
        String afterSlash = StringsKt.substringAfterLast(rawName, '/', rawName);
        String trimmed = StringsKt.trim(StringsKt.substringAfterLast(afterSlash, '\\', afterSlash)).toString();
        String filtered = MediaItem2.NAME_CHAR_FILTER.replace(trimmed, "_");
        // Runs matched by NAME_RUN_FILTER become one '_', the result is cut to 200 chars, then
        // trimmed again because the cut can end on a space.
        String name = StringsKt.trim(StringsKt.take(MediaItem2.NAME_RUN_FILTER.replace(filtered, "_"), 200)).toString();
        if (!StringsKt.isBlank(name)) {
            // A name made only of dots, underscores and spaces is not usable.
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (ch != '.' && ch != '_' && ch != ' ') {
                    return name;
                }
            }
        }
        // Reached for blank names and for names made only of dots, underscores and spaces, such as
        // "..." or a path ending in '/'.
        return "attachment";
    }


    /**
     * Builds a ContentPanel over the given views, hooks its listeners to them and returns it; the
     * caller keeps the panel to use its state later.
     */
    public static ContentPanel setUpAttachmentPanel(RecyclerView recycler, FrameLayout overlay, View scrim, MaterialCardView panel, TextView emptyText, LinearLayout actionBar, FloatingActionButton openBtn, FloatingActionButton closeFab, ActionFunction onAttachPick, int mask) {
        // Setting bit 0x200 in mask drops the pick callback, so the panel gets null for it.
        ActionFunction callback = (mask & 0x200) != 0 ? null : onAttachPick;
        ContentPanel attachmentPanel = new ContentPanel(recycler, overlay, scrim, panel, emptyText, actionBar, openBtn, closeFab, 8, callback);
        recycler.addOnScrollListener(attachmentPanel.scrollListener);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // The data observer is registered only if the recycler already has an adapter, so the
        // adapter has to be set before this call or data changes are not observed.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(attachmentPanel.dataObserver);
        }
        // The two floating buttons get separate click listeners built from the same panel, told
        // apart by their int argument.
        recycler.addOnAttachStateChangeListener(new AttachStateListener(3, attachmentPanel));
        overlay.setOnTouchListener(new TouchListener(1, attachmentPanel));
        openBtn.setOnClickListener(new PanelClickListener(attachmentPanel, 0));
        closeFab.setOnClickListener(new PanelClickListener(attachmentPanel, 1));
        // Posting delays the panel's first task until the recycler's message queue runs, after the
        // current layout pass.
        recycler.post(new PanelTask(attachmentPanel, 0));
        return attachmentPanel;
    }
}
