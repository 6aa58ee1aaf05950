/*
 * Decides whether a map coordinate lies inside any of a fixed set of latitude/longitude polygons.
 * The polygons live in one static list. containsPoint fills that list on first use by calling
 * loadPolygons, then scans it ring by ring and stops at the first ring whose ray-casting test in
 * isInsidePolygon reports the point inside. Coordinates are treated as plain degrees on a flat
 * plane, and each edge is a straight segment between consecutive vertices. Every caller shares the
 * same list, so anything placed in it before the first containsPoint call stops the built-in rings
 * from loading.
 */
package app.geo.transform;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static. The shared polygons list is the only state, and containsPoint and
 * isInsidePolygon both read it, so no instance of this class is ever needed.
 */
public class RegionGeofence {

    /**
     * Mutable vertex type with public fields. The constructor takes latitude first, then
     * longitude, which matches the argument order of LatLng and the order of every literal in
     * loadPolygons.
     */
    public static class GeoPoint {
        /**
         * Degrees of latitude. isInsidePolygon compares it with the test point's latitude to find
         * edges lying north of the point and to interpolate where an edge sits. The zero default
         * is always replaced, because the only constructor assigns both fields.
         */
        public double latitude = 0;
        /**
         * Degrees of longitude. isInsidePolygon uses it to select edges whose longitude span
         * covers the test point, and as the base of the interpolation along each selected edge.
         */
        public double longitude = 0;


        /**
         * Stores both values exactly as given, with no range check and no normalisation. A pair
         * passed in longitude-first order therefore lands at a different place, and any test
         * against that vertex uses the swapped values.
         */
        public GeoPoint(double lat, double lon) {
            latitude = lat;
            longitude = lon;

        }
    }


    /**
     * Shared list of rings, each a GeoPoint array whose last element repeats its first.
     * containsPoint decides whether to load solely by checking if the list is empty, so a caller
     * must either leave it empty until first use or fill it completely. A second call to
     * loadPolygons appends duplicate rings. Results stay the same, because containsPoint returns
     * on the first match, but every later scan gets longer.
     */
    public static List<GeoPoint[]> polygons = new ArrayList<>();



