package app.http.dial;

import com.dorlebex.http.utils.ble.entity.AddDialHistoryBean;
import com.dorlebex.http.utils.ble.entity.AddWatchFaceHistory;
import com.dorlebex.http.utils.ble.entity.GetDialHistoryBean;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataWebMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceShopMessageBean;
import com.dorlebex.http.utils.dial.entity.AIDialInfo;
import com.dorlebex.http.utils.dial.entity.DialBatteryEntity;
import com.dorlebex.http.utils.dial.entity.DialItemEntity;
import com.dorlebex.http.utils.dial.entity.DialRankEntity;
import com.dorlebex.http.utils.dial.entity.DiyEntity;
import com.dorlebex.http.utils.dial.entity.UploadLikeDial;

import app.http.ApiClient;
import app.http2.ApiRequester;
import app.network.model.ApiResponse;

import retrofit2.Call;

/**
 * 表盘接口封装类，包含表盘的获取、点赞、取消点赞、使用历史、排行榜、AI 表盘等操作。
 */
public class DialApi extends ApiRequester {

    /**
     * 添加表盘使用记录。
     *
     * @param projectId     项目 ID
     * @param classifyId    分类 ID
     * @param styleId       样式 ID
     * @param itemId        表盘项 ID
     * @param bluetoothName 蓝牙名称
     * @param macAddr       MAC 地址
     * @param callback      请求回调
     */
    public void addHistory(int projectId, int classifyId, int styleId, int itemId, String bluetoothName, String macAddr, ResultCallback callback) {
        // Every field is copied from the parameters into the request body; nothing is checked for
        // zero or null.
        AddWatchFaceHistory historyEntity = new AddWatchFaceHistory();
        historyEntity.setProjectId(projectId);
        historyEntity.setClassifyId(classifyId);
        historyEntity.setItemId(itemId);
        historyEntity.setStyleId(styleId);
        historyEntity.setBluetoothName(bluetoothName);
        historyEntity.setMacAddr(macAddr);

        Call<AddDialHistoryBean> call = ApiClient.getInstance().getApiService().addWatchFaceHistory(historyEntity, ApiClient.getInstance().buildHeaders("/watchface/addHistory"));
        request(callback, AddDialHistoryBean.class, call);
    }

    /**
     * 删除某个表盘使用记录。
     *
     * @param id       记录 ID
     * @param callback 请求回调
     */
    public void deleteHistory(int id, ResultCallback callback) {
        Call<ApiResponse> call = ApiClient.getInstance().getApiService().deleteWatchFaceHistory(id, ApiClient.getInstance().buildHeaders("/watchface/delHistory"));
        request(callback, ApiResponse.class, call);
    }

    /**
     * 获取 AI 表盘。前三个参数以倒序传给接口。
     *
     * @param first    第一个参数
     * @param second   第二个参数
     * @param third    第三个参数
     * @param fourth   第四个参数
     * @param fifth    第五个参数
     * @param sixth    第六个参数
     * @param callback 请求回调
     */
    public void getAiDial(int first, int second, int third, int fourth, int fifth, int sixth, ResultCallback callback) {
        // The first three arguments are passed in reverse order. For example,
        // getAiDial(1,2,3,4,5,6) sends 3,2,1,4,5,6. Changing the order at call sites or in the
        // service method changes which value goes where.
        Call<AIDialInfo> call = ApiClient.getInstance().getApiService().getAiWatchFace(
                third, second, first, fourth, fifth, sixth,
                ApiClient.getInstance().buildHeaders("/watchface/getAiWatchface"));
        request(callback, AIDialInfo.class, call);
    }

    /**
     * 获取表盘详情。
     *
     * @param deviceType 设备类型
     * @param styleId    表盘样式 ID
     * @param callback   请求回调
     */
    public void getDialItem(int deviceType, int styleId, ResultCallback callback) {
        // styleId 0 returns without any callback, unlike getDiy, so the caller is never notified.
        if (styleId == 0) return;

        Call<WatchFaceShopMessageBean> call = ApiClient.getInstance().getApiService().getWatchFaceItem(deviceType, styleId, ApiClient.getInstance().buildHeaders("/watchface/getItem"));
        request(callback, WatchFaceShopMessageBean.class, call);
    }

