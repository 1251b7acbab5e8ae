package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog

class InfoClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AlertDialog.Builder(view.context).setTitle("Number generator")
            .setMessage("Creates up to 500 Pakistani mobile numbers at a time (5,000 in all) and saves them to your phonebook. After 24 hours, Review & Cleanup removes the ones you choose.")
            .setPositiveButton("OK", null).show()
    }
}
