/*
 * Groups eight string settings, each public and also wrapped by a getter and setter that only read
 * or write the field. Unset entries are null, so callers must check before use.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized copies unreadable.
 */
public class WebConfig implements Serializable {
    public String about;
    public String blog;
    public String failed;
    public String faq;
    public String feedback;
    public String gameTip;
    public String privacy;
    public String question;

    public String getAbout() {
        return about;
    }

    public String getBlog() {
        return blog;
    }

    public String getFailed() {
        return failed;
    }

    public String getFaq() {
        return faq;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getGameTip() {
        return gameTip;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQuestion() {
        return question;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public void setFailed(String failed) {
        this.failed = failed;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setGameTip(String gameTip) {
        this.gameTip = gameTip;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
