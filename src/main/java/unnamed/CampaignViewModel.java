/*
 * Exposes repository data to the UI as state flows and launches campaign updates in the view
 * model's coroutine scope. Each stateIn flow begins collecting at construction with Eagerly
 * sharing and keeps collecting until that scope is cancelled, so readers get the latest value
 * without starting a collection. Before the first emission, list states hold an empty list and
 * count states hold 0. uploadProgress is a plain combined flow rather than a state flow, so it
 * computes only while something collects it.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import com.talvalix.app.models.Campaign;

public final class CampaignViewModel extends ViewModel {
    public final CampaignRepository repository;
    public final StateFlow itemsState;
    public final Flow uploadProgress;
    public final StateFlow selectionState;
    public final StateFlow countState;
    public final StateFlow pageState;
    public final StateFlow totalState;

    public CampaignViewModel(CampaignRepository repository) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        Object emptyList = CollectionsKt.emptyList();
        // Campaigns start as the empty list and track the repository from then on.
        this.itemsState = FlowKt.stateIn(repository.campaigns, scope, SharingStarted.Companion.getEagerly(), emptyList);
        // Combines the latest campaigns and logs through a FlowConfig; each collector runs its own
        // combination because no stateIn is applied.
        this.uploadProgress = FlowKt.combine(repository.campaigns, repository.logs, new FlowConfig());
        this.selectionState = FlowKt.stateIn(repository.contacts, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), emptyList);
        this.countState = FlowKt.stateIn(repository.contactCount, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), 0);
        this.pageState = FlowKt.stateIn(repository.sentCount, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), 0);
        this.totalState = FlowKt.stateIn(repository.pendingCount, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), 0);
        // The resulting state flow is not kept in a field, but Eagerly sharing still collects
        // groupTags in the view model scope.
        FlowKt.stateIn(repository.groupTags, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), emptyList);
    }

    /**
     * Returns at once; the update runs in a coroutine on the view model scope and is cancelled if
     * that scope is cancelled.
     */
    public final void launchCampaign(Campaign campaign, String text) {
        Intrinsics.checkNotNullParameter(campaign, "campaign");
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateCampaignCoroutine(this, campaign, text));
    }
}
