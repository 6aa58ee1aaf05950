package com.pritezo.fitcloud.sdk.v2.model.settings.game

/**
 * A space on the watch that holds a game skin: the game (module) it belongs to, the space's
 * size, the flag the skin is pushed with, and the skin (icon) number in it.
 */
class FcGameSpace(val moduleId: Int, val settings: Int, val gameId: Byte, val iconId: Int) {
    /**
     * The getters give the constructor values other names: moduleId is gameType, settings is
     * spaceSize, gameId is binFlag, iconId is skinNum. As a plain class it compares by identity.
     */
    val gameType: Int get() = moduleId
    val spaceSize: Int get() = settings
    val binFlag: Byte get() = gameId
    val skinNum: Int get() = iconId

    override fun toString(): String = "FcGameSpace(gameType=$gameType, spaceSize=$spaceSize, binFlag=$binFlag, skinNum=$skinNum)"
}
