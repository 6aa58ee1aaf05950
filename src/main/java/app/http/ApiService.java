/*
 * Declares the app's server endpoints as a Retrofit interface. Each method maps to a path relative
 * to the client's base URL and returns a Call that does nothing until the caller executes or
 * enqueues it. Every method takes a header map built by the caller through @HeaderMap, so no
 * header is fixed here. GET methods send their arguments as query parameters, and POST methods
 * send an object or map as the request body, except addData, which sends multipart parts from a
 * map. Responses are converted into the declared entity types or ApiResponse.
 */
package app.http;

import app.network.model.ApiResponse;

import com.dorlebex.http.utils.ad.entity.GetADEntity;
import com.dorlebex.http.utils.ble.entity.AddDialHistoryBean;
import com.dorlebex.http.utils.ble.entity.AddWatchFaceHistory;
import com.dorlebex.http.utils.ble.entity.GetAppWebInfo;
import com.dorlebex.http.utils.ble.entity.GetDialHistoryBean;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataWebMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceNewMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceShopMessageBean;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareInfo2;
import com.dorlebex.http.utils.daily.entity.UploadDayEntity;
import com.dorlebex.http.utils.daily.entity.UploadDayReturn;
import com.dorlebex.http.utils.daily.entity.UploadGame;
import com.dorlebex.http.utils.daily.entity.UploadGameItem;
import com.dorlebex.http.utils.dial.entity.AIDialInfo;
import com.dorlebex.http.utils.dial.entity.DialBatteryEntity;
import com.dorlebex.http.utils.dial.entity.DialItemEntity;
import com.dorlebex.http.utils.dial.entity.DialRankEntity;
import com.dorlebex.http.utils.dial.entity.DiyEntity;
import com.dorlebex.http.utils.dial.entity.UploadLikeDial;
import com.dorlebex.http.utils.file.entity.UploadFileKey;
import com.dorlebex.http.utils.layout.entity.BackGroundEntityWeb;
import com.dorlebex.http.utils.layout.entity.GetMainDeviceLayout;
import com.dorlebex.http.utils.leader.entity.BalanceEntity;
import com.dorlebex.http.utils.leader.entity.GetGameConfig;
import com.dorlebex.http.utils.leader.entity.GetGameTotal;
import com.dorlebex.http.utils.leader.entity.GetPKMain;
import com.dorlebex.http.utils.leader.entity.GiftEntity;
import com.dorlebex.http.utils.leader.entity.PK1By1Entity;
import com.dorlebex.http.utils.leader.entity.PKEntity;
import com.dorlebex.http.utils.leader.entity.PKUploadEntity;
import com.dorlebex.http.utils.leader.entity.RankEntity;
import com.dorlebex.http.utils.log.entity.FeedbackEntity;
import com.dorlebex.http.utils.log.entity.GetLogConfig;
import com.dorlebex.http.utils.skin.entity.SkinListEntity;
import com.dorlebex.http.utils.sleep.entity.GetSleepRank;
import com.dorlebex.http.utils.survey.entity.GetSurvey;
import com.dorlebex.http.utils.user.entity.FamilyList;
import com.dorlebex.http.utils.user.entity.UserExistEntity;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.http.utils.weather.entity.WeatherWebEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * A Retrofit Call can run only once, so a retry needs call.clone(). Primitive int and double query
 * arguments are always sent, while Retrofit leaves a null String query argument out of the URL.
 * getGameTotal and getGameTotalByKey hit the same path and differ only by firmVer. uploadPkEntry
 * is the only method that combines a query parameter with a body. RequestDeduplicator keys on the
 * method plus the full URL, so calls with different query values are never merged.
 */
public interface ApiService {

    // 登录
    @POST("user/login/passwd")
    Call<UserLoginEntity> loginByPassword(@Body Map<String, Object> loginData, @HeaderMap Map<String, String> headers);

    // 获取固件信息
    @GET("common/firmware2")
    Call<WatchFirmwareInfo2> getFirmwareInfo2(@Query("projectId") int projectId, @Query("uiVer") String uiVer, @Query("langId") int langId, @HeaderMap Map<String, String> headers);


