/*
 * Holds a set of temporary credentials as plain fields that Gson fills by matching JSON keys to
 * field names. The fields are a nested credentials object with a session token, a temporary id and
 * a temporary key, plus a request id, a start time and two expiry values. UploadFileKey.getData2
 * builds one from a response body, and other code reads it through the getters.
 */
package com.dorlebex.http.utils.file.entity;

import java.io.Serializable;

public class TempKey implements Serializable
{
    /**
     * Stays null unless it is set or the parsed JSON holds a credentials object.
     */
    public DataItem credentials;
    /**
     * Kept as text next to the numeric expiredTime. Nothing here checks either value against the
     * other or against startTime.
     */
    public String expiration;
    public long expiredTime;
    public String requestId;
    public long startTime;

    /**
     * Declared as a non-static inner class, so Java code that builds a DataItem directly needs an
     * enclosing TempKey instance, as in key.new DataItem().
     */
    public class DataItem implements Serializable
    {
        public String sessionToken;
        public String tmpSecretId;
        public String tmpSecretKey;

        public String getSessionToken()
        {
            return sessionToken;
        }

        public String getTmpSecretId()
        {
            return tmpSecretId;
        }

        public String getTmpSecretKey()
        {
            return tmpSecretKey;
        }

        public void setSessionToken(String sessionToken)
        {
            this.sessionToken = sessionToken;
        }

        public void setTmpSecretId(String tmpSecretId)
        {
            this.tmpSecretId = tmpSecretId;
        }

        public void setTmpSecretKey(String tmpSecretKey)
        {
            this.tmpSecretKey = tmpSecretKey;
        }

    }

    public DataItem getCredentials()
    {
        return credentials;
    }

    public String getExpiration()
    {
        return expiration;
    }

    public long getExpiredTime()
    {
        return expiredTime;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setCredentials(DataItem credentials)
    {
        this.credentials = credentials;
    }

    public void setExpiration(String expiration)
    {
        this.expiration = expiration;
    }

    public void setExpiredTime(long expiredTime)
    {
        this.expiredTime = expiredTime;
    }

    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

}
