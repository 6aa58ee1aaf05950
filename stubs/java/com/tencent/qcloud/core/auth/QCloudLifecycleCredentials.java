/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.qcloud.core.auth;

/** Credentials valid from a start to an end time, in epoch seconds. */
public abstract class QCloudLifecycleCredentials {
    public abstract String getSecretId();

    public abstract String getSecretKey();

    public abstract long getStartTime();

    public abstract long getExpiredTime();

    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= getStartTime() - 60 && now < getExpiredTime();
    }
}