    // 获取电量策略
    @GET("device/batteryStrategy")
    Call<DialBatteryEntity> getBatteryStrategy(@Query("deviceId") int deviceId, @Query("projectId")int projectId, @HeaderMap Map<String, String> headers);


    // 获取APP信息
    @GET("app/getInfo2")
    Call<GetAppWebInfo> getAppInfo2(@Query("id")int id, @HeaderMap Map<String, String> headers);

    // 上传定制运动项
    @POST("data/game/set")
    Call<UploadGame> setGameData(@Body UploadGameItem uploadGameItem, @HeaderMap Map<String, String> headers);

    // 获取AI表盘
    @GET("watchface/getAiWatchface")
    Call<AIDialInfo> getAiWatchFace(@Query("chipId") int chipId, @Query("screenId") int screenId, @Query("sdkId") int sdkId, @Query("H") int h, @Query("S") int s, @Query("B") int b, @HeaderMap Map<String, String> headers);



    //判断用户是否存在
    @POST("user/exist")
    Call<UserExistEntity> checkUserExist(@Body Map<String, Object> params, @HeaderMap Map<String, String> headers);

    //获取日志上传配置
    @GET("common/getSDKLogConfig")
    Call<GetLogConfig> getSdkLogConfig(@Query("id")int id, @HeaderMap Map<String, String> headers);

    //获取当日的地区排行榜
    @GET("GameRank/getLocal")
    Call<RankEntity> getLocalGameRank(@Query("type")int type, @Query("country")String countryId, @HeaderMap Map<String, String> headers);

    //上传全天数据
    @POST("data/day/set")
    Call<UploadDayReturn> setDayData(@Body List<UploadDayEntity> entity, @HeaderMap Map<String, String> headers);

    //发送验证码
    @POST("user2/sendCode")
    Call<ApiResponse>sendSmsCode(@Body Map<String, Object> params, @HeaderMap Map<String, String> headers);

    // 获取APP信息
    @GET("app/getInfo3")
    Call<GetAppWebInfo> getAppInfo3(@Query("id")int id, @HeaderMap Map<String, String> headers);

    // 删除历史表盘
    @GET("watchface/delHistory")
    Call<ApiResponse> deleteWatchFaceHistory(@Query("historyId") int historyId, @HeaderMap Map<String, String> headers);

    // 获取热门表盘数据
    @GET("watchface/getWatchRank")
    Call<DialRankEntity> getWatchFaceRank(@Query("projectId") int projectId, @HeaderMap Map<String, String> headers);

    //反馈信息到服务器
    @POST("common/feedback")
    Call<ApiResponse> feedback(@Body FeedbackEntity feedbackEntity, @HeaderMap Map<String, String> headers);



    //获取主设备当前固件版本的布局
    @GET("layout/get")
    Call<GetMainDeviceLayout> getLayout(@Query("projectId") int projectId, @Query("firmVer") String firmVer, @HeaderMap Map<String, String> headers);


    // 设置用户数据
    @POST("user/set")
    Call<ApiResponse> setUserInfo(@Body Map<String, Object> userInfoMap, @HeaderMap Map<String, String> headers);

    // 添加历史表盘
    @POST("watchface/addHistory")
    Call<AddDialHistoryBean> addWatchFaceHistory(@Body AddWatchFaceHistory record, @HeaderMap Map<String, String> headers);

    // 查看某个项目点赞表盘列表
    @GET("watchface/likeList")
    Call<DialItemEntity> getWatchFaceLikeList(@Query("projectId") int projectId, @HeaderMap Map<String, String> headers);


    // 添加家人
    @POST("user/familyAdd")
    Call<UserLoginEntity> addFamilyMember(@Body Map<String, Object> userInfoMap, @HeaderMap Map<String, String> headers);

    //游客登录
    @POST("user/registerTourist")
    Call<UserLoginEntity> registerTourist(@Body Map<String, Object> userInfoMap, @HeaderMap Map<String, String> headers);

