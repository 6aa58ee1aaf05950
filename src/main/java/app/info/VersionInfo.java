/*
 * Describes an available update package in one lazily created shared instance: its download
 * location, size, checksums, signature and release notes. Policy entries go in policyMap, which
 * starts empty for each new instance.
 */
package app.info;

import java.util.HashMap;

public class VersionInfo {
    public String versionName;
    public String deltaUrl;
    public long fileSize;
    public String deltaId;
    public String md5sum;
    public String digest;
    public String signature;
    public String publishDate;
    public String content;

    public HashMap<String, PolicyMapInfo> policyMap = new HashMap<>();



    public static VersionInfo instance;

    public static VersionInfo getInstance(){
        if(instance==null){
            synchronized (VersionInfo.class){
                instance = new VersionInfo();
            }
        }
        return instance;
    }

    @Override
    public String toString() {
        // Prints only the name, size, id, md5 and URL. The digest, signature, date, content and
        // policies are left out.
        return "VersionInfo{" +
                "\nversionName='" + versionName + '\'' +
                "\n, fileSize=" + fileSize +
                "\n, deltaID='" + deltaId + '\'' +
                "\n, md5sum='" + md5sum + '\'' +
                "\n, deltaUrl='" + deltaUrl + '\'' +
                "\n}";
    }
}
