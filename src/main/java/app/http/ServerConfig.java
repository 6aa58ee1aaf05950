package app.http;

import android.content.Context;

import app.http2.HttpPrefs;
import app.network.model.EnvConfig;
import app.network.model.UrlConfig;

/**
 * Holds the current environment and the urls derived from it; every url passes through the
 * local-server override.
 */
public class ServerConfig {

    /**
     * System property that the start and test runs set to a server on this machine (such as
     * http://127.0.0.1:8123); when set, it takes the place of every host that the app names.
     */
    public static final String LOCAL_SERVER = "mobosmart.server";

    // 单例实例（静态引用，支持懒加载）
    public static ServerConfig instance;

    // 当前环境配置（如 API 地址、测试模式等）
    public UrlConfig config;

    // 最终使用的 URL 配置（如完整的 API 地址）
    public EnvConfig appInfo;

    // 日志监听接口（用于外部自定义日志处理逻辑）
    public LogListener logListener;

    /** 获取 ServerConfig 单例实例（懒加载，线程不安全） */
    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    /**
     * 获取应用 ID（用于 API 鉴权或标识）
     * 注意：该方法依赖 config 已被初始化
     */
    public int getAppId() {
        // Throws NullPointerException until setAppInfo has run, since config starts null.
        return config.getAppId();
    }

    /**
     * 获取主 API 地址
     *
     * @return 主 API 地址字符串，若 appInfo 为空则返回空字符串
     */
    public String getBaseUrl() {
        if (appInfo == null) return "";
        return appInfo.getApiUrl();
    }

    /**
     * 获取当前使用的 UrlConfig 配置对象
     *
     * @return 完整的 URL 配置（包含 api、faq、blog 等子地址）
     */
    public UrlConfig getConfig() {
        return config;
    }

    /**
     * 根据环境配置（EnvConfig）构建完整的 UrlConfig
     * 该方法在 setAppInfo 时被调用
     *
     * @param appInfo 环境配置
     * @param context 上下文（用于读取 SharedPreferences）
     * @return 构造好的 UrlConfig 对象
     */
    public UrlConfig buildConfig(EnvConfig appInfo, Context context) {
        UrlConfig config = new UrlConfig();

        // 默认使用主 API 地址
        String apiUrl = appInfo.getApiUrl();

        // 若 SharedPreferences 中 IS_BASE_URL_1 为 false，则切换到备用地址
        if (!HttpPrefs.getBoolean3(context, "IS_BASE_URL_1", true)) {
            apiUrl = appInfo.getBackupApiUrl();
        }

        // === 基于 web_url 拼接各功能页面地址 ===
        String webUrl = appInfo.getWebUrl();
        // Web pages hang off webUrl. Example: webUrl W gives W + "/H5/faq/faq.html".
        config.setFaqUrl(webUrl + "/H5/faq/faq.html");
        config.setBlogUrl(webUrl + "/H5/blog/index.html");
        config.setTipsUrl(webUrl + "/H5/tips/index.html");
        config.setPrivacyUrl(webUrl + "/H5/privacy/index.html");
        config.setFeedbackUrl(webUrl + "/H5/feedback/feedback.html");
        config.setConnectFailedUrl(webUrl + "/H5/faq/ConnectFailed.html");
        config.setQuestionUrl(webUrl + "/H5/question/index.html");

        // === API 根路径构建（根据是否测试模式调整后缀）===
        if (appInfo.isTestMode()) {
            // 测试模式：不加子路径（如 /api/、/utils/ 等）
            config.setApiUrl("" + apiUrl);
            // accountApiUrl is not set in test mode, so it stays null.
            config.setAuthUrl("" + apiUrl);
            config.setUtilsUrl("" + apiUrl);
            config.setWeatherUrl("" + apiUrl);
        } else {
            // 正常模式：按功能划分子路径
            config.setApiUrl(apiUrl + "/api/");
            // Account calls always use the primary api url, even when IS_BASE_URL_1 picks the
            // backup. Example: apiUrl X gives X/api/, X/utils/, X/weather/.
            config.setAccountApiUrl(appInfo.getApiUrl() + "/api/");
            config.setAuthUrl(apiUrl + "/api/");
            config.setUtilsUrl(apiUrl + "/utils/");
            config.setWeatherUrl(apiUrl + "/weather/");
        }

        // 设置应用 ID
        config.setAppId(appInfo.getAppId());

        return config;
    }

    /**
     * 获取备用 API 地址（当前 appInfo 中的 backupApiUrl）
     *
     * @return 备用 API 地址字符串，若 appInfo 为空则返回空字符串
     */
    public String getBackupUrl() {
        if (appInfo == null) return "";
        return appInfo.getBackupApiUrl();
    }

    /**
     * 获取当前环境配置对象
     *
     * @return 当前的 EnvConfig 实例
     */
    public EnvConfig getAppInfo() {
        return appInfo;
    }

    /**
     * 设置新的环境配置，并重新构建 UrlConfig
     *
     * @param appInfo 新的环境配置
     * @param context 上下文（用于读取 SharedPreferences 中的 IS_BASE_URL_1 标志）
     */
    public void setAppInfo(EnvConfig appInfo, Context context) {
        // The override is written into the given EnvConfig before building, so both config and the
        // stored appInfo carry the local server.
        String local = localServer();
        if (local != null) {
            appInfo.setApiUrl(local);
            appInfo.setBackupApiUrl(local);
            appInfo.setWebUrl(local);
        }
        // config is built before appInfo is replaced; if buildConfig throws, both fields stay as
        // they were.
        this.config = buildConfig(appInfo, context);
        this.appInfo = appInfo;
    }

    /**
     * 设置日志监听器（用于拦截 log 调用）
     *
     * @param logListener 自定义日志监听回调
     */
    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    /**
     * 通过 LogListener 输出日志（如果已设置）
     *
     * @param type    日志类型/标签
     * @param content 日志内容
     */
    public void log(String type, String content) {
        if (this.logListener != null) {
            this.logListener.onLog(type, content);
        }
    }

    /**
     * 根据当前环境配置重新构建 UrlConfig（切换到备用方案时调用）
     *
     * @param context 上下文（用于重建 UrlConfig）
     */
    public void reload(Context context) {
        // Does nothing before the first setAppInfo. Rebuilding rereads IS_BASE_URL_1, which alone
        // decides primary or backup.
        if (appInfo != null) {
            setAppInfo(appInfo, context);
        }
    }

    /**
     * 切换到主地址后重新构建 UrlConfig
     * 当前实现与 reload() 完全相同。
     *
     * @param context 上下文
     */
    public void refresh(Context context) {
        if (appInfo != null) {
            setAppInfo(appInfo, context);
        }
    }

    /** The server that LOCAL_SERVER names, or null when the run sets none. */
    public static String localServer() {
        String local = System.getProperty(LOCAL_SERVER);
        // An empty property counts as unset.
        return local == null || local.isEmpty() ? null : local;
    }

    /** The url with its scheme and host replaced by the local server's, when a run sets one. */
    public static String localize(String url) {
        String local = localServer();
        if (local == null || url == null) return url;
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return local + (path < 0 ? "" : url.substring(path));
    }
}
