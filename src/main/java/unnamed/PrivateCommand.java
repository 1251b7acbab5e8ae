/*
 * Parcelable holder of an SCTE-35 private command: an identifier, the command bytes and a PTS
 * adjustment. writeToParcel writes the adjustment, then the identifier, then the bytes. The Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PrivateCommand extends BaseParcelable {
  public PrivateCommand(long identifier, byte[] commandBytes, long ptsAdjustment) {
    this.ptsAdjustment = ptsAdjustment;
    this.identifier = identifier;
    this.protectedData = commandBytes;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeLong(this.ptsAdjustment);
    parcel.writeLong(this.identifier);
    parcel.writeByteArray(this.protectedData);
  }

  @Override
  public final String toString() {
    // The command bytes are left out of the text.
    StringBuilder    stringBuilder = new StringBuilder("SCTE-35 PrivateCommand { ptsAdjustment=");

    stringBuilder.append(this.ptsAdjustment);
    stringBuilder.append(", identifier= ");
    return StringBuilderUtil.appendAndClose(this.identifier, " }", stringBuilder);
  }
  
  public final long identifier;
  public final byte[] protectedData;
  public final long ptsAdjustment;

  public static final Parcelable.Creator<PrivateCommand> CREATOR = new IndexedCreator(15);

  public PrivateCommand(Parcel parcel) {
      this.ptsAdjustment = parcel.readLong();
      this.identifier = parcel.readLong();
      byte[]   protectedData = parcel.createByteArray();
      int sdkInt = BoxConstants.sdkInt;
      this.protectedData = protectedData;
    }
}
