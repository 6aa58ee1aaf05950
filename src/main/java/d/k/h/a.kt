/*
 * Stores a binder, which may be null, in a Bundle under the key.
 */
@file:JvmName("a")

package d.k.h

import android.os.Bundle
import android.os.IBinder

fun a(bundle: Bundle, key: String, binder: IBinder?) = bundle.putBinder(key, binder)
