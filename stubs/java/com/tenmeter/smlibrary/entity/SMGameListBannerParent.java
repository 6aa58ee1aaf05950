// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): a banner of the game list.
package com.tenmeter.smlibrary.entity;

public class SMGameListBannerParent {
    private final String bannerImage;
    private final String bannerName;
    private final String bannerTitle;
    private final int bannerType;
    private final int bannerWeight;
    private final SMGameInfo game;

    public SMGameListBannerParent(String bannerImage, String bannerName, String bannerTitle, int bannerType, int bannerWeight, SMGameInfo game) {
        this.bannerImage = bannerImage;
        this.bannerName = bannerName;
        this.bannerTitle = bannerTitle;
        this.bannerType = bannerType;
        this.bannerWeight = bannerWeight;
        this.game = game;
    }

    public String getBannerImage() { return bannerImage; }
    public String getBannerName() { return bannerName; }
    public String getBannerTitle() { return bannerTitle; }
    public int getBannerType() { return bannerType; }
    public int getBannerWeight() { return bannerWeight; }
    public SMGameInfo getGame() { return game; }
    public int getGameId() { return game.getGid(); }
}
