/*
 * Forwards a content query to ContentResolver, casting the untyped cancellation argument to
 * CancellationSignal. Null passes through as no cancellation, and a non-null argument of another
 * type throws ClassCastException.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public abstract class ContentResolverCompat {
    public static Cursor query(final ContentResolver resolver, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder, final Object cancellationSignal) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder, (CancellationSignal)cancellationSignal);
    }
}
