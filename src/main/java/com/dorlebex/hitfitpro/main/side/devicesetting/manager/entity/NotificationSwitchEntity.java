/*
 * Holds one boolean switch per message source for notifications, a master isCloseAll flag and an
 * otherApp string, each reached through a getter and a setter. The class keeps no link between the
 * master flag and the per-app flags, so each value changes only through its own setter.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class NotificationSwitchEntity implements Serializable {

    /**
     * There are 22 flags in total. Every per-app switch starts true except other, and isCloseAll
     * starts false, so a new object has every named source switched on and the master off.
     */
    public boolean isCloseAll = false, Sms = true, call = true, gmail = true,
            qq = true, skype = true, twitter = true, whatapp = true,
            wechat = true, faceBook = true, outlook = true,
            instagram = true, linkedin = true, snapchat = true,
            pinterest = true, line = true, kakao = true,
            telegram = true, viber = true, other = false, mail = true, messenger = true;

    /**
     * otherApp has no initializer and stays null until setOtherApp is called, unlike the
     * empty-string pwd defaults in the lock entities.
     */
    public String otherApp;

    public NotificationSwitchEntity() {
    }

    public String getOtherApp() {
        return otherApp;
    }

    public boolean isCall() {
        return call;
    }

    /**
     * This getter shares its name with the isCloseAll field; Java allows this because fields and
     * methods are looked up separately.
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
     * The field is Sms, capitalized, while the getter and setter use isSms and setSms, so
     * reflection or name-based mapping must use the exact field name.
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

    public boolean isWhatapp() {
        return whatapp;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    /**
     * Writes isCloseAll only; each per-app flag keeps its own value.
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

    /**
     * other and otherApp are independent: turning other on sets no name, and setting a name does
     * not turn other on.
     */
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

    @Override
    public String toString() {
        // Omits mail, messenger and otherApp, so two objects that differ only in those produce the
        // same text.
        return "NotificationSwitchEntity{" +
                "isCloseAll=" + isCloseAll +
                ", Sms=" + Sms +
                ", call=" + call +
                ", gmail=" + gmail +
                ", qq=" + qq +
                ", skype=" + skype +
                ", twitter=" + twitter +
                ", whatapp=" + whatapp +
                ", wechat=" + wechat +
                ", faceBook=" + faceBook +
                ", outlook=" + outlook +
                ", instagram=" + instagram +
                ", linkedin=" + linkedin +
                ", snapchat=" + snapchat +
                ", pinterest=" + pinterest +
                ", line=" + line +
                ", kakao=" + kakao +
                ", telegram=" + telegram +
                ", viber=" + viber +
                ", other=" + other +
                '}';
    }
}