   // 获取睡眠排行榜
    @GET("analysis/sleep")
    Call<GetSleepRank> getSleepAnalysis(@Query("deepSleep") int deepSleep, @Query("wakeUp") int wakeUp, @HeaderMap Map<String, String> headers);

    //验证用户信息
    @GET("user/verify")
    Call<ApiResponse> verifyUser(@Query("account") String account, @Query("appId") int appId, @Query("code") String code, @HeaderMap Map<String, String> headers);

    // 删除家人
    @GET("user/familyDel")
    Call<ApiResponse> deleteFamilyMember(@Query("id") int id, @HeaderMap Map<String, String> headers);

    // 获取游戏统计数据
    @GET("game/getGameTotal")
    Call<GetGameTotal> getGameTotal(@Query("projectId") int projectId, @Query("langId") int langId, @HeaderMap Map<String, String> headers);

    // 注册用户
    @POST("user/register")
    Call<UserLoginEntity> registerUser(@Body Map<String, Object> userInfoMap, @HeaderMap Map<String, String> headers);

    // 给表盘点赞
    @POST("watchface/like")
    Call<ApiResponse> likeWatchFace(@Body UploadLikeDial uploadLikeDial, @HeaderMap Map<String, String> headers);

    // 定制运动项获取
    @GET("game/getRankList")
    Call<GetGameConfig> getGameRankList(@Query("projectId") String projectId, @Query("langId") int langId, @Query("firmVer") String firmVer, @HeaderMap Map<String, String> headers);

    // 调查接口
    @GET("common/surveyList")
    Call<GetSurvey> getSurveyList(@HeaderMap Map<String, String> headers);

    // 获取当周的地区排行榜
    @GET("GameRank/getWeekLocal")
    Call<RankEntity> getWeekLocalGameRank(@Query("type") int type, @Query("country")String countryId, @HeaderMap Map<String, String> headers);

    // 获取表盘详情
    @GET("watchface/getItem")
    Call<WatchFaceShopMessageBean> getWatchFaceItem(@Query("styleId") int styleId, @Query("projectId") int projectId, @HeaderMap Map<String, String> headers);

    // 获取diy表盘资源
    @GET("watchface/getDiy")
    Call<DiyEntity> getWatchFaceDiy(@Query("projectId") int projectId, @HeaderMap Map<String, String> headers);

    // 获取广告列表
    @GET("ad/list")
    Call<ApiResponse> getAdList(@Query("appId") int appId, @HeaderMap Map<String, String> headers);

    // 获取用户数据
    @GET("user/get")
    Call<UserLoginEntity> getUser(@Query("id") int id, @HeaderMap Map<String, String> headers);

    //获取指定日期的地区排行榜
    @GET("rank/getLocal")
    Call<RankEntity> getLocalRank(@Query("type")int type, @Query("country")String countryId, @Query("date") String date, @HeaderMap Map<String, String> headers);

    //记录游戏次数
    @GET("game/count")
    Call<ApiResponse>getGameCount(@Query("gameId")int gameId, @HeaderMap Map<String, String> headers);

    //获取本周的排行
    @GET("GameRank/getWeek")
    Call<RankEntity> getWeekGameRank(@Query("type") int type, @HeaderMap Map<String, String> headers);

    // 获取后台保护说明
    @GET("faq/getBackProtect")
    Call<BackGroundEntityWeb>getBackProtect(@HeaderMap Map<String, String> headers);

    // 获取表盘最新数据
    @GET("watchface/getNewWatchface")
    Call<WatchFaceNewMessage>getNewWatchFace(@Query("projectId") int projectId, @HeaderMap Map<String, String> headers);

    //传手环自身数据至服务器
    @Multipart
    @POST("data/add")
    Call<ApiResponse> addData(@PartMap Map<String, RequestBody> bodyMap, @HeaderMap Map<String, String> headers);

    //发送验证信息
    @POST("user/sendVerify")
    Call<ApiResponse>sendVerifyMessage(@Body Map<String, Object> params, @HeaderMap Map<String, String> headers);

