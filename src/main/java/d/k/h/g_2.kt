/*
 * Writes a Boolean or a Boolean array into a PersistableBundle under the given key, which may be
 * null.
 */
@file:JvmName("g_2")

package d.k.h

import android.os.PersistableBundle

fun a(persistableBundle: PersistableBundle, key: String?, value: Boolean) = persistableBundle.putBoolean(key, value)

fun b(
	persistableBundle: PersistableBundle,
	key: String?,
	value: BooleanArray
) = persistableBundle.putBooleanArray(key, value)