    /**
     * Adds the boundary polygons, each a closed ring of points, to {@link #polygons}.
     */
    public static void loadPolygons() {

        // First and largest ring, with several hundred vertices. Its final entry equals its first,
        // and that repeat supplies the closing edge: isInsidePolygon only pairs neighbouring
        // elements and never wraps from the last index back to index 0. Vertex order, clockwise or
        // not, does not affect the result, because the test counts crossings regardless of
        // direction.
        polygons.add(new GeoPoint[] {
                new GeoPoint(27.32083, 88.91693),
                new GeoPoint(27.54243, 88.76464),
                new GeoPoint(28.00805, 88.83575),
                new GeoPoint(28.11680, 88.62435),
                new GeoPoint(27.86605, 88.14279),
                new GeoPoint(27.82305, 87.19275),
                new GeoPoint(28.11166, 86.69527),
                new GeoPoint(27.90888, 86.45137),
                new GeoPoint(28.15805, 86.19769),
                new GeoPoint(27.88625, 86.00540),
                new GeoPoint(28.27916, 85.72137),
                new GeoPoint(28.30666, 85.11095),
                new GeoPoint(28.59104, 85.19518),
                new GeoPoint(28.54444, 84.84665),
                new GeoPoint(28.73402, 84.48623),
                new GeoPoint(29.26097, 84.11651),
                new GeoPoint(29.18902, 83.54790),
                new GeoPoint(29.63166, 83.19109),
                new GeoPoint(30.06923, 82.17525),
                new GeoPoint(30.33444, 82.11123),
                new GeoPoint(30.38500, 81.42623),
                new GeoPoint(30.01194, 81.23221),
                new GeoPoint(30.20435, 81.02536),
                new GeoPoint(30.57552, 80.20700),
                new GeoPoint(30.73374, 80.25423),
                new GeoPoint(30.96583, 79.86304),
                new GeoPoint(30.95708, 79.55429),
                new GeoPoint(31.43729, 79.08082),
                new GeoPoint(31.30895, 78.76825),
                new GeoPoint(31.96847, 78.77075),
                new GeoPoint(32.24304, 78.47594),
                new GeoPoint(32.55610, 78.40595),
                new GeoPoint(32.63902, 78.74623),
                new GeoPoint(32.35083, 78.97110),
                new GeoPoint(32.75666, 79.52874),
                new GeoPoint(33.09944, 79.37511),
                new GeoPoint(33.42863, 78.93623),
                new GeoPoint(33.52041, 78.81387),
                new GeoPoint(34.06833, 78.73581),
                new GeoPoint(34.35001, 78.98535),
                new GeoPoint(34.61180, 78.33707),
                new GeoPoint(35.28069, 78.02305),
                new GeoPoint(35.49902, 78.07180),
                new GeoPoint(35.50133, 77.82393),
                new GeoPoint(35.61250, 76.89526),
                new GeoPoint(35.90665, 76.55304),
                new GeoPoint(35.81458, 76.18061),
                new GeoPoint(36.07082, 75.92887),
                new GeoPoint(36.23751, 76.04166),
                new GeoPoint(36.66343, 75.85984),
                new GeoPoint(36.73169, 75.45179),
                new GeoPoint(36.91156, 75.39902),
                new GeoPoint(36.99719, 75.14787),
                new GeoPoint(37.02782, 74.56543),
                new GeoPoint(37.17000, 74.39089),
                new GeoPoint(37.23733, 74.91574),
                new GeoPoint(37.40659, 75.18748),
                new GeoPoint(37.65243, 74.90360),
                new GeoPoint(38.47256, 74.85442),
                new GeoPoint(38.67438, 74.35471),
                new GeoPoint(38.61271, 73.81401),
                new GeoPoint(38.88653, 73.70818),
                new GeoPoint(38.97256, 73.85235),
                new GeoPoint(39.23569, 73.62005),
                new GeoPoint(39.45483, 73.65569),
                new GeoPoint(39.59965, 73.95471),
                new GeoPoint(39.76896, 73.84290),
                new GeoPoint(40.04202, 73.99096),
                new GeoPoint(40.32792, 74.88089),
                new GeoPoint(40.51723, 74.85880),
                new GeoPoint(40.45042, 75.23394),
                new GeoPoint(40.64452, 75.58284),
                new GeoPoint(40.29800, 75.70374),
                new GeoPoint(40.35324, 76.33440),
                new GeoPoint(41.01258, 76.87067),
                new GeoPoint(41.04079, 78.08083),
                new GeoPoint(41.39286, 78.39554),
                new GeoPoint(42.03954, 80.24513),
                new GeoPoint(42.19622, 80.23402),
                new GeoPoint(42.63245, 80.15804),
                new GeoPoint(42.81565, 80.25796),
                new GeoPoint(42.88545, 80.57226),
                new GeoPoint(43.02906, 80.38405),
                new GeoPoint(43.16830, 80.81526),
                new GeoPoint(44.11378, 80.36887),
                new GeoPoint(44.63580, 80.38499),
                new GeoPoint(44.73408, 80.51589),
                new GeoPoint(44.90282, 79.87106),
                new GeoPoint(45.34970, 81.67928),
                new GeoPoint(45.15748, 81.94803),
                new GeoPoint(45.13303, 82.56638),
                new GeoPoint(45.43581, 82.64624),
                new GeoPoint(45.58310, 82.32179),
                new GeoPoint(47.20061, 83.03443),
                new GeoPoint(46.97332, 83.93026),
                new GeoPoint(46.99361, 84.67804),
                new GeoPoint(46.82770, 84.80318),
                new GeoPoint(47.05910, 85.52257),
                new GeoPoint(47.26221, 85.70139),
                new GeoPoint(47.93721, 85.53707),
                new GeoPoint(48.39333, 85.76596),
                new GeoPoint(48.54277, 86.59791),
                new GeoPoint(49.11020, 86.87602),
                new GeoPoint(49.09262, 87.34821),
                new GeoPoint(49.17295, 87.84070),
                new GeoPoint(48.98304, 87.89291),
                new GeoPoint(48.88103, 87.76110),
                new GeoPoint(48.73499, 88.05942),
                new GeoPoint(48.56541, 87.99194),
                new GeoPoint(48.40582, 88.51679),
                new GeoPoint(48.21193, 88.61179),
                new GeoPoint(47.99374, 89.08514),
                new GeoPoint(47.88791, 90.07096),
                new GeoPoint(46.95221, 90.91360),
                new GeoPoint(46.57735, 91.07027),
                new GeoPoint(46.29694, 90.92151),
                new GeoPoint(46.01735, 91.02651),
                new GeoPoint(45.57972, 90.68193),
                new GeoPoint(45.25305, 90.89694),
                new GeoPoint(45.07729, 91.56088),
                new GeoPoint(44.95721, 93.55470),
                new GeoPoint(44.35499, 94.71735),
                new GeoPoint(44.29416, 95.41061),
                new GeoPoint(44.01937, 95.34109),
                new GeoPoint(43.99311, 95.53339),
                new GeoPoint(43.28388, 95.87901),
                new GeoPoint(42.73499, 96.38206),
                new GeoPoint(42.79583, 97.16540),
                new GeoPoint(42.57194, 99.51012),
                new GeoPoint(42.67707, 100.8425),
                new GeoPoint(42.50972, 101.8147),
                new GeoPoint(42.23333, 102.0772),
                new GeoPoint(41.88721, 103.4164),
                new GeoPoint(41.87721, 104.5267),
                new GeoPoint(41.67068, 104.5237),
                new GeoPoint(41.58666, 105.0065),
                new GeoPoint(42.46624, 107.4758),
                new GeoPoint(42.42999, 109.3107),
                new GeoPoint(42.64576, 110.1064),
                new GeoPoint(43.31694, 110.9897),
                new GeoPoint(43.69221, 111.9583),
                new GeoPoint(44.37527, 111.4214),
                new GeoPoint(45.04944, 111.8730),
                new GeoPoint(45.08055, 112.4272),
                new GeoPoint(44.84610, 112.8530),
                new GeoPoint(44.74527, 113.6380),
                new GeoPoint(45.38943, 114.5453),
                new GeoPoint(45.45860, 115.7019),
                new GeoPoint(45.72193, 116.2104),
                new GeoPoint(46.29583, 116.5855),
                new GeoPoint(46.41888, 117.3755),
                new GeoPoint(46.57069, 117.4250),
                new GeoPoint(46.53645, 117.8455),
                new GeoPoint(46.73638, 118.3147),
                new GeoPoint(46.59895, 119.7068),
                new GeoPoint(46.71513, 119.9315),
                new GeoPoint(46.90221, 119.9225),
                new GeoPoint(47.66499, 119.1250),
                new GeoPoint(47.99475, 118.5393),
                new GeoPoint(48.01125, 117.8046),
                new GeoPoint(47.65741, 117.3827),
                new GeoPoint(47.88805, 116.8747),
                new GeoPoint(47.87819, 116.2624),
                new GeoPoint(47.69186, 115.9231),
                new GeoPoint(47.91749, 115.5944),
                new GeoPoint(48.14353, 115.5491),
                new GeoPoint(48.25249, 115.8358),
                new GeoPoint(48.52055, 115.8111),
                new GeoPoint(49.83047, 116.7114),
                new GeoPoint(49.52058, 117.8747),
                new GeoPoint(49.92263, 118.5746),
                new GeoPoint(50.09631, 119.3210),
                new GeoPoint(50.33028, 119.3600),
                new GeoPoint(50.39027, 119.1386),
                new GeoPoint(51.62083, 120.0641),
                new GeoPoint(52.11500, 120.7767),
                new GeoPoint(52.34423, 120.6259),
                new GeoPoint(52.54267, 120.7122),
                new GeoPoint(52.58805, 120.0819),
                new GeoPoint(52.76819, 120.0314),
                new GeoPoint(53.26374, 120.8307),
                new GeoPoint(53.54361, 123.6147),
                new GeoPoint(53.18832, 124.4933),
                new GeoPoint(53.05027, 125.6200),
                new GeoPoint(52.87520, 125.6573),
                new GeoPoint(52.75722, 126.0968),
                new GeoPoint(52.57610, 125.9943),
                new GeoPoint(52.12694, 126.5550),
                new GeoPoint(51.99437, 126.4412),
                new GeoPoint(51.38138, 126.9139),
                new GeoPoint(51.26555, 126.8176),
                new GeoPoint(51.31923, 126.9689),
                new GeoPoint(51.05825, 126.9331),
                new GeoPoint(50.74138, 127.2919),
                new GeoPoint(50.31472, 127.3340),
                new GeoPoint(50.20856, 127.5861),
                new GeoPoint(49.80588, 127.5150),
                new GeoPoint(49.58665, 127.8380),
                new GeoPoint(49.58443, 128.7119),
                new GeoPoint(49.34676, 129.1118),
                new GeoPoint(49.41580, 129.4902),
                new GeoPoint(48.86464, 130.2246),
                new GeoPoint(48.86041, 130.6740),
                new GeoPoint(48.60576, 130.5236),
                new GeoPoint(48.32680, 130.8240),
                new GeoPoint(48.10839, 130.6598),
                new GeoPoint(47.68721, 130.9922),
                new GeoPoint(47.71027, 132.5211),
                new GeoPoint(48.09888, 133.0827),
                new GeoPoint(48.06888, 133.4843),
                new GeoPoint(48.39112, 134.4153),
                new GeoPoint(48.26713, 134.7408),
                new GeoPoint(47.99207, 134.5576),
                new GeoPoint(47.70027, 134.7608),
                new GeoPoint(47.32333, 134.1825),
                new GeoPoint(46.64017, 133.9977),
                new GeoPoint(46.47888, 133.8472),
                new GeoPoint(46.25363, 133.9016),
                new GeoPoint(45.82347, 133.4761),
                new GeoPoint(45.62458, 133.4702),
                new GeoPoint(45.45083, 133.1491),
                new GeoPoint(45.05694, 133.0253),
                new GeoPoint(45.34582, 131.8684),
                new GeoPoint(44.97388, 131.4691),
                new GeoPoint(44.83649, 130.9530),
                new GeoPoint(44.05193, 131.2980),
                new GeoPoint(43.53624, 131.1912),
                new GeoPoint(43.38958, 131.3104),
                new GeoPoint(42.91645, 131.1285),
                new GeoPoint(42.74485, 130.4327),
                new GeoPoint(42.42186, 130.6044),
                new GeoPoint(42.71416, 130.2468),
                new GeoPoint(42.88794, 130.2514),
                new GeoPoint(43.00457, 129.9046),
                new GeoPoint(42.43582, 129.6955),
                new GeoPoint(42.44624, 129.3493),
                new GeoPoint(42.02736, 128.9269),
                new GeoPoint(42.00124, 128.0566),
                new GeoPoint(41.58284, 128.3002),
                new GeoPoint(41.38124, 128.1529),
                new GeoPoint(41.47249, 127.2708),
                new GeoPoint(41.79222, 126.9047),
                new GeoPoint(41.61176, 126.5661),
                new GeoPoint(40.89694, 126.0118),
                new GeoPoint(40.47037, 124.8851),
                new GeoPoint(40.09362, 124.3736),
                new GeoPoint(39.82777, 124.1280),
                new GeoPoint(39.81430, 123.2422),
                new GeoPoint(39.67388, 123.2167),
                new GeoPoint(38.99638, 121.6480),
                new GeoPoint(38.86110, 121.6982),
                new GeoPoint(38.71909, 121.1873),
                new GeoPoint(38.91221, 121.0887),
                new GeoPoint(39.09013, 121.6794),
                new GeoPoint(39.21860, 121.5994),
                new GeoPoint(39.35166, 121.7511),
                new GeoPoint(39.52847, 121.2283),
                new GeoPoint(39.62322, 121.5330),
                new GeoPoint(39.81138, 121.4683),
                new GeoPoint(40.00305, 121.8810),
                new GeoPoint(40.50562, 122.2987),
                new GeoPoint(40.73874, 122.0521),
                new GeoPoint(40.92194, 121.1775),
                new GeoPoint(40.19610, 120.4468),
                new GeoPoint(39.87242, 119.5264),
                new GeoPoint(39.15693, 118.9715),
                new GeoPoint(39.04083, 118.3273),
                new GeoPoint(39.19846, 117.8890),
                new GeoPoint(38.67555, 117.5364),
                new GeoPoint(38.38666, 117.6722),
                new GeoPoint(38.16721, 118.0281),
                new GeoPoint(38.15290, 118.8378),
                new GeoPoint(37.87832, 119.0355),
                new GeoPoint(37.30054, 118.9566),
                new GeoPoint(37.14361, 119.2328),
                new GeoPoint(37.15138, 119.7672),
                new GeoPoint(37.35228, 119.8529),
                new GeoPoint(37.83499, 120.7371),
                new GeoPoint(37.42458, 121.5800),
                new GeoPoint(37.55256, 122.1282),
                new GeoPoint(37.41833, 122.1814),
                new GeoPoint(37.39624, 122.5586),
                new GeoPoint(37.20999, 122.5972),
                new GeoPoint(37.02583, 122.4005),
                new GeoPoint(37.01978, 122.5392),
                new GeoPoint(36.89361, 122.5047),
                new GeoPoint(36.84298, 122.1923),
                new GeoPoint(37.00027, 121.9566),
                new GeoPoint(36.75889, 121.5944),
                new GeoPoint(36.61666, 120.7764),
                new GeoPoint(36.52638, 120.9600),
                new GeoPoint(36.37582, 120.8753),
                new GeoPoint(36.42277, 120.7062),
                new GeoPoint(36.14075, 120.6956),
                new GeoPoint(36.04190, 120.3436),
                new GeoPoint(36.26345, 120.3078),
                new GeoPoint(36.19998, 120.0889),
                new GeoPoint(35.95943, 120.2378),
                new GeoPoint(35.57893, 119.6475),
                new GeoPoint(34.88499, 119.1761),
                new GeoPoint(34.31145, 120.2487),
                new GeoPoint(32.97499, 120.8858),
                new GeoPoint(32.63889, 120.8375),
                new GeoPoint(32.42958, 121.3348),
                new GeoPoint(32.11333, 121.4412),
                new GeoPoint(32.02166, 121.7066),
                new GeoPoint(31.67833, 121.8275),
                new GeoPoint(31.86639, 120.9444),
                new GeoPoint(32.09361, 120.6019),
                new GeoPoint(31.94555, 120.0990),
                new GeoPoint(32.30638, 119.8267),
                new GeoPoint(32.26277, 119.6317),
                new GeoPoint(31.90388, 120.1364),
                new GeoPoint(31.98833, 120.7026),
                new GeoPoint(31.81944, 120.7196),
                new GeoPoint(31.30889, 121.6681),
                new GeoPoint(30.97986, 121.8828),
                new GeoPoint(30.85305, 121.8469),
                new GeoPoint(30.56889, 120.9915),
                new GeoPoint(30.33555, 120.8144),
                new GeoPoint(30.39298, 120.4586),
                new GeoPoint(30.19694, 120.1500),
                new GeoPoint(30.31027, 120.5082),
                new GeoPoint(30.06465, 120.7916),
                new GeoPoint(30.30458, 121.2808),
                new GeoPoint(29.96305, 121.6778),
                new GeoPoint(29.88211, 122.1196),
                new GeoPoint(29.51167, 121.4483),
                new GeoPoint(29.58916, 121.9744),
                new GeoPoint(29.19527, 121.9336),
                new GeoPoint(29.18388, 121.8119),
                new GeoPoint(29.37236, 121.7969),
                new GeoPoint(29.19729, 121.7444),
                new GeoPoint(29.29111, 121.5611),
                new GeoPoint(29.16340, 121.4135),
                new GeoPoint(29.02194, 121.6914),
                new GeoPoint(28.93590, 121.4908),
                new GeoPoint(28.72798, 121.6113),
                new GeoPoint(28.84215, 121.1464),
                new GeoPoint(28.66993, 121.4844),
                new GeoPoint(28.34722, 121.6417),
                new GeoPoint(28.13889, 121.3419),
                new GeoPoint(28.38277, 121.1651),
                new GeoPoint(27.98222, 120.9353),
                new GeoPoint(28.07944, 120.5908),
                new GeoPoint(27.87229, 120.8400),
                new GeoPoint(27.59319, 120.5812),
                new GeoPoint(27.45083, 120.6655),
                new GeoPoint(27.20777, 120.5075),
                new GeoPoint(27.28278, 120.1896),
                new GeoPoint(27.14764, 120.4211),
                new GeoPoint(26.89805, 120.0332),
                new GeoPoint(26.64465, 120.1280),
                new GeoPoint(26.51778, 119.8603),
                new GeoPoint(26.78823, 120.0733),
                new GeoPoint(26.64888, 119.8668),
                new GeoPoint(26.79611, 119.7879),
                new GeoPoint(26.75625, 119.5503),
                new GeoPoint(26.44222, 119.8204),
                new GeoPoint(26.47388, 119.5775),
                new GeoPoint(26.33861, 119.6580),
                new GeoPoint(26.36777, 119.9489),
                new GeoPoint(25.99694, 119.4253),
                new GeoPoint(26.14041, 119.0975),
                new GeoPoint(25.93788, 119.3540),
                new GeoPoint(25.99069, 119.7058),
                new GeoPoint(25.67996, 119.5807),
                new GeoPoint(25.68222, 119.4522),
                new GeoPoint(25.35333, 119.6454),
                new GeoPoint(25.60649, 119.3149),
                new GeoPoint(25.42097, 119.1053),
                new GeoPoint(25.25319, 119.3526),
                new GeoPoint(25.17208, 119.2726),
                new GeoPoint(25.24260, 118.8749),
                new GeoPoint(24.97194, 118.9866),
                new GeoPoint(24.88291, 118.5729),
                new GeoPoint(24.75673, 118.7631),
                new GeoPoint(24.52861, 118.5953),
                new GeoPoint(24.53638, 118.2397),
                new GeoPoint(24.68194, 118.1688),
                new GeoPoint(24.44024, 118.0199),
                new GeoPoint(24.46019, 117.7947),
                new GeoPoint(24.25875, 118.1237),
                new GeoPoint(23.62437, 117.1957),
                new GeoPoint(23.65919, 116.9179),
                new GeoPoint(23.35500, 116.7603),
                new GeoPoint(23.42024, 116.5322),
                new GeoPoint(23.23666, 116.7871),
                new GeoPoint(23.21083, 116.5139),
                new GeoPoint(22.93902, 116.4817),
                new GeoPoint(22.73916, 115.7978),
                new GeoPoint(22.88416, 115.6403),
                new GeoPoint(22.65889, 115.5367),
                new GeoPoint(22.80833, 115.1614),
                new GeoPoint(22.70277, 114.8889),
                new GeoPoint(22.53305, 114.8722),
                new GeoPoint(22.64027, 114.7180),
                new GeoPoint(22.81402, 114.7782),
                new GeoPoint(22.69972, 114.5208),
                new GeoPoint(22.50423, 114.6136),
                new GeoPoint(22.55004, 114.2223),
                new GeoPoint(22.50874, 114.0337),
                new GeoPoint(22.47444, 113.8608),
                new GeoPoint(22.83458, 113.6060),
                new GeoPoint(22.58240, 113.6963),
                new GeoPoint(22.42380, 113.6608),
                new GeoPoint(22.23100, 113.5936),
                new GeoPoint(22.2167, 113.5538),
                new GeoPoint(22.2025, 113.5318),
                new GeoPoint(22.17080, 113.5227),
                new GeoPoint(22.151, 113.4733),
                new GeoPoint(22.1827, 113.4184),
                new GeoPoint(22.06224, 113.46110),
                new GeoPoint(22.0105, 113.405090),
                new GeoPoint(22.04069, 113.2226),
                new GeoPoint(22.20485, 113.08480),
                new GeoPoint(21.86930, 112.94000),
                new GeoPoint(21.96472, 112.82400),
                new GeoPoint(21.70139, 112.28190),
                new GeoPoint(21.91611, 111.89210),
                new GeoPoint(21.75139, 111.96690),
                new GeoPoint(21.77819, 111.67620),
                new GeoPoint(21.61264, 111.78320),
                new GeoPoint(21.52680, 111.64400),
                new GeoPoint(21.52528, 111.02850),
                new GeoPoint(21.21138, 110.53280),
                new GeoPoint(21.37322, 110.39440),
                new GeoPoint(20.84381, 110.15940),
                new GeoPoint(20.84083, 110.37550),
                new GeoPoint(20.64000, 110.32390),
                new GeoPoint(20.48618, 110.52740),
                new GeoPoint(20.24611, 110.27890),
                new GeoPoint(20.23360, 109.92440),
                new GeoPoint(20.43180, 110.00690),
                new GeoPoint(20.92416, 109.66290),
                new GeoPoint(21.44694, 109.94110),
                new GeoPoint(21.50569, 109.66050),
                new GeoPoint(21.72333, 109.57330),
                new GeoPoint(21.49499, 109.53440),
                new GeoPoint(21.39666, 109.14280),
                new GeoPoint(21.58305, 109.13750),
                new GeoPoint(21.61611, 108.91100),
                new GeoPoint(21.79889, 108.87020),
                new GeoPoint(21.59888, 108.74030),
                new GeoPoint(21.93562, 108.46920),
                new GeoPoint(21.59014, 108.51250),
                new GeoPoint(21.68999, 108.33360),
                new GeoPoint(21.51444, 108.24470),
                new GeoPoint(21.54241, 107.99000),
                new GeoPoint(21.66694, 107.78310),
                new GeoPoint(21.60526, 107.36270),
                new GeoPoint(22.03083, 106.69330),
                new GeoPoint(22.45682, 106.55170),
                new GeoPoint(22.76389, 106.78750),
                new GeoPoint(22.86694, 106.70290),
                new GeoPoint(22.91253, 105.87710),
                new GeoPoint(23.32416, 105.35870),
                new GeoPoint(23.18027, 104.90750),
                new GeoPoint(22.81805, 104.73190),
                new GeoPoint(22.68750, 104.37470),
                new GeoPoint(22.79812, 104.11130),
                new GeoPoint(22.50387, 103.96870),
                new GeoPoint(22.78287, 103.65380),
                new GeoPoint(22.58436, 103.52240),
                new GeoPoint(22.79451, 103.33370),
                new GeoPoint(22.43652, 103.03040),
                new GeoPoint(22.77187, 102.47440),
                new GeoPoint(22.39629, 102.14070),
                new GeoPoint(22.49777, 101.74150),
                new GeoPoint(22.20916, 101.57440),
                new GeoPoint(21.83444, 101.76530),
                new GeoPoint(21.14451, 101.78600),
                new GeoPoint(21.17687, 101.29190),
                new GeoPoint(21.57264, 101.14820),
                new GeoPoint(21.76903, 101.09900),
                new GeoPoint(21.47694, 100.63970),
                new GeoPoint(21.43546, 100.20570),
                new GeoPoint(21.72555, 99.977630),
                new GeoPoint(22.05018, 99.957410),
                new GeoPoint(22.15592, 99.167850),
                new GeoPoint(22.93659, 99.564840),
                new GeoPoint(23.08204, 99.511300),
                new GeoPoint(23.18916, 98.927470),
                new GeoPoint(23.97076, 98.679910),
                new GeoPoint(24.16007, 98.890730),
                new GeoPoint(23.92999, 97.547620),
                new GeoPoint(24.26055, 97.759300),
                new GeoPoint(24.47666, 97.543050),
                new GeoPoint(24.73992, 97.552550),
                new GeoPoint(25.61527, 98.191090),
                new GeoPoint(25.56944, 98.361370),
                new GeoPoint(25.85597, 98.710400),
                new GeoPoint(26.12527, 98.569440),
                new GeoPoint(26.18472, 98.731090),
                new GeoPoint(26.79166, 98.777770),
                new GeoPoint(27.52972, 98.696990),
                new GeoPoint(27.67250, 98.458880),
                new GeoPoint(27.54014, 98.319920),
                new GeoPoint(28.14889, 98.144990),
                new GeoPoint(28.54652, 97.558870),
                new GeoPoint(28.22277, 97.348880),
                new GeoPoint(28.46749, 96.653870),
                new GeoPoint(28.35111, 96.401930),
                new GeoPoint(28.52500, 96.340270),
                new GeoPoint(28.79569, 96.613730),
                new GeoPoint(29.05666, 96.470830),
                new GeoPoint(28.90138, 96.175320),
                new GeoPoint(29.05972, 96.148880),
                new GeoPoint(29.25757, 96.391720),
                new GeoPoint(29.46444, 96.083150),
                new GeoPoint(29.03527, 95.387770),
                new GeoPoint(29.33346, 94.647510),
                new GeoPoint(29.07348, 94.234560),
                new GeoPoint(28.66920, 93.961720),
                new GeoPoint(28.61876, 93.351940),
                new GeoPoint(28.31930, 93.222050),
                new GeoPoint(28.14190, 92.710440),
                new GeoPoint(27.86194, 92.544980),
                new GeoPoint(27.76472, 91.657760),
                new GeoPoint(27.94500, 91.662770),
                new GeoPoint(28.08111, 91.301380),
                new GeoPoint(27.96999, 91.086930),
                new GeoPoint(28.07958, 90.376500),
                new GeoPoint(28.24257, 90.388980),
                new GeoPoint(28.32369, 89.998190),
                new GeoPoint(28.05777, 89.487490),
                new GeoPoint(27.32083, 88.916930)
        });

        // Separate closed ring of thirteen entries: twelve distinct vertices plus the repeated
        // start, giving twelve edges. Rings are combined with a logical OR in containsPoint, so a
        // point inside this ring counts as contained whatever the other rings report. An extra
        // ring can therefore never carve a hole out of another one.
        polygons.add(new GeoPoint[] {
                new GeoPoint(25.13474, 121.44410),
                new GeoPoint(25.28361, 121.56320),
                new GeoPoint(25.00722, 122.00040),
                new GeoPoint(24.85028, 121.81820),
                new GeoPoint(24.47638, 121.83970),
                new GeoPoint(23.08750, 121.35560),
                new GeoPoint(21.92791, 120.71960),
                new GeoPoint(22.31277, 120.61030),
                new GeoPoint(22.54044, 120.30710),
                new GeoPoint(23.04437, 120.05390),
                new GeoPoint(23.61708, 120.11120),
                new GeoPoint(25.00166, 121.00170),
                new GeoPoint(25.13474, 121.44410)
        });

        // Closed ring of seventeen entries: sixteen distinct vertices plus the repeated start.
        // Like every ring, it is tested on its own, and a match here ends the scan in
        // containsPoint.
        polygons.add(new GeoPoint[] {
                new GeoPoint(19.52888, 110.85500),
                new GeoPoint(19.16761, 110.48320),
                new GeoPoint(18.80083, 110.52550),
                new GeoPoint(18.38520, 110.05030),
                new GeoPoint(18.39152, 109.75940),
                new GeoPoint(18.19777, 109.70360),
                new GeoPoint(18.50562, 108.68710),
                new GeoPoint(19.28028, 108.62830),
                new GeoPoint(19.76000, 109.29390),
                new GeoPoint(19.72360, 109.16530),
                new GeoPoint(19.89972, 109.25720),
                new GeoPoint(19.82861, 109.46580),
                new GeoPoint(19.99389, 109.61080),
                new GeoPoint(20.13361, 110.66550),
                new GeoPoint(19.97861, 110.94250),
                new GeoPoint(19.63829, 111.02150),
                new GeoPoint(19.52888, 110.85500)
        });

        // Smallest ring: three distinct vertices plus the closing repeat, giving exactly three
        // edges. Its numbers serve as the worked example in the comments on isInsidePolygon below.
        polygons.add(new GeoPoint[] {
                new GeoPoint(31.80054, 121.20390),
                new GeoPoint(31.49972, 121.87360),
                new GeoPoint(31.53111, 121.54640),
                new GeoPoint(31.80054, 121.20390)
        });
    }

