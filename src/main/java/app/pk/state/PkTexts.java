/*
 * Plain holder for four display strings (title, subtitle, label and summary) with matching getters
 * and setters. setFooter has an empty body, so a footer is never kept, and there is no getter for
 * one.
 */
package app.pk.state;

public class PkTexts {
    public String title,subtitle,label, summary;

    public String getSummary() {
        return summary;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFooter(String pkRankFooterText) {
    }
}
