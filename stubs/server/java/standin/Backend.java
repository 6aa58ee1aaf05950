package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stand-in backend's state and its answers: accounts and family members, watch faces and their
 * files, likes and history, games and their counts, day and game uploads with the ranks made from
 * them, log uploads, feedback and reports, ads, skins, surveys, sleep comparison, weather, firmware,
 * temporary upload keys and the objects uploaded with them. Every answer is computed from what was
 * sent and what is stored. One lock: calls run one at a time.
 */
public class Backend {

    /** A refused call: the envelope's code and message. */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One API call: method, path without the leading slash, query, body, and the signed-in user id. */
    public static class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final String contentType;
        final String userId;
        private JsonObject json;

        Call(String method, String path, Map<String, String> query, byte[] body, String contentType, String userId) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
            this.userId = userId;
        }

        JsonElement bodyJson() {
            return StandInServer.parseJson(body);
        }

        JsonObject obj() {
            if (json == null) {
                JsonElement e = bodyJson();
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A required text field of the body; empty or missing is refused with 1003. */
        String text(String name) throws Refusal {
            JsonElement e = obj().get(name);
            String v = e == null || e.isJsonNull() ? null : e.getAsString().trim();
            if (v == null || v.isEmpty()) throw missing(name);
            return v;
        }

        String optText(String name) {
            JsonElement e = obj().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int queryInt(String name) throws Refusal {
            try {
                return (int) Double.parseDouble(queryText(name));
            } catch (NumberFormatException e) {
                throw new Refusal(1003, name + " is not a number");
            }
        }

        String queryText(String name) throws Refusal {
            String v = query.get(name);
            if (v == null || v.trim().isEmpty()) throw missing(name);
            return v.trim();
        }

        int user() {
            try {
                return Integer.parseInt(userId);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static Refusal missing(String name) {
        return new Refusal(1003, app.codes.ErrorMessages.serverErrorMessage(1003) + ": " + name);
    }

    public static class StoredFile {
        final byte[] bytes;
        final boolean encrypted;

        StoredFile(byte[] bytes, boolean encrypted) {
            this.bytes = bytes;
            this.encrypted = encrypted;
        }
    }

    public static class Mail {
        public final String to;
        public final String subject;
        public final String text;
        public final long time;

        Mail(String to, String subject, String text) {
            this.to = to;
            this.subject = subject;
            this.text = text;
            this.time = System.currentTimeMillis();
        }
    }

    interface Handler {
        Object handle(Call call) throws Refusal;
    }

    /** The app's code field takes four characters (GuideVerifyEmail). */
    private static final int CODE_LENGTH = 4;
    private static final long KEY_LIFETIME_S = 1800;

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private int nextId = 1000;

    // accounts
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> signUpCodes = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Integer> resetTokens = new HashMap<>();
    private final List<Mail> mails = new ArrayList<>();
    // content
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Face> faces = new ArrayList<>();
    private final List<JsonObject> games = new ArrayList<>();
    private final Map<Integer, Map<Integer, Long>> likes = new HashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    // uploads
    private final Map<String, JsonObject> days = new LinkedHashMap<>();
    private final List<JsonObject> gameScores = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<String> alerts = new ArrayList<>();
    private final List<int[]> sleepSamples = new ArrayList<>();
    private final Map<String, JsonObject> tempKeys = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final List<JsonObject> pks = new ArrayList<>();
    private final Map<Integer, JsonObject> pkPages = new HashMap<>();

    /** A watch-face style and its colour variants, made for one screen (ScreenType id). */
    static class Face {
        int styleId;
        int screenId;
        int classifyId;
        String name;
        float price;
        long created;
        int downloads;
        final List<JsonObject> items = new ArrayList<>();
    }

    Backend(String base) {
        this.base = base;
        seed();
        route("POST user/register", this::register);
        route("POST user2/sendCode", this::sendSignUpCode);
        route("POST user/sendVerify", this::sendVerifyCode);
        route("GET user/verify", this::verify);
        route("POST user/login/passwd", this::login);
        route("POST user/registerTourist", this::registerGuest);
        route("POST user/exist", c -> account(c.text("account")) != null);
        route("GET user/get", c -> user(c.queryInt("id")));
        route("POST user/set", this::setUser);
        route("POST user/sendResetPasswd", this::sendReset);
        route("POST user/familyAdd", this::addFamily);
        route("GET user/familyList", this::familyList);
        route("GET user/familyDel", this::deleteUser);
        route("GET watchface/getMain2", this::catalogue);
        route("GET watchface/getItem", this::faceItem);
        route("GET watchface/getNewWatchface", this::newFaces);
        route("GET watchface/getWatchRank", this::faceRank);
        route("GET watchface/likeList", this::likeList);
        route("POST watchface/like", c -> like(c, true));
        route("POST watchface/unlike", c -> like(c, false));
        route("POST watchface/addHistory", this::addHistory);
        route("GET watchface/getHistoryList", this::historyList);
        route("GET watchface/delHistory", this::deleteHistory);
        route("GET watchface/getDiy", this::diy);
        route("GET watchface/getAiWatchface", this::aiFaces);
        route("GET game/getGameTotal", this::gameTotal);
        route("GET game/getRankList", this::sportItems);
        route("GET game/count", this::countGame);
        route("GET GameRank/get", c -> gameRank(c, false, null));
        route("GET GameRank/getWeek", c -> gameRank(c, true, null));
        route("GET GameRank/getLocal", c -> gameRank(c, false, c.queryText("country")));
        route("GET GameRank/getWeekLocal", c -> gameRank(c, true, c.queryText("country")));
        route("GET rank/get", c -> dayRank(c, null));
        route("GET rank/getLocal", c -> dayRank(c, c.queryText("country")));
        route("POST data/day/set", this::uploadDays);
        route("POST data/game/set", this::uploadGame);
        route("POST data/add", this::uploadLog);
        route("POST common/feedback", c -> store(feedback, c));
        route("POST common/reportAdd", c -> store(reports, c));
        route("GET common/getList", this::ads);
        route("GET ad/list", this::brandAds);
        route("GET skin/list", this::skins);
        route("GET common/surveyList", c -> surveys());
        route("GET analysis/sleep", this::sleepComparison);
        route("GET common/getSDKLogConfig", this::logConfig);
        route("GET file/getKey", this::tempKey);
        route("GET app/getInfo2", this::appInfo);
        route("GET app/getInfo3", this::appInfo);
        route("GET common/firmware2", this::firmware);
        route("GET device/batteryStrategy", this::batteryStrategy);
        route("GET layout/get", this::layout);
        route("GET faq/getBackProtect", c -> backgroundProtect());
        route("GET weather/forecastV7", this::weather);
        route("POST pk/uploadEntry", this::pkEntry);
        route("GET pk/getStatus", this::pkCancel);
        route("POST pk/uploadResult", this::pkSteps);
        route("GET pk/getSettings", this::pkSettle);
        route("GET pk/getRecord", this::pkPage);
        route("GET pk/getStats", this::pkOpenBox);
        route("GET pk/getDetail", this::pkLike);
    }

    private void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    synchronized Object handle(Call call) throws Refusal {
        Handler handler = routes.get(call.method + " " + call.path);
        if (handler == null) throw new Refusal(404, "no such call: " + call.method + " " + call.path);
        return handler.handle(call);
    }

    // ---- accounts ----------------------------------------------------------------------------

    private JsonObject account(String account) {
        for (JsonObject u : users.values()) {
            if (account.equalsIgnoreCase(str(u, "account"))) return u;
        }
        return null;
    }

    private JsonObject user(int id) throws Refusal {
        JsonObject u = users.get(id);
        if (u == null) throw new Refusal(2002, "Account does not exist");
        return u;
    }

    private JsonObject newUser(String account, String password) {
        JsonObject u = new JsonObject();
        int id = nextId++;
        u.addProperty("id", id);
        u.addProperty("account", account == null ? "tourist:" + id : account);
        u.addProperty("password", password);
        // a new profile as the app reads it at sign-in: no size yet (the wizard fills it), born 2000-01-01
        u.addProperty("gender", "1");
        u.addProperty("height", "0");
        u.addProperty("weight", "0");
        u.addProperty("birth", 946684800000L + 12 * 3600 * 1000L);
        u.addProperty("verify", 0);
        u.addProperty("progress", 0);
        u.addProperty("metric", 2);
        u.addProperty("tempUnit", 1);
        users.put(id, u);
        return u;
    }

    private String code() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    private Object sendSignUpCode(Call c) throws Refusal {
        String account = c.text("account");
        if (account(account) != null) throw new Refusal(2000, "Account already exists");
        String code = code();
        signUpCodes.put(account.toLowerCase(Locale.ROOT), code);
        mails.add(new Mail(account, "Sign-up code", "Your sign-up code is " + code));
        return null;
    }

    private Object register(Call c) throws Refusal {
        String account = c.text("account");
        String password = c.text("password");
        if (account(account) != null) throw new Refusal(2000, "Account already exists");
        return newUser(account, password);
    }

    private Object sendVerifyCode(Call c) throws Refusal {
        String account = c.text("account");
        JsonObject u = account(account);
        if (u == null) throw new Refusal(2002, "Account does not exist");
        if (u.get("verify").getAsInt() == 1) throw new Refusal(2007, "E-mail already verified");
        String code = code();
        verifyCodes.put(account.toLowerCase(Locale.ROOT), code);
        mails.add(new Mail(account, "Verification code", "Your verification code is " + code));
        return null;
    }

    /** A code from user/sendVerify confirms the account's e-mail; one from user2/sendCode also passes. */
    private Object verify(Call c) throws Refusal {
        String account = c.queryText("account").toLowerCase(Locale.ROOT);
        String code = c.queryText("code");
        if (!code.equals(verifyCodes.get(account)) && !code.equals(signUpCodes.get(account))) {
            throw new Refusal(1007, "Verification code error");
        }
        verifyCodes.remove(account);
        signUpCodes.remove(account);
        JsonObject u = account(account);
        if (u != null) u.addProperty("verify", 1);
        return null;
    }

    private Object login(Call c) throws Refusal {
        JsonObject u = account(c.text("account"));
        if (u == null) throw new Refusal(2002, "Account does not exist");
        String password = c.optText("password");
        if (!str(u, "password").equals(password == null ? "" : password)) throw new Refusal(2003, "Wrong password");
        return withDays(u);
    }

    private Object registerGuest(Call c) {
        return newUser(null, "");
    }

    private static final String[] INT_FIELDS = {"progress", "metric", "tempUnit", "projectId", "parentId", "verify"};

    private Object setUser(Call c) throws Refusal {
        JsonObject body = c.obj();
        if (!body.has("id")) throw missing("id");
        JsonObject u = user(body.get("id").getAsInt());
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            String name = field.getKey();
            JsonElement value = field.getValue();
            if (name.equals("id") || name.equals("appId") || name.equals("verify") || value.isJsonNull()) continue;
            if (name.equals("account")) {
                String account = value.getAsString().trim();
                if (account.isEmpty()) throw missing("account");
                JsonObject other = account(account);
                if (other != null && other != u) throw new Refusal(2000, "Account already exists");
                if (!account.equalsIgnoreCase(str(u, "account"))) u.addProperty("verify", 0);
                u.addProperty("account", account);
            } else if (name.equals("password")) {
                if (value.getAsString().isEmpty()) throw missing("password");
                u.addProperty("password", value.getAsString());
            } else if (name.equals("birth")) {
                u.addProperty("birth", dateMillis(value.getAsString()));
            } else if (java.util.Arrays.asList(INT_FIELDS).contains(name)) {
                try {
                    u.addProperty(name, Integer.parseInt(value.getAsString().trim()));
                } catch (NumberFormatException e) {
                    throw new Refusal(1003, name + " is not a number");
                }
            } else {
                u.add(name, value);
            }
        }
        return null;
    }

    /** A yyyy-MM-dd date as the epoch ms of its noon UTC, which reads back as that date in every zone within 11 hours of UTC. */
    private static long dateMillis(String date) throws Refusal {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            return format.parse(date).getTime() + 12 * 3600 * 1000L;
        } catch (Exception e) {
            throw new Refusal(1003, "birth is not yyyy-MM-dd");
        }
    }

    private Object sendReset(Call c) throws Refusal {
        JsonObject u = account(c.text("account"));
        if (u == null) throw new Refusal(2002, "Account does not exist");
        String token = Long.toHexString(random.nextLong());
        resetTokens.put(token, u.get("id").getAsInt());
        mails.add(new Mail(str(u, "account"), "Reset your password",
                "Open " + base + "/H5/resetPasswd?token=" + token + "&passwd=<md5 of the new password>"));
        return null;
    }

    private Object addFamily(Call c) throws Refusal {
        JsonObject body = c.obj();
        if (!body.has("parentId")) throw missing("parentId");
        int parent = body.get("parentId").getAsInt();
        user(parent);
        JsonObject member = newUser("family" + nextId + ":" + parent, "");
        member.addProperty("parentId", parent);
        body.remove("id");
        body.addProperty("id", member.get("id").getAsInt());
        try {
            setUser(c);
        } catch (Refusal refusal) {
            users.remove(member.get("id").getAsInt());
            throw refusal;
        }
        return member;
    }

    private Object familyList(Call c) throws Refusal {
        int parent = c.queryInt("id");
        user(parent);
        JsonArray list = new JsonArray();
        for (JsonObject u : users.values()) {
            if (u.has("parentId") && u.get("parentId").getAsInt() == parent) list.add(u);
        }
        return list;
    }

    /** Deletes a member, or an account with its members. */
    private Object deleteUser(Call c) throws Refusal {
        int id = c.queryInt("id");
        user(id);
        users.remove(id);
        users.values().removeIf(u -> u.has("parentId") && u.get("parentId").getAsInt() == id);
        return null;
    }

    /** The profile with the account's uploaded days (their dates as epoch ms), as sign-in returns it. */
    private JsonObject withDays(JsonObject u) {
        JsonObject copy = u.deepCopy();
        JsonArray list = new JsonArray();
        int id = u.get("id").getAsInt();
        for (JsonObject day : days.values()) {
            if (!day.has("userId") || day.get("userId").getAsInt() != id) continue;
            JsonObject dayData = day.deepCopy();
            try {
                dayData.addProperty("date", dateMillis(str(day, "date")));
            } catch (Refusal e) {
                continue;
            }
            list.add(dayData);
        }
        copy.add("dayDataList", list);
        return copy;
    }

    // ---- watch faces -------------------------------------------------------------------------

    private static final String[][] CLASSIFIES = {{"1", "Simple"}, {"2", "Sport"}, {"3", "Art"}};
    private static final String[] COLOURS = {"1E88E5", "43A047", "E53935"};
    /**
     * The screens the shop has faces for, by ScreenType id, and the word their faces' names take:
     * the stand-in watch's 240x280 square (4) and a 360x360 round one (1).
     */
    private static final String[][] SCREENS = {{"4", ""}, {"1", " round"}};

    private void seed() {
        int styleId = 1;
        int itemId = 1;
        for (String[] screen : SCREENS) for (String[] classify : CLASSIFIES) {
            for (int n = 1; n <= 3; n++) {
                Face face = new Face();
                face.styleId = styleId++;
                face.screenId = Integer.parseInt(screen[0]);
                face.classifyId = Integer.parseInt(classify[0]);
                face.name = classify[1] + screen[1] + " " + n;
                face.price = n == 3 ? 1.99f : 0f;
                face.created = 1700000000000L + face.styleId * 86400000L;
                for (String colour : COLOURS) {
                    JsonObject item = new JsonObject();
                    int id = itemId++;
                    int rgb = Integer.parseInt(colour, 16);
                    byte[] bin = dialBin(id, face.name, rgb);
                    item.addProperty("id", id);
                    item.addProperty("styleId", face.styleId);
                    item.addProperty("screenId", face.screenId);
                    item.addProperty("name", face.name);
                    item.addProperty("colour", "#" + colour);
                    // The shop's pictures and files are named under its base URL, as the app
                    // joins them.
                    putFile("faces/" + id + ".png", Wire.png(48, 48, rgb), false);
                    putFile("faces/" + id + ".bin", bin, true);
                    item.addProperty("pic", "faces/" + id + ".png");
                    item.addProperty("bin", "faces/" + id + ".bin");
                    item.addProperty("binMd5", Wire.md5Hex(bin));
                    item.addProperty("binSize", bin.length);
                    item.addProperty("sn", face.items.size() + 1);
                    item.addProperty("delStatus", 0);
                    face.items.add(item);
                }
                faces.add(face);
            }
        }
        String[] names = {"Snake", "Tetris", "Runner"};
        for (int g = 0; g < names.length; g++) {
            JsonObject game = new JsonObject();
            game.addProperty("gameId", g + 1);
            game.addProperty("gameName", names[g]);
            game.addProperty("description", names[g] + " on the watch");
            game.addProperty("gamePic", putFile("games/" + (g + 1) + ".png", Wire.png(48, 48, 0x8E24AA + g * 0x10), false));
            game.addProperty("picUrl", str(game, "gamePic"));
            game.addProperty("downloadData", 0);
            JsonArray skins = new JsonArray();
            byte[] bin = dialBin(100 + g, names[g] + " skin", 0x00897B);
            JsonObject skin = new JsonObject();
            skin.addProperty("id", g + 1);
            skin.addProperty("gameId", g + 1);
            skin.addProperty("binId", 100 + g);
            skin.addProperty("binUrl", putFile("games/" + (g + 1) + ".bin", bin, true));
            skin.addProperty("binMd5", Wire.md5Hex(bin));
            skin.addProperty("binSize", bin.length);
            skin.addProperty("price", 0);
            skin.addProperty("skinPic", str(game, "gamePic"));
            skins.add(skin);
            game.add("gameSkins", skins);
            games.add(game);
        }
    }

    /** A watch-face file: "DIAL", id, name, then a 16x16 RGB565 fill of its colour. */
    private static byte[] dialBin(int id, String name, int rgb) {
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 + 4 + 2 + label.length + 16 * 16 * 2);
        b.put("DIAL".getBytes(StandardCharsets.US_ASCII)).putInt(id).putShort((short) label.length).put(label);
        short pixel = (short) (((rgb >> 19) & 0x1f) << 11 | ((rgb >> 10) & 0x3f) << 5 | ((rgb >> 3) & 0x1f));
        for (int i = 0; i < 16 * 16; i++) b.putShort(pixel);
        return b.array();
    }

    private String putFile(String name, byte[] bytes, boolean encrypted) {
        files.put("/files/" + name, new StoredFile(bytes, encrypted));
        return base + "/files/" + name;
    }

    synchronized StoredFile file(String path) {
        return files.get(path);
    }

    private static void project(Call c) throws Refusal {
        if (c.queryInt("projectId") <= 0) throw new Refusal(1002, app.codes.ErrorMessages.serverErrorMessage(1002));
    }

    private Face face(int styleId) throws Refusal {
        for (Face f : faces) if (f.styleId == styleId) return f;
        throw new Refusal(1003, "no such watch face");
    }

    /**
     * The screen (ScreenType id) of the project the request names, as the server's list of
     * projects (app/getInfo's devices) gives it: the app asks for faces by its project alone.
     */
    private static int screen(Call c) throws Refusal {
        project(c);
        if (c.queryInt("projectId") != STAND_IN_PROJECT) throw new Refusal(1003, "no such project");
        return standInProject().get("scnId").getAsInt();
    }

    /** The faces made for the screen of the project the request names. */
    private List<Face> faces(Call c) throws Refusal {
        int screen = screen(c);
        List<Face> list = new ArrayList<>();
        for (Face f : faces) if (f.screenId == screen) list.add(f);
        return list;
    }

    private JsonObject brief(Face f) {
        JsonObject s = new JsonObject();
        s.addProperty("id", f.styleId);
        s.addProperty("classifyId", f.classifyId);
        s.addProperty("name", f.name);
        s.addProperty("pic", str(f.items.get(0), "pic"));
        s.addProperty("price", f.price);
        s.addProperty("salePrice", f.price);
        s.addProperty("keysType", f.price > 0 ? 1 : 0);
        return s;
    }

    private Object catalogue(Call c) throws Refusal {
        List<Face> faces = faces(c);
        JsonObject all = new JsonObject();
        all.addProperty("baseUrl", base + "/files/");
        all.addProperty("diyType", 1);
        JsonArray classifies = new JsonArray();
        JsonArray tags = new JsonArray();
        for (String[] classify : CLASSIFIES) {
            int id = Integer.parseInt(classify[0]);
            List<Face> inClass = new ArrayList<>();
            for (Face f : faces) if (f.classifyId == id) inClass.add(f);
            classifies.add(classify(id, 1, classify[1], inClass));
            tags.add(tag(id, classify[1], id));
        }
        // the featured tag: every face of the screen in one class (more than the six that a row
        // shows), and the prize row (classifyType 3) of the paid faces, which keys won in PKs buy
        List<Face> forKeys = new ArrayList<>();
        for (Face f : faces) if (f.price > 0) forKeys.add(f);
        classifies.add(classify(ALL_FACES, 1, "All", faces));
        classifies.add(classify(ALL_FACES + 1, 3, "Faces for keys", forKeys));
        tags.add(tag(ALL_FACES, "Featured", ALL_FACES, ALL_FACES + 1));
        all.add("classifies", classifies);
        all.add("tagBriefs", tags);
        return all;
    }

    /** The class ids after those of CLASSIFIES: all faces, then the faces for keys. */
    private static final int ALL_FACES = 4;

    private JsonObject classify(int id, int type, String title, List<Face> faces) {
        JsonObject cl = new JsonObject();
        cl.addProperty("classifyId", id);
        cl.addProperty("classifyType", type);
        cl.addProperty("title", title);
        cl.addProperty("description", title + " watch faces");
        cl.addProperty("sn", id);
        JsonArray styles = new JsonArray();
        for (Face f : faces) styles.add(brief(f));
        cl.add("styleBriefs", styles);
        return cl;
    }

    /** A shop tag (a tab of the shop) and the classes it lists, in order. */
    private static JsonObject tag(int id, String name, int... classifyIds) {
        JsonObject tag = new JsonObject();
        tag.addProperty("tagLibId", id);
        tag.addProperty("tagName", name);
        tag.addProperty("tagType", 1);
        JsonArray ids = new JsonArray();
        for (int classifyId : classifyIds) ids.add(classifyId);
        tag.add("classifyId", ids);
        return tag;
    }

    private Object faceItem(Call c) throws Refusal {
        Face f = face(c.queryInt("styleId"));
        if (f.screenId != screen(c)) throw new Refusal(1003, "no such watch face");
        JsonObject item = new JsonObject();
        item.addProperty("like", likes.getOrDefault(c.user(), new HashMap<>()).containsKey(f.styleId));
        item.addProperty("price", f.price);
        item.addProperty("own", f.price == 0);
        JsonArray items = new JsonArray();
        for (JsonObject i : f.items) {
            JsonObject copy = i.deepCopy();
            copy.addProperty("count", f.downloads);
            items.add(copy);
        }
        item.add("items", items);
        return item;
    }

    private Object newFaces(Call c) throws Refusal {
        List<Face> sorted = faces(c);
        sorted.sort(Comparator.comparingLong((Face f) -> f.created).reversed());
        JsonArray list = new JsonArray();
        for (Face f : sorted.subList(0, Math.min(4, sorted.size()))) list.add(f.items.get(0));
        return list;
    }

    private Object faceRank(Call c) throws Refusal {
        List<Face> sorted = faces(c);
        sorted.sort(Comparator.comparingInt((Face f) -> f.downloads).reversed().thenComparingInt(f -> f.styleId));
        JsonObject rank = new JsonObject();
        rank.addProperty("baseUrl", base + "/files/");
        JsonArray vip = new JsonArray();
        JsonArray free = new JsonArray();
        for (Face f : sorted) {
            JsonObject entry = new JsonObject();
            entry.addProperty("num", f.downloads);
            entry.add("style", brief(f));
            (f.price > 0 ? vip : free).add(entry);
        }
        rank.add("vip", vip);
        rank.add("free", free);
        return rank;
    }

    private Object likeList(Call c) throws Refusal {
        project(c);
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Long> like : likes.getOrDefault(c.user(), new HashMap<>()).entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", like.getKey());
            entry.addProperty("pic", str(face(like.getKey()).items.get(0), "pic"));
            entry.addProperty("updateTime", like.getValue());
            list.add(entry);
        }
        return list;
    }

    private Object like(Call c, boolean like) throws Refusal {
        JsonObject body = c.obj();
        if (!body.has("styleId")) throw missing("styleId");
        Face f = face(body.get("styleId").getAsInt());
        Map<Integer, Long> mine = likes.computeIfAbsent(c.user(), k -> new LinkedHashMap<>());
        if (like) mine.put(f.styleId, System.currentTimeMillis());
        else mine.remove(f.styleId);
        return null;
    }

    private Object addHistory(Call c) throws Refusal {
        JsonObject body = c.obj();
        Face f = face(body.has("styleId") ? body.get("styleId").getAsInt() : 0);
        f.downloads++;
        JsonObject entry = body.deepCopy();
        entry.addProperty("id", nextId++);
        entry.addProperty("userId", c.user());
        long now = System.currentTimeMillis();
        entry.addProperty("createTime", now);
        entry.addProperty("startTime", now);
        entry.addProperty("updateTime", now);
        entry.addProperty("type", f.price > 0 ? 1 : 0);
        entry.addProperty("previewUrl", str(f.items.get(0), "pic"));
        entry.addProperty("fileSize", f.items.get(0).get("binSize").getAsLong());
        history.add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", entry.get("id").getAsInt());
        return reply;
    }

    /**
     * The faces this user pushed to the watch with this address. Each record answers in the fields
     * the app reads it from: styleId the project, itemId the face, macAddr and bluetoothName the
     * watch's as the app sent them, previewUrl the face's picture, binUrl and binMd5 its file and
     * the file's md5, fileSize the file's size, type the tag and projectId 2 for a paid face (0
     * else).
     */
    private Object historyList(Call c) throws Refusal {
        int projectId = c.queryInt("projectId");
        String mac = c.queryText("macAddr");
        JsonArray list = new JsonArray();
        for (JsonObject h : history) {
            if (h.get("userId").getAsInt() == c.user() && mac.equalsIgnoreCase(str(h, "macAddr"))
                    && h.has("projectId") && h.get("projectId").getAsInt() == projectId) {
                Face f = face(h.has("styleId") ? h.get("styleId").getAsInt() : 0);
                JsonObject item = f.items.get(0);
                for (JsonObject i : f.items) {
                    if (h.has("itemId") && i.get("id").getAsInt() == h.get("itemId").getAsInt()) item = i;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("id", h.get("id").getAsInt());
                entry.addProperty("classifyId", f.classifyId);
                entry.addProperty("styleId", projectId);
                entry.addProperty("itemId", f.styleId);
                entry.addProperty("macAddr", str(h, "macAddr"));
                entry.addProperty("bluetoothName", str(h, "bluetoothName"));
                entry.addProperty("previewUrl", str(item, "pic"));
                entry.addProperty("binUrl", str(item, "bin"));
                entry.addProperty("binMd5", str(item, "binMd5"));
                entry.addProperty("fileSize", item.get("binSize").getAsLong());
                entry.addProperty("type", 0);
                entry.addProperty("projectId", f.price > 0 ? 2 : 0);
                for (String time : new String[]{"createTime", "startTime", "updateTime"}) entry.add(time, h.get(time));
                list.add(entry);
            }
        }
        return list;
    }

    private Object deleteHistory(Call c) throws Refusal {
        int id = c.queryInt("historyId");
        if (!history.removeIf(h -> h.get("id").getAsInt() == id && h.get("userId").getAsInt() == c.user())) {
            throw new Refusal(1003, "no such history");
        }
        return null;
    }

    /**
     * The DIY kit: an encrypted zip of the face templates for the stand-in watch's 240x280 square
     * screen ("long", 280 high), one per clock position and colour under the names the app looks
     * for in files/hitfitProDial (DialShopManager.getDialResource): GUI_long_280_* when the watch is
     * linked, long_280_*, ChildN_long_280_* and ChildO_long_280_* otherwise. Each template is itself
     * encrypted, as the app decrypts it before it adds the photo.
     */
    private Object diy(Call c) throws Refusal {
        project(c);
        int projectId = c.queryInt("projectId");
        String name = "diy/" + projectId + ".zip";
        StoredFile kit = files.get("/files/" + name);
        if (kit == null) {
            List<Object> entries = new ArrayList<>();
            for (String family : new String[]{"GUI_long_280", "long_280", "ChildN_long_280", "ChildO_long_280"}) {
                String positions = family.startsWith("GUI_") ? "tmblr" : "tmb";
                for (char position : positions.toCharArray()) {
                    for (char colour : new char[]{'w', 'b'}) {
                        String layout = family + "_" + position + "_" + colour;
                        entries.add(layout + ".bin");
                        entries.add(Wire.encrypt(diyBin(layout, position, colour)));
                    }
                }
            }
            putFile(name, Wire.zip(entries.toArray()), true);
            kit = files.get("/files/" + name);
        }
        JsonObject item = new JsonObject();
        item.addProperty("url", base + "/files/" + name);
        item.addProperty("md5", Wire.md5Hex(kit.bytes));
        item.addProperty("screenId", 4);
        item.addProperty("sdkId", 4);
        item.addProperty("type", 1);
        item.addProperty("uiId", 1);
        return item;
    }

    /**
     * A DIY face template: a 1024-byte update header ("DIAL", id 0, the layout's name; the app
     * writes its checksum at byte 48), then "TIME", the clock's position (t, m, b, l, r) and colour
     * (w, b) and a 16x16 RGB565 fill of that colour for its digits. The app appends the photo.
     */
    static byte[] diyBin(String layout, char position, char colour) {
        byte[] label = layout.getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(1024 + 4 + 2 + 16 * 16 * 2);
        b.put("DIAL".getBytes(StandardCharsets.US_ASCII)).putInt(0).putShort((short) label.length).put(label);
        b.position(1024);
        b.put("TIME".getBytes(StandardCharsets.US_ASCII)).put((byte) position).put((byte) colour);
        for (int i = 0; i < 16 * 16; i++) b.putShort(colour == 'w' ? (short) 0xFFFF : 0);
        return b.array();
    }

    /** AI faces in the colour that hue, saturation and brightness (0..360, 0..100, 0..100) give. */
    private Object aiFaces(Call c) throws Refusal {
        int chip = c.queryInt("chipId");
        int screen = c.queryInt("screenId");
        int sdk = c.queryInt("sdkId");
        int rgb = java.awt.Color.HSBtoRGB(c.queryInt("H") / 360f, c.queryInt("S") / 100f, c.queryInt("B") / 100f) & 0xffffff;
        JsonArray list = new JsonArray();
        String key = chip + "-" + screen + "-" + sdk + "-" + Integer.toHexString(rgb);
        byte[] bin = dialBin(rgb, "AI " + key, rgb);
        byte[] zip = Wire.zip("preview.png", Wire.png(48, 48, rgb));
        JsonObject item = new JsonObject();
        item.addProperty("id", rgb);
        item.addProperty("name", "AI " + key);
        item.addProperty("chipId", chip);
        item.addProperty("screenId", screen);
        item.addProperty("sdkId", sdk);
        item.addProperty("binUrl", putFile("ai/" + key + ".bin", bin, true));
        item.addProperty("binMd5", Wire.md5Hex(bin));
        item.addProperty("zipUrl", putFile("ai/" + key + ".zip", zip, true));
        item.addProperty("zipMd5", Wire.md5Hex(zip));
        item.addProperty("data", "[{\"p\":[\"" + String.format("#%06X", rgb) + "\"],\"c\":{}}]");
        item.addProperty("createTime", System.currentTimeMillis());
        list.add(item);
        return list;
    }

    // ---- games and ranks ---------------------------------------------------------------------

    private Object gameTotal(Call c) throws Refusal {
        project(c);
        return games;
    }

    private Object sportItems(Call c) throws Refusal {
        project(c);
        String[] names = {"Walk", "Run", "Ride", "Swim"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("name", names[i]);
            item.addProperty("logoUrl", putFile("sports/" + (i + 1) + ".png", Wire.png(32, 32, 0xFB8C00), false));
            list.add(item);
        }
        return list;
    }

    private Object countGame(Call c) throws Refusal {
        int id = c.queryInt("gameId");
        for (JsonObject g : games) {
            if (g.get("gameId").getAsInt() == id) {
                g.addProperty("downloadData", g.get("downloadData").getAsInt() + 1);
                return null;
            }
        }
        throw new Refusal(1003, "no such game");
    }

    private static String today(int daysBack) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        return format.format(day.getTime());
    }

    /** Best score per player of the game type, today or in the last seven days, best first. */
    private Object gameRank(Call c, boolean week, String country) throws Refusal {
        int type = c.queryInt("type");
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < (week ? 7 : 1); i++) dates.add(today(i));
        Map<Integer, Float> best = new HashMap<>();
        for (JsonObject score : gameScores) {
            if (score.get("type").getAsInt() != type || !dates.contains(str(score, "date"))) continue;
            int user = score.get("userId").getAsInt();
            best.merge(user, score.get("val").getAsFloat(), Math::max);
        }
        return ranking(best, country);
    }

    private static final String[] DAY_FIELDS = {"steps", "steps", "distance", "calorie", "sportTime"};

    /** Players ranked by one field of their uploaded day (1 steps, 2 distance, 3 calories, 4 sport time). */
    private Object dayRank(Call c, String country) throws Refusal {
        int type = c.queryInt("type");
        String date = c.queryText("date");
        String field = DAY_FIELDS[type >= 1 && type < DAY_FIELDS.length ? type : 0];
        Map<Integer, Float> values = new HashMap<>();
        for (JsonObject day : days.values()) {
            if (date.equals(str(day, "date")) && day.has(field)) values.merge(day.get("userId").getAsInt(), day.get(field).getAsFloat(), Math::max);
        }
        return ranking(values, country);
    }

    private JsonArray ranking(Map<Integer, Float> values, String country) {
        List<Map.Entry<Integer, Float>> sorted = new ArrayList<>(values.entrySet());
        sorted.sort(Map.Entry.<Integer, Float>comparingByValue().reversed());
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Float> e : sorted) {
            JsonObject u = users.get(e.getKey());
            if (u == null || (country != null && !country.equalsIgnoreCase(str(u, "country")))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("userId", e.getKey());
            item.addProperty("value", e.getValue());
            item.addProperty("account", str(u, "account"));
            item.addProperty("lastName", str(u, "lastName"));
            item.addProperty("headUrl", str(u, "headUrl"));
            item.addProperty("gender", "1".equals(str(u, "gender")) ? 1 : 2);
            item.addProperty("likes", 0);
            list.add(item);
        }
        return list;
    }

    // ---- uploads -----------------------------------------------------------------------------

    private Object uploadDays(Call c) throws Refusal {
        JsonElement body = c.bodyJson();
        if (!body.isJsonArray()) throw missing("days");
        JsonArray saved = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            if (!day.has("date")) throw missing("date");
            if (!day.has("userId") || day.get("userId").getAsInt() == 0) day.addProperty("userId", c.user());
            String key = day.get("userId").getAsInt() + "/" + str(day, "date");
            JsonObject old = days.get(key);
            day.addProperty("id", old != null ? old.get("id").getAsInt() : nextId++);
            days.put(key, day);
            saved.add(day);
        }
        return saved;
    }

    private Object uploadGame(Call c) throws Refusal {
        JsonObject score = c.obj().deepCopy();
        if (!score.has("type") || !score.has("val")) throw missing("type/val");
        if (!score.has("date")) score.addProperty("date", today(0));
        try {
            score.addProperty("userId", Integer.parseInt(str(score, "userId").trim()));
        } catch (NumberFormatException e) {
            score.addProperty("userId", c.user());
        }
        score.addProperty("id", nextId++);
        gameScores.add(score);
        return score;
    }

    /** A log record from the multipart form. */
    private Object uploadLog(Call c) throws Refusal {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> part : Multipart.parse(c.contentType, c.body).entrySet()) {
            record.addProperty(part.getKey(), part.getValue());
        }
        if (!record.has("logUrl")) throw missing("logUrl");
        record.addProperty("userId", c.user());
        logs.add(record);
        return null;
    }

    private Object store(List<JsonObject> list, Call c) {
        JsonObject record = c.obj().deepCopy();
        record.addProperty("userId", c.user());
        list.add(record);
        return null;
    }

    // ---- content -----------------------------------------------------------------------------

    private Object ads(Call c) throws Refusal {
        project(c);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject ad = new JsonObject();
            String media = putFile("ads/" + i + ".png", Wire.png(320, 120, i == 1 ? 0x3949AB : 0x00ACC1), false);
            ad.addProperty("type", 1);
            ad.addProperty("media", media);
            JsonArray medias = new JsonArray();
            medias.add(media);
            ad.add("mediaList", medias);
            ad.addProperty("url", base + "/H5/blog/index.html?id=" + i);
            JsonArray urls = new JsonArray();
            urls.add(str(ad, "url"));
            ad.add("urlList", urls);
            ad.addProperty("skip", 3);
            list.add(ad);
        }
        return list;
    }

    private Object brandAds(Call c) throws Refusal {
        int app = c.queryInt("appId");
        JsonArray list = new JsonArray();
        for (int project = 1; project <= 2; project++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("projectId", project);
            ad.addProperty("funcId", app * 10 + project);
            ad.addProperty("image", putFile("brand/" + project + ".png", Wire.png(64, 64, 0x5E35B1), false));
            ad.addProperty("link", base + "/H5/blog/index.html?id=" + project);
            list.add(ad);
        }
        // the stand-in watch's project: an ad on the home page (funcId 2)
        JsonObject home = new JsonObject();
        home.addProperty("projectId", STAND_IN_PROJECT);
        home.addProperty("funcId", 2);
        home.addProperty("image", putFile("brand/home.png", Wire.png(320, 120, 0xF4511E), false));
        home.addProperty("link", base + "/H5/blog/index.html?id=home");
        list.add(home);
        return list;
    }

    private Object skins(Call c) throws Refusal {
        c.queryInt("appId");
        JsonArray list = new JsonArray();
        // A skin package as the app installs it (AutoSkinManager): theme/skin.json, the skin's
        // layout (name, colours, the bottom bar's tabs by page: home, styles, dials, me, device;
        // the home list's header and its blocks of cards by function: sleep 1, heart rate 2,
        // temperature 3, SpO2 4, blood pressure 5, alarms 6, sports 8, female care 9, stress 11,
        // ICE 12, and the "bind a watch" block 20), the side menu's app entries (daily rank 17, family 22,
        // permissions 21, feedback 20, about 23) and its preview picture. The three skins differ in
        // the user preference, whose id is the side panel's mode: 1 the plain panel, 2 the panel
        // on a coloured card (background colour, icon and name colours), 3 the panel with the
        // watch's settings above the app entries (title colour; side bar entry 1 colours the
        // header's device icon).
        String[][] skins = {
                {"Ocean", "#1E88E5", "{\"id\":1,\"sideBar\":[{\"type\":2,\"id\":17},"
                        + "{\"type\":2,\"id\":22},{\"type\":2,\"id\":21},{\"type\":2,\"id\":20},{\"type\":2,\"id\":23}]}"},
                {"Card", "#0D47A1", "{\"id\":2,\"background\":{\"mode\":0,\"color\":\"#0D47A1\"},"
                        + "\"color\":[\"#FFFFFF\",\"#FFEB3B\"],\"sideBar\":[{\"type\":2,\"id\":19},{\"type\":2,\"id\":22},{\"type\":2,\"id\":20}]}"},
                {"Console", "#6A1B9A", "{\"id\":3,\"color\":[\"#6A1B9A\"],\"sideBar\":[{\"type\":1,\"id\":1,"
                        + "\"icon\":{\"backgroundColor\":\"#43A047\"}},{\"type\":2,\"id\":17},{\"type\":2,\"id\":23}]}"},
        };
        for (int k = 0; k < skins.length; k++) {
            String card = "\"background\":{\"color\":\"#FFFFFF\"},\"font\":[{\"color\":\"#1F2937\",\"type\":1}]";
            String skinJson = "{\"global\":{\"name\":\"" + skins[k][0] + "\",\"mainColor\":\"" + skins[k][1] + "\",\"backgroundColor\":\"#F5F7FA\",\"space\":10},"
                    + "\"stylePreview\":\"preview.png\",\"userPreference\":" + skins[k][2] + ","
                    + "\"top\":[{\"id\":1,\"background\":{\"color\":\"#1E88E5\"},"
                    + "\"list\":[{\"funcId\":0,\"tintColor\":\"#FFB800\",\"font\":[{\"color\":\"#FFFFFF\",\"type\":1}]}]}],"
                    + "\"middle\":[{\"id\":20,\"list\":[{\"funcId\":0," + card + "}]},"
                    + "{\"id\":12,\"list\":[{\"funcId\":1," + card + "},{\"funcId\":2," + card + "},{\"funcId\":11," + card + "}]},"
                    + "{\"id\":11,\"list\":[{\"funcId\":4," + card + "},{\"funcId\":5," + card + "}]},"
                    + "{\"id\":3,\"list\":[{\"funcId\":3," + card + "},{\"funcId\":9," + card + "}]},"
                    + "{\"id\":3,\"list\":[{\"funcId\":8," + card + "},{\"funcId\":12," + card + "}]},"
                    + "{\"id\":2,\"list\":[{\"funcId\":6," + card + "}]}],"
                    + "\"bottom\":[{\"id\":1,\"color\":[\"#6B7280\",\"#1E88E5\"],\"background\":{\"color\":\"#FFFFFF\"},"
                    + "\"list\":[{\"funcId\":1},{\"funcId\":2},{\"funcId\":4},{\"funcId\":5},{\"funcId\":6}]}]}";
            byte[] zip = Wire.zip("theme/skin.json", skinJson.getBytes(StandardCharsets.UTF_8),
                    "theme/preview.png", Wire.png(90, 160, Integer.parseInt(skins[k][1].substring(1), 16)));
            JsonObject skin = new JsonObject();
            skin.addProperty("id", k + 1);
            skin.addProperty("url", putFile("skins/" + (k + 1) + ".zip", zip, true));
            skin.addProperty("md5", Wire.md5Hex(zip));
            skin.addProperty("projectList", "1,2");
            list.add(skin);
        }
        return list;
    }

    private JsonArray surveys() {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        int[][] seeds = {{1, 1, 7}, {2, 2, 7}, {3, 1, -1}};
        for (int[] s : seeds) {
            JsonObject survey = new JsonObject();
            survey.addProperty("questionId", s[0]);
            survey.addProperty("status", s[1]);
            survey.addProperty("endTime", now + s[2] * 86400000L);
            list.add(survey);
        }
        return list;
    }

    /** Percent of the earlier samples below the user's deep sleep and above the user's wake-ups. */
    private Object sleepComparison(Call c) throws Refusal {
        int deep = c.queryInt("deepSleep");
        int wake = c.queryInt("wakeUp");
        int deeper = 0, woke = 0;
        for (int[] s : sleepSamples) {
            if (s[0] < deep) deeper++;
            if (s[1] > wake) woke++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("deepSleep", sleepSamples.isEmpty() ? 50 : deeper * 100 / sleepSamples.size());
        result.addProperty("wakeUp", sleepSamples.isEmpty() ? 50 : woke * 100 / sleepSamples.size());
        sleepSamples.add(new int[]{deep, wake});
        return result;
    }

    private Object logConfig(Call c) throws Refusal {
        int app = c.queryInt("id");
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("id", app);
        item.addProperty("key", "level");
        item.addProperty("level", 1);
        item.addProperty("userList", "");
        list.add(item);
        return list;
    }

    /** Temporary credentials for uploads into one bucket, valid for half an hour. */
    private Object tempKey(Call c) throws Refusal {
        String bucket = c.queryText("bucket");
        long now = System.currentTimeMillis() / 1000;
        JsonObject credentials = new JsonObject();
        credentials.addProperty("tmpSecretId", "AK" + Long.toHexString(random.nextLong()));
        credentials.addProperty("tmpSecretKey", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        credentials.addProperty("sessionToken", Long.toHexString(random.nextLong()));
        JsonObject key = new JsonObject();
        key.add("credentials", credentials);
        key.addProperty("startTime", now);
        key.addProperty("expiredTime", now + KEY_LIFETIME_S);
        key.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).format((now + KEY_LIFETIME_S) * 1000));
        key.addProperty("requestId", Long.toHexString(random.nextLong()));
        JsonObject stored = key.deepCopy();
        stored.addProperty("bucket", bucket);
        tempKeys.put(str(credentials, "tmpSecretId"), stored);
        return key;
    }

    /** Stores an upload signed with a temporary key of its bucket (see the COS stand-in); null when taken. */
    synchronized Refusal putObject(String path, String authorization, String token, byte[] body) {
        if (authorization == null) return new Refusal(403, "no authorization");
        Map<String, String> auth = new HashMap<>();
        for (String pair : authorization.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) auth.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        JsonObject key = tempKeys.get(auth.get("q-ak"));
        if (key == null) return new Refusal(403, "unknown key");
        JsonObject credentials = key.getAsJsonObject("credentials");
        long now = System.currentTimeMillis() / 1000;
        if (now > key.get("expiredTime").getAsLong()) return new Refusal(403, "key expired");
        if (!str(credentials, "sessionToken").equals(token)) return new Refusal(403, "wrong session token");
        if (!path.startsWith("/" + str(key, "bucket") + "/")) return new Refusal(403, "key is for another bucket");
        // The signature checked here is an HMAC-SHA1 of the temporary secret key over only "put",
        // the path and q-sign-time. The COS service signs differently: it first derives a sign key
        // from q-key-time, then signs a string that also holds a SHA-1 of the request's method,
        // path, parameters and headers. So a client that signs the COS way does not match this
        // check.
        String expected = hmacSha1(str(credentials, "tmpSecretKey"), "put\n" + path + "\n" + auth.get("q-sign-time"));
        if (!expected.equals(auth.get("q-signature"))) return new Refusal(403, "signature does not match");
        objects.put(path, body);
        return null;
    }

    synchronized byte[] object(String path) {
        return objects.get(path);
    }

    private static String hmacSha1(String key, String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's settings for this app id: versions, and the watch settings (type 1, ModuleType id)
     * for a watch of a project it does not list and before one is bound: the drink reminder and
     * do not disturb, times in minutes, as DeviceSettingsManager.applyWatchConfigs reads them.
     */
    private Object appInfo(Call c) throws Refusal {
        int app = c.queryInt("id");
        JsonObject info = new JsonObject();
        info.addProperty("id", app);
        info.addProperty("n", "app" + app);
        info.addProperty("latestVerAndroid", "1.0.0");
        info.addProperty("minVerAndroid", "1.0.0");
        info.addProperty("latestVerIos", "1.0.0");
        info.addProperty("minVerIos", "1.0.0");
        JsonArray config = new JsonArray();
        String[][] windows = {{"10", "480", "1320", "60"}, {"8", "1320", "420", "0"}};
        for (String[] w : windows) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Integer.parseInt(w[0]));
            entry.addProperty("type", 1);
            JsonObject window = new JsonObject();
            window.addProperty("type", 1);
            window.addProperty("start", w[1]);
            window.addProperty("end", w[2]);
            window.addProperty("interval", w[3]);
            window.addProperty("status", "0");
            entry.add("config", window);
            config.add(entry);
        }
        info.add("config", config);
        JsonObject appCfg = new JsonObject();
        appCfg.addProperty("other", "{}");
        info.add("appCfg", appCfg);
        // the watch models the app can bind, by the start of their Bluetooth names
        JsonArray bles = new JsonArray();
        JsonObject ble = new JsonObject();
        ble.addProperty("name", "FitWatch");
        ble.addProperty("sdkId", 4);
        bles.add(ble);
        info.add("bles", bles);
        JsonObject devices = new JsonObject();
        devices.add(String.valueOf(STAND_IN_PROJECT), standInProject());
        info.add("devices", devices);
        return info;
    }

    /** The project of the stand-in watch, as its device info names it. */
    static final int STAND_IN_PROJECT = 4431;

    /**
     * What the stand-in watch's project offers: every watch and app function, the device-setting
     * rows in order (ModuleType ids), the side menu's app entries (SideModuleAppType ids), the
     * skins it can wear, and the first value of each setting (times in minutes).
     */
    private static JsonObject standInProject() {
        JsonObject project = new JsonObject();
        project.addProperty("id", STAND_IN_PROJECT);
        project.addProperty("sdkId", 4);
        // ScreenType 4, 240x280 square: the LCD 2 shape the stand-in watch reports (0x44, 0x7E, dial
        // info), and its size, which names the DIY kit's files for it (GUI_long_280_*)
        project.addProperty("scnId", 4);
        JsonObject screen = new JsonObject();
        screen.addProperty("width", 240);
        screen.addProperty("height", 280);
        project.add("scn", screen);
        project.addProperty("uiId", 1);
        // the watch functions by ModuleType id (bit id - 1): 1-20, the side menu's app entries
        // 21-23 (SideModuleAppType; 17-20 share bits with watch functions) and the time display, 24
        project.addProperty("fs", (1L << 24) - 1);
        // the app functions by home card (ComponentDataType 1 sleep .. 12 ICE)
        project.addProperty("fs2", (1L << 12) - 1);
        project.addProperty("fs3", 0);
        project.add("pjAddl", new JsonArray());
        JsonObject sideBar = new JsonObject();
        JsonArray rows = new JsonArray();
        for (int id : new int[]{24, 4, 8, 11, 10, 13, 3, 2, 14, 15, 16, 12, 5, 6, 7, 9, 1}) rows.add(id);
        sideBar.add("type1", rows);
        JsonArray apps = new JsonArray();
        // every app entry (SideModuleAppType): daily rank, game rank, weekly report, feedback,
        // permissions, family, about us
        for (int id = 17; id <= 23; id++) apps.add(id);
        sideBar.add("type2", apps);
        project.add("sideBar", sideBar);
        // the server's skins that the watch can wear, in the order the style screen lists them
        JsonArray skins = new JsonArray();
        for (int id = 1; id <= 3; id++) skins.add(id);
        project.add("skinList", skins);
        JsonArray config = new JsonArray();
        String[][] settings = {
                // id, lock type or -, start, end, interval, status
                {"4", "3", null, null, null, "0"},
                {"10", "1", "480", "1320", "60", "0"},
                {"13", "1", "480", "1320", "120", "0"},
                {"8", "1", "1320", "420", "0", "0"},
                {"11", "1", "540", "1080", "60", "0"},
                {"2", "1", null, null, null, "1"},
                {"3", "1", null, null, null, "1"},
        };
        for (String[] v : settings) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Integer.parseInt(v[0]));
            entry.addProperty("type", 1);
            JsonObject value = new JsonObject();
            value.addProperty("type", Integer.parseInt(v[1]));
            if (v[2] != null) {
                value.addProperty("start", v[2]);
                value.addProperty("end", v[3]);
                value.addProperty("interval", v[4]);
            }
            value.addProperty("status", v[5]);
            entry.add("config", value);
            config.add(entry);
        }
        project.add("config", config);
        return project;
    }

    /**
     * The release for the watch that shows this UI, as the app reads it: firmVer names the build
     * the watch runs now (the stand-in watch's firmware 3), url and md5 the build it moves to;
     * type 0: the move is offered, not required (type 1 would start it on connection).
     */
    private Object firmware(Call c) throws Refusal {
        project(c);
        int projectId = c.queryInt("projectId");
        if (c.queryText("uiVer").replaceAll("\\D", "").isEmpty()) {
            throw new Refusal(1003, "uiVer is not a version");
        }
        JsonArray list = new JsonArray();
        int current = 3;
        int version = current + 1;
        byte[] image = ("FIRMWARE project " + projectId + " version " + version).getBytes(StandardCharsets.UTF_8);
        JsonObject release = new JsonObject();
        release.addProperty("id", projectId * 1000 + version);
        release.addProperty("firmVer", String.valueOf(current));
        release.addProperty("type", 0);
        release.addProperty("url", putFile("firmware/" + projectId + "-" + version + ".bin", image, false));
        release.addProperty("md5", Wire.md5Hex(image));
        release.addProperty("detail", "Version " + version);
        release.addProperty("execAfterCompletion", 1);
        list.add(release);
        return list;
    }

    private Object batteryStrategy(Call c) throws Refusal {
        project(c);
        JsonObject strategy = new JsonObject();
        strategy.addProperty("id", c.queryInt("deviceId"));
        // type 1: the stand-in watch's level is shown as it reports it; other projects show none
        strategy.addProperty("config", c.queryInt("deviceId") == STAND_IN_PROJECT ? 1 : 0);
        return strategy;
    }

    private Object layout(Call c) throws Refusal {
        project(c);
        JsonObject base = new JsonObject();
        JsonArray layouts = new JsonArray();
        JsonObject layout = new JsonObject();
        layout.addProperty("id", 1);
        layout.addProperty("deviceId", c.queryInt("projectId"));
        layout.addProperty("sequence", 1);
        layout.add("layout", new JsonArray());
        layouts.add(layout);
        base.add("layouts", layouts);
        JsonObject pic = new JsonObject();
        pic.addProperty("baseUrl", this.base + "/files/");
        pic.add("picture", new JsonArray());
        pic.add("point", new JsonArray());
        base.add("watchBasePic", pic);
        return base;
    }

    private JsonArray backgroundProtect() {
        JsonArray list = new JsonArray();
        String[] brands = {"generic", "xiaomi", "huawei", "samsung"};
        for (int i = 0; i < brands.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("appId", 16);
            item.addProperty("faqId", i + 1);
            item.addProperty("matching", brands[i]);
            item.addProperty("name", brands[i]);
            list.add(item);
        }
        return list;
    }

    /** Seven days for the place: warmer towards the equator and in summer, from the coordinates and date. */
    private Object weather(Call c) throws Refusal {
        double lon, lat;
        try {
            lon = Double.parseDouble(c.queryText("lon"));
            lat = Double.parseDouble(c.queryText("lat"));
        } catch (NumberFormatException e) {
            throw new Refusal(1003, "lon/lat are not numbers");
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new Refusal(1003, "lon/lat out of range");
        JsonObject item = new JsonObject();
        JsonObject city = new JsonObject();
        city.addProperty("cityId", String.format(Locale.ROOT, "%+.1f%+.1f", lat, lon));
        city.addProperty("name", String.format(Locale.ROOT, "%.1f%s %.1f%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W"));
        city.addProperty("cnty", lon < -30 ? "US" : lon < 60 ? "DE" : "CN");
        item.add("city", city);
        JsonArray forecast = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            int doy = day.get(Calendar.DAY_OF_YEAR);
            double season = Math.cos((doy - 196) / 365.0 * 2 * Math.PI) * (lat >= 0 ? 1 : -1);
            int mean = (int) Math.round(28 - Math.abs(lat) * 0.45 + season * Math.abs(lat) * 0.25);
            JsonObject d = new JsonObject();
            d.addProperty("fxDate", format.format(day.getTime()));
            d.addProperty("tempMax", String.valueOf(mean + 5));
            d.addProperty("tempMin", String.valueOf(mean - 5));
            d.addProperty("iconDay", String.valueOf(mean > 20 ? 100 : mean > 5 ? 101 : 400));
            d.addProperty("pressure", String.valueOf(1013 - (int) Math.round(season * 5)));
            forecast.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        item.add("forecast", forecast);
        return item;
    }

    // ---- mail, alerts, pages -----------------------------------------------------------------

    synchronized List<Mail> mailTo(String to) {
        List<Mail> list = new ArrayList<>();
        for (Mail m : mails) if (to == null || m.to.equalsIgnoreCase(to)) list.add(m);
        return list;
    }

    synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized void alert(String key, String body) {
        alerts.add(key + ": " + body);
    }

    synchronized List<String> alerts() {
        return new ArrayList<>(alerts);
    }

    synchronized String page(String path, Map<String, String> query) {
        if (path.equals("/H5/resetPasswd")) {
            Integer id = resetTokens.remove(query.getOrDefault("token", ""));
            String passwd = query.get("passwd");
            if (id == null || passwd == null || passwd.isEmpty() || !users.containsKey(id)) {
                return "<html><body><p>This link is not valid.</p></body></html>";
            }
            users.get(id).addProperty("password", passwd);
            return "<html><body><p>Your password was changed.</p></body></html>";
        }
        if (path.startsWith("/H5/question/")) {
            StringBuilder html = new StringBuilder("<html><body><h1>Survey ").append(query.getOrDefault("id", "")).append("</h1>");
            for (JsonElement s : surveys()) html.append("<p>").append(s).append("</p>");
            return html.append("</body></html>").toString();
        }
        String title = path.substring("/H5/".length()).replaceAll("/.*", "");
        return "<html><body><h1>" + title + "</h1><p>" + query + "</p></body></html>";
    }

    // ---- PK ----------------------------------------------------------------------------------

    private static final String[] GIFTS = {"Gold key", "Silver key", "Bronze key"};
    private static final int[] GIFT_ODDS = {10, 30, 60};

    /** The player's PK page: boxes, points, wins, likes, keys won (id to count) and past PKs. */
    private JsonObject pkPage(int userId) {
        return pkPages.computeIfAbsent(userId, id -> {
            JsonObject page = new JsonObject();
            page.addProperty("id", id);
            page.addProperty("userId", id);
            page.addProperty("boxNums", 0);
            page.addProperty("score", 0);
            page.addProperty("totalScore", 0);
            page.addProperty("winNums", 0);
            page.addProperty("likeNums", 0);
            page.addProperty("count", 0);
            page.add("keys", new JsonObject());
            page.add("pkRecords", new JsonArray());
            return page;
        });
    }

    /** The PK the player is in that is not settled yet, or null. */
    private JsonObject pkOf(int userId) {
        for (JsonObject pk : pks) {
            if (pk.get("pkStatus").getAsInt() < 2 && pk.getAsJsonObject("players").has(String.valueOf(userId))) return pk;
        }
        return null;
    }

    private static int userOr(JsonObject o, String name, int fallback) {
        try {
            int id = Integer.parseInt(str(o, name).trim());
            return id != 0 ? id : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject pkView(JsonObject pk) {
        JsonObject view = pk.deepCopy();
        view.remove("players");
        view.addProperty("pkData", pk.getAsJsonObject("players").toString());
        return view;
    }

    /** Joins a waiting PK of the same kind (1 one-by-one, else three-by-three) or opens one; full, it starts. */
    private Object pkEntry(Call c) throws Refusal {
        JsonObject body = c.obj();
        int userId = userOr(body, "userId", c.user());
        if (userId == 0) throw missing("userId");
        int pkType = body.has("pkType") ? body.get("pkType").getAsInt() : 1;
        JsonObject pk = pkOf(userId);
        if (pk == null) {
            for (JsonObject open : pks) {
                if (open.get("pkStatus").getAsInt() == 0 && open.get("pkType").getAsInt() == pkType) {
                    pk = open;
                    break;
                }
            }
        }
        if (pk == null) {
            pk = new JsonObject();
            pk.addProperty("id", nextId++);
            pk.addProperty("pkId", body.has("pkId") ? body.get("pkId").getAsInt() : 0);
            pk.addProperty("gameType", body.has("gameType") ? body.get("gameType").getAsInt() : 0);
            pk.addProperty("pkType", pkType);
            pk.addProperty("personNums", pkType == 1 ? 2 : 6);
            pk.addProperty("pkStatus", 0);
            pk.addProperty("userId", userId);
            pk.add("players", new JsonObject());
            pks.add(pk);
        }
        JsonObject players = pk.getAsJsonObject("players");
        if (!players.has(String.valueOf(userId))) {
            JsonObject u = users.get(userId);
            JsonObject player = new JsonObject();
            player.addProperty("userId", String.valueOf(userId));
            player.addProperty("name", u == null ? "" : str(u, "lastName"));
            player.addProperty("headUrl", u == null ? "" : str(u, "iconUrl"));
            player.addProperty("data", 0);
            player.addProperty("startTime", 0);
            players.add(String.valueOf(userId), player);
        }
        if (pk.get("pkStatus").getAsInt() == 0 && players.size() >= pk.get("personNums").getAsInt()) {
            long now = System.currentTimeMillis();
            pk.addProperty("pkStatus", 1);
            pk.addProperty("startTime", now);
            for (Map.Entry<String, JsonElement> p : players.entrySet()) p.getValue().getAsJsonObject().addProperty("startTime", now);
        }
        return pkView(pk);
    }

    /** Leaves a PK that is still matching; a started PK stays. */
    private Object pkCancel(Call c) throws Refusal {
        int userId = c.queryInt("userId");
        JsonObject pk = pkOf(userId);
        if (pk == null || pk.get("pkStatus").getAsInt() != 0) throw new Refusal(1003, "not matching");
        pk.getAsJsonObject("players").remove(String.valueOf(userId));
        if (pk.getAsJsonObject("players").size() == 0) pks.remove(pk);
        return null;
    }

    /** The player's steps since the PK started. */
    private Object pkSteps(Call c) throws Refusal {
        int userId = userOr(c.obj(), "userId", c.user());
        JsonObject pk = pkOf(userId);
        if (pk == null || pk.get("pkStatus").getAsInt() != 1) throw new Refusal(1003, "not in a PK");
        pk.getAsJsonObject("players").getAsJsonObject(String.valueOf(userId)).addProperty("data", Double.parseDouble(c.text("data")));
        return null;
    }

    /** Settles the player's started PK: most steps wins a box and 5 points; players listed most steps first. */
    private Object pkSettle(Call c) throws Refusal {
        JsonObject pk = pkOf(c.queryInt("userId"));
        if (pk == null || pk.get("pkStatus").getAsInt() != 1) throw new Refusal(1003, "no PK to settle");
        pk.addProperty("pkStatus", 2);
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<String, JsonElement> p : pk.getAsJsonObject("players").entrySet()) ranked.add(p.getValue().getAsJsonObject());
        ranked.sort(Comparator.comparingDouble((JsonObject p) -> p.get("data").getAsDouble()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : ranked) {
            boolean win = p == ranked.get(0);
            JsonObject page = pkPage(Integer.parseInt(str(p, "userId")));
            page.addProperty("count", page.get("count").getAsInt() + 1);
            if (win) {
                page.addProperty("winNums", page.get("winNums").getAsInt() + 1);
                page.addProperty("boxNums", page.get("boxNums").getAsInt() + 1);
                page.addProperty("score", page.get("score").getAsInt() + 5);
                page.addProperty("totalScore", page.get("totalScore").getAsInt() + 5);
            }
            JsonObject record = new JsonObject();
            record.addProperty("gameType", pk.get("gameType").getAsInt());
            record.addProperty("personNums", pk.get("personNums").getAsInt());
            record.addProperty("pkType", pk.get("pkType").getAsInt());
            record.addProperty("win", win);
            record.addProperty("startTime", pk.get("startTime").getAsLong());
            page.getAsJsonArray("pkRecords").add(record);
            list.add(p);
        }
        return list;
    }

    /** The player's PK page; webId is the PK they are in (0 for none) and pkWebUser its players. */
    private Object pkPage(Call c) throws Refusal {
        int userId = c.queryInt("userId");
        JsonObject view = pkPage(userId).deepCopy();
        view.addProperty("totalKeys", view.remove("keys").toString());
        JsonObject pk = pkOf(userId);
        view.addProperty("webId", pk == null ? 0 : pk.get("id").getAsInt());
        JsonArray players = new JsonArray();
        if (pk != null) for (Map.Entry<String, JsonElement> p : pk.getAsJsonObject("players").entrySet()) players.add(p.getValue());
        view.add("pkWebUser", players);
        return view;
    }

    /** Opens one box for 5 points: a key drawn by its odds, counted on the page. */
    private Object pkOpenBox(Call c) throws Refusal {
        JsonObject page = pkPage(c.queryInt("userId"));
        if (page.get("boxNums").getAsInt() < 1 || page.get("score").getAsInt() < 5) throw new Refusal(1003, "no box to open");
        page.addProperty("boxNums", page.get("boxNums").getAsInt() - 1);
        page.addProperty("score", page.get("score").getAsInt() - 5);
        int roll = random.nextInt(100), i = 0;
        while (roll >= GIFT_ODDS[i]) roll -= GIFT_ODDS[i++];
        JsonObject keys = page.getAsJsonObject("keys");
        String id = String.valueOf(i + 1);
        keys.addProperty(id, (keys.has(id) ? keys.get(id).getAsInt() : 0) + 1);
        JsonObject gift = new JsonObject();
        gift.addProperty("id", i + 1);
        gift.addProperty("boxId", c.queryInt("gameId"));
        gift.addProperty("keysName", GIFTS[i]);
        gift.addProperty("nums", 1);
        gift.addProperty("probability", GIFT_ODDS[i]);
        gift.addProperty("type", 1);
        gift.addProperty("createTime", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        list.add(gift);
        return list;
    }

    /** A like for a player, counted on their page. */
    private Object pkLike(Call c) throws Refusal {
        JsonObject page = pkPage(c.queryInt("userId"));
        page.addProperty("likeNums", page.get("likeNums").getAsInt() + 1);
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
