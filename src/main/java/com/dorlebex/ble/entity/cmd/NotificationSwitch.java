package com.dorlebex.ble.entity.cmd;

import java.io.Serializable;

/**
 * Description: switch of notification
 */
public class NotificationSwitch implements Serializable {
    /**
     * Stays null until setOtherApp is called; no constructor sets it.
     */
    public String otherApp;
    /**
     * Whether to turn off all reminders
     */
    public boolean isCloseAll = false;

    /**
     * Is the SMS reminder turned on?
     */
    public boolean Sms = true;
    /**
     * Is the incoming call reminder turned on?
     */
    public boolean call = true;
    /**
     * Is the Gmail reminder turned on?
     */
    public boolean gmail = true;
    /**
     * Is the QQ reminder turned on?
     */
    public boolean qq = true;
    /**
     * Whether to turn on Skype reminder
     */
    public boolean skype = true;
    /**
     * Whether to turn on Twitter reminder
     */
    public boolean twitter = true;
    /**
     * Whether to turn on WhatsApp reminder
     */
    public boolean whatapp = true;
    /**
     * Whether to set up wechat reminder
     */
    public boolean wechat = true;
    /**
     * Whether to turn on Facebook reminder
     */
    public boolean faceBook = true;
    /**
     * Whether to turn on Outlook reminder
     */
    public boolean outlook = true;
    /**
     * Whether to turn on Instagram reminder
     */
    public boolean instagram = true;
    /**
     * Whether to turn on LinkedIn reminder
     */
    public boolean linkedin = true;
    /**
     * Whether to open snapchat reminder
     */
    public boolean snapchat = true;
    /**
     * Whether to turn on Pinterest reminder
     */
    public boolean pinterest = true;
    /**
     * Whether to turn on line reminder
     */
    public boolean line = true;
    /**
     * Whether to turn on Kakao reminder
     */
    public boolean kakao = true;
    /**
     * Whether to turn on telegram
     */
    public boolean telegram = true;
    /**
     * Whether to turn on viber reminder
     */
    public boolean viber = true;
    /**
     * Whether to turn on other reminders
     */
    public boolean other = false;

    /**
     * Whether to turn on email notification
     */
    public boolean mail = true;

    /**
     * Starts true like the per-app switches; it has no doc comment of its own.
     */
    public boolean messenger = true;

    public String getOtherApp() {
        return otherApp;
    }

    public boolean isCall() {
        return call;
    }

    /**
     * Reads the isCloseAll field; its setter is setCloseAll, not setIsCloseAll.
     */
    public boolean isCloseAll() {
        return isCloseAll;
    }

    public boolean isFaceBook() {
        return faceBook;
    }

    public boolean isGmail() {
        return gmail;
    }

    public boolean isInstagram() {
        return instagram;
    }

    public boolean isKakao() {
        return kakao;
    }

    public boolean isLine() {
        return line;
    }

    public boolean isLinkedin() {
        return linkedin;
    }

    public boolean isMail() {
        return mail;
    }

    public boolean isMessenger() {
        return messenger;
    }

    public boolean isOther() {
        return other;
    }

    public boolean isOutlook() {
        return outlook;
    }

    public boolean isPinterest() {
        return pinterest;
    }

    public boolean isQq() {
        return qq;
    }

    public boolean isSkype() {
        return skype;
    }

    /**
     * The field is named Sms with a capital S; this getter and setSms are its only accessors.
     */
    public boolean isSms() {
        return Sms;
    }

    public boolean isSnapchat() {
        return snapchat;
    }

    public boolean isTelegram() {
        return telegram;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public boolean isViber() {
        return viber;
    }

    public boolean isWechat() {
        return wechat;
    }

    /**
     * The name is spelled whatapp in the field, getter and setter, so rename all three together.
     */
    public boolean isWhatapp() {
        return whatapp;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    /**
     * Writes isCloseAll; the parameter name differs from the field, so no this. is needed.
     */
    public void setCloseAll(boolean closeAll) {
        isCloseAll = closeAll;
    }

    public void setFaceBook(boolean faceBook) {
        this.faceBook = faceBook;
    }

    public void setGmail(boolean gmail) {
        this.gmail = gmail;
    }

    public void setInstagram(boolean instagram) {
        this.instagram = instagram;
    }

    public void setKakao(boolean kakao) {
        this.kakao = kakao;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public void setMessenger(boolean messenger) {
        this.messenger = messenger;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setOtherApp(String otherApp) {
        this.otherApp = otherApp;
    }

    public void setOutlook(boolean outlook) {
        this.outlook = outlook;
    }

    public void setPinterest(boolean pinterest) {
        this.pinterest = pinterest;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    /**
     * Assigns the capitalised Sms field; the lowercase parameter does not shadow it.
     */
    public void setSms(boolean sms) {
        Sms = sms;
    }

    public void setSnapchat(boolean snapchat) {
        this.snapchat = snapchat;
    }

    public void setTelegram(boolean telegram) {
        this.telegram = telegram;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public void setViber(boolean viber) {
        this.viber = viber;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public void setWhatapp(boolean whatapp) {
        this.whatapp = whatapp;
    }
}
