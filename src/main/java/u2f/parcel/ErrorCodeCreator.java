/*
 * Rebuilds an ErrorCode by passing one int read from a Parcel to ErrorCode.toErrorCode, and
 * supplies ErrorCode arrays of the requested size.
 */
package u2f.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ErrorCode;

/**
 * Reads {@link ErrorCode} values from {@link Parcel}s.
 */
public final class ErrorCodeCreator implements Parcelable.Creator<ErrorCode> {
  @Override
  public ErrorCode createFromParcel(Parcel in) {
    return ErrorCode.toErrorCode(in.readInt());
  }

  @Override
  public ErrorCode[] newArray(int size) {
    return new ErrorCode[size];
  }
}
