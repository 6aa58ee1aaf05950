/*
 * Rebuilds a ProtocolVersion from a string read from a Parcel through ProtocolVersion.fromString,
 * and supplies ProtocolVersion arrays of the requested size.
 */
package u2f.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ProtocolVersion;

/**
 * Reads {@link ProtocolVersion} values from {@link Parcel}s.
 */
public final class ProtocolVersionCreator implements Parcelable.Creator<ProtocolVersion> {
  @Override
  public ProtocolVersion createFromParcel(Parcel in) {
    try {
      return ProtocolVersion.fromString(in.readString());
    } catch (ProtocolVersion.UnsupportedProtocolException ex) {
      // An unsupported string is rethrown as a RuntimeException wrapping the checked exception, so
      // reading the parcel fails.
      throw new RuntimeException(ex);
    }
  }

  @Override
  public ProtocolVersion[] newArray(int size) {
    return new ProtocolVersion[size];
  }
}