    /**
     * 获取 DIY 表盘。
     *
     * @param styleId  表盘样式 ID
     * @param callback 请求回调
     */
    public void getDiy(int styleId, ResultCallback callback) {
        // styleId 0 fails at once with onError(null) and sends no request.
        if (styleId == 0) {
            callback.onError(null);
            return;
        }

        Call<DiyEntity> call = ApiClient.getInstance().getApiService().getWatchFaceDiy(styleId, ApiClient.getInstance().buildHeaders("/watchface/getDiy"));
        request(callback, DiyEntity.class, call);
    }

    /**
     * 获取表盘历史记录列表。
     *
     * @param page      当前页
     * @param tokenText 附加查询参数
     * @param callback  请求回调
     */
    public void getHistoryList(int page, String tokenText, ResultCallback callback) {
        // Pages start at 1; page 0 fails with onError(null) and sends no request.
        if (page == 0) {
            callback.onError(null);
            return;
        }

        Call<GetDialHistoryBean> call = ApiClient.getInstance().getApiService().getWatchFaceHistoryList(page, tokenText, ApiClient.getInstance().buildHeaders("/watchface/getHistoryList"));
        request(callback, GetDialHistoryBean.class, call);
    }

    /**
     * 获取表盘点赞列表。
     *
     * @param page     页码
     * @param callback 请求回调
     */
    public void getLikeList(int page, ResultCallback callback) {
        // Page 0 fails with onError(null) and sends no request.
        if (page == 0) {
            callback.onError(null);
            return;
        }

        Call<DialItemEntity> call = ApiClient.getInstance().getApiService().getWatchFaceLikeList(page, ApiClient.getInstance().buildHeaders("/watchface/likeList"));
        request(callback, DialItemEntity.class, call);
    }

    /**
     * 获取表盘主列表。
     *
     * @param categoryId 分类 ID
     * @param page       页码
     * @param callback   请求回调
     */
    public void getMainList(int categoryId, int page, ResultCallback callback) {
        // categoryId 0 returns silently without calling the callback; page is not checked.
        if (categoryId == 0) return;

        Call<WatchFaceDataWebMessage> call = ApiClient.getInstance().getApiService().getWatchFaceMain2(categoryId, page, ApiClient.getInstance().buildHeaders("/watchface/getMain2"));
        request(callback, WatchFaceDataWebMessage.class, call);
    }

    /**
     * 获取设备的电池策略配置。
     *
     * @param type      类型
     * @param deviceId  设备 ID，为 0 时直接回调错误
     * @param callback  请求回调
     */
    public void getBatteryStrategy(int type, int deviceId, ResultCallback callback) {
        // Only deviceId is checked; type is passed through as given.
        if (deviceId == 0) {
            callback.onError(null);
            return;
        }

        Call<DialBatteryEntity> call = ApiClient.getInstance().getApiService().getBatteryStrategy(type, deviceId, ApiClient.getInstance().buildHeaders("/device/batteryStrategy"));
        request(callback, DialBatteryEntity.class, call);
    }

    /**
     * 获取表盘排行榜。
     *
     * @param rankType 排行榜类型
     * @param callback 请求回调
     */
    public void getRank(int rankType, ResultCallback callback) {
        // rankType 0 fails with onError(null) and sends no request.
        if (rankType == 0) {
            callback.onError(null);
            return;
        }

        Call<DialRankEntity> call = ApiClient.getInstance().getApiService().getWatchFaceRank(rankType, ApiClient.getInstance().buildHeaders("/watchface/getWatchRank"));
        request(callback, DialRankEntity.class, call);
    }

    /**
     * 表盘点赞。
     *
     * @param data     点赞数据
     * @param callback 请求回调
     */
    public void likeDial(UploadLikeDial data, ResultCallback callback) {
        // The generic ApiResponse type is used, so success carries only the code and message.
        Call<ApiResponse> call = ApiClient.getInstance().getApiService().likeWatchFace(data, ApiClient.getInstance().buildHeaders("/watchface/like"));
        request(callback, ApiResponse.class, call);
    }

    /**
     * 表盘取消点赞。
     *
     * @param data     点赞数据
     * @param callback 请求回调
     */
    public void unlikeDial(UploadLikeDial data, ResultCallback callback) {
        // Uses the same body type as likeDial, but a different path, so the header built for the
        // path differs.
        Call<ApiResponse> call = ApiClient.getInstance().getApiService().unlikeWatchFace(data, ApiClient.getInstance().buildHeaders("/watchface/unlike"));
        request(callback, ApiResponse.class, call);
    }
}
