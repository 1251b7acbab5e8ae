/*
 * Accessors for shared content: clip data, flags, a ContentInfo and an origin code.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {

	ClipData clipData();

	int flags();

	ContentInfo contentInfo();

	int origin();
}
