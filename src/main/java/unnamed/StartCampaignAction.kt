/*
 * Imports contacts off the main thread, then either calls onContactsReady or tells the user to
 * start the campaign again. A failure shows an error toast, while cancellation still propagates.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import android.widget.Toast
import com.talvalix.app.CampaignApplication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartCampaignAction(
    private val owner:ContactPermissionGate,
    private val onContactsReady:(() -> Unit)?
){
    suspend fun run(){
        try{
            val application=(owner.activity as AppCompatActivity).application as CampaignApplication
            // FetchContactsTask runs on the IO dispatcher and suspends until it finishes.
            withContext(Dispatchers.IO){
                FetchContactsTask(application).run()
            }

            val activity=owner.activity as AppCompatActivity
            // The callback and toast are skipped once the activity is finishing or destroyed.
            if(activity.isFinishing||activity.isDestroyed)return
            if(onContactsReady!=null)onContactsReady()

            else Toast.makeText(activity,"Contacts access granted. Please start the campaign again.",Toast.LENGTH_LONG).show()
        }
        catch(e:CancellationException){
            // Rethrown so that coroutine cancellation is not reported as an import failure by the
            // catch below.
            throw e
        }

        catch(e:Exception){
            Toast.makeText(
                owner.activity as AppCompatActivity,
                "Could not import contacts. Please import from the Contacts screen first; campaign did not start.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
