/*
 * Pushes the phone's language, as a byte code from LanguageUtil, to the device settings each time
 * the connector reports CONNECTED. It pushes again when the app's configuration switches to a
 * locale with a different code. The first connection fills cachedLanguage and currentLocale, and
 * configuration changes are ignored until then. Every send swallows its error, and release
 * unregisters the callback and stops the state subscription.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Build
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.v2.features.FcSettingsFeature
import com.pritezo.fitcloud.sdk.v2.features.Releasable
import com.pritezo.fitcloud.sdk.v2.utils.LanguageUtil
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

/**
 * Synchronizes device language with system locale.
 */
internal class LanguageSync(
    private val application: Application,
    connector: FcBaseConnector,
    private val settings: FcSettingsFeature
) : Releasable {

    /**
     * Null until the first CONNECTED state; while it is null the configuration listener does
     * nothing.
     */
    private var cachedLanguage: Byte? = null
    private var currentLocale: Locale? = null

    /**
     * Created during construction, so it is live before init registers the callback; each
     * CONNECTED emission, reconnections included, sends the language again.
     */
    private val stateSubscription: Disposable = connector.observerState()
        .subscribe { state ->
            if (state == FcConnectorState.CONNECTED) {
                settings.setLanguage(resolveLanguageType())
                    .onErrorComplete()
                    .subscribe()
            }
        }

    private val configListener = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            if (cachedLanguage == null) return

            val locale = localeFromConfig(newConfig)
            // A new locale may still map to the same code, in which case only currentLocale is
            // updated and nothing is sent.
            if (locale == currentLocale) return
            currentLocale = locale
            val type = LanguageUtil.getLanguageType(locale)

            if (type != cachedLanguage) {
                cachedLanguage = type
                settings.setLanguage(type)
                    .onErrorComplete()
                    .subscribe()
            }
        }

        override fun onLowMemory() = Unit
    }

    init {
        application.registerComponentCallbacks(configListener)
    }

    override fun release() {
        application.unregisterComponentCallbacks(configListener)
        stateSubscription.dispose()
    }

    private fun resolveLanguageType(): Byte {
        // Reads the system locale only when nothing is cached, recording both the locale and its
        // code so the listener has a baseline to compare against.
        return cachedLanguage ?: LanguageUtil.getLanguageType(resolveLocale(application).also {
            currentLocale = it
        }).also { cachedLanguage = it }
    }

    private fun resolveLocale(application: Application): Locale {
        val config = application.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            config.locale
        }
    }

    private fun localeFromConfig(configuration: Configuration): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }
}
