/*
 * Lazily created singleton that owns the single FcSDK instance. init builds the SDK only when none
 * exists yet, using fixed built-in features and strict test mode. Every call then re-enables
 * frequent reconnect, replaces the global RxJava error handler and plants the Timber logging tree
 * through AppContext. getFcSdk returns null until init has run.
 */
package app.core;

import android.app.Application;

import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class SdkManager {


    private static SdkManager instance;


    private FcSDK fcSdk;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public FcSDK getFcSdk() {
        return fcSdk;
    }

    public void init(Application application)
    {

        if (fcSdk == null)
        {



            FcBuiltInFeatures features = new FcBuiltInFeatures(true, false, true, false, true, null, null, 0);
            fcSdk = new FcSDK.Builder(application)
                    .setTestStrictMode(true)
                    .setBuiltInFeatures(features)
                    .build();
        }
        fcSdk.setReConnectFrequent(true);

        // With an empty handler, errors that RxJava cannot deliver to a subscriber are discarded
        // instead of going to its default handling.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {

            }
        });


        AppContext.getInstance().initLogging();
    }
}
