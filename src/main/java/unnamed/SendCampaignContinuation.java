package unnamed;

import com.talvalix.app.models.Campaign;
import com.talvalix.app.models.Contact;
import com.talvalix.app.services.CampaignService;

import java.util.List;

public final class SendCampaignContinuation extends ContinuationImpl {
    public CampaignService L$0;
    public Contact L$1;
    public Campaign L$2;
    public SendSession L$3;
    public String L$4;
    public String L$5;
    public Object L$6;
    public Object L$7;
    public List L$8;
    public Object L$9;
    public long J$0;
    public long J$1;
    public long J$2;
    public int I$0;
    public int I$1;
    public int I$2;
    public boolean Z$0;
    public Object result;
    public final CampaignService this$0;
    public int label;

    public SendCampaignContinuation(CampaignService campaignService, Continuation continuation) {
        super(continuation);
        this.this$0 = campaignService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, sendToContact resumes from the state held in this continuation.
        this.label |= Integer.MIN_VALUE;
        CampaignService campaignService = CampaignService.Companion;
        return this.this$0.sendToContact(null, null, 0L, null, null, null, 0L, this);
    }
}
