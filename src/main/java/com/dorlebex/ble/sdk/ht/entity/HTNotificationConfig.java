/*
 * Serializable table of per-channel notification switches, one public boolean per message source.
 * The constructor turns on every named channel and leaves only other off. Each flag also has an
 * is/set pair that stores or returns that single field. No method reads or combines several flags,
 * so each channel is toggled independently of the others.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTNotificationConfig implements Serializable {

    //短信
    public boolean Sms;
    // 来电
    public boolean call;
    // email
    public boolean gmail;

    /**
     * The flags from here on have no inline label, so each name alone marks its channel. Like the
     * three flags above, each is a public field mirrored by an is/set pair.
     */
    public boolean qq;
    public boolean skype;
    public boolean twitter;
    public boolean whatapp;
    public boolean wechat;
    public boolean faceBook;
    public boolean outlook;
    public boolean instagram;
    public boolean linkedin;
    public boolean snapchat;
    public boolean pinterest;
    public boolean line;
    public boolean kakao;
    public boolean telegram;
    public boolean viber;
    public boolean other;
    /**
     * mail is a separate flag from gmail. Both start true and change independently, so turning one
     * off leaves the other on.
     */
    public boolean mail;
    public boolean messenger;

    /**
     * Nineteen of the twenty flags start true. A new instance therefore has every listed channel
     * enabled, and callers only need to clear the ones they want off.
     */
    public HTNotificationConfig() {
        Sms = true;
        call = true;
        gmail = true;
        qq = true;
        skype = true;
        twitter = true;
        whatapp = true;
        wechat = true;
        faceBook = true;
        outlook = true;
        instagram = true;
        linkedin = true;
        snapchat = true;
        pinterest = true;
        line = true;
        kakao = true;
        telegram = true;
        viber = true;
        // other is the one flag that defaults to off, so sources outside the named list stay
        // disabled until set.
        other = false;
        mail = true;
        messenger = true;
    }

    /**
     * JavaBeans introspection derives the property name sms from isSms/setSms, while the field
     * itself is named Sms. Field-based and accessor-based readers therefore see different names
     * for the same value.
     */
    public boolean isSms() {
        return Sms;
    }

    /**
     * Assigns the capitalised Sms field directly; the lowercase parameter name avoids a clash, so
     * no this. prefix is needed.
     */
    public void setSms(boolean sms) {
        Sms = sms;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public boolean isGmail() {
        return gmail;
    }

    public void setGmail(boolean gmail) {
        this.gmail = gmail;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isSkype() {
        return skype;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public boolean isWhatapp() {
        return whatapp;
    }

    public void setWhatapp(boolean whatapp) {
        this.whatapp = whatapp;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isFaceBook() {
        return faceBook;
    }

    public void setFaceBook(boolean faceBook) {
        this.faceBook = faceBook;
    }

    public boolean isOutlook() {
        return outlook;
    }

    public void setOutlook(boolean outlook) {
        this.outlook = outlook;
    }

    public boolean isInstagram() {
        return instagram;
    }

    public void setInstagram(boolean instagram) {
        this.instagram = instagram;
    }

    public boolean isLinkedin() {
        return linkedin;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public boolean isSnapchat() {
        return snapchat;
    }

    public void setSnapchat(boolean snapchat) {
        this.snapchat = snapchat;
    }

    public boolean isPinterest() {
        return pinterest;
    }

    public void setPinterest(boolean pinterest) {
        this.pinterest = pinterest;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public boolean isKakao() {
        return kakao;
    }

    public void setKakao(boolean kakao) {
        this.kakao = kakao;
    }

    public boolean isTelegram() {
        return telegram;
    }

    public void setTelegram(boolean telegram) {
        this.telegram = telegram;
    }

    public boolean isViber() {
        return viber;
    }

    public void setViber(boolean viber) {
        this.viber = viber;
    }

    /**
     * Setting other has no effect on the named channels; no method derives other from the rest or
     * the rest from other.
     */
    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public boolean isMail() {
        return mail;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public boolean isMessenger() {
        return messenger;
    }

    public void setMessenger(boolean messenger) {
        this.messenger = messenger;
    }
}
