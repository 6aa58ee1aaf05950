/*
 * Decodes the survey list reply: getData2 passes the data field through parseStringByData, then
 * has Gson build a list with one DataItem per survey.
 */
package com.dorlebex.http.utils.survey.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of common/surveyList: the surveys, each with its question id, status and end time.
 */
public class GetSurvey extends ApiResponse implements Serializable {

    /** Null on malformed JSON. */
    public List<DataItem> getData2() {
        try {
            // The anonymous TypeToken subclass keeps the List<DataItem> element type at runtime.
            // Without it, Gson would build generic maps instead of DataItem objects.
            return new Gson().fromJson(parseStringByData(data), new TypeToken<List<DataItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Only JsonSyntaxException is caught. Callers must treat null as a failed parse, which
            // is different from an empty list.
            return null;
        }
    }

    public static class DataItem implements Serializable {
        public int questionId;
        // 2 = closed
        public int status;
        // epoch milliseconds
        public long endTime;

        public int getQuestionId() {
            return questionId;
        }

        public int getStatus() {
            return status;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
