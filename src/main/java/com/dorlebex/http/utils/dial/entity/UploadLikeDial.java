/*
 * Carries a projectId and styleId pair as plain public int fields with matching getters and
 * setters.
 */
package com.dorlebex.http.utils.dial.entity;

import java.io.Serializable;

public class UploadLikeDial implements Serializable {
    public int projectId;
    public int styleId;


    public int getProjectId() {
        return projectId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

}
