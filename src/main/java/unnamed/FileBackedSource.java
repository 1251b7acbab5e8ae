/*
 * Wraps a file path as a data source that opens lazily and can be closed. getSource opens the file
 * through the file access object on its first call, buffers it and caches the result, so later
 * calls return the same instance. Once close has run, getSource and getPath throw
 * IllegalStateException. close marks the source closed and quietly closes the cached source and
 * the optional resource. The stateful methods are synchronized on the instance, so opening and
 * closing cannot interleave.
 */
package unnamed;

import java.io.Closeable;

public final class FileBackedSource extends DataSourceBase {
    /**
     * Set by close and never cleared, so the source cannot be reopened.
     */
    public boolean closed;
    public ZipDataSource cachedSink;
    /**
     * May be null; when present it is closed together with the cached source.
     */
    public final Closeable resource;
    public final FilePath path;
    public final String source;
    public final FileAccess fileSystem;

    public FileBackedSource(FilePath filePath, FileAccess fileAccess, String str, Closeable closeable) {
        this.path = filePath;
        this.fileSystem = fileAccess;
        this.source = str;
        this.resource = closeable;
    }

    @Override
    public final synchronized ZipDataInput getSource() {
        if (!this.closed) {
            ZipDataSource zipDataSource = this.cachedSink;
            if (zipDataSource != null) {
                return zipDataSource;
            }
            // The first call opens and buffers the file; the result is kept for later calls and
            // for close.
            zipDataSource = DbQueryUtil.buffer(this.fileSystem.source(this.path));
            this.cachedSink = zipDataSource;
            return zipDataSource;
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final synchronized FilePath getPath() {
        if (!this.closed) {
            return this.path;
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final FontDescriptorBase getMetadata() {
        // This source offers no metadata.
        return null;
    }

    @Override
    public final synchronized void close() {
        // The flag is set before the closing below, so getSource and getPath throw from now on
        // whatever happens while closing.
        this.closed = true;
        ZipDataSource zipDataSource = this.cachedSink;
        if (zipDataSource != null) {
            IoUtils.closeQuietly(zipDataSource);
        }
        Closeable closeable = this.resource;
        if (closeable != null) {
            IoUtils.closeQuietly(closeable);
        }
    }
}
