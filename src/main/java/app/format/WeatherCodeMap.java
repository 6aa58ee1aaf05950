package app.format;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the weather service's icon codes (100-999) into the weather types that the watch shows:
 * 0 unknown, 1 sunny, 2 cloudy, 3 overcast, 4 rain, 5 thunderstorm, 6 snow, 7 sleet,
 * 8 fog or haze, 9 sand or dust, 10 hot, 11 cold.
 */
public class WeatherCodeMap {

    /**
     * Built once and kept for the life of the process; all callers get this same map instance.
     */
    private static Map<Integer, Integer> map;

    /**
     * The class lock means two threads never build the map at once. A code outside every range
     * gets null from the map, not 0.
     */
    public static synchronized Map<Integer, Integer> getMap() {
        if (map == null) {
            Map<Integer, Integer> m = new HashMap<>();
            put(m, 100, 100, 1);   // sunny / clear
            put(m, 150, 150, 1);
            put(m, 101, 103, 2);   // cloudy, few or partly cloudy
            put(m, 151, 153, 2);
            put(m, 104, 104, 3);   // overcast
            put(m, 300, 301, 4);   // showers
            put(m, 302, 304, 5);   // thundershower, hail
            put(m, 305, 399, 4);   // rain of every strength
            put(m, 400, 403, 6);   // snow
            put(m, 404, 406, 7);   // sleet, rain and snow
            put(m, 456, 456, 7);
            put(m, 407, 410, 6);
            put(m, 457, 499, 6);
            put(m, 500, 502, 8);   // mist, fog, haze
            put(m, 509, 515, 8);
            put(m, 503, 508, 9);   // sand, dust, storms of them
            put(m, 900, 900, 10);
            put(m, 901, 901, 11);
            put(m, 999, 999, 0);
            // The ranges do not overlap, so the order of the put calls does not matter.
            map = m;
        }
        return map;
    }

    private static void put(Map<Integer, Integer> m, int from, int to, int type) {
        // Both ends are inclusive, so put(m, 305, 399, 4) fills 95 codes.
        for (int code = from; code <= to; code++) {
            m.put(code, type);
        }
    }
}
