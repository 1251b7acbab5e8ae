/*
 * Base for objects that produce files under a fixed, non-null root directory, with subclasses
 * supplying nextFile.
 */
package unnamed;

import java.io.File;

public abstract class StorageRoot {
    public final File root;

    public StorageRoot(File root) {
        NullChecks.checkParameter(root, "root");
        this.root = root;
    }

    public abstract File nextFile();
}
