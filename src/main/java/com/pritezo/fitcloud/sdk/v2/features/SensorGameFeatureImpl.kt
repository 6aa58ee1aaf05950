/*
 * Adapts the SMGameClient motion-game library to FcSensorGameFeature, and every public call first
 * passes a locally checked API key. Construction initialises the client and registers a listener
 * through which a running game asks to open or close the G-sensor. Opening it subscribes to the
 * settings feature's G-sensor stream and forwards valid x/y/z samples to movePlayer. requestGames
 * fetches banners and categories in parallel, posts their game ids to a price service, and keeps
 * only games whose pay type is 0. Two extension functions convert game info between the library's
 * SMGameInfo and FcSensorGameInfo.
 */
package com.pritezo.fitcloud.sdk.v2.features

import timber.log.Timber
import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.tenmeter.smlibrary.entity.SMGameInfo
import com.tenmeter.smlibrary.entity.SMGameListBannerParent
import com.tenmeter.smlibrary.entity.SMGameListParent
import com.tenmeter.smlibrary.listener.IGameGSensor
import com.tenmeter.smlibrary.listener.IGameListBannerCallback
import com.tenmeter.smlibrary.listener.IGameListForTypeCallback
import com.tenmeter.smlibrary.utils.HttpClientUtils
import com.tenmeter.smlibrary.utils.SMGameClient
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGameBanner
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGameCategory
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGameInfo
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGameLanguage
import com.pritezo.fitcloud.sdk.v2.model.sg.FcSensorGames
import com.pritezo.fitcloud.sdk.v2.model.settings.FcGSensorData
import com.pritezo.fitcloud.sdk.v2.utils.Optional
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class SensorGameFeatureImpl(
    context: Context,
    private val apiKey: String,
    private val settingsFeature: FcSettingsFeature
) : FcSensorGameFeature {

    companion object {
        const val TAG = "Fc#SensorGameFeature"
    }

    /**
     * checked and valid cache the outcome of isApiKeyValid, so the digest is computed at most once
     * per instance.
     */
    private var checked: Boolean = false
    private var valid: Boolean = false
    private fun isApiKeyValid(): Boolean {
        if (!checked) {
            checked = true
            // A 16-character key is valid when its last 4 characters equal the last 4 hex digits
            // of the MD5 of its first 12; the 32-character digest supplies indexes 28 to 31. Any
            // other length fails at once.
            valid = if (apiKey.length == 16) {
                val key1 = apiKey.substring(0, 12)
                val key2 = md5(key1)
                val last = key2.substring(key2.length - 4, key2.length)
                val correctKey = StringBuilder().apply {
                    append(key1)
                    append(last)
                }.toString()
                apiKey == correctKey
            } else {
                false
            }
        }
        return valid
    }

    /**
     * payType 0 is the only value the banner and category builders keep, and toFcGameInfo turns it
     * into the boolean flag.
     */
    private class GamePrice(val gameId: Int, val payType: Int, val payMoney: String)

    /**
     * Either list is null when the library reports success without a list.
     */
    private class ZipResult(
        val banners: List<SMGameListBannerParent>?,
        val categories: List<SMGameListParent>?
    )

    init {
        SMGameClient.init(
            context,
            "V1ZWYWExZHNaRWxSYm5CWFlURndhRnBGWkZOVFZuQklaVVprYVZKWVFs",
            "示例"
        )

        /**
         * openGSensor starts forwarding samples, closeGSensor and closeGame dispose that
         * subscription, and jsVirtualKeys only logs.
         */
        SMGameClient.getInstance().setGameGSensorListener(object : IGameGSensor {
            override fun jsVirtualKeys(type: Int) {
                Timber.tag(TAG)
                Timber.i("jsVirtualKeys:%d", type)
            }

            override fun openGSensor(type: Int) {
                Timber.tag(TAG)
                Timber.i("openGSensor:%d", type)
                subscribeGSensor(type)
            }

            override fun closeGSensor(type: Int) {
                Timber.tag(TAG)
                Timber.i("closeGSensor:%d", type)
                // Disposing leaves the field non-null but disposed, which subscribeGSensor treats
                // as permission to subscribe again.
                gSensorDisposable?.dispose()
            }

            override fun closeGame() {
                Timber.tag(TAG)
                Timber.i("closeGame")
                gSensorDisposable?.dispose()
            }
        })
    }

    /**
     * Holds the one live G-sensor subscription; subscribeGSensor refuses to create a second while
     * it is undisposed.
     */
    private var gSensorDisposable: Disposable? = null

    override fun setUserInfo(userId: String, nickname: String, headUrl: String?) {
        if (userId.isEmpty()) {
            Timber.i("Invalid UserId!")
            return
        }
        if (!isApiKeyValid()) {
            Timber.i("Invalid ApiKey!")
            return
        }
        // The library's user id is apiKey followed by userId, so the same userId under two keys
        // maps to two library users; a null headUrl becomes an empty string.
        SMGameClient.getInstance().setUserInfo(apiKey + userId, nickname, headUrl ?: "")
    }

    override fun setLanguage(language: FcSensorGameLanguage) {
        if (!isApiKeyValid()) {
            Timber.i("Invalid ApiKey!")
            return
        }
        // Only CHINESE maps to "zh"; every other language falls back to "en".
        SMGameClient.getInstance().setLanguage(
            when (language) {
                FcSensorGameLanguage.CHINESE -> "zh"
                else -> "en"
            }
        )
    }

    override fun startGame(activity: Activity, info: FcSensorGameInfo) {
        if (!isApiKeyValid()) {
            Timber.i("Invalid ApiKey!")
            return
        }
        SMGameClient.getInstance().startGame(info.toSmGameInfo(), activity)
    }

    /**
     * Unlike the other entry points, a bad key here surfaces as a failing Single instead of only a
     * log line.
     */
    override fun requestGames(): Single<FcSensorGames> {
        if (!isApiKeyValid()) {
            Timber.i("Invalid ApiKey!")
            return Single.error(IllegalStateException("InValid ApiKey!"))
        }
        //query banners and categories
        return Single.zip(
            Single.create<Optional<List<SMGameListBannerParent>>> { emitter ->
                SMGameClient.getInstance()
                    .getGameBannerList(object : IGameListBannerCallback {
                        override fun onError(message: String?) {
                            // tryOnError drops an error arriving after the Single has already
                            // finished instead of passing it to the global RxJava error handler.
                            emitter.tryOnError(RuntimeException(message))
                        }

                        override fun onSuccessFul(list: MutableList<SMGameListBannerParent>?) {
                            // Optional wraps the nullable list because an RxJava Single cannot
                            // emit null; the zip function unwraps it with value.
                            emitter.onSuccess(Optional(list))
                        }
                    })
            },
            Single.create<Optional<List<SMGameListParent>>> { emitter ->
                SMGameClient.getInstance()
                    .getTypeGameList(object : IGameListForTypeCallback {
                        override fun onError(message: String?) {
                            emitter.tryOnError(RuntimeException(message))
                        }

                        override fun onSuccessFul(list: MutableList<SMGameListParent>?) {
                            emitter.onSuccess(Optional(list))
                        }
                    })
            },
            { banners, categories -> ZipResult(banners.value, categories.value) }
        )
            //query game price info
            .flatMap { result ->
                fetchPrices(result).map { prices ->
                    val banners = buildBanners(result.banners, prices)
                    // Both builders drop games that have no price entry or whose payType is not 0.
                    val categories = buildCategories(result.categories, prices)
                    FcSensorGames(banners, categories)
                }
            }
    }

    private fun fetchPrices(data: ZipResult): Single<SparseArray<GamePrice>> {
        //query price by game id
        val idsStr = collectGameIds(data.banners, data.categories)
        Timber.tag(TAG)
        Timber.d(idsStr)
        return Single.create<SparseArray<GamePrice>> { emitter ->
            postGameInfo(idsStr, this, emitter)
        }
    }

    private fun collectGameIds(
        banners: List<SMGameListBannerParent>?,
        categories: List<SMGameListParent>?
    ): String {
        // The set removes ids shared between banners and categories, so each is sent once; ids 3
        // and 7 give a string like "3,7" whose order the set does not guarantee.
        val ids = HashSet<Int>()
        banners?.forEach { parent ->
            ids.add(parent.game.gid)
        }
        categories?.forEach { parent ->
            parent.gameList?.forEach { game ->
                ids.add(game.gid)
            }
        }
        return ids.joinToString(separator = ",")
    }

    private fun buildBanners(
        banners: List<SMGameListBannerParent>?,
        prices: SparseArray<GamePrice>
    ): List<FcSensorGameBanner>? {
        if (banners.isNullOrEmpty() || prices.size() == 0) {
            return null
        }
        val size = banners.size
        val result = ArrayList<FcSensorGameBanner>(size)
        for (banner in banners) {
            // SparseArray returns null for an unknown key, so a banner whose game has no price is
            // skipped.
            val price = prices[banner.gameId] ?: continue
            if (price.payType != 0) {
                continue
            }
            result.add(
                FcSensorGameBanner(
                    banner.bannerImage,
                    banner.bannerName,
                    banner.bannerTitle,
                    banner.bannerType,
                    banner.bannerWeight,
                    banner.game.toFcGameInfo(price)
                )
            )
        }
        return result.takeIf { it.isNotEmpty() }
    }

    private fun buildCategories(
        categories: List<SMGameListParent>?,
        prices: SparseArray<GamePrice>
    ): List<FcSensorGameCategory>? {
        if (categories.isNullOrEmpty() || prices.size() == 0) {
            return null
        }
        val size = categories.size
        val result = ArrayList<FcSensorGameCategory>(size)
        for (category in categories) {
            val games = category.gameList
            if (games.isNullOrEmpty()) {
                continue
            }
            val temp = ArrayList<FcSensorGameInfo>(games.size)
            for (game in games) {
                val price = prices[game.gid] ?: continue
                if (price.payType != 0) {
                    continue
                }
                temp.add(game.toFcGameInfo(price))
            }
            // A category whose games were all filtered out is omitted.
            if (temp.size > 0) {
                result.add(FcSensorGameCategory(category.tagId, category.tagName, temp))
            }
        }
        return result.takeIf { it.isNotEmpty() }
    }

    /**
     * A missing errorCode throws JSONException, and a nonzero one throws with the server's
     * message; a missing data or games node yields an empty map, which makes both builders return
     * null.
     */
    private fun parseGamePrices(body: String): SparseArray<GamePrice> {
        val obj = JSONObject(body)
        val errorCode = obj.getInt("errorCode")
        val errorMsg = obj.optString("errorMsg")
        if (errorCode != 0) {
            throw RuntimeException(errorMsg)
        }
        val data = obj.optJSONObject("data")
        val games = data?.optJSONArray("games")
        return if (games != null && games.length() > 0) {
            val size = games.length()
            val list = SparseArray<GamePrice>(size)
            for (i in 0 until size) {
                // A malformed entry is logged and skipped so the rest still parse; a repeated
                // game_id overwrites the earlier entry.
                try {
                    val item = games.getJSONObject(i)
                    val game = GamePrice(
                        item.getInt("game_id"),
                        item.getInt("pay_type"),
                        item.getString("pay_money")
                    )
                    list.put(game.gameId, game)
                } catch (e: Exception) {
                    Timber.w(e)
                }
            }
            list
        } else {
            SparseArray()
        }
    }

    /**
     * The request body sends the ids as one comma-separated string value under game_ids, not as a
     * JSON array.
     */
    private fun postGameInfo(
        idsStr: String,
        feature: SensorGameFeatureImpl,
        emitter: SingleEmitter<SparseArray<GamePrice>>
    ) {
        HttpClientUtils.post(
            "https://test.ssmartlink.com/v2/game/getGameInfo",
            JSONObject().put("game_ids", idsStr).toString(),
            object : HttpClientUtils.OnRequestCallBack {
                override fun onError(errorMsg: String) {
                    // An HTTP failure ends the price Single and therefore the whole requestGames
                    // chain.
                    emitter.tryOnError(RuntimeException(errorMsg))
                }

                override fun onSuccess(json: String) {
                    // Parsing exceptions thrown here are passed to the emitter, so a bad body
                    // signals onError through this path.
                    val prices = try {
                        feature.parseGamePrices(json)
                    } catch (e: Exception) {
                        emitter.tryOnError(e)
                        return
                    }
                    emitter.onSuccess(prices)
                }
            })
    }

    private fun subscribeGSensor(type: Int) {
        // Subscribes only when no subscription exists or the last one was disposed, so repeated
        // openGSensor calls do not stack streams; while one is active, a later call's type is
        // ignored and the first type stays in use.
        if (gSensorDisposable?.isDisposed == false) return
        gSensorDisposable = settingsFeature.openGSensorData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: FcGSensorData ->
                if (data.valid) {
                    SMGameClient.getInstance().movePlayer(type, data.x, data.y, data.z)
                }
            }, {
                // An error ends the stream and leaves the disposable disposed, so the next
                // openGSensor subscribes afresh.
                Timber.tag(TAG)
                Timber.w(it)
            })
    }

    /**
     * Produces lowercase hex, two digits per byte: a negative byte is shifted into 0..255 and
     * small values are zero-padded, so byte -1 becomes 255 and "ff", and byte 10 becomes "0a". If
     * MD5 is unavailable the input comes back unchanged, so the key check then compares against
     * the last 4 characters of the first 12.
     */
    private fun md5(string: String): String {
        val builder = StringBuilder()
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(string.toByteArray())
            val bytes = messageDigest.digest()
            for (b in bytes) {
                var current = b.toInt()
                if (current < 0) {
                    current += 256
                }
                if (current < 16) {
                    builder.append("0")
                }
                builder.append(Integer.toHexString(current))
            }
        } catch (e: NoSuchAlgorithmException) {
            Timber.w(e)
            return string
        }
        return builder.toString()
    }

    /**
     * Copies the Fc fields onto a new SMGameInfo, mapping type to gameType and version to
     * gameVersion; the price fields are not carried over.
     */
    private fun FcSensorGameInfo.toSmGameInfo(): SMGameInfo {
        return SMGameInfo(id, name).apply {
            title = this@toSmGameInfo.title
            details = this@toSmGameInfo.details
            label = this@toSmGameInfo.label
            gameType = this@toSmGameInfo.type
            resourceUrl = this@toSmGameInfo.resourceUrl
            background = this@toSmGameInfo.background
            urls = this@toSmGameInfo.urls
            gameVersion = this@toSmGameInfo.version
            vertical = this@toSmGameInfo.vertical
            keyboard = this@toSmGameInfo.keyboard
        }
    }

    /**
     * Converts back with the price attached: the free flag is payType == 0 and the price text is
     * payMoney as the service sent it.
     */
    private fun SMGameInfo.toFcGameInfo(price: GamePrice): FcSensorGameInfo {
        return FcSensorGameInfo(
            this.gid,
            this.gname,
            this.title,
            this.details,
            this.label,
            this.gameType,
            this.resourceUrl,
            this.background,
            this.urls,
            this.gameVersion,
            this.vertical,
            this.keyboard,
            price.payType == 0,
            price.payMoney
        )
    }
}
