/*
 * Holds a status code and message in one lazily created shared instance that getInstance returns.
 */
package app.info;

public class UpdateStatus {
    public int statusCode;
    public String statusMessage;

    public static UpdateStatus instance;

    public static UpdateStatus getInstance(){
        if(instance==null){
            synchronized (VersionInfo.class){
                instance = new UpdateStatus();
            }
        }
        return instance;
    }

}
