package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.talvalix.app.R
import com.talvalix.app.status.ui.ZoomableImageView

// View binding for activity_status_preview.
class StatusPreviewBinding(@JvmField val root: View) {
    @JvmField val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    @JvmField val ivZoomableImage: ZoomableImageView = root.findViewById(R.id.ivZoomableImage)
    @JvmField val playerView: PlayerView = root.findViewById(R.id.playerView)
    @JvmField val loadingIndicator: View = root.findViewById(R.id.loadingIndicator)
    @JvmField val tvCaption: TextView = root.findViewById(R.id.tvCaption)
    @JvmField val btnCaption: MaterialButton = root.findViewById(R.id.btnCaption)
    @JvmField val btnSave: MaterialButton = root.findViewById(R.id.btnSave)
    @JvmField val btnShare: MaterialButton = root.findViewById(R.id.btnShare)
    @JvmField val btnRepost: MaterialButton = root.findViewById(R.id.btnRepost)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = StatusPreviewBinding(inflater.inflate(R.layout.activity_status_preview, null))
    }
}
