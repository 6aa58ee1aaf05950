/*
 * Groups four string routes, for FAQ, blog, API address and game tip, into a serializable bean
 * whose public fields are also reachable through getters and setters.
 */
package com.dorlebex.hitfitpro.ble.entity;

import java.io.Serializable;

/**
 * 跳转路由
 */
public class RouteEntity implements Serializable {

    /**
     * FAQ
     */
    public String faq;
    /**
     * 博客
     */
    public String blog;
    /**
     * 接口地址
     */
    public String api;
    /**
     * 游戏提示
     */
    public String gameTip;

    /**
     * No constructor or initializer sets these fields, so each getter returns null on a fresh
     * instance until its setter runs.
     */
    public String getApi() {
        return api;
    }

    public String getBlog() {
        return blog;
    }

    public String getFaq() {
        return faq;
    }

    public String getGameTip() {
        return gameTip;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setGameTip(String gameTip) {
        this.gameTip = gameTip;
    }
}
