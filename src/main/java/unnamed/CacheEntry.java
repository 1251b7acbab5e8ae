/*
 * Models one entry of an on-disk cache that is stored as two numbered files. The constructor works
 * out each file's clean path and its ".tmp" work path under the cache directory. The lengths array
 * and both path lists always hold two items. snapshot() hands out a CacheSnapshot only when the
 * entry is readable, not being edited, free of errors, and still backed by every clean file on
 * disk.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class CacheEntry {
    public final DiskCache cache;
    public CacheEditor currentEditor;
    public final long[] lengths;
    public boolean readable;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean hasErrors;
    public final String key;
    public int version;

    public CacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        cache.getClass();
        this.lengths = new long[2];
        cache.getClass();
        this.cleanFiles = new ArrayList(2);
        cache.getClass();
        this.dirtyFiles = new ArrayList(2);
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        int length = sb.length();
        cache.getClass();
        // For key "k", the loop yields clean paths "k.0" and "k.1" and dirty paths "k.0.tmp" and
        // "k.1.tmp". setLength cuts the builder back to "k." before each pass.
        for (int i = 0; i < 2; i++) {
            sb.append(i);
            this.cleanFiles.add(this.cache.directory.resolve(sb.toString()));
            sb.append(".tmp");
            this.dirtyFiles.add(this.cache.directory.resolve(sb.toString()));
            sb.setLength(length);
        }
    }

    public final CacheSnapshot snapshot() {
        if (!this.readable) {
            return null;
        }
        // An entry that is being edited or has failed is never exposed to readers.
        if (this.currentEditor != null || this.hasErrors) {
            return null;
        }
        ArrayList arrayList = this.cleanFiles;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            DiskCache cache = this.cache;
            if (i >= size) {
                // The counter goes up once for every snapshot handed out.
                this.version++;
                return new CacheSnapshot(cache, this);
            }
            // If any clean file has disappeared, the entry is dropped from the cache and null is
            // returned. An IOException during that removal is ignored, so the caller still gets
            // null.
            if (!cache.fileSystem.exists((FilePath) arrayList.get(i))) {
                try {
                    cache.removeEntry(this);
                } catch (IOException unused) {
                }
                return null;
            }
            i++;
        }
    }
}
