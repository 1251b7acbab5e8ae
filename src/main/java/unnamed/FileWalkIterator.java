/*
 * Yields the entries directly inside the root directory in listFiles order, then the root itself,
 * then null. The directory is listed lazily on the first call, and a failed listing is remembered.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class FileWalkIterator extends FileIteratorBase {
   public boolean rootVisited;
   public File[] children;
   public int childIndex;
   public boolean listingFailed;
   public final FileTreeWalker walker;

   public FileWalkIterator(FileTreeWalker walker, File rootDir) {
      super(rootDir);
      Intrinsics.checkNotNullParameter(rootDir, "rootDir");
      this.walker = walker;
   }

   @Override
   public final File computeNext() {
      File root = this.root;
      if (!this.listingFailed && this.children == null) {
         File[] listed = root.listFiles();
         this.children = listed;
         // listFiles returns null when the root cannot be listed as a directory. The flag stops
         // later calls from listing again, so the walk then yields only the root.
         if (listed == null) {
            this.listingFailed = true;
         }
      }

      File[] files = this.children;
      if (files != null) {
         int index = this.childIndex;
         Intrinsics.checkNotNull(files);
         if (index < files.length) {
            files = this.children;
            Intrinsics.checkNotNull(files);
            return files[this.childIndex++];
         }
      }

      // The directory itself is returned after all of its children.
      if (!this.rootVisited) {
         this.rootVisited = true;
         return root;
      } else {
         return null;
      }
   }
}
