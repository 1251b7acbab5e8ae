package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.models.Campaign;

public final class CampaignViewModel extends BaseViewModel {
    public final CampaignRepository repository;
    public final StateFlowHolder itemsState;
    public final ProgressFlow uploadProgress;
    public final StateFlowHolder selectionState;
    public final StateFlowHolder countState;
    public final StateFlowHolder pageState;
    public final StateFlowHolder totalState;

    public CampaignViewModel(CampaignRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        super();
        this.repository = repository;
        w40 scope = CoroutineUtils.getViewModelScope(this);
        hh0 emptyList = hh0.j;
        // Each stateIn exposes a repository flow as state with a starting value, emptyList for
        // lists and 0 for counts, until the flow first emits.
        this.itemsState = LifecycleScopes.stateIn(repository.campaigns, scope, emptyList);
        this.uploadProgress = new ProgressFlow(repository.campaigns, repository.logs, new FlowConfig(3, null));
        this.selectionState = LifecycleScopes.stateIn(repository.contacts, CoroutineUtils.getViewModelScope(this), emptyList);
        this.countState = LifecycleScopes.stateIn(repository.contactCount, CoroutineUtils.getViewModelScope(this), 0);
        this.pageState = LifecycleScopes.stateIn(repository.sentCount, CoroutineUtils.getViewModelScope(this), 0);
        this.totalState = LifecycleScopes.stateIn(repository.pendingCount, CoroutineUtils.getViewModelScope(this), 0);
        // The group tags state is created in the view model scope but not kept in a field.
        LifecycleScopes.stateIn(repository.groupTags, CoroutineUtils.getViewModelScope(this), emptyList);
    }

    public final void launchCampaign(Campaign campaign, String text) {
        Intrinsics.checkNotNullParameter(campaign, "campaign");
        // Returns at once; the update runs as a coroutine in the view model's scope.
        CoroutineLauncher.launch(CoroutineUtils.getViewModelScope(this), null, 0, new UpdateCampaignCoroutine(this, campaign, text, null), 3);
    }
}
