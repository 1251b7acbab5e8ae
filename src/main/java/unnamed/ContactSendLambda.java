/*
 * Five-argument callback that builds a status line from a contact and hands it to
 * CampaignService.updateStatus; the other four arguments are ignored.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.talvalix.app.models.Contact;
import com.talvalix.app.services.CampaignService;

// Reports the contact that is about to be messaged to the campaign service.
public final class ContactSendLambda extends Lambda<Object> implements Function5<Contact, Object, Number, Object, Object, Object> {
    public final CampaignService service;

    public ContactSendLambda(CampaignService service) {
        // Arity 5 matches the Function5 interface this lambda implements.
        super(5);
        this.service = service;
    }

    @Override
    public final Object invoke(Contact contact, Object second, Number third, Object fourth, Object fifth) {
        // A null contact throws at once, naming the "contact" parameter.
        Intrinsics.checkNotNullParameter(contact, "contact");
        String phone = PhoneNumberFormatter.format(contact.getPhoneNumber());
        // For contact id 7 whose number formats as P, the detail text is "Contact #7 (P)".
        String detail = "Contact #" + contact.getId() + " (" + phone + ")";
        this.service.updateStatus("Sending message", detail);
        return Unit.INSTANCE;
    }
}
