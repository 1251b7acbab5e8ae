package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.talvalix.app.R

// View binding for activity_status_saver.
class StatusSaverBinding(@JvmField val root: View) {
    @JvmField val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    @JvmField val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    @JvmField val filterGroup: ChipGroup = root.findViewById(R.id.filterGroup)
    @JvmField val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    @JvmField val loadingView: View = root.findViewById(R.id.loadingView)
    @JvmField val emptyView: View = root.findViewById(R.id.emptyView)
    @JvmField val retryButton: Button = root.findViewById(R.id.retryButton)
    @JvmField val permissionLayout: View = root.findViewById(R.id.permissionLayout)
    @JvmField val titleText: TextView = root.findViewById(R.id.titleText)
    @JvmField val messageText: TextView = root.findViewById(R.id.messageText)
    @JvmField val grantButton: Button = root.findViewById(R.id.grantButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = StatusSaverBinding(inflater.inflate(R.layout.activity_status_saver, null))
    }
}
