/*
 * Holds one embedded picture's metadata and image bytes. It can be built directly, parsed from a
 * binary picture block, or rebuilt from a Parcel. parse reads the picture type, a length-prefixed
 * MIME type that gets normalized, a length-prefixed description, four int fields and then
 * length-prefixed picture bytes. writeToParcel and the Parcel constructor share their own field
 * order, so those two must change together. writeTo copies only the picture type and bytes into a
 * MetadataBuilder. equals covers every field, comparing the picture bytes by content.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class PictureFrame implements MetadataEntry {
   /**
    * CREATOR is the static field Parcelable looks up to rebuild instances from a Parcel.
    */
   public static final Parcelable.Creator<PictureFrame> CREATOR = new ParcelCreator(12);
   public final int colorCount;
   public final int colorDepth;
   public final String description;
   public final int height;
   public final String mimeType;
   public final byte[] pictureData;
   public final int pictureType;
   public final int width;

   public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int colorDepth, int colorCount, byte[] pictureData) {
      this.pictureType = pictureType;
      this.mimeType = mimeType;
      this.description = description;
      this.width = width;
      this.height = height;
      this.colorDepth = colorDepth;
      this.colorCount = colorCount;
      this.pictureData = pictureData;
   }

   public PictureFrame(Parcel parcel) {
      this.pictureType = parcel.readInt();
      String mimeType = parcel.readString();
      int sdkInt = PlatformInfo.SDK_INT;
      this.mimeType = mimeType;
      this.description = parcel.readString();
      this.width = parcel.readInt();
      this.height = parcel.readInt();
      this.colorDepth = parcel.readInt();
      this.colorCount = parcel.readInt();
      // Reads back the length-prefixed array written by writeByteArray in writeToParcel.
      this.pictureData = parcel.createByteArray();
   }

   // Reads a picture block: each string and the picture data are preceded by their length.
   public static PictureFrame parse(ByteSlice data) {
      int pictureType = data.readInt();
      // Each string's byte count is read just before its bytes. The MIME type is decoded as
      // US-ASCII and the description as UTF-8.
      String mimeType = MimeTypeUtil.normalize(data.readString(data.readInt(), CharsetConstants.US_ASCII));
      String description = data.readString(data.readInt(), CharsetConstants.UTF_8);
      int width = data.readInt();
      int height = data.readInt();
      int colorDepth = data.readInt();
      int colorCount = data.readInt();
      // The length is a signed int; a negative value is rejected in readPictureData before any
      // allocation.
      int length = data.readInt();
      byte[] pictureData = readPictureData(data, length);
      return new PictureFrame(pictureType, mimeType, description, width, height, colorDepth, colorCount, pictureData);
   }

   // Reads the picture data in chunks so that memory grows only with the bytes actually present.
   private static byte[] readPictureData(ByteSlice data, int length) {
      if (length < 0) {
         throw new IllegalArgumentException("Invalid picture data length: " + length);
      }

      // The buffer is capped at 8192 bytes. A length of 20000 is read as 8192, 8192 and 3616
      // bytes. A length of 0 skips the loop and returns an empty array.
      int chunkSize = Math.min(length, 8192);
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
      byte[] chunk = new byte[chunkSize];
      int remaining = length;
      while (remaining > 0) {
         int count = Math.min(remaining, chunk.length);
         data.readBytes(chunk, 0, count);
         out.write(chunk, 0, count);
         remaining -= count;
      }

      return out.toByteArray();
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this == other) {
         return true;
      } else if(other != null && PictureFrame.class == other.getClass()) {
         PictureFrame that = (PictureFrame)other;
         boolean result;
         // Picture bytes are compared by content with Arrays.equals, so two frames holding
         // separate but identical arrays are equal.
         if(this.pictureType == that.pictureType && this.mimeType.equals(that.mimeType) && this.description.equals(that.description) && this.width == that.width && this.height == that.height && this.colorDepth == that.colorDepth && this.colorCount == that.colorCount && Arrays.equals(this.pictureData, that.pictureData)) {
            result = same;
         } else {
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in with factor 31, in the same order equals checks them. The picture
      // bytes contribute by content through Arrays.hashCode, matching Arrays.equals.
      return ((((HashCombiner.combine(this.description, HashCombiner.combine(this.mimeType, (527 + this.pictureType) * 31, 31), 31) + this.width) * 31 + this.height) * 31 + this.colorDepth) * 31 + this.colorCount) * 31 + Arrays.hashCode(this.pictureData);
   }

   @Override
   public final String toString() {
      // Leaves out the picture bytes and dimensions, so printing a frame never dumps image data.
      return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
   }

   @Override
   public final void writeTo(MetadataBuilder builder) {
      // Only the type and raw bytes are passed on; MIME type, description and dimensions are not
      // written.
      builder.setPicture(this.pictureType, this.pictureData);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The write order must mirror the reads in the Parcel constructor, or fields would be
      // assigned to the wrong members.
      parcel.writeInt(this.pictureType);
      parcel.writeString(this.mimeType);
      parcel.writeString(this.description);
      parcel.writeInt(this.width);
      parcel.writeInt(this.height);
      parcel.writeInt(this.colorDepth);
      parcel.writeInt(this.colorCount);
      parcel.writeByteArray(this.pictureData);
   }
}
