/*
 * Describes one item of the list that BlogListEntity.getData2 builds, as ten public fields with
 * matching getters and setters and no behavior. Gson fills these fields by reflection from JSON
 * keys of the same names, not through the setters, so renaming a field leaves it at 0 or null
 * after parsing.
 */
package com.dorlebex.http.utils.blog;

import java.io.Serializable;

public class BlogItemEntity implements Serializable {

    public int appId;
    public int blogFuncId;
    /**
     * createTime and updateTime are long, so a JSON number such as 3000000000 parses here. The
     * same number in an int field makes Gson throw, and BlogListEntity.getData2 then returns an
     * empty list.
     */
    public long createTime;
    public int delStatus;
    public int id;
    public int languageId;
    public String pic;
    public int sequence;
    public String title;
    public long updateTime;

    public int getAppId() {
        return appId;
    }

    public int getBlogFuncId() {
        return blogFuncId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getPic() {
        return pic;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setBlogFuncId(int blogFuncId) {
        this.blogFuncId = blogFuncId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
