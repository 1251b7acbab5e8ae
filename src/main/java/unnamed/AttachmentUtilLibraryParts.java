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

/**
 * Members that decompilation merged into AttachmentUtil from unrelated library classes (okio, OkHttp, coil,
 * media3, emoji2, sqlite): moved here so that the attachment code builds; left out of the build (see README).
 */
public final class AttachmentUtilLibraryParts implements Cancellable, x02, BitmapCache, tk0, SupportSQLiteOpenHelper.Factory, vu0, bd1, ConfigHolder, td0, rt1 {




    public static zn1 stringToSource(String text, boolean normalize) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        fi byteString = f.a;
        rh buffer = new rh();
        buffer.Y(text);
        return f.d(buffer, normalize);
    }


    public static zn1 fileToSource(File file) {
        String separator = zn1.k;
        Intrinsics.checkNotNullParameter(file, "<this>");
        String path = file.toString();
        Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
        return stringToSource(path, false);
    }


    /**
     * Deletes text around a collapsed selection, widened to cover every mi2 span it touches.
     * When inCodePoints is set, the lengths count code points instead of chars.
     */
    public static boolean deleteSurroundingTextWithSpans(InputConnection inputConnection, Editable editable, int leftLength, int rightLength, boolean inCodePoints) {
        if (editable == null || inputConnection == null || leftLength < 0 || rightLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a collapsed cursor is handled. A selected range returns false and deletes nothing.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int start;
        int end;
        if (inCodePoints) {
            int remainingLeft = Math.max(leftLength, 0);
            int length = editable.length();
            start = selectionStart;
            if (0 <= start && start <= length && 0 <= remainingLeft) {
                boolean awaitingHigh = false;
                // Walks left one code point at a time. A low surrogate must be preceded by a high
                // one, and any unpaired surrogate sets start to -1 so nothing is deleted. For "a",
                // a surrogate pair, then "b", with the cursor at 3 and leftLength 1, start ends at
                // 1 and covers both halves of the pair.
                while (remainingLeft != 0) {
                    start--;
                    if (start < 0) {
                        // Running out of text stops at 0 with fewer code points than asked. The
                        // exception is when a low surrogate is still waiting for its high half.
                        start = awaitingHigh ? -1 : 0;
                        break;
                    }
                    char charAt = editable.charAt(start);
                    if (awaitingHigh) {
                        if (!Character.isHighSurrogate(charAt)) {
                            start = -1;
                            break;
                        }
                        remainingLeft--;
                        awaitingHigh = false;
                    } else if (!Character.isSurrogate(charAt)) {
                        remainingLeft--;
                    } else if (Character.isHighSurrogate(charAt)) {
                        start = -1;
                        break;
                    } else {
                        awaitingHigh = true;
                    }
                }
            } else {
                start = -1;
            }
            int remainingRight = Math.max(rightLength, 0);
            int length2 = editable.length();
            int position = selectionEnd;
            if (0 <= position && position <= length2 && 0 <= remainingRight) {
                boolean awaitingLow = false;
                end = length2;
                // Same walk to the right. Running off the end keeps end at the text length, unless
                // a high surrogate is left without its low half.
                while (true) {
                    if (remainingRight == 0) {
                        end = position;
                        break;
                    }
                    if (position >= length2) {
                        if (awaitingLow) {
                            end = -1;
                        }
                        break;
                    }
                    char charAt2 = editable.charAt(position);
                    if (awaitingLow) {
                        if (!Character.isLowSurrogate(charAt2)) {
                            end = -1;
                            break;
                        }
                        remainingRight--;
                        position++;
                        awaitingLow = false;
                    } else if (!Character.isSurrogate(charAt2)) {
                        remainingRight--;
                        position++;
                    } else if (Character.isLowSurrogate(charAt2)) {
                        end = -1;
                        break;
                    } else {
                        position++;
                        awaitingLow = true;
                    }
                }
            } else {
                end = -1;
            }
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Char mode clamps to the text bounds instead of failing.
            start = Math.max(selectionStart - leftLength, 0);
            end = Math.min(selectionEnd + rightLength, editable.length());
        }
        // Each mi2 span found in the range widens it to the whole span, so a span is removed
        // entirely and never cut. With no mi2 span, the method returns false and deletes nothing
        // in either mode.
        mi2[] spans = editable.getSpans(start, end, mi2.class);
        if (spans != null && spans.length > 0) {
            for (mi2 span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }
            int deleteStart = Math.max(start, 0);
            int deleteEnd = Math.min(end, editable.length());
            // The batch edit makes the deletion reach the input method as one change.
            inputConnection.beginBatchEdit();
            editable.delete(deleteStart, deleteEnd);
            inputConnection.endBatchEdit();
            return true;
        }
        return false;
    }


    public static boolean isDalvikRuntime() {
        return Intrinsics.areEqual("Dalvik", System.getProperty("java.vm.name"));
    }


    /**
     * Needs pos + 2 < limit, so a "%4" ending the range does not count as encoded.
     */
    public static boolean isPercentEncodedAt(String text, int pos, int limit) {
        return pos + 2 < limit && text.charAt(pos) == '%' && kj2.p(text.charAt(pos + 1)) != -1 && kj2.p(text.charAt(pos + 2)) != -1;
    }

    /**
     * For 1, 2, 3 this gives "1:2:3:0". The trailing 0 is always fixed.
     */
    public static String joinLongsWithColons(long a, long b, long c) {
        return a + ":" + b + ":" + c + ":0";
    }


    public static String percentDecode(String encoded, int pos, int limit, boolean plusIsSpace, int mask) {
        // Mask bits 1, 2 and 4 replace pos with 0, limit with the full length, and plusIsSpace
        // with false.
        if ((mask & 1) != 0) {
            pos = 0;
        }
        if ((mask & 2) != 0) {
            limit = encoded.length();
        }
        if ((mask & 4) != 0) {
            plusIsSpace = false;
        }
        Intrinsics.checkNotNullParameter(encoded, "<this>");
        int index = pos;
        while (index < limit) {
            char charAt = encoded.charAt(index);
            // Nothing is copied until a '%', or a '+' meaning space, is seen. Input with neither
            // comes back as the plain substring.
            if (charAt == '%' || (charAt == '+' && plusIsSpace)) {
                rh buffer = new rh();
                buffer.Z(encoded, pos, index);
                while (index < limit) {
                    int codePointAt = encoded.codePointAt(index);
                    // A '%' is decoded only when two more chars fit before limit and kj2.p accepts
                    // both; otherwise the '%' is copied as is. For "%41", (4 << 4) + 1 = 65.
                    if (codePointAt == 37 && index + 2 < limit) {
                        int high = kj2.p(encoded.charAt(index + 1));
                        int low = kj2.p(encoded.charAt(index + 2));
                        if (high != -1 && low != -1) {
                            buffer.T((high << 4) + low);
                            // Skips the '%' and both digits, 1 + 2 = 3 chars.
                            index += 2 + Character.charCount(codePointAt);
                            continue;
                        }
                    } else if (codePointAt == 43 && plusIsSpace) {
                        buffer.T(32);
                        index++;
                        continue;
                    }
                    buffer.a0(codePointAt);
                    index += Character.charCount(codePointAt);
                }
                return buffer.x(buffer.k, Charsets.UTF_8);
            }
            index++;
        }
        String substring = encoded.substring(pos, limit);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring;
    }


    /**
     * Names and values come back in one flat list, alternating. A name without '=' gets a null
     * value.
     */
    public static ArrayList parseQueryPairs(String query) {
        ArrayList pairs = new ArrayList();
        int pos = 0;
        // <= makes sure the text after the last '&' is read. An empty query gives one pair ("",
        // null), and a trailing '&' adds an empty name. "a=1&b" gives ["a", "1", "b", null].
        while (pos <= query.length()) {
            int ampersand = StringsKt.indexOf(query, '&', pos, false);
            if (ampersand == -1) {
                ampersand = query.length();
            }
            int equals = StringsKt.indexOf(query, '=', pos, false);
            // An '=' beyond the next '&' belongs to a later pair, so this pair has no value.
            if (equals == -1 || equals > ampersand) {
                String name = query.substring(pos, ampersand);
                Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String…ing(startIndex, endIndex)");
                pairs.add(name);
                pairs.add(null);
            } else {
                String name = query.substring(pos, equals);
                Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String…ing(startIndex, endIndex)");
                pairs.add(name);
                String value = query.substring(equals + 1, ampersand);
                Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String…ing(startIndex, endIndex)");
                pairs.add(value);
            }
            pos = ampersand + 1;
        }
        return pairs;
    }


    public static void appendQueryString(List pairs, StringBuilder out) {
        Intrinsics.checkNotNullParameter(pairs, "<this>");
        IntProgression progression = RangesKt.step(RangesKt.until(0, pairs.size()), 2);
        int index = progression.getFirst();
        int last = progression.getLast();
        int step = progression.getStep();
        if ((step <= 0 || index > last) && (step >= 0 || last > index)) {
            return;
        }
        while (true) {
            String name = (String) pairs.get(index);
            String value = (String) pairs.get(index + 1);
            // '&' goes before every pair except the first, and a null value writes the name alone.
            // ["a", "1", "b", null] becomes "a=1&b".
            if (index > 0) {
                out.append('&');
            }
            out.append(name);
            if (value != null) {
                out.append('=');
                out.append(value);
            }
            if (index == last) {
                return;
            }
            index += step;
        }
    }


    public static final String quoteJsonString(String value) {
        Regex nameFilter = MediaItem2.NAME_CHAR_FILTER;
        StringBuilder sb = new StringBuilder("\"");
        int length = value.length();
        int i = 0;
        while (i < length) {
            char charAt = value.charAt(i);
            // '/' and chars from 127 upward are written unchanged.
            String escape = charAt != '\\' ? charAt != '\"' ? charAt != '\b' ? charAt != '\f' ? charAt != '\n' ? charAt != '\r' ? charAt != '\t' ? null : "\\t" : "\\r" : "\\n" : "\\f" : "\\b" : "\\\"" : "\\\\";
            if (escape != null) {
                sb.append(escape);
            } else if (charAt < ' ') {
                String unicodeEscape = String.format(Locale.US, "\\u%04x", Arrays.copyOf(new Object[]{Integer.valueOf(charAt)}, 1));
                sb.append(unicodeEscape);
            } else {
                sb.append(charAt);
            }
            i++;
        }
        sb.append("\"");
        String quoted = sb.toString();
        Intrinsics.checkNotNullExpressionValue(quoted, "toString(...)");
        return quoted;
    }


    public static final String newRequestId(String prefix, long a, long b, long c) {
        SecureRandom random = RandomProvider.SECURE_RANDOM;
        byte[] randomBytes = new byte[8];
        RandomProvider.SECURE_RANDOM.nextBytes(randomBytes);
        // The id is prefix_a_b_c_0_ followed by text built from 8 fresh random bytes.
        return StringsKt.take(prefix + "_" + a + "_" + b + "_" + c + "_0_" + ArraysKt.joinToString(randomBytes, "", "", "", -1, "...", ResultMapper.HEX_BYTE_FIVE), 128);
    }


    public static ArrayList toProtocolNames(List protocols) {
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        ArrayList filtered = new ArrayList();
        for (Object obj : protocols) {
            // HTTP_1_0 is always left out.
            if (((lu1) obj) != lu1.HTTP_1_0) {
                filtered.add(obj);
            }
        }
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Object item : filtered) {
            lu1 protocol = (lu1) item;
            names.add(protocol.j);
        }
        return names;
    }


    public static String percentEncode(String input, int pos, int limit, String encodeSet, boolean keepEncoded, boolean strictPercent, boolean plusAsSpace, boolean allowUnicode, int mask) {
        // Each mask bit replaces one argument. 1 sets pos to 0 and 2 sets limit to the full
        // length. 8, 16, 32 and 64 reset keepEncoded, strictPercent, plusAsSpace and allowUnicode
        // to false.
        if ((mask & 1) != 0) {
            pos = 0;
        }
        if ((mask & 2) != 0) {
            limit = input.length();
        }
        if ((mask & 8) != 0) {
            keepEncoded = false;
        }
        if ((mask & 16) != 0) {
            strictPercent = false;
        }
        if ((mask & 32) != 0) {
            plusAsSpace = false;
        }
        if ((mask & 64) != 0) {
            allowUnicode = false;
        }
        Intrinsics.checkNotNullParameter(input, "<this>");
        int index = pos;
        while (index < limit) {
            int codePointAt = input.codePointAt(index);
            // Fast path: nothing is built and the plain substring is returned unless some code
            // point needs work. This test must stay equal to the one inside the loop below plus
            // the '+' check, which the loop handles separately.
            if (codePointAt < 32 || codePointAt == 127 || ((codePointAt >= 128 && !allowUnicode) || StringsKt.contains(encodeSet, (char) codePointAt, false) || (codePointAt == 37 && (!keepEncoded || (strictPercent && !isPercentEncodedAt(input, index, limit)))) || (codePointAt == 43 && plusAsSpace))) {
                rh out = new rh();
                out.Z(input, pos, index);
                rh utf8Buffer = null;
                while (index < limit) {
                    int codePoint = input.codePointAt(index);
                    // With keepEncoded set, tab, line feed, form feed and carriage return are
                    // dropped rather than encoded.
                    if (keepEncoded && (codePoint == 9 || codePoint == 10 || codePoint == 12 || codePoint == 13)) {
                        index += Character.charCount(codePoint);
                    } else if (codePoint == 43 && plusAsSpace) {
                        // When plus means space, a literal '+' becomes "%2B". It is left as '+'
                        // only when keepEncoded is set.
                        out.Y(keepEncoded ? "+" : "%2B");
                        index += Character.charCount(codePoint);
                    } else if (codePoint < 32 || codePoint == 127 || ((codePoint >= 128 && !allowUnicode) || StringsKt.contains(encodeSet, (char) codePoint, false) || (codePoint == 37 && (!keepEncoded || (strictPercent && !isPercentEncodedAt(input, index, limit)))))) {
                        if (utf8Buffer == null) {
                            utf8Buffer = new rh();
                        }
                        utf8Buffer.a0(codePoint);
                        while (!utf8Buffer.O()) {
                            byte readByte = utf8Buffer.readByte();
                            out.T(37);
                            char[] hexDigits = xw0.j;
                            // The shift and the & 15 mask pick the high and low four bits, and the
                            // mask also clears sign extension. For byte -61, (-61 >> 4) & 15 = 12
                            // and -61 & 15 = 3.
                            out.T(hexDigits[(readByte >> 4) & 15]);
                            out.T(hexDigits[readByte & 15]);
                        }
                        index += Character.charCount(codePoint);
                    } else {
                        out.a0(codePoint);
                        index += Character.charCount(codePoint);
                    }
                }
                return out.x(out.k, Charsets.UTF_8);
            }
            index += Character.charCount(codePointAt);
        }
        String substring = input.substring(pos, limit);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring;
    }


    public static byte[] encodeAlpnProtocols(List protocols) {
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        rh buffer = new rh();
        Iterator iterator = toProtocolNames(protocols).iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            // Each name is written after its length, e.g. 2 then "h2".
            buffer.T(name.length());
            buffer.Y(name);
        }
        return buffer.u(buffer.k);
    }

    @Override
    public final boolean isCancelled() {
        return true;
    }

    @Override
    public final hf1 get(gf1 key) {
        return null;
    }

    @Override
    public final void put(gf1 key, Bitmap value, Map headers, int injectedUsage) {
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration metadata) {
        String scopeId = (String) metadata.name;
        SupportSQLiteOpenHelper.Callback options = metadata.callback;
        Context context = (Context) metadata.context;
        boolean enableBlocking = metadata.useNoBackupDirectory;
        boolean inflateApp = metadata.allowDataLossOnRecovery;
        return new FrameworkSQLiteOpenHelper(context, scopeId, options, enableBlocking, inflateApp);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final int d() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final MediaCodecInfo i(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public final boolean b(String name, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public final boolean g() {
        return true;
    }

    @Override
    public final boolean l(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // True only for "secure-playback" on "video/avc".
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public final void m() {
    }

    @Override
    public final void trimMemory(int level) {
    }

    @Override
    public final void j(int key, Object value) {
    }

    @Override
    public final boolean p() {
        boolean available;
        // The call count, timestamp and cached result are shared, so they are read and updated
        // only under nl0.a.
        synchronized (nl0.a) {
            // Re-count at most every 30 calls or every 30 seconds.
            if (nl0.c++ >= 30 || SystemClock.uptimeMillis() > nl0.d + 30000) {
                nl0.c = 0;
                nl0.d = SystemClock.uptimeMillis();
                String[] list = nl0.b.list();
                // Available means fewer than 800 entries. A null listing counts as zero entries
                // and reports true.
                nl0.e = (list == null ? new String[0] : list).length < 800;
            }
            available = nl0.e;
        }
        return available;
    }

    @Override
    public final boolean q() {
        return false;
    }

    @Override
    public final og2 r(int size, int initialSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int n(long position) {
        return 0;
    }

    @Override
    public final void o() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void x(j22 builder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean h(n52 dimensions) {
        w60 first = dimensions.a;
        // A side that isn't a yc0 counts as Integer.MAX_VALUE and always passes. Both sides must
        // exceed 100, so 100 by 500 gives false.
        if ((first instanceof yc0 ? ((yc0) first).k : Integer.MAX_VALUE) <= 100) {
            return false;
        }
        w60 second = dimensions.b;
        if ((second instanceof yc0 ? ((yc0) second).k : Integer.MAX_VALUE) <= 100) {
            return false;
        }
        return true;
    }

    @Override
    public final int k(rb0 holder, e70 buffer, int flags) {
        buffer.k = 4;
        return -4;
    }
}
