/*
 * Decodes the inherited data payload of an API response into a list of DataItem records using
 * Gson. getData2 passes data through the inherited parseStringByData, then asks Gson for a
 * List<DataItem> through a TypeToken. Any failure or null result becomes an empty list, so callers
 * can iterate without null checks.
 */
package com.dorlebex.http.utils.ad.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetADEntity extends ApiResponse implements Serializable {

    public List<GetADEntity.DataItem> getData2() {
        List<GetADEntity.DataItem> datas = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type. A plain List.class
            // would lose it and leave Gson building untyped maps instead of DataItem objects.
            datas = new Gson().fromJson(parseStringByData(data), new TypeToken<List<DataItem>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datas == null)
            return new ArrayList<>();
        return datas;
    }

    /**
     * One decoded item. Gson fills these public fields by matching JSON keys to field names,
     * leaving ints at 0 and strings and lists null when a key is absent.
     */
    public class DataItem implements Serializable {
        public String media;
        public List<String> mediaList;
        public int skip;
        public String url;
        public int type;
        public List<String> urlList;

        public String getMedia() {
            return this.media;
        }

        public List<String> getMediaList() {
            return this.mediaList;
        }

        public int getSkip() {
            return this.skip;
        }

        public int getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public List<String> getUrlList() {
            return this.urlList;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setMediaList(List<String> mediaList) {
            this.mediaList = mediaList;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }
    }
}
