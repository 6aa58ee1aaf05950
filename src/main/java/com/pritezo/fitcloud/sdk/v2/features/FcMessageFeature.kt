/*
 * Exposes the connector's message stream with each emitted item cast to FcMessageInfo.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo
import io.reactivex.rxjava3.core.Observable

fun FcBaseConnector.observerFcMessage(): Observable<FcMessageInfo> {
    return observerMessage().map {
        // An item that is not an FcMessageInfo throws ClassCastException, ending the stream with
        // an error.
        it as FcMessageInfo
    }
}