    //获取指定日期的排行榜
    @GET("rank/get")
    Call<RankEntity> getRank(@Query("type")int type, @Query("date") String date, @HeaderMap Map<String, String> headers);

    // 获取历史表盘列表
    @GET("watchface/getHistoryList")
    Call<GetDialHistoryBean> getWatchFaceHistoryList(@Query("projectId") int projectId, @Query("macAddr") String mac, @HeaderMap Map<String, String> headers);

    //提交报告
    @POST("common/reportAdd")
    Call<ApiResponse> reportAdd(@Body  Map<String, Object> params, @HeaderMap Map<String, String> headers);

    // 获取皮肤列表
    @GET("skin/list")
    Call<SkinListEntity> getSkinList(@Query("appId") int appId, @HeaderMap Map<String, String> headers);

    // 获取2.0表盘数据
    @GET("watchface/getMain2")
    Call<WatchFaceDataWebMessage> getWatchFaceMain2(@Query("projectId") int projectId,@Query("lang") int lang, @HeaderMap Map<String, String> headers);

    //获取上传文件的key值
    @GET("file/getKey")
    Call<UploadFileKey>getFileKey(@Query("bucket")String bucket, @HeaderMap Map<String, String> headers);
    // 获取家人列表
    @GET("user/familyList")
    Call<FamilyList> getFamilyList(@Query("id") int id, @HeaderMap Map<String, String> headers);

    //获取游戏排行榜
    @GET("GameRank/get")
    Call<RankEntity> getGameRank(@Query("type")int type, @HeaderMap Map<String, String> headers);

    // 删除表盘的点赞
    @POST("watchface/unlike")
    Call<ApiResponse> unlikeWatchFace(@Body UploadLikeDial uploadLikeDial, @HeaderMap Map<String, String> headers);

    //忘记密码
    @POST("user/sendResetPasswd")
    Call<ApiResponse>sendResetPassword(@Body Map<String, Object> params, @HeaderMap Map<String, String> headers);

    // 获取游戏数据
    @GET("game/getGameTotal")
    Call<GetGameTotal> getGameTotalByKey(@Query("projectId") int projectId, @Query("langId") int langId, @Query("firmVer") String firmVer, @HeaderMap Map<String, String> headers);

    //获取广告列表
    @GET("common/getList")
    Call<GetADEntity>getAdvertisements(@Query("projectId")int projectId, @HeaderMap Map<String, String> headers);

    // 获取天气信息
    @GET("weather/forecastV7")
    Call<WeatherWebEntity> getWeatherForecast(@Query("lon") double lon, @Query("lat") double lat, @HeaderMap Map<String, String> headers);

    // 点赞PK用户
    @GET("pk/getDetail")
    Call<ApiResponse> getPkDetail(@Query("userId") int userId, @HeaderMap Map<String, String> headers);

    // 取消PK匹配
    @GET("pk/getStatus")
    Call<ApiResponse> getPkStatus(@Query("userId") int userId, @HeaderMap Map<String, String> headers);

    // 获取PK结算
    @GET("pk/getSettings")
    Call<BalanceEntity> getPkSettings(@Query("userId") int userId, @HeaderMap Map<String, String> headers);

    // 获取PK主页数据
    @GET("pk/getRecord")
    Call<GetPKMain> getPkRecord(@Query("userId") int userId, @HeaderMap Map<String, String> headers);

    // 开宝箱
    @GET("pk/getStats")
    Call<GiftEntity> getPkStats(@Query("gameId") int gameId, @Query("userId") int userId, @HeaderMap Map<String, String> headers);

    // 上传PK步数
    @POST("pk/uploadResult")
    Call<ApiResponse> uploadPkResult(@Body PKUploadEntity pkUploadEntity, @HeaderMap Map<String, String> headers);

    // 加入PK
    @POST("pk/uploadEntry")
    Call<PK1By1Entity> uploadPkEntry(@Query("time") int time, @Body PKEntity pkEntity, @HeaderMap Map<String, String> headers);
}
