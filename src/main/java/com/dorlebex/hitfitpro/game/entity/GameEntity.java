/*
 * Holds one game's listing data as a Serializable bean: a name, description, picture and target
 * URL, a list of DataGameSkin entries, and several int and boolean values. Each value is reachable
 * both as a public field and through a matching getter and setter.
 */
package com.dorlebex.hitfitpro.game.entity;

import com.dorlebex.http.utils.leader.entity.DataGameSkin;

import java.io.Serializable;
import java.util.List;

public class GameEntity implements Serializable {
    public String description;
    public int downloadData;
    public int flag;
    public String gameName;
    public List<DataGameSkin> gameSkins;
    public boolean hasWatch;
    public String picUrl;
    public int type;
    public String url;

    public GameEntity() {
    }

    /**
     * Fills only url, type and flag. The other fields keep Java defaults, so gameName,
     * description, picUrl and gameSkins stay null until they are set.
     */
    public GameEntity(String url, int type, int flag) {
        this.url = url;
        this.type = type;
        this.flag = flag;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadData() {
        return downloadData;
    }

    public int getFlag() {
        return flag;
    }

    public String getGameName() {
        return gameName;
    }

    public List<DataGameSkin> getGameSkins() {
        return gameSkins;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasWatch() {
        return hasWatch;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadData(int downloadData) {
        this.downloadData = downloadData;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getGameSkins.
     */
    public void setGameSkins(List<DataGameSkin> gameSkins) {
        this.gameSkins = gameSkins;
    }

    public void setHasWatch(boolean hasWatch) {
        this.hasWatch = hasWatch;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
