/*
 * Parses a one-on-one PK response into an ItemData with status and type codes, ids, a start time
 * and a pkData string. getMapByPKData decodes that string on demand into PkUser2 values and copies
 * five fields of each into new PkUser objects, keeping the original keys. The raw string stays as
 * it is, so each call decodes it again.
 */
package com.dorlebex.http.utils.leader.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PK1By1Entity extends ApiResponse implements Serializable
{

    /**
     * Returns null on a syntax error or on null or empty input, and prints the syntax error's
     * stack trace.
     */
    public ItemData getData2()
    {
        try
        {
            String json = parseStringByData(data);
            return new Gson().fromJson(json, ItemData.class);

        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Static nested class that Gson fills field by field. Missing ints stay 0, and a missing
     * pkData stays null.
     */
    public static class ItemData implements Serializable
    {
        public int delStatus;
        public int gameType;
        public int id;
        public int personNums;
        // JSON object keyed by participant, each value a PkUser2
        public String pkData;
        public int pkId;
        public int pkStatus;
        public int pkType;
        public int robotLevel;
        /**
         * A long, so millisecond timestamps fit.
         */
        public long startTime;
        public int userId;

        public int getDelStatus()
        {
            return delStatus;
        }

        public int getGameType()
        {
            return gameType;
        }

        public int getId()
        {
            return id;
        }

        /**
         * Returns null only when pkData is null or "". A decode failure or a JSON null decodes to
         * no entries and gives an empty map. For example, pkData {"7":{...},"9":{...}} gives a map
         * with keys "7" and "9", each holding a new PkUser. The map is a new HashMap, so its
         * iteration order is not that of the JSON.
         */
        public Map<String, PkUser> getMapByPKData()
        {
            // This early return gives callers a null, not an empty map, for missing data.
            if (pkData == null || pkData.equals(""))
            {
                return null;
            } else
            {

                // The map type is given through a TypeToken so that values decode as PkUser2
                // objects rather than untyped maps.
                Type type = new TypeToken<HashMap<String, PkUser2>>()
                {
                }.getType();
                Map<String, PkUser2> map = null;
                try
                {
                    map = new Gson().fromJson(pkData, type);
                } catch (Exception e)
                {
                    // Any exception is caught here, not only syntax errors, and the result falls
                    // back to an empty map.
                    e.printStackTrace();
                    map = new HashMap<>();
                }
                Map<String, PkUser> mapResult = new HashMap<>();
                // Skips the loop when Gson returned null for JSON null, as well as for an empty
                // object.
                if (map != null && map.size() > 0)
                {

                    Set<String> keySet = map.keySet();
                    for (String key : keySet)
                    {
                        PkUser2 user = map.get(key);

                        // Only data, headUrl, name, startTime and userId are copied. Other PkUser
                        // fields keep their defaults.
                        PkUser user2 = new PkUser();
                        user2.setData(user.getData());
                        user2.setHeadUrl(user.getHeadUrl());
                        user2.setName(user.getName());
                        user2.setStartTime(user.getStartTime());
                        user2.setUserId(user.getUserId());
                        
                        mapResult.put(key, user2);
                    }
                }
                // A new map each call, so changing it does not change pkData.
                return mapResult;
            }
        }

        public int getPersonNums()
        {
            return personNums;
        }

        public String getPkData()
        {
            return pkData;
        }

        public int getPkId()
        {
            return pkId;
        }

        public int getPkStatus()
        {
            return pkStatus;
        }

        public int getPkType()
        {
            return pkType;
        }

        public int getRobotLevel()
        {
            return robotLevel;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public int getUserId()
        {
            return userId;
        }

        public void setDelStatus(int delStatus)
        {
            this.delStatus = delStatus;
        }

        public void setGameType(int gameType)
        {
            this.gameType = gameType;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setPersonNums(int personNums)
        {
            this.personNums = personNums;
        }

        public void setPkData(String pkData)
        {
            this.pkData = pkData;
        }

        public void setPkId(int pkId)
        {
            this.pkId = pkId;
        }

        public void setPkStatus(int pkStatus)
        {
            this.pkStatus = pkStatus;
        }

        public void setPkType(int pkType)
        {
            this.pkType = pkType;
        }

        public void setRobotLevel(int robotLevel)
        {
            this.robotLevel = robotLevel;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        public void setUserId(int userId)
        {
            this.userId = userId;
        }

    }
}
