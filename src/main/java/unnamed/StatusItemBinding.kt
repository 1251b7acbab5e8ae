package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.talvalix.app.R

// View binding for item_status.
class StatusItemBinding(@JvmField val rootView: View) {
    @JvmField val ivStatusThumb: ImageView = rootView.findViewById(R.id.ivStatusThumb)
    @JvmField val playOverlay: View = rootView.findViewById(R.id.playOverlay)
    @JvmField val btnStatusDownload: ImageButton = rootView.findViewById(R.id.btnStatusDownload)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            StatusItemBinding(inflater.inflate(R.layout.item_status, parent, attach))
    }
}
