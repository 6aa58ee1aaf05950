/*
 * Adds nothing to SessionApiMethod beyond passing the client up.
 */
package fitness.api;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class ClientOperation extends SessionApiMethod {
    public ClientOperation(GoogleApiClient client) {
        super(client);
    }
}
