package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the campaign view model over the application's repository. */
class ViewModelFactory(private val repository: CampaignRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CampaignViewModel(repository) as T
}
