/*
 * Builds the SDK server configuration from fixed URLs and a fixed app id of 16, keeps it in
 * serverConfig, and passes it with a Context to ServerConfig. init must run before
 * registerServerConfig is called on its own, because registration only reads serverConfig and
 * never creates it.
 */
package app.skin3;

import android.content.Context;

import app.network.model.EnvConfig;
import app.http.ServerConfig;

/**
 * 负责SDK的服务器配置
 */
public class ConnectStateManager {

    public static  ConnectStateManager instance ;

    /**
     * Lazy creation with no locking; concurrent first calls could each build an instance.
     */
    public static ConnectStateManager getInstance(){
        if (instance == null) {

            instance = new ConnectStateManager();
        }
        return instance ;
    }

    // 记录SDK登录状态
    public boolean initialized = false ;

    // SDK的服务器参数
    public EnvConfig serverConfig ;

    /**
     * Returns a new object on each call; the primary API, web and backup API URLs and the app id
     * all come from the fixed getters below.
     */
    public EnvConfig buildServerConfig() {
        EnvConfig config = new EnvConfig() ;
        config.setApiUrl(getOemApiUrl()) ;
        config.setApiUrl(getOemApiUrl()) ;
        config.setWebUrl(getOemUrl()) ;
        config.setBackupApiUrl(getOemApi2Url()) ;
        config.setAppId(getConfigVersion()) ;
        return config ;
    }

    /**
     * 生成SDK的服务器参数并注册
     */
    public void init(Context context) {
        serverConfig = buildServerConfig() ;
        serverConfig.setAppId( getConfigVersion() ) ;
        registerServerConfig(context);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void registerServerConfig(Context context) {
        ServerConfig.getInstance().setAppInfo(
                serverConfig, context);
    }

    public int getConfigVersion( ) {
        return 16 ;
    }
    public String getOemUrl( ){
        return "https://oem.service.example" ;
    }

    public String getOemApiUrl( ){
        return "https://oem-api.service.example" ;
    }

    public String getOemApi2Url( ){
        return "https://oem-api2.service.example" ;
    }

}
