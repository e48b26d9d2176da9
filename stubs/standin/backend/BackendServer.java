package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Comment;
import com.welnenix.snapoint.model.Contact;
import com.welnenix.snapoint.model.ContactFinderResult;
import com.welnenix.snapoint.model.DeviceInfo;
import com.welnenix.snapoint.model.LoginConfig;
import com.welnenix.snapoint.model.LoginConfigResult;
import com.welnenix.snapoint.model.Notification;
import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.PagingConfig;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.PictureRanking;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialFriend;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.Voter;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.model.challenges.PhotoChallengeDetails;
import com.welnenix.snapoint.model.search.GooglePlacesResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.backend.Store.AccountRec;
import standin.backend.Store.ChallengeRec;
import standin.backend.Store.CommentRec;
import standin.backend.Store.NoteRec;
import standin.backend.Store.PicRec;
import standin.backend.Store.PlaceRec;
import standin.backend.Store.PointRec;
import standin.backend.Store.UserRec;

/**
 * Stands in for the app's backend: the HTTP server behind com.welnenix.snapoint.api.Api
 * (Retrofit 1, JSON through Gson), which can't be had. Built from the app's callers only; it keeps
 * everything in memory (Store) and answers each Api call from the data that earlier calls created,
 * serialised with the app's own model classes so the JSON keys agree by construction.
 *
 * Session: POST /v2/users/login (multipart email, device_info, password) creates the user on an
 * unknown e-mail, accepts only a password "<millis>__<base64 HMAC-SHA256(millis)>" made with the
 * API key given to the constructor (else 403, never 401, which would make the app's interceptor
 * log in again without end) and sets the cookie sp_session. Every other call needs that cookie
 * (401 without it), except the login config, which the onboarding screen asks for while the login
 * is still running, and the picture/cover files under /files/, which the image loader fetches
 * without the session. The login config's showEnterCode is the system property
 * standin.backend.showEnterCode (false when unset).
 *
 * Run on its own: BackendServer.main(apiKey) prints the base URL to point snapoint.server at.
 */
public class BackendServer {
    private static final String SESSION_COOKIE = "sp_session";
    private static final int DEFAULT_LIMIT = 20;
    /** The app only makes points of 10 m; one that spans a region (metres) is a geography. */
    private static final float GEOGRAPHY_RADIUS = 1000f;
    /** The visible map is cut into this many cells per side; points in one cell form a cluster. */
    private static final int CLUSTER_CELLS = 4;
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

    private final String mApiKey;
    private final Gson mGson = new Gson();
    private final Store mStore = new Store();
    private final Map<String, Integer> mSessions = new ConcurrentHashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final List<Route> mRoutes = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private String mBaseUrl;

