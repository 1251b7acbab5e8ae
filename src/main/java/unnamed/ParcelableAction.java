/*
 * Action subtype that adds an optional name and url to the inherited id and travels through a
 * Parcel. writeToParcel writes id, name and url, and the Parcel constructor reads them back in
 * that same order, so the two must always be changed together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableAction extends Action {
    /**
     * Creator the framework calls to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableAction> CREATOR = new CreatorFactory(0);
    public final String name;
    public final String url;

    public ParcelableAction(Parcel parcel) {
        super(parcel.readString());
        int value = BoxConstants.value;
        this.name = parcel.readString();
        this.url = parcel.readString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ParcelableAction.class != obj.getClass()) {
            return false;
        }
        ParcelableAction parcelableAction = (ParcelableAction) obj;
        // id is compared with equals and so must be non-null; name and url may be null on either
        // side.
        if (!this.id.equals(parcelableAction.id) || !BoxConstants.equal(this.name, parcelableAction.name) || !BoxConstants.equal(this.url, parcelableAction.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // name and url continue the 31-multiplier chain after the id's contribution, and a null
        // name or url adds 0.
        int m = HashUtils.combineHash(this.id, 527, 31);
        String str = this.name;
        int i = 0;
        int hashCode = (m + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.url;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        // name is left out of the string form.
        return this.id + ": url=" + this.url;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.url);
    }

    public ParcelableAction(String str, String str2, String str3) {
        super(str);
        this.name = str2;
        this.url = str3;
    }
}
