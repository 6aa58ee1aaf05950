/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.cos.xml;

/** Region and scheme of the object store. */
public class CosXmlServiceConfig {
    public final String region;
    public final boolean https;

    CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    public static class Builder {
        String region;
        boolean https = true;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
