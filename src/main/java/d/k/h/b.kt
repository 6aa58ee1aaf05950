/*
 * Stores a Size or SizeF, either possibly null, in a Bundle under the key.
 */
@file:JvmName("b")

package d.k.h

import android.os.Bundle
import android.util.Size
import android.util.SizeF

fun a(bundle: Bundle, key: String, size: Size?) = bundle.putSize(key, size)

fun b(bundle: Bundle, key: String, sizef: SizeF?) = bundle.putSizeF(key, sizef)
