/*
 * Stand-in for the app's back end, which is not available: a small HTTP server (JDK
 * com.sun.net.httpserver, loopback only) holding real state in memory - users made at login and
 * found by the session token, balances and earnings, daily game / spin / bonus / offer counts, the
 * referral tree, redeem requests, help queries with their uploaded images - and seed data (plans,
 * query types, news, how-to videos). Each path is a GetServices URL field name without "Url".
 * Answers are JSON in the shapes the app's callers parse (flag, message, data, code).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String APP_PACKAGE = "com.renvavo.easymoney.earntospin";
    /** The game ids the app sends (PreferenceStore's MathsPuzzleID, ColorID and FlipCoinID). */
    static final String MATHS_ID = "d8545-f9669-a9996-h5521";
    static final String COLOR_ID = "3e9ad74h-68sa-6dh3-jd16-347ie29e3591";
    static final String FLIP_ID = "a1545-d1256-d4565-w9562";
    /** The coin values on SpinnerGame's wheel, and 0. */
    static final Set<Integer> WHEEL = new HashSet<>(Arrays.asList(0, 1, 2, 3, 5, 7, 8, 9, 10, 15, 20, 25, 30));
    static final int DAILY_SPINS = 10;
    static final int BONUS_COINS = 10;
    static final int OFFER_COINS = 25;
    static final int VERIFY_COINS = 50;
    static final int TEAM_COINS = 25;
    static final String SESSION_MESSAGE = "Your session has expired, please login again";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final Set<String> SESSION_PATHS = new HashSet<>(Arrays.asList(
            "redeemPlans", "redeemRequest", "userRedeemHistory", "spinnerCount", "spinnerRequest",
            "gameWiseCoin", "gameWiseCredit", "flipCoinPoints", "flipCoinReward", "getTask", "verifyCode",
            "addBonus", "earningReport", "myTeam", "notifications", "howToUse", "queryType",
            "helpSupportReq", "helpSupport"));

    static final class User {
        int id;
        String provider, providerId, uniqueId, referralCode;
        String email = "", name = "", givenName = "", familyName = "", photoUrl = "", fcmToken = "", deviceId = "";
        String country = "", mobile = "";
        boolean profileComplete;
        User parent;
        final List<User> team = new ArrayList<>();
        int earning, downEarning, bonus, redeem;
        LocalDate day;
        int spinTotal, spinDone;
        String spinType = "click";
        final Set<String> gamesDone = new HashSet<>();
        boolean bonusClaimed, offerDone;
        final List<Redeem> redeems = new ArrayList<>();
        final List<Query> queries = new ArrayList<>();

        int balance() {
            return earning + downEarning + bonus - redeem;
        }
    }

    static final class Redeem {
        int coins;
        String amount, country, email = "", mobile = "", date, status = "pending";
    }

    static final class Query {
        String type, message, img1, img2, date, answerText, answerImg, answerDate;
        int status;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Integer> gameCoins = new LinkedHashMap<>();
    private final JsonArray plans = new JsonArray();
    private final JsonArray queryTypes = new JsonArray();
    private final JsonArray news = new JsonArray();
    private final JsonArray videos = new JsonArray();
    private int versionCode = 5;
    private boolean hardUpdate;
    private LocalDate fixedToday;
    private boolean verbose;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for GetServices.baseUrl (system property earntospin.server). */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        server.verbose = true;
        System.out.println("Back-end stand-in listening on " + server.getBaseUrl()
                + "  (app setting: -Dearntospin.server=" + server.getBaseUrl() + ")");
        Thread.currentThread().join();
    }

    private void seed() {
        gameCoins.put(MATHS_ID, 20);
        gameCoins.put(COLOR_ID, 15);
        gameCoins.put(FLIP_ID, 10);
        plans.add(plan(1, "paytm", "india", 10, 1000));
        plans.add(plan(2, "paytm", "india", 50, 4500));
        plans.add(plan(3, "freecharge", "india", 20, 2000));
        plans.add(plan(4, "mobikwik", "india", 30, 3000));
        plans.add(plan(5, "Paypal", "others", 1, 1500));
        plans.add(plan(6, "Paypal", "others", 5, 7000));
        String[] types = {"Payment not received", "Coins not credited", "Referral code", "Other"};
        for (int i = 0; i < types.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("name", types[i]);
            queryTypes.add(t);
        }
        putFile("news1.png", "image/png", Wire.PNG_BLUE);
        putFile("answer1.png", "image/png", Wire.PNG_GREEN);
        news.add(newsItem("text", "Welcome to Earn To Spin", "Spin the wheel, play the games and check in every day to earn coins.", "05/01/2019"));
        news.add(newsItem("image", "New redeem plans", baseUrl + "files/news1.png", "04/01/2019"));
        news.add(newsItem("video", "How to spin the wheel", "aqz-KE-bpKQ", "03/01/2019"));
        String[][] clips = {{"02/01/2019", "aqz-KE-bpKQ"}, {"01/01/2019", "YE7VzlLtp-4"}};
        for (String[] clip : clips) {
            JsonObject v = new JsonObject();
            v.addProperty("date", clip[0]);
            v.addProperty("url", clip[1]);
            videos.add(v);
        }
    }

    private static JsonObject plan(int id, String type, String country, int amount, int coin) {
        JsonObject p = new JsonObject();
        p.addProperty("plan_id", id);
        p.addProperty("type", type);
        p.addProperty("country", country);
        p.addProperty("amount", amount);
        p.addProperty("coin", String.valueOf(coin));
        return p;
    }

    private static JsonObject newsItem(String type, String title, String data, String date) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("data", data);
        n.addProperty("date", date);
        return n;
    }

    private void putFile(String name, String type, byte[] data) {
        files.put(name, data);
        fileTypes.put(name, type);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Wire.readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                String type;
                synchronized (this) {
                    data = files.get(path.substring(7));
                    type = fileTypes.get(path.substring(7));
                }
                if (data == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, data);
                return;
            }
            String name = path.replaceAll("^/+|/+$", "");
            JsonObject answer;
            synchronized (this) {
                answer = route(name, ex, body);
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " /" + name + " -> " + (answer == null ? "404" : answer));
            if (answer == null) send(ex, 404, "application/json", fail("Unknown URL").toString().getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail("Server error").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", true);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(String message, int data) {
        JsonObject o = ok(message, null);
        o.addProperty("data", data);
        return o;
    }

    /** A refusal: flag false, the message the app shows, code 0 (VerifyEarn: show and stay). */
    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", false);
        o.addProperty("message", message);
        o.addProperty("code", 0);
        return o;
    }

    private JsonObject route(String name, HttpExchange ex, byte[] body) {
        String token = ex.getRequestHeaders().getFirst("token");
        token = token == null ? "" : token.trim();
        switch (name) {
            case "login":
                return login(Wire.json(body));
            case "userProfile":
                return userProfile(Wire.json(body), sessions.get(token));
            case "userData":
                return userData(Wire.json(body), token);
        }
        if (!SESSION_PATHS.contains(name)) return null;
        User u = sessions.get(token);
        if (u == null) return fail(SESSION_MESSAGE);
        daily(u);
        switch (name) {
            case "redeemPlans":
                return redeemPlans(u);
            case "redeemRequest":
                return redeemRequest(u, Wire.json(body));
            case "userRedeemHistory":
                return redeemHistory(u);
            case "spinnerCount":
                return spinnerCount(u);
            case "spinnerRequest":
                return spinnerRequest(u, Wire.json(body));
            case "gameWiseCoin":
            case "flipCoinPoints":
                return gameCoin(Wire.json(body));
            case "gameWiseCredit":
            case "flipCoinReward":
                return gameCredit(u, Wire.json(body));
            case "getTask":
                return task(u, ex.getRequestMethod(), Wire.json(body));
            case "verifyCode":
                return verifyCode(u, Wire.json(body));
            case "addBonus":
                return addBonus(u);
            case "earningReport":
                return earningReport(u);
            case "myTeam":
                return myTeam(u, Wire.json(body));
            case "notifications":
                return ok("News", news.deepCopy());
            case "howToUse":
                return ok("Videos", videos.deepCopy());
            case "queryType":
                return ok("Query types", queryTypes.deepCopy());
            case "helpSupportReq":
                return helpSupportReq(u, Wire.form(ex.getRequestHeaders().getFirst("Content-Type"), body));
            default:
                return helpSupport(u);
        }
    }

    // ---------------------------------------------------------------- state helpers

    private LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    /** Daily counts reset on the first touch of a new date. */
    private void daily(User u) {
        LocalDate today = today();
        if (today.equals(u.day)) return;
        u.day = today;
        u.spinTotal = DAILY_SPINS;
        u.spinDone = 0;
        u.spinType = (u.id + today.toEpochDay()) % 2 == 0 ? "click" : "download";
        u.gamesDone.clear();
        u.bonusClaimed = false;
        u.offerDone = false;
    }

    private String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private User byUniqueId(String uniqueId) {
        for (User u : users) if (u.uniqueId.equals(uniqueId)) return u;
        return null;
    }

    private User byReferralCode(String code) {
        for (User u : users) if (u.referralCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    private static boolean inTeamOf(User leader, User member) {
        for (User p = member.parent; p != null; p = p.parent) if (p == leader) return true;
        return false;
    }

    private User findOrCreate(String provider, String providerId) {
        for (User u : users) if (u.provider.equals(provider) && u.providerId.equals(providerId)) return u;
        User u = new User();
        u.id = users.size() + 1;
        u.provider = provider;
        u.providerId = providerId;
        u.uniqueId = "ETS" + (100000 + u.id);
        do {
            u.referralCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (byReferralCode(u.referralCode) != null);
        users.add(u);
        return u;
    }

    private String newToken(User u) {
        String token = randomString("0123456789abcdef", 40);
        sessions.put(token, u);
        return token;
    }

    // ---------------------------------------------------------------- endpoints

    /** POST /login (no session): same provider + provider_id gives the same user back. */
    private JsonObject login(JsonObject b) {
        String provider = Wire.str(b, "provider").toLowerCase();
        String providerId = Wire.str(b, "provider_id");
        if (!provider.equals("google") && !provider.equals("facebook")) return fail("Please sign in with Google or Facebook");
        if (providerId.isEmpty()) return fail("Sign-in failed, please try again");
        boolean known = false;
        for (User u : users) known |= u.provider.equals(provider) && u.providerId.equals(providerId);
        User u = findOrCreate(provider, providerId);
        u.email = pick(b, "email", u.email);
        u.name = pick(b, "name", u.name);
        u.givenName = pick(b, "given_name", u.givenName);
        u.familyName = pick(b, "family_name", u.familyName);
        u.photoUrl = pick(b, "photo_url", u.photoUrl);
        u.fcmToken = pick(b, "fcm_token", u.fcmToken);
        u.deviceId = pick(b, "device_id", u.deviceId);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(u.id));
        data.addProperty("token", newToken(u));
        data.addProperty("referral_code", u.referralCode);
        data.addProperty("unique_id", u.uniqueId);
        data.addProperty("profile_complete", u.profileComplete);
        return ok(known ? "Login successfully" : "Registered successfully", data);
    }

    private static String pick(JsonObject b, String key, String old) {
        String value = Wire.str(b, key);
        return value.isEmpty() ? old : value;
    }

    /** POST /userProfile (sent without a session): unique_id, country, mobile_no. */
    private JsonObject userProfile(JsonObject b, User bySession) {
        User u = byUniqueId(Wire.str(b, "unique_id"));
        if (u == null) u = bySession;
        if (u == null) return fail("User not found, please login again");
        String country = Wire.str(b, "country");
        String mobile = Wire.str(b, "mobile_no");
        if (country.isEmpty()) return fail("Please select your country");
        if (mobile.isEmpty()) return fail("Please enter your mobile number");
        if (country.equalsIgnoreCase("india") && !mobile.matches("\\d{10}")) return fail("Please check your mobile number");
        u.country = country;
        u.mobile = mobile;
        u.profileComplete = true;
        return ok("Profile updated successfully", null);
    }

    /** POST /userData: ad configuration and update info. An empty token is let through (ad config only). */
    private JsonObject userData(JsonObject b, String token) {
        if (!token.isEmpty() && !sessions.containsKey(token)) return fail(SESSION_MESSAGE);
        String pkg = Wire.str(b, "package_name");
        if (!pkg.isEmpty() && !pkg.equals(APP_PACKAGE)) return fail("Unknown application");
        JsonObject data = new JsonObject();
        data.addProperty("app_id", "ca-app-pub-3940256099942544~3347511713");
        data.addProperty("max_click", 5);
        data.add("banner", slots("6300978111", "9214589741"));
        data.add("interstitial", slots("1033173712", "8691691433"));
        data.add("video", slots("5224354917"));
        JsonObject update = new JsonObject();
        update.addProperty("version_code", versionCode);
        update.addProperty("hard_update", hardUpdate);
        update.addProperty("url", "https://play.google.com/store/apps/details?id=" + APP_PACKAGE);
        data.add("package", update);
        return ok("Success", data);
    }

    /** key1 = publisher part, key2 = unit part of Google's published test ad unit ids. */
    private static JsonArray slots(String... units) {
        JsonArray a = new JsonArray();
        for (String unit : units) {
            JsonObject s = new JsonObject();
            s.addProperty("key1", "ca-app-pub-3940256099942544");
            s.addProperty("key2", unit);
            a.add(s);
        }
        return a;
    }

    /** Plans of the user's country ("india", else "others"); all before the profile is filled. */
    private JsonObject redeemPlans(User u) {
        JsonArray list = new JsonArray();
        String want = u.country.isEmpty() ? "" : u.country.equalsIgnoreCase("india") ? "india" : "others";
        for (JsonElement p : plans) {
            if (want.isEmpty() || want.equals(p.getAsJsonObject().get("country").getAsString())) list.add(p.deepCopy());
        }
        return ok("Plans", list);
    }

    private JsonObject findPlan(int id) {
        for (JsonElement p : plans) if (p.getAsJsonObject().get("plan_id").getAsInt() == id) return p.getAsJsonObject();
        return null;
    }

    /** POST /redeemRequest: encrypted plan_id and the contact (under mobile or email). */
    private JsonObject redeemRequest(User u, JsonObject b) {
        JsonObject plan;
        try {
            plan = findPlan(Integer.parseInt(String.valueOf(Wire.decrypt(Wire.str(b, "plan_id")))));
        } catch (NumberFormatException e) {
            plan = null;
        }
        if (plan == null) return fail("Please select a valid plan");
        // SelectedRedeem puts an e-mail under params[1] and a mobile number under params[2]; take
        // whichever came and judge it by the plan's country.
        String contact = Wire.decrypt(Wire.str(b, "mobile"));
        if (contact == null || contact.trim().isEmpty()) contact = Wire.decrypt(Wire.str(b, "email"));
        contact = contact == null ? "" : contact.trim();
        boolean india = plan.get("country").getAsString().equalsIgnoreCase("india");
        if (india && !contact.matches("\\d{10}")) return fail("Please check your mobile number");
        if (!india && !contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please check your email address");
        int coins = Integer.parseInt(plan.get("coin").getAsString());
        if (u.balance() < coins) return fail("You do not have enough coins for this plan");
        Redeem r = new Redeem();
        r.coins = coins;
        r.amount = plan.get("amount").getAsString();
        r.country = india ? "india" : "other";
        if (india) r.mobile = contact;
        else r.email = contact;
        r.date = today().format(DAY);
        u.redeems.add(r);
        u.redeem += coins;
        return ok("Your redeem request has been sent successfully", null);
    }

    /** Newest first. */
    private JsonObject redeemHistory(User u) {
        JsonArray list = new JsonArray();
        for (int i = u.redeems.size() - 1; i >= 0; i--) {
            Redeem r = u.redeems.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("amount", r.amount);
            o.addProperty("coin", String.valueOf(r.coins));
            o.addProperty("country", r.country);
            o.addProperty("email_id", r.email);
            o.addProperty("mobile_no", r.mobile);
            o.addProperty("req_date", r.date);
            o.addProperty("status", r.status);
            list.add(o);
        }
        return ok("Redeem history", list);
    }

    private JsonObject spinnerCount(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("spinner", u.spinTotal);
        data.addProperty("spinnerComplete", u.spinDone);
        data.addProperty("spinnerType", u.spinType);
        return ok("Spinner", data);
    }

    /** POST /spinnerRequest: encrypted coins of the segment won. */
    private JsonObject spinnerRequest(User u, JsonObject b) {
        if (u.spinDone >= u.spinTotal) return fail("Your today's \"Spin Wheel\" task is completed");
        int coins;
        try {
            coins = Integer.parseInt(String.valueOf(Wire.decrypt(Wire.str(b, "coins"))).trim());
        } catch (NumberFormatException e) {
            return fail("Invalid spin");
        }
        if (!WHEEL.contains(coins)) return fail("Invalid spin");
        u.spinDone++;
        u.earning += coins;
        return ok(coins == 0 ? "Better luck next time" : coins + " coin credited to your balance", coins);
    }

    private Integer game(JsonObject b) {
        String id = Wire.decrypt(Wire.str(b, "game_id"));
        return id == null ? null : gameCoins.get(id);
    }

    /** /gameWiseCoin and /flipCoinPoints: the coins a game's daily task pays. */
    private JsonObject gameCoin(JsonObject b) {
        Integer coins = game(b);
        return coins == null ? fail("Invalid game") : ok("Game coins", coins);
    }

    /** /gameWiseCredit and /flipCoinReward: once a day per game. */
    private JsonObject gameCredit(User u, JsonObject b) {
        Integer coins = game(b);
        if (coins == null) return fail("Invalid game");
        String id = Wire.decrypt(Wire.str(b, "game_id"));
        if (u.gamesDone.contains(id)) return fail("Your today's task is already completed");
        u.gamesDone.add(id);
        u.earning += coins;
        return ok(coins + " coin credited to your balance", coins);
    }

    /**
     * /getTask. GET: flag true while today's offer task is open, false once done. POST (no body,
     * as GetServices.completeOfferTask sends it; an optional "type" must match today's): completes
     * today's task.
     */
    private JsonObject task(User u, String method, JsonObject b) {
        String type = Wire.str(b, "type");
        JsonObject data = new JsonObject();
        data.addProperty("type", u.spinType);
        if (method.equalsIgnoreCase("POST")) {
            if (u.offerDone) return fail("Your today's offer task is already completed");
            if (u.spinDone < u.spinTotal) return fail("Please complete all \"Spin Wheel\" task to unlock this offer");
            if (!type.isEmpty() && !type.equalsIgnoreCase(u.spinType)) return fail("Today's offer is a " + u.spinType + " task");
            u.offerDone = true;
            u.earning += OFFER_COINS;
            return ok("Offer task completed, " + OFFER_COINS + " coin credited", OFFER_COINS);
        }
        data.addProperty("completed", u.offerDone);
        if (u.offerDone) {
            JsonObject done = fail("Your today's offer task is completed");
            done.add("data", data);
            return done;
        }
        return ok("Offer task open", data);
    }

    /** POST /verifyCode: encrypted referral_code of the parent. */
    private JsonObject verifyCode(User u, JsonObject b) {
        if (u.parent != null) {
            JsonObject already = fail("You are already verified your team");
            already.addProperty("code", 2);
            return already;
        }
        String code = Wire.decrypt(Wire.str(b, "referral_code"));
        code = code == null ? "" : code.trim();
        if (code.isEmpty()) return fail("Please enter a valid referral code");
        if (code.equalsIgnoreCase(u.referralCode)) return fail("You can not use your own referral code");
        User parent = byReferralCode(code);
        if (parent == null) return fail("Invalid referral code");
        if (inTeamOf(u, parent)) return fail("This user is already in your team");
        u.parent = parent;
        parent.team.add(u);
        u.bonus += VERIFY_COINS;
        parent.downEarning += TEAM_COINS;
        return ok("Referral code verified", VERIFY_COINS);
    }

    private JsonObject addBonus(User u) {
        if (u.bonusClaimed) return fail("Your today's bonus is already claimed");
        u.bonusClaimed = true;
        u.bonus += BONUS_COINS;
        return ok(BONUS_COINS + " coin credited to your balance", BONUS_COINS);
    }

    private JsonObject earningReport(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("final_balance", u.balance());
        data.addProperty("earning", u.earning);
        data.addProperty("down_earning", u.downEarning);
        data.addProperty("bonus", u.bonus);
        data.addProperty("redeem", u.redeem);
        return ok("Earning report", data);
    }

    /** POST /myTeam: user_id "" = own direct team, else a member's (in own team) direct team. */
    private JsonObject myTeam(User u, JsonObject b) {
        String userId = Wire.str(b, "user_id");
        User leader = userId.isEmpty() ? u : byUniqueId(userId);
        if (leader == null || (leader != u && !inTeamOf(u, leader))) return fail("This user is not in your team");
        JsonArray list = new JsonArray();
        for (User m : leader.team) {
            JsonObject o = new JsonObject();
            o.addProperty("unique_id", m.uniqueId);
            o.addProperty("user_name", m.name);
            o.addProperty("email_id", m.email);
            o.addProperty("count", m.team.size());
            list.add(o);
        }
        return ok("Team", list);
    }

    /** POST /helpSupportReq (multipart or url-encoded): type_id, message, image_one, image_two. */
    private JsonObject helpSupportReq(User u, Map<String, Wire.Part> form) {
        String typeName = null;
        String typeId = form.containsKey("type_id") ? form.get("type_id").value.trim() : "";
        for (JsonElement t : queryTypes) {
            if (t.getAsJsonObject().get("id").getAsString().equals(typeId)) typeName = t.getAsJsonObject().get("name").getAsString();
        }
        if (typeName == null) return fail("Please select your query type");
        String message = form.containsKey("message") ? form.get("message").value.trim() : "";
        if (message.isEmpty()) return fail("Please enter your query");
        Query q = new Query();
        q.type = typeName;
        q.message = message;
        q.date = today().format(DAY);
        String[] images = new String[2];
        String[] keys = {"image_one", "image_two"};
        for (int i = 0; i < 2; i++) {
            Wire.Part p = form.get(keys[i]);
            if (p == null || p.filename == null || p.data == null || p.data.length == 0) continue;
            String lower = p.filename.toLowerCase();
            String ext = lower.endsWith(".png") ? "png" : lower.endsWith(".gif") ? "gif" : lower.endsWith(".webp") ? "webp" : "jpg";
            String ct = p.contentType != null && p.contentType.startsWith("image/") ? p.contentType
                    : ext.equals("jpg") ? "image/jpeg" : "image/" + ext;
            String name = "query" + u.id + "_" + (u.queries.size() + 1) + "_" + (i + 1) + "." + ext;
            putFile(name, ct, p.data);
            images[i] = baseUrl + "files/" + name;
        }
        q.img1 = images[0] != null ? images[0] : images[1];
        q.img2 = images[0] != null ? images[1] : null;
        u.queries.add(q);
        return ok("Your query has been submitted successfully", null);
    }

    /** Newest first; answer fields only once answered (status 1). */
    private JsonObject helpSupport(User u) {
        JsonArray list = new JsonArray();
        for (int i = u.queries.size() - 1; i >= 0; i--) {
            Query q = u.queries.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("question_type", q.type);
            o.addProperty("question", q.message);
            if (q.img1 != null) o.addProperty("img1", q.img1);
            if (q.img2 != null) o.addProperty("img2", q.img2);
            o.addProperty("req_date", q.date);
            o.addProperty("status", q.status);
            if (q.status == 1) {
                o.addProperty("answer_text", q.answerText);
                if (q.answerImg != null) o.addProperty("answer_img", q.answerImg);
                o.addProperty("ans_date", q.answerDate);
            }
            list.add(o);
        }
        return ok("Queries", list);
    }

    // ---------------------------------------------------------------- test and seed hooks

    private User user(String token) {
        User u = sessions.get(token);
        if (u == null) throw new IllegalArgumentException("unknown token " + token);
        daily(u);
        return u;
    }

    /** The value the app sends for an encrypted field (EnclosedData.encode(encrypt(plain))). */
    public static String encrypt(String plain) {
        return Wire.encrypt(plain);
    }

    /** Finds or creates the user of this account, as /login does, and returns a new session token. */
    public synchronized String newSession(String provider, String providerId) {
        return newToken(findOrCreate(provider.toLowerCase(), providerId));
    }

    /** As a successful /userProfile: country, mobile number, profile complete. */
    public synchronized void completeProfile(String token, String country, String mobile) {
        User u = user(token);
        u.country = country;
        u.mobile = mobile;
        u.profileComplete = true;
    }

    /** Sets the coin balance (through the self earning). */
    public synchronized void setBalance(String token, int coins) {
        User u = user(token);
        u.earning = coins - u.downEarning - u.bonus + u.redeem;
    }

    /** Today's spins: total, completed and offer type ("click" or "download"). */
    public synchronized void setSpins(String token, int total, int completed, String type) {
        User u = user(token);
        u.spinTotal = total;
        u.spinDone = completed;
        u.spinType = type;
    }

    /** Status of the user's index-th redeem request (0 = first made): pending, reject (refunds) or completed. */
    public synchronized void setRedeemStatus(String token, int index, String status) {
        User u = user(token);
        Redeem r = u.redeems.get(index);
        if (status.equalsIgnoreCase("reject") != r.status.equalsIgnoreCase("reject")) {
            u.redeem += status.equalsIgnoreCase("reject") ? -r.coins : r.coins;
        }
        r.status = status;
    }

    /** Answers the user's index-th query (0 = first asked); imageUrl may be null, or getBaseUrl() + "files/answer1.png". */
    public synchronized void answerQuery(String token, int index, String text, String imageUrl) {
        Query q = user(token).queries.get(index);
        q.status = 1;
        q.answerText = text;
        q.answerImg = imageUrl;
        q.answerDate = today().format(DAY);
    }

    /** As a successful /verifyCode: the user of token joins the direct team of the user of parentToken. */
    public synchronized void joinTeam(String token, String parentToken) {
        JsonObject b = new JsonObject();
        b.addProperty("referral_code", encrypt(user(parentToken).referralCode));
        verifyCode(user(token), b);
    }

    /** The server's version code in /userData (default 5, the app's own: no update dialog). */
    public synchronized void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** true: forced update (dialog type 1); false: update with CANCEL (type 2). */
    public synchronized void setHardUpdate(boolean hardUpdate) {
        this.hardUpdate = hardUpdate;
    }

    /** The server's date for the daily counts; null = the real date. */
    public synchronized void setToday(LocalDate day) {
        this.fixedToday = day;
    }

    /** A snapshot of the user's state, for assertions. */
    public synchronized JsonObject describe(String token) {
        User u = user(token);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("provider", u.provider);
        o.addProperty("provider_id", u.providerId);
        o.addProperty("unique_id", u.uniqueId);
        o.addProperty("referral_code", u.referralCode);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("fcm_token", u.fcmToken);
        o.addProperty("country", u.country);
        o.addProperty("mobile_no", u.mobile);
        o.addProperty("profile_complete", u.profileComplete);
        o.addProperty("parent_referral_code", u.parent == null ? null : u.parent.referralCode);
        o.addProperty("team", u.team.size());
        o.addProperty("balance", u.balance());
        o.addProperty("earning", u.earning);
        o.addProperty("down_earning", u.downEarning);
        o.addProperty("bonus", u.bonus);
        o.addProperty("redeem", u.redeem);
        o.addProperty("spinner", u.spinTotal);
        o.addProperty("spinnerComplete", u.spinDone);
        o.addProperty("spinnerType", u.spinType);
        JsonArray games = new JsonArray();
        for (String g : u.gamesDone) games.add(g);
        o.add("games_done", games);
        o.addProperty("bonus_claimed", u.bonusClaimed);
        o.addProperty("offer_done", u.offerDone);
        o.add("redeem_requests", redeemHistory(u).get("data"));
        o.add("queries", helpSupport(u).get("data"));
        return o;
    }
}
