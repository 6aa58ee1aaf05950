/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.cos.xml.model;

/** What an upload sends: bucket, object key and the local file. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;
    public final String srcPath;

    public CosXmlRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}
