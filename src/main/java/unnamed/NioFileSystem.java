/*
 * Implements FileSystemBase over java.nio.file. metadata reads a path's basic attributes without
 * following links and packs them into FileMetadata; move renames atomically and replaces the
 * target. Checked exceptions from both are rethrown unchanged through sneakyThrow, so neither
 * override needs a throws clause.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

public final class NioFileSystem extends FileSystemBase {
    public static Long toMillisOrNull(FileTime fileTime) {
        long milliseconds = fileTime.toMillis();
        // A zero time is treated as unknown: a FileTime of 0 ms gives null, and one of 1500 ms
        // gives 1500.
        return milliseconds == 0 ? null : milliseconds;
    }

    @Override
    public final FileMetadata metadata(FilePath filePath) {
        try {
            Path path;
            Intrinsics.checkNotNullParameter(filePath, "path");
            Path nioPath = filePath.toNioPath();
            BasicFileAttributes attributes;
            try {
                // NOFOLLOW_LINKS describes a symlink itself rather than its target; any
                // FileSystemException, such as a missing path, makes metadata return null instead
                // of throwing.
                attributes = Files.readAttributes(nioPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
            } catch (FileSystemException e) {
                return null;
            }
            if (attributes.isSymbolicLink()) {
                // Reads the link's stored target, which may be relative, and converts it to a
                // FilePath below.
                path = Files.readSymbolicLink(nioPath);
            } else {
                path = null;
            }
            boolean isRegularFile = attributes.isRegularFile();
            boolean isDirectory = attributes.isDirectory();
            FilePath symlinkPath = null;
            if (path != null) {
                symlinkPath = AttachmentUtilLibraryParts.stringToSource(path.toString(), false);
            }
            Long size = attributes.size();
            FileTime creationTime = attributes.creationTime();
            // Each time is converted only when its attribute is non-null, so missing times and
            // zero times both end up as null.
            return new FileMetadata(isRegularFile, isDirectory, symlinkPath, size, creationTime != null ? NioFileSystem.toMillisOrNull(creationTime) : null, attributes.lastModifiedTime() != null ? NioFileSystem.toMillisOrNull(attributes.lastModifiedTime()) : null, attributes.lastAccessTime() != null ? NioFileSystem.toMillisOrNull(attributes.lastAccessTime()) : null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void move(FilePath source, FilePath target) {
        try {
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(target, "target");
            try {
                // Uses ATOMIC_MOVE with REPLACE_EXISTING. A missing source is reported as
                // FileNotFoundException, and UnsupportedOperationException is turned into an
                // IOException.
                Files.move(source.toNioPath(), target.toNioPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            } catch (NoSuchFileException e) {
                throw new FileNotFoundException(e.getMessage());
            } catch (UnsupportedOperationException e) {
                throw new IOException("atomic move not supported");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String toString() {
        return "NioSystemFileSystem";
    }

    // Rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
