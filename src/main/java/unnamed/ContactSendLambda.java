package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.models.Contact;
import com.talvalix.app.services.CampaignService;

// Reports the contact that is about to be messaged to the campaign service.
public final class ContactSendLambda extends n21 implements sr0 {
    public final CampaignService service;

    public ContactSendLambda(CampaignService service) {
        super(5);
        this.service = service;
    }

    @Override
    public final Object p(Contact contact, Object second, Number third, Object fourth, Object fifth) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        String phone = PhoneNumberFormatter.format(contact.getPhoneNumber());
        String detail = "Contact #" + contact.getId() + " (" + phone + ")";
        this.service.updateStatus("Sending message", detail);
        return ui2.a;
    }
}
