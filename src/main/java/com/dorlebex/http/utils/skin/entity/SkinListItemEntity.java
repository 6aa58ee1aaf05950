/*
 * Holds one entry of the list that SkinListEntity.getList decodes. Gson matches the field names to
 * the JSON keys. The four fields are an int id, an md5 string, a project list stored as one String
 * and a url.
 */
package com.dorlebex.http.utils.skin.entity;

import java.io.Serializable;

public class SkinListItemEntity implements Serializable {
    public int id;
    public String md5;
    /**
     * projectList stays a single String, and nothing here splits it.
     */
    public String projectList;
    public String url;
    
    public int getId() {
        return id;
    }
    
    public String getMd5() {
        return md5;
    }
    
    public String getProjectList() {
        return projectList;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    
    public void setProjectList(String projectList) {
        this.projectList = projectList;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
}
