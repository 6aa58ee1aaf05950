/*
 * Rebuilds a ChannelIdValueType from the int written into a Parcel, and sizes typed arrays for the
 * Parcelable machinery.
 */
package u2f.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;

/**
 * Reads {@link ChannelIdValue.ChannelIdValueType} values from {@link Parcel}s.
 */
public final class ChannelIdValueCreator implements Parcelable.Creator<ChannelIdValue.ChannelIdValueType> {
  @Override
  public ChannelIdValue.ChannelIdValueType createFromParcel(Parcel in) {
    try {
      return ChannelIdValue.toChannelIdValueType(in.readInt());
    } catch (ChannelIdValue.UnsupportedChannelIdValueTypeException ex) {
      // createFromParcel cannot throw the checked exception, so an unsupported int surfaces as an
      // unchecked RuntimeException and unmarshalling fails instead of returning null.
      throw new RuntimeException(ex);
    }
  }

  @Override
  public ChannelIdValue.ChannelIdValueType[] newArray(int size) {
    return new ChannelIdValue.ChannelIdValueType[size];
  }
}
