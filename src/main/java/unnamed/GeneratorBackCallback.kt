package unnamed

import androidx.activity.OnBackPressedCallback
import com.talvalix.app.activities.NumberGeneratorActivity

/** Back leaves the generator only when no save or review is running. */
class GeneratorBackCallback(private val activity: NumberGeneratorActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!activity.isBusy()) activity.finish()
    }
}
