/*
 * Keeps one lazily created AppState in a static field; getInstance builds it on first use and
 * calls prepare on every call.
 */
package app.state;

import app.log.upload.UploadCallback;

public class AppState {
    public static AppState instance;

    public static AppState getInstance(){
        if (instance == null) {
            instance = new AppState();
        }
        prepare();
        return instance;
    }

    public static void prepare(){

    }

    public void onRecord(Long rowCode,UploadCallback uploadCallback){

    }
}
