/*
 * Joins a team with an invite code off the main thread, then reports the result with a toast. On
 * success it closes both dialogs and calls onJoined.
 */
package unnamed

import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JoinTeamAction(
    private val activity: AppCompatActivity,
    private val inviteCode: String,
    private val progressDialog: AlertDialog,
    private val waitDialog: AlertDialog,
    private val onJoined: () -> Unit,
    private val joinButton: Button,
){
    suspend fun run(){
        Toast.makeText(activity,"Joining team...",Toast.LENGTH_SHORT).show()

        // The join runs on the IO dispatcher, and the code resumes on the caller's context to
        // update the UI.
        val result=withContext(Dispatchers.IO){
            TeamJoinTask(activity,inviteCode).joinTeam()
        }

        // Nothing is shown once the activity is finishing or destroyed.
        if(activity.isFinishing||activity.isDestroyed)return

        Toast.makeText(activity,result.message,Toast.LENGTH_LONG).show()
        // On failure the button is re-enabled only while the progress dialog is still showing.
        if(result.success){
            if(progressDialog.isShowing)progressDialog.dismiss()
            if(waitDialog.isShowing)waitDialog.dismiss()
            onJoined()
        }

        else if(progressDialog.isShowing)joinButton.isEnabled=true
    }
}