    /**
     * Returns true when the LatLng falls inside at least one ring in polygons. Returns false for
     * null input or when no ring matches. Ring order in the list only changes how many tests run
     * before a match, never the answer.
     */
    public static boolean containsPoint(LatLng point) {

        // Lazy loading happens before the null check, so even a null argument fills the list on
        // the first call. Because the test is only isEmpty, a list that a caller has already
        // populated, even with a single ring, is used as it is, and the built-in rings are never
        // added.
        if (polygons.isEmpty()) {
            // Appends the four built-in rings. Every later call sees a non-empty list and skips
            // this step.
            loadPolygons();
        }

        // A null point is reported as outside rather than causing a NullPointerException on the
        // field reads below.
        if (point == null) {
            return false;
        }

        // Walks the rings in list order, so the large first ring is always tested first. A point
        // in one of the smaller rings pays for a full pass over that ring's several hundred edges
        // before its own ring is reached.
        for (int i = 0; i < polygons.size(); i++) {

            // Unpacks the LatLng into two plain doubles. This keeps isInsidePolygon independent of
            // the maps type, so it can be called directly with any GeoPoint array.
            if (isInsidePolygon(polygons.get(i), point.latitude, point.longitude)) {
                // Short-circuits: the remaining rings are not examined, so a point covered by two
                // overlapping rings is still reported once, as inside.
                return true;
            }
        }

        // Reached only after every ring in the list has reported the point as outside.
        return false;
    }