    public BackendServer(String apiKey) {
        mApiKey = apiKey;

        // users and session
        route("POST", "/v2/users/login", false, this::login);
        route("GET", "/v2/config/login", false, r -> loginConfig());
        route("POST", "/v2/users/me/nickname", true, this::nickname);
        // snap points
        route("GET", "/v2/beacon", true, r -> {
            throw new HttpError(404, "no snap point has a beacon");
        });
        route("GET", "/v3/snappoints/clusters", true, this::clusters);
        route("GET", "/v2/snappoints", true, this::snapPoints);
        route("POST", "/v2/snappoints", true, this::createSnapPoint);
        route("GET", "/v3/snappoints/(\\d+)", true, r -> snapPoint(point(r.id(1)), r, false));
        route("GET", "/v3/snappoints/(\\d+)/pictures/(rank|recent|mine)", true, r ->
                album(pointPictures(point(r.id(1)), r.param(2), r.me, false), r));
        route("GET", "/v2/geographies/(\\d+)", true, r -> snapPoint(point(r.id(1)), r, true));
        route("POST", "/snappoints/(\\d+)/subscribe", true, r -> subscribe(r, true));
        route("DELETE", "/snappoints/(\\d+)/subscribe", true, r -> subscribe(r, false));
        // pictures
        route("POST", "/snappoints/(\\d+)/picture", true, this::upload);
        route("GET", "/v2/pictures/(\\d+)", true, r -> picture(pic(r.id(1)), r));
        route("DELETE", "/v2/pictures/(\\d+)", true, this::deletePicture);
        route("GET", "/v2/pictures/(\\d+)/votes", true, this::voters);
        route("POST", "/v2/pictures/(\\d+)/upvote", true, r -> vote(r, 1));
        route("POST", "/v2/pictures/(\\d+)/downvote", true, r -> vote(r, -1));
        route("GET", "/v2/pictures/(\\d+)/comments", true, this::comments);
        route("POST", "/v2/pictures/(\\d+)/comments", true, this::addComment);
        route("POST", "/v2/pictures/(\\d+)/show", true, this::show);
        route("GET", "/files/pictures/(\\d+)\\.\\w+", false, r ->
                new Raw(pic(r.id(1)).mime, pic(r.id(1)).bytes));
        // users
        route("GET", "/v3/users/(\\d+)", true, r -> profile(user(r.id(1)), r));
        route("GET", "/v3/users/(\\d+)/pictures/(rank|recent|snapking)", true, r ->
                album(userPictures(user(r.id(1)).id, r.param(2)), r));
        route("POST", "/profile/(\\d+)/subscribe", true, r -> follow(r, true));
        route("DELETE", "/profile/(\\d+)/subscribe", true, r -> follow(r, false));
        route("GET", "/v2/users/me/notifications", true, this::notifications);
        route("GET", "/v2/users/(\\d+)/referral", true, this::referral);
        // social
        route("GET", "/v2/social/platforms", true, r -> platforms());
        route("GET", "/v2/users/me/social/accounts", true, this::accounts);
        route("POST", "/v2/users/me/social/accounts", true, this::createAccount);
        route("DELETE", "/v2/users/me/social/accounts", true, this::deleteAccount);
        route("PUT", "/v2/users/me/social/accounts/(\\d+)", true, this::updateToken);
        route("GET", "/v2/users/me/social/accounts/(\\d+)/friends", true, this::friends);
        route("POST", "/v2/users/me/phone", true, this::phone);
        route("POST", "/v2/users/me/social/contacts", true, this::contacts);
        // photo challenges and place search
        route("GET", "/v3/challenges", true, this::challenges);
        route("GET", "/v3/challenges/(\\d+)", true, this::challengeDetails);
        route("GET", "/files/challenges/(\\d+)\\.png", false, r ->
                new Raw("image/png", solidPng(challenge(r.id(1)).color)));
        route("GET", "/v3/google/places/textsearch", true, this::searchPlaces);
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. http://127.0.0.1:PORT */
    public synchronized String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-backend");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        return mBaseUrl;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /** Forgets every session, as a server restart would; the next call without a fresh login gets 401. */
    public void dropSessions() {
        mSessions.clear();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendServer <api key from the manifest meta-data com.snappointapp.snappoint.ApiKey>");
            System.exit(2);
        }
        System.out.println(new BackendServer(args[0]).start());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plumbing

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean session;
        final Handler handler;

        Route(String method, String path, boolean session, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.session = session;
            this.handler = handler;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer that is not JSON: a stored picture or a cover placeholder. */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: path parameters, query, body (form or multipart), caller and URL base. */
    private final class Req {
        final HttpExchange ex;
        final Matcher path;
        final Map<String, String> query;
        final byte[] body;
        /** scheme and host the caller used, so the URLs in answers reach this server */
        final String base;
        int me;
        private Map<String, String> mForm;
        private Map<String, Forms.Part> mParts;

        Req(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex;
            this.path = path;
            this.query = Forms.urlEncoded(ex.getRequestURI().getRawQuery());
            this.body = Forms.readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = host != null ? "http://" + host : mBaseUrl;
        }

        String param(int group) {
            return path.group(group);
        }

        int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        String query(String name) {
            String value = query.get(name);
            if (value == null) throw new HttpError(400, "missing query " + name);
            return value;
        }

        double queryDouble(String name) {
            return Double.parseDouble(query(name));
        }

        int queryInt(String name, int fallback) {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
        }

        /** A form-urlencoded field (@Field). */
        String field(String name) {
            if (mForm == null) mForm = Forms.urlEncoded(new String(body, StandardCharsets.UTF_8));
            String value = mForm.get(name);
            if (value == null) throw new HttpError(400, "missing field " + name);
            return value;
        }

        /** A multipart part (@Part), or null when Retrofit left it out. */
        Forms.Part part(String name) {
            if (mParts == null) mParts = Forms.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            return mParts.get(name);
        }

        String partText(String name) {
            Forms.Part part = part(name);
            return part != null ? part.text() : null;
        }
    }

    private void route(String method, String path, boolean session, Handler handler) {
        mRoutes.add(new Route(method, path, session, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route candidate : mRoutes) {
                Matcher m = candidate.path.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (candidate.method.equals(ex.getRequestMethod())) {
                        route = candidate;
                        matcher = m;
                        break;
                    }
                }
            }
            if (route == null) {
                throw new HttpError(pathKnown ? 405 : 404, "no " + ex.getRequestMethod() + " " + path);
            }
            Req req = new Req(ex, matcher);
            if (route.session) {
                Integer me = session(ex);
                if (me == null) throw new HttpError(401, "no valid session");
                req.me = me;
            }
            Object answer;
            synchronized (mStore) {
                answer = route.handler.handle(req);
            }
            if (answer instanceof Raw) {
                send(ex, 200, ((Raw) answer).type, ((Raw) answer).bytes);
            } else {
                send(ex, 200, "application/json; charset=UTF-8",
                        mGson.toJson(answer != null ? answer : new JsonObject()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (NumberFormatException | JsonParseException e) {
            sendError(ex, 400, "malformed request: " + e.getMessage());
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            sendError(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        send(ex, status, "application/json; charset=UTF-8", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user of the first sp_session cookie that names a live session. The Cookie header may
     *  also carry other cookies and stored attributes (Path=...), which are skipped. */
    private Integer session(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split("[;,]")) {
                    cookie = cookie.trim();
                    if (cookie.startsWith(SESSION_COOKIE + "=")) {
                        Integer id = mSessions.get(cookie.substring(SESSION_COOKIE.length() + 1));
                        if (id != null) return id;
                    }
                }
            }
        }
        return null;
    }

    private static <T> T need(T value, String what) {
        if (value == null) throw new HttpError(404, "no such " + what);
        return value;
    }

    private UserRec user(int id) {
        return need(mStore.users.get(id), "user " + id);
    }

    private PointRec point(int id) {
        return need(mStore.points.get(id), "snap point " + id);
    }

    private PicRec pic(int id) {
        return need(mStore.pictures.get(id), "picture " + id);
    }

    private ChallengeRec challenge(long id) {
        return need(mStore.challenge(id), "challenge " + id);
    }

    private static String date(long millis) {
        return DATE.format(Instant.ofEpochMilli(millis));
    }

    /** One page (1-based) of a list; sets the paging's next page, or 0 on the last page. */
    private static <T> List<T> slice(List<T> all, int page, int limit, PagingConfig paging) {
        page = Math.max(1, page);
        limit = limit > 0 ? limit : DEFAULT_LIMIT;
        long from = (long) (page - 1) * limit;
        int start = (int) Math.min(from, all.size());
        int end = (int) Math.min(from + limit, all.size());
        if (paging != null) paging.setNextPage(end < all.size() ? page + 1 : 0);
        return all.subList(start, end);
    }

    // ---------------------------------------------------------------- model answers

    private static String nick(UserRec u) {
        return u.nickname != null && !u.nickname.isEmpty() ? u.nickname : "snapper" + u.id;
    }

    private static SparseUser sparse(UserRec u) {
        SparseUser s = new SparseUser();
        s.setId(u.id);
        s.setNickname(u.nickname);
        return s;
    }

    private static List<SparseUser> sparse(Iterable<UserRec> users) {
        List<SparseUser> list = new ArrayList<>();
        for (UserRec u : users) list.add(sparse(u));
        return list;
    }

    /** The signed-in user's own record, the answer to login and nickname. */
    private static User self(UserRec u) {
        User user = new User(u.id, u.nickname);
        user.setEmail(u.email);
        user.setPhoneNumber(u.phone);
        return user;
    }

    private static String filePath(PicRec p) {
        return "/files/pictures/" + p.id + "." + p.fileExt;
    }

    private static String pictureLink(PicRec p) {
        return "snappoint://snappoint/" + p.pointId + "/picture/" + p.id;
    }

    private static String profileLink(UserRec u) {
        try {
            return "snappoint://profile/" + u.id + "/" + URLEncoder.encode(nick(u), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Picture picture(PicRec p, Req r) {
        PointRec point = mStore.points.get(p.pointId);
        UserRec owner = mStore.users.get(p.userId);
        Picture picture = new Picture(p.id);
        picture.setUrl(r.base + filePath(p));
        picture.setCaption(p.caption);
        picture.setCreatedDate(date(p.created));
        picture.setSnapPointId(p.pointId);
        picture.setSnapPointName(point.name);
        picture.setLat(point.lat);
        picture.setLng(point.lng);
        picture.setNumComments(p.comments.size());
        picture.setUpVote(p.count(1));
        picture.setDownVote(p.count(-1));
        Integer myVote = p.votes.get(r.me);
        picture.setMyVote(myVote != null ? myVote : 0);
        picture.setScore(p.score());
        // only id and nickname: other users' e-mail and phone stay private
        picture.setTakenBy(new User(owner.id, owner.nickname));
        picture.setPhotoChallengeId(p.challengeId);
        return picture;
    }

    private PagedResultsResponse<Picture> album(List<PicRec> all, int page, int limit, Req r) {
        PagedResultsResponse<Picture> album = new PagedResultsResponse<>();
        album.setPaging(new PagingConfig());
        for (PicRec p : slice(all, page, limit, album.getPaging())) album.add(picture(p, r));
        return album;
    }

    /** The page the request asks for (page_number, limit). */
    private PagedResultsResponse<Picture> album(List<PicRec> all, Req r) {
        return album(all, r.queryInt("page_number", 1), r.queryInt("limit", DEFAULT_LIMIT), r);
    }

    private <T extends SnapPointSummary> T summary(T s, PointRec p) {
        List<PicRec> pics = mStore.pictures(x -> x.pointId == p.id, Store.RECENT);
        s.setId(p.id);
        s.setName(p.name);
        s.setLatitude(p.lat);
        s.setLongitude(p.lng);
        s.setRadius(p.radius);
        s.setGeography(p.radius >= GEOGRAPHY_RADIUS);
        s.setNumPics(pics.size());
        s.setNewestSnapCreatedDate(pics.isEmpty() ? null : date(pics.get(0).created));
        return s;
    }

    /**
     * A point's pictures: rank, recent, or mine ("me and my friends": mine and those of the users
     * I follow). A geography also holds the pictures of the points within its radius.
     */
    private List<PicRec> pointPictures(PointRec p, String type, int me, boolean region) {
        Set<Integer> following = mStore.users.get(me).following;
        Predicate<PicRec> at = x -> x.pointId == p.id || region && within(p, mStore.points.get(x.pointId));
        switch (type) {
            case "rank":
                return mStore.pictures(at, Store.RANKED);
            case "mine":
                return mStore.pictures(at.and(x -> x.userId == me || following.contains(x.userId)), Store.RECENT);
            default:
                return mStore.pictures(at, Store.RECENT);
        }
    }

    private static boolean within(PointRec region, PointRec p) {
        return Store.distance(region.lat, region.lng, p.lat, p.lng) <= region.radius;
    }

    private SnapPoint snapPoint(PointRec p, Req r, boolean region) {
        SnapPoint point = summary(new SnapPoint(), p);
        point.setScoreAlbum(album(pointPictures(p, "rank", r.me, region), 1, DEFAULT_LIMIT, r));
        point.setNewestPics(album(pointPictures(p, "recent", r.me, region), 1, DEFAULT_LIMIT, r));
        point.setMyPics(album(pointPictures(p, "mine", r.me, region), 1, DEFAULT_LIMIT, r));
        List<UserRec> followers = new ArrayList<>();
        for (int id : p.subscribers) followers.add(mStore.users.get(id));
        point.setFollowers(sparse(followers));
        point.setSnappers(sparse(mStore.uploaders(pointPictures(p, "recent", r.me, region))));
        point.setSubscribed(p.subscribers.contains(r.me));
        point.setOwnerId(p.ownerId);
        return point;
    }

    /** A user's pictures: rank, recent, or snapking (those that lead their snap point). */
    private List<PicRec> userPictures(int userId, String type) {
        switch (type) {
            case "rank":
                return mStore.pictures(x -> x.userId == userId, Store.RANKED);
            case "snapking":
                Set<Integer> kings = mStore.kings();
                return mStore.pictures(x -> x.userId == userId && kings.contains(x.id), Store.RANKED);
            default:
                return mStore.pictures(x -> x.userId == userId, Store.RECENT);
        }
    }

    /** Path of the user's best-ranked picture, or null without pictures. */
    private String topPicPath(UserRec u) {
        List<PicRec> ranked = userPictures(u.id, "rank");
        return ranked.isEmpty() ? null : filePath(ranked.get(0));
    }

    private Profile profile(UserRec u, Req r) {
        Profile profile = new Profile();
        profile.setId(u.id);
        profile.setNickname(u.nickname);
        String top = topPicPath(u);
        profile.setTopPic(top != null ? r.base + top : null);
        profile.setFollowers(sparse(mStore.followersOf(u.id)));
        List<UserRec> following = new ArrayList<>();
        for (int id : u.following) following.add(mStore.users.get(id));
        profile.setFollowing(sparse(following));
        List<PicRec> kings = userPictures(u.id, "snapking");
        profile.setNumSnapKings(kings.size());
        profile.setSubscribed(mStore.users.get(r.me).following.contains(u.id));
        profile.setAlbum(album(userPictures(u.id, "recent"), 1, DEFAULT_LIMIT, r));
        profile.setRankedPics(album(userPictures(u.id, "rank"), 1, DEFAULT_LIMIT, r));
        profile.setSnapKingPics(album(kings, 1, DEFAULT_LIMIT, r));
        return profile;
    }

    private SocialFriend friend(String name, UserRec u, Req r) {
        SocialFriend friend = new SocialFriend();
        friend.setName(name);
        String top = topPicPath(u);
        friend.setPicture(top != null ? r.base + top : null);
        friend.setUser(sparse(u));
        friend.setFollowing(mStore.users.get(r.me).following.contains(u.id));
        return friend;
    }

    // ---------------------------------------------------------------- users and session

    private Object login(Req r) {
        String email = r.partText("email");
        if (email == null || email.trim().isEmpty()) throw new HttpError(400, "missing email");
        if (!validPassword(r.partText("password"))) throw new HttpError(403, "bad password");

        UserRec u = mStore.userByEmail(email.trim());
        if (u == null) {
            u = new UserRec();
            u.id = mStore.nextId();
            u.email = email.trim();
            mStore.users.put(u.id, u);
        }
        // the re-login after a 401 leaves device_info out and keeps the stored one
        String device = r.partText("device_info");
        if (device != null) u.device = mGson.fromJson(device, DeviceInfo.class);

        byte[] token = new byte[16];
        mRandom.nextBytes(token);
        String session = Base64.getUrlEncoder().withoutPadding().encodeToString(token);
        mSessions.put(session, u.id);
        r.ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        return self(u);
    }

    /** "<millis>__<base64 HMAC-SHA256 of the millis text>" keyed with the API key (PasswordUtil). */
    private boolean validPassword(String password) {
        if (mApiKey == null || password == null) return false;
        int sep = password.indexOf("__");
        if (sep <= 0 || !password.substring(0, sep).matches("\\d+")) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mApiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal(password.substring(0, sep).getBytes(StandardCharsets.UTF_8));
            byte[] given = Base64.getDecoder().decode(password.substring(sep + 2));
            return MessageDigest.isEqual(expected, given);
        } catch (IllegalArgumentException e) {
            return false; // not base64
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object loginConfig() {
        LoginConfig config = new LoginConfig();
        config.setShowEnterCode(Boolean.getBoolean("standin.backend.showEnterCode"));
        LoginConfigResult result = new LoginConfigResult();
        result.setConfig(config);
        return result;
    }

    private Object nickname(Req r) {
        String name = r.field("username").trim();
        if (name.isEmpty()) throw new HttpError(400, "empty username");
        UserRec other = mStore.userByNickname(name);
        if (other != null && other.id != r.me) throw new HttpError(409, "username taken");
        UserRec u = user(r.me);
        u.nickname = name;
        return self(u);
    }

    private Object follow(Req r, boolean follow) {
        UserRec target = user(r.id(1));
        UserRec me = user(r.me);
        if (!follow) {
            me.following.remove(target.id);
        } else if (target.id != me.id && me.following.add(target.id)) {
            mStore.notify(target.id, nick(me) + " started following you", "", topPicPath(me), profileLink(me));
        }
        return null;
    }

    private Object notifications(Req r) {
        List<NoteRec> mine = new ArrayList<>();
        for (NoteRec n : mStore.notes) {
            if (n.userId == r.me) mine.add(n);
        }
        Collections.reverse(mine); // newest first
        PagedResultsResponse<NotificationResult> page = new PagedResultsResponse<>();
        page.setPaging(new PagingConfig());
        for (NoteRec n : slice(mine, r.queryInt("page_number", 1), r.queryInt("limit", DEFAULT_LIMIT), page.getPaging())) {
            Notification notification = new Notification();
            notification.setDispatchId(String.valueOf(n.id));
            notification.setMessage(n.message);
            notification.setBody(n.body);
            notification.setImageUrl(n.imagePath != null ? r.base + n.imagePath : null);
            notification.setLink(n.link);
            NotificationResult result = new NotificationResult();
            result.setNotification(notification);
            page.add(result);
        }
        return page;
    }

    private Object referral(Req r) {
        UserRec referrer = user(r.id(1));
        UserRec me = user(r.me);
        if (referrer.id != me.id && me.referredBy == 0) me.referredBy = referrer.id;
        return null;
    }

    // ---------------------------------------------------------------- snap points

    private Object snapPoints(Req r) {
        List<PointRec> in = mStore.pointsIn(r.queryDouble("min_lat"), r.queryDouble("max_lat"), r.queryDouble("min_lng"),
                r.queryDouble("max_lng"), r.queryDouble("lat"), r.queryDouble("lng"));
        ResultsResponse<SnapPointSummary> result = new ResultsResponse<>();
        for (PointRec p : slice(in, r.queryInt("page_number", 1), r.queryInt("limit", DEFAULT_LIMIT), null)) {
            result.add(summary(new SnapPointSummary(), p));
        }
        return result;
    }

    /**
     * The points in the bounds grouped by grid cell (a cell is a quarter of the visible span, on a
     * grid fixed to the globe so a small pan keeps the groups). A cell with one point answers that
     * point; a cell with more answers their count, centre and newest picture date, with no points.
     */
    private Object clusters(Req r) {
        double minLat = r.queryDouble("min_lat"), maxLat = r.queryDouble("max_lat");
        double minLng = r.queryDouble("min_lng"), maxLng = r.queryDouble("max_lng");
        List<PointRec> in = mStore.pointsIn(minLat, maxLat, minLng, maxLng, r.queryDouble("lat"), r.queryDouble("lng"));
        double cellLat = (maxLat - minLat) / CLUSTER_CELLS;
        double cellLng = (maxLng >= minLng ? maxLng - minLng : maxLng + 360 - minLng) / CLUSTER_CELLS;

        Map<String, List<PointRec>> cells = new LinkedHashMap<>(); // nearest cell first
        for (PointRec p : in) {
            String key = cellLat > 0 && cellLng > 0
                    ? Math.floor(p.lat / cellLat) + ":" + Math.floor(p.lng / cellLng) : "p" + p.id;
            List<PointRec> cell = cells.get(key);
            if (cell == null) cells.put(key, cell = new ArrayList<>());
            cell.add(p);
        }

        List<Cluster> clusters = new ArrayList<>();
        for (List<PointRec> cell : cells.values()) {
            if (cell.size() == 1) {
                clusters.add(new Cluster(summary(new SnapPointSummary(), cell.get(0))));
                continue;
            }
            Cluster cluster = new Cluster();
            double lat = 0, lng = 0;
            String newest = null;
            for (PointRec p : cell) {
                lat += p.lat;
                lng += p.lng;
                String date = summary(new SnapPointSummary(), p).getNewestSnapCreatedDateString();
                if (date != null && (newest == null || date.compareTo(newest) > 0)) newest = date;
            }
            cluster.setNumPoints(cell.size());
            cluster.setLat(lat / cell.size());
            cluster.setLng(lng / cell.size());
            cluster.setNewestSnapDate(newest);
            clusters.add(cluster);
        }
        ResultsResponse<Cluster> result = new ResultsResponse<>();
        result.setResults(new ArrayList<>(slice(clusters, r.queryInt("page_number", 1), r.queryInt("limit", DEFAULT_LIMIT), null)));
        return result;
    }

    private Object createSnapPoint(Req r) {
        String name = r.field("name").trim();
        if (name.isEmpty()) throw new HttpError(400, "empty name");
        PointRec p = new PointRec();
        p.id = mStore.nextId();
        p.name = name;
        p.lat = Double.parseDouble(r.field("lat"));
        p.lng = Double.parseDouble(r.field("lng"));
        p.radius = Float.parseFloat(r.field("radius"));
        p.ownerId = r.me;
        mStore.points.put(p.id, p);
        return summary(new SnapPointSummary(), p);
    }

    private Object subscribe(Req r, boolean subscribe) {
        PointRec p = point(r.id(1));
        if (subscribe) p.subscribers.add(r.me);
        else p.subscribers.remove(r.me);
        return null;
    }

    // ---------------------------------------------------------------- pictures

    /** Multipart: userId (JSON int; the session's user is the one recorded), device_id, file,
     *  caption, social_accounts (JSON int array), challenge_id (JSON long, optional). */
    private Object upload(Req r) {
        PointRec point = point(r.id(1));
        Forms.Part file = r.part("file");
        if (file == null || file.data.length == 0) throw new HttpError(400, "missing file");

        PicRec p = new PicRec();
        p.id = mStore.nextId();
        p.pointId = point.id;
        p.userId = r.me;
        p.deviceId = r.partText("device_id");
        p.caption = r.partText("caption") != null ? r.partText("caption") : "";
        String challenge = r.partText("challenge_id");
        p.challengeId = challenge != null ? mGson.fromJson(challenge, Long.class) : 0;
        String social = r.partText("social_accounts");
        if (social != null) {
            p.socialAccounts = mGson.fromJson(social, new TypeToken<List<Integer>>() {}.getType());
        }
        p.bytes = file.data;
        String name = file.filename != null ? file.filename : "";
        p.fileExt = name.matches(".*\\.\\w+") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        p.mime = imageType(file);
        p.created = System.currentTimeMillis();
        mStore.pictures.put(p.id, p);
        return picture(p, r);
    }

    /** The app sends the photo as application/octet-stream; serve it with its real image type. */
    private static String imageType(Forms.Part file) {
        byte[] b = file.data;
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        return file.contentType != null ? file.contentType : "application/octet-stream";
    }

    private Object deletePicture(Req r) {
        PicRec p = pic(r.id(1));
        if (p.userId != r.me) throw new HttpError(403, "only the owner may delete a picture");
        mStore.pictures.remove(p.id);
        return null;
    }

    private Object vote(Req r, int direction) {
        PicRec p = pic(r.id(1));
        p.votes.put(r.me, direction);
        PictureRanking ranking = new PictureRanking();
        ranking.setRank(p.score());
        return ranking;
    }

    private Object voters(Req r) {
        ResultsResponse<Voter> result = new ResultsResponse<>();
        for (int id : pic(r.id(1)).votes.keySet()) {
            Voter voter = new Voter();
            voter.setUserId(id);
            voter.setNickname(mStore.users.get(id).nickname);
            result.add(voter);
        }
        return result;
    }

    private Object comments(Req r) {
        ResultsResponse<Comment> result = new ResultsResponse<>();
        for (CommentRec c : pic(r.id(1)).comments) { // oldest first, as the app appends new ones
            Comment comment = new Comment();
            comment.setId(c.id);
            comment.setUserId(c.userId);
            comment.setComment(c.text);
            comment.setCommenter(mStore.users.get(c.userId).nickname);
            comment.setCreated_date(date(c.created));
            result.add(comment);
        }
        return result;
    }

    private Object addComment(Req r) {
        PicRec p = pic(r.id(1));
        String text = r.field("comment");
        if (text.trim().isEmpty()) throw new HttpError(400, "empty comment");
        CommentRec c = new CommentRec();
        c.id = mStore.nextId();
        c.userId = r.me;
        c.text = text;
        c.created = System.currentTimeMillis();
        p.comments.add(c);
        if (p.userId != r.me) {
            mStore.notify(p.userId, nick(user(r.me)) + " commented on your picture", text, filePath(p), pictureLink(p));
        }
        return null;
    }

    /** Multipart: message (text), recipients (JSON int array); each known recipient is notified. */
    private Object show(Req r) {
        PicRec p = pic(r.id(1));
        String recipients = r.partText("recipients");
        if (recipients == null) throw new HttpError(400, "missing recipients");
        List<Integer> ids = mGson.fromJson(recipients, new TypeToken<List<Integer>>() {}.getType());
        String message = r.partText("message");
        String sender = nick(user(r.me));
        for (int id : new LinkedHashSet<>(ids)) {
            if (id != r.me && mStore.users.containsKey(id)) {
                mStore.notify(id, sender + " showed you a picture", message, filePath(p), pictureLink(p));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- social

    private Object platforms() {
        ResultsResponse<SocialPlatform> result = new ResultsResponse<>();
        for (SocialPlatform.Type type : SocialPlatform.Type.values()) {
            SocialPlatform platform = new SocialPlatform();
            platform.setId(type.ordinal() + 1);
            platform.setType(type);
            result.add(platform);
        }
        return result;
    }

    private static SocialAccount account(AccountRec a) {
        SocialAccount account = new SocialAccount();
        account.setId(a.id);
        account.setPlatformId(a.platformId);
        account.setToken(a.token);
        return account;
    }

    private AccountRec myAccount(Req r, int id) {
        AccountRec a = mStore.accounts.get(id);
        return need(a != null && a.userId == r.me ? a : null, "social account " + id);
    }

    private Object accounts(Req r) {
        ResultsResponse<SocialAccount> result = new ResultsResponse<>();
        for (AccountRec a : mStore.accounts.values()) {
            if (a.userId == r.me) result.add(account(a));
        }
        return result;
    }

    /** One account per user and platform: linking again replaces the token. */
    private Object createAccount(Req r) {
        int platformId = Integer.parseInt(r.field("platform_id"));
        if (platformId < 1 || platformId > SocialPlatform.Type.values().length) {
            throw new HttpError(400, "unknown platform " + platformId);
        }
        String token = r.field("token");
        for (AccountRec a : mStore.accounts.values()) {
            if (a.userId == r.me && a.platformId == platformId) {
                a.token = token;
                return account(a);
            }
        }
        AccountRec a = new AccountRec();
        a.id = mStore.nextId();
        a.userId = r.me;
        a.platformId = platformId;
        a.token = token;
        mStore.accounts.put(a.id, a);
        return account(a);
    }

    private Object updateToken(Req r) {
        myAccount(r, r.id(1)).token = r.field("token");
        return null;
    }

    private Object deleteAccount(Req r) {
        int platformId = Integer.parseInt(r.query("platform_id"));
        for (Iterator<AccountRec> it = mStore.accounts.values().iterator(); it.hasNext(); ) {
            AccountRec a = it.next();
            if (a.userId == r.me && a.platformId == platformId) it.remove();
        }
        return null;
    }

    /** The other users who linked an account on the same platform. */
    private Object friends(Req r) {
        AccountRec mine = myAccount(r, r.id(1));
        Set<Integer> seen = new LinkedHashSet<>();
        ResultsResponse<SocialFriend> result = new ResultsResponse<>();
        for (AccountRec a : mStore.accounts.values()) {
            if (a.platformId == mine.platformId && a.userId != r.me && seen.add(a.userId)) {
                UserRec u = mStore.users.get(a.userId);
                result.add(friend(nick(u), u, r));
            }
        }
        return result;
    }

    private Object phone(Req r) {
        String digits = r.field("phonenumber").replaceAll("\\D", "");
        if (digits.isEmpty()) throw new HttpError(400, "empty phone number");
        user(r.me).phone = digits;
        return null;
    }

    /** Contacts that match a user by phone (last 10 digits) or e-mail become friends; the rest come
     *  back as contacts to invite. */
    private Object contacts(Req r) {
        String json = r.partText("contacts");
        if (json == null) throw new HttpError(400, "missing contacts");
        List<Contact> contacts = mGson.fromJson(json, new TypeToken<List<Contact>>() {}.getType());
        ContactFinderResult result = new ContactFinderResult();
        result.setFriends(new ArrayList<SocialFriend>());
        result.setContacts(new ArrayList<Contact>());
        Set<Integer> found = new LinkedHashSet<>();
        for (Contact contact : contacts) {
            UserRec match = null;
            for (UserRec u : mStore.users.values()) {
                if (u.id != r.me && matches(contact, u)) {
                    match = u;
                    break;
                }
            }
            if (match == null) {
                result.getContacts().add(contact);
            } else if (found.add(match.id)) {
                result.getFriends().add(friend(contact.getName(), match, r));
            }
        }
        return result;
    }

    private static boolean matches(Contact contact, UserRec u) {
        if (contact.getEmails() != null) {
            for (String email : contact.getEmails()) {
                if (email != null && email.trim().equalsIgnoreCase(u.email)) return true;
            }
        }
        if (u.phone != null && contact.getPhoneNumbers() != null) {
            for (String phone : contact.getPhoneNumbers()) {
                String digits = phone != null ? phone.replaceAll("\\D", "") : "";
                if (!digits.isEmpty() && lastTen(digits).equals(lastTen(u.phone))) return true;
            }
        }
        return false;
    }

    private static String lastTen(String digits) {
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    // ---------------------------------------------------------------- challenges and search

    private <T extends PhotoChallenge> T challenge(T challenge, ChallengeRec c, Req r) {
        challenge.setId(c.id);
        challenge.setTitle(c.title);
        challenge.setDescription(c.description);
        challenge.setCoverPhotoUrl(r.base + "/files/challenges/" + c.id + ".png");
        return challenge;
    }

    private Object challenges(Req r) {
        ResultsResponse<PhotoChallenge> result = new ResultsResponse<>();
        for (ChallengeRec c : mStore.challenges) result.add(challenge(new PhotoChallenge(), c, r));
        return result;
    }

    /** The challenge with its ranked and newest pictures: the uploads that carried its id. */
    private Object challengeDetails(Req r) {
        ChallengeRec c = challenge(r.id(1));
        PhotoChallengeDetails details = challenge(new PhotoChallengeDetails(), c, r);
        details.setScoreAlbum(album(mStore.pictures(x -> x.challengeId == c.id, Store.RANKED), r));
        List<PicRec> newest = mStore.pictures(x -> x.challengeId == c.id, Store.RECENT);
        details.setNewestPics(album(newest, r));
        details.setSnappers(sparse(mStore.uploaders(newest)));
        return details;
    }

    /** The query matched, ignoring case, against the places data file and the snap point names. */
    private Object searchPlaces(Req r) {
        String q = r.query("q").trim().toLowerCase();
        ResultsResponse<GooglePlacesResult> result = new ResultsResponse<>();
        for (PlaceRec p : mStore.places) {
            if (p.name.toLowerCase().contains(q)) result.add(place(p.name, p.lat, p.lng));
        }
        for (PointRec p : mStore.points.values()) {
            if (p.name.toLowerCase().contains(q)) result.add(place(p.name, p.lat, p.lng));
        }
        return result;
    }

    private static GooglePlacesResult place(String name, double lat, double lng) {
        GooglePlacesResult place = new GooglePlacesResult();
        place.setName(name);
        place.setLat(lat);
        place.setLng(lng);
        return place;
    }

    /** A 64x64 PNG of one solid colour ("#RRGGBB"): the placeholder for a challenge's cover. */
    private static byte[] solidPng(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                zip.write(0); // filter type: none
                for (int x = 0; x < size; x++) {
                    zip.write(rgb >> 16);
                    zip.write(rgb >> 8);
                    zip.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
