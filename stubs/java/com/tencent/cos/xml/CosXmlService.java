/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

/** The object store client: its settings and where its credentials come from. */
public class CosXmlService {
    /** Names the server that uploads go to; in runs the local stand-in server. */
    public static final String ENDPOINT_PROPERTY = "mobosmart.server";

    public final Context context;
    public final CosXmlServiceConfig config;
    public final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The server's base url, or null when none is set. */
    public String getEndpoint() {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        return endpoint == null || endpoint.isEmpty() ? null : endpoint;
    }
}