    // Ray-casting test: toggles for every polygon edge crossed by the ray from the point.
    public static boolean isInsidePolygon(GeoPoint[] polygon, double latitude, double longitude) {
        // Parity flag for a ray running from the point toward increasing latitude. Each qualifying
        // edge crossing flips it, so an odd number of crossings leaves it true and an even number,
        // including zero, leaves it false.
        boolean inside = false;
        // The polygon must hold at least one element, since index 0 is read unconditionally. An
        // empty array throws ArrayIndexOutOfBoundsException. A one-element array produces no edges
        // and returns false.
        int length = polygon.length;
        // point0 trails one element behind point1, so each iteration examines the edge from
        // polygon[i-1] to polygon[i].
        GeoPoint point0 = polygon[0];
        // Runs i from 1 to length-1, giving length-1 edges. A ring of n distinct vertices written
        // as n+1 entries yields exactly n edges. The edge back to the start exists only because
        // the ring repeats its first point at the end.
        for (int i = 1; i < length; i++) {
            GeoPoint point1 = polygon[i];
            // The longitude span is half-open, (min, max]. When the ring passes through a vertex
            // at the test longitude, exactly one of that vertex's two edges counts it. When both
            // neighbouring edges lie on the same side, it counts zero or two times, and parity
            // stays correct either way. Example from the smallest ring: at longitude 121.54640,
            // the edge arriving at (31.53111, 121.54640) excludes that value as its minimum, while
            // the edge leaving it includes it as its maximum. Edges with equal end longitudes can
            // never pass this strict test.
            if (longitude > Math.min(point0.longitude, point1.longitude) &&
                    longitude <= Math.max(point0.longitude, point1.longitude)) {
                // The first comparison drops edges lying wholly south of the point, since the ray
                // only runs north. The longitude inequality is already guaranteed by the strict
                // span test above, and it ensures the division on the next condition never divides
                // by zero.
                if (latitude <= Math.max(point0.latitude, point1.latitude) &&
                        point0.longitude != point1.longitude) {
                    // Interpolates the edge's latitude at the test longitude and counts a crossing
                    // when the point lies at or south of it, so a point exactly on an edge counts
                    // as crossing it. An edge of constant latitude skips the arithmetic, because
                    // its interpolated latitude is that same latitude, which the max check has
                    // already bounded. Worked example with point (31.6, 121.5) and the smallest
                    // ring: the first edge, (31.80054, 121.20390) to (31.49972, 121.87360), gives
                    // 0.2961 × −0.30082 / 0.6697 + 31.80054 ≈ 31.6675, and since 31.6 ≤ 31.6675
                    // that edge is crossed.
                    if (point0.latitude == point1.latitude ||
                            latitude <= ((longitude - point0.longitude) * (point1.latitude - point0.latitude) / (point1.longitude - point0.longitude) + point0.latitude)) {
                        // Continuing the example: the second edge's span (121.5464, 121.8736]
                        // excludes 121.5, so it is skipped. The third edge interpolates to about
                        // 31.5676, which is south of 31.6, so it is not crossed. Only one flip
                        // happens and the method returns true, matching the point lying between
                        // the first and third edges.
                        inside = !inside;
                    }
                }
            }
            // Advances the trailing vertex so the next iteration tests the following edge. Without
            // this step, every edge would start at polygon[0] and the ring's shape would be lost.
            point0 = point1;
        }
        // Parity of the crossings counted above. Whether a point exactly on the boundary counts as
        // inside depends only on the inclusive comparisons in the span and latitude tests.
        return inside;
    }
}
