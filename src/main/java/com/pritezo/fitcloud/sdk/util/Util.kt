package com.pritezo.fitcloud.sdk.util

import android.content.SharedPreferences
import android.util.Base64
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** A copy of bytes padded with zeros to size, or bytes itself when already long enough. */
fun increaseSizeTo(bytes: ByteArray, size: Int): ByteArray {
    // When no padding is needed the argument itself comes back, so writing to the result changes
    // it.
    return if (bytes.size >= size) bytes else bytes.copyOf(size)
}

/** A copy of the first size bytes, or bytes itself when not longer. */
fun reduceSizeTo(bytes: ByteArray, size: Int): ByteArray {
    return if (bytes.size <= size) bytes else bytes.copyOf(size)
}

/** Byte arrays are kept in preferences as Base64 text; a missing or broken value reads as empty. */
fun getByteArray(preferences: SharedPreferences, key: String): ByteArray {
    // A missing key reads as an empty array, never null.
    val text = preferences.getString(key, null) ?: return ByteArray(0)
    return try {
        // NO_WRAP matches putByteArray's encoding; undecodable text falls to the empty array
        // below.
        Base64.decode(text, Base64.NO_WRAP)
    } catch (e: IllegalArgumentException) {
        ByteArray(0)
    }
}

@OptIn(ExperimentalContracts::class)
fun ByteArray?.isNullOrEmpty(): Boolean {
    // The contract lets callers smart-cast to non-null after a false result.
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}

fun SharedPreferences.Editor.putByteArray(key: String, bytes: ByteArray?): SharedPreferences.Editor {
    // Null removes the key, so getByteArray later reads it as empty.
    return if (bytes == null) remove(key) else putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP))
}

/**
 * Values pass unchanged; only the error is replaced with the mapper's result.
 */
fun Completable.mapError(mapper: (Throwable) -> Throwable): Completable =
    onErrorResumeNext { Completable.error(mapper(it)) }

fun <T : Any> Single<T>.mapError(mapper: (Throwable) -> Throwable): Single<T> =
    onErrorResumeNext { Single.error(mapper(it)) }

fun <T : Any> Observable<T>.mapError(mapper: (Throwable) -> Throwable): Observable<T> =
    onErrorResumeNext { Observable.error(mapper(it)) }
