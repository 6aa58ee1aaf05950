package g.f.a.c.i.f;

import com.google.android.gms.internal.cloudmessaging.zzb;

/**
 * Stand-in for the default zzb of Google's cloud messaging library (play-services-cloud-messaging
 * is not served), which the first commit names by its shrunk name g.f.a.c.i.f.a: the instance that
 * zze hands out until another is set.
 */
public final class a implements zzb {
    public a(Object unused) {
    }
}
