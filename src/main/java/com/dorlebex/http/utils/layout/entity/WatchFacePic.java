/*
 * Watch-face picture data: a base URL plus two lists of strings. Gson fills it through
 * LayoutEntityBase.
 */
package com.dorlebex.http.utils.layout.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFacePic implements Serializable
{

    public String baseUrl;
    /**
     * Kept as separate strings. Nothing here joins them with baseUrl or checks that the two lists
     * have the same length.
     */
    public List<String> picture;
    public List<String> point;

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public List<String> getPicture()
    {
        return picture;
    }

    public List<String> getPoint()
    {
        return point;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public void setPicture(List<String> picture)
    {
        this.picture = picture;
    }

    public void setPoint(List<String> point)
    {
        this.point = point;
    }

}
