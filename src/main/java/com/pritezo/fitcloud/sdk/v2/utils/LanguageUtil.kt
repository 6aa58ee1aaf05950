/*
 * Maps a Locale's language code to the one-byte language number for the watch. Chinese splits into
 * traditional or simplified by script or region, and any unlisted language becomes English.
 */
package com.pritezo.fitcloud.sdk.v2.utils

import java.util.Locale

/** The watch's language numbers for the phone's locale. */
object LanguageUtil {

    /**
     * Also the result for any language not matched below, such as "sv".
     */
    const val ENGLISH: Byte = 0x01
    const val CHINESE_SIMPLIFIED: Byte = 0x02
    const val CHINESE_TRADITIONAL: Byte = 0x03
    const val JAPANESE: Byte = 0x04
    const val KOREAN: Byte = 0x05
    const val GERMAN: Byte = 0x06
    const val FRENCH: Byte = 0x07
    const val SPANISH: Byte = 0x08
    const val ITALIAN: Byte = 0x09
    const val PORTUGUESE: Byte = 0x0A
    const val RUSSIAN: Byte = 0x0B
    const val ARABIC: Byte = 0x0C
    const val TURKISH: Byte = 0x0D
    const val POLISH: Byte = 0x0E
    const val DUTCH: Byte = 0x0F

    /** Unknown languages fall back to English. */
    @JvmStatic
    fun getLanguageType(locale: Locale): Byte = when (locale.language) {
        "zh" -> if (isTraditionalChinese(locale)) CHINESE_TRADITIONAL else CHINESE_SIMPLIFIED
        "ja" -> JAPANESE
        "ko" -> KOREAN
        "de" -> GERMAN
        "fr" -> FRENCH
        "es" -> SPANISH
        "it" -> ITALIAN
        "pt" -> PORTUGUESE
        "ru" -> RUSSIAN
        "ar" -> ARABIC
        "tr" -> TURKISH
        "pl" -> POLISH
        "nl" -> DUTCH
        else -> ENGLISH
    }

    /**
     * A script of Hant decides first; otherwise the region does. zh-TW gives 0x03, zh-CN gives
     * 0x02, and zh-Hant-CN gives 0x03.
     */
    private fun isTraditionalChinese(locale: Locale): Boolean =
        locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")
}
