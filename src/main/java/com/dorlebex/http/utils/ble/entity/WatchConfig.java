/*
 * Holds one configuration entry as an id and a type plus a nested DataItem with start, end,
 * interval and status text, and isOpen turns that status text into an on/off flag.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchConfig implements Serializable {

    /**
     * Starts null until setConfig runs, and config.type is a separate field from the outer type,
     * with nothing here keeping the two equal.
     */
    public DataItem config;
    public int id;
    public int type;

    public DataItem getConfig() {
        return config;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setConfig(DataItem config) {
        this.config = config;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * start, end and interval stay as raw text; no method parses or range-checks them, so their
     * format is whatever the producer wrote.
     */
    public static class DataItem implements Serializable{
        public String end;
        public String interval;
        public String start;
        public String status;
        public int type;

        public String getEnd() {
            return end;
        }

        public String getInterval() {
            return interval;
        }

        public String getStart() {
            return start;
        }

        public String getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        /**
         * 是否打开
         * @return true :打开 false:关闭
         */
        public boolean isOpen() {
            // Exact string match only: null, "" and "0" give false, while any other text, such as
            // "1", "00" or " ", gives true, because nothing trims or parses the value as a number.
            if (this.status == null||this.status.equals("")||this.status.equals("0")){
                return false;
            }else {
                return true;
            }
        }


        public void setEnd(String end) {
            this.end = end;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
