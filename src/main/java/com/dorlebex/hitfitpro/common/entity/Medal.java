/*
 * Holds one medal record as a mutable, serializable bean. The full constructor fills every field
 * at once, and the no-argument constructor leaves them at Java defaults for the setters to fill.
 * Each getter returns its field unchanged, and nothing checks values or keeps fields consistent
 * with each other. equals, hashCode and toString are inherited from Object, so two Medal instances
 * with the same medalId are still distinct and unequal.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Medal implements Serializable {

    /**
     * Java serialization compares this value with the one recorded in a serialized stream.
     * Changing it makes Medal objects serialized before the change fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 536871008L;

    /**
     * Boxed so it can be null: the no-argument constructor leaves it null until setMedalId or the
     * full constructor assigns it.
     */
    private Long medalId;

    private int level;

    private int type;

    private String rule;

    private String imageUrl;

    private String name;

    private String description;

    private int score;

    private boolean display;

    private long createTime;

    private long updateTime;

    public Medal() {
        super();
    }

    /**
     * Assigns all eleven fields directly from the arguments, with no range or null checks, so a
     * null name or a negative score is stored as given.
     */
    public Medal(Long medalId, int level, int type, String rule, String imageUrl, String name, String description, int score, boolean display, long createTime, long updateTime) {
        super();
        this.medalId = medalId;
        this.level = level;
        this.type = type;
        this.rule = rule;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.score = score;
        this.display = display;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Uses the get prefix for a boolean property; the java.beans Introspector accepts getX as well
     * as isX for boolean properties.
     */
    public boolean getDisplay() {
        return display;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLevel() {
        return level;
    }

    public Long getMedalId() {
        return medalId;
    }

    public String getName() {
        return name;
    }

    public String getRule() {
        return rule;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedalId(Long medalId) {
        this.medalId = medalId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
