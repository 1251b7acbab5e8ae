package unnamed

import com.talvalix.app.models.Contact
import kotlinx.coroutines.CoroutineScope

/** Flips the contact's favorite flag in the table. */
class FavoriteToggleContinuation(val viewModel: CampaignViewModel, val contact: Contact) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.repository.dao.setFavorite(listOf(contact.id), !contact.isFavorite)
}
