package standin.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnenix.snapoint.model.DeviceInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the stand-in backend (see BackendServer): the in-memory data that earlier calls created,
 * plus the two read-only data files beside this class (places.json for the place search,
 * challenges.json for the photo challenges, which the app cannot create). Not thread-safe on its
 * own: BackendServer runs every handler while holding this object's lock.
 */
final class Store {
    static final class UserRec {
        int id;
        String email;
        String nickname;
        String phone;
        DeviceInfo device;
        final Set<Integer> following = new LinkedHashSet<>();
        int referredBy;
    }

    static final class PointRec {
        int id;
        String name;
        double lat;
        double lng;
        float radius;
        int ownerId;
        final Set<Integer> subscribers = new LinkedHashSet<>();
    }

    static final class PicRec {
        int id;
        int pointId;
        int userId;
        long challengeId;
        String caption;
        String deviceId;
        String fileExt;
        String mime;
        byte[] bytes;
        long created;
        List<Integer> socialAccounts = new ArrayList<>();
        /** user id to +1 or -1; a later vote of the same user replaces the earlier one */
        final Map<Integer, Integer> votes = new LinkedHashMap<>();
        final List<CommentRec> comments = new ArrayList<>();

        int count(int direction) {
            int n = 0;
            for (int v : votes.values()) {
                if (v == direction) n++;
            }
            return n;
        }

        int score() {
            return count(1) - count(-1);
        }
    }

    static final class CommentRec {
        int id;
        int userId;
        String text;
        long created;
    }

    static final class NoteRec {
        int id;
        int userId;
        String message;
        String body;
        /** picture path on this server, made absolute when answered; null for none */
        String imagePath;
        String link;
    }

    static final class AccountRec {
        int id;
        int userId;
        int platformId;
        String token;
    }

    /** places.json entries */
    static final class PlaceRec {
        String name;
        double lat;
        double lng;
    }

    /** challenges.json entries; color is the cover placeholder's solid colour, "#RRGGBB" */
    static final class ChallengeRec {
        long id;
        String title;
        String description;
        String color;
    }

    /** Pictures are created in id order, so a higher id is a newer picture. */
    static final Comparator<PicRec> RECENT = (a, b) -> Integer.compare(b.id, a.id);
    /** Highest score first; on a tie the earlier picture stays ahead, so a leader keeps its lead. */
    static final Comparator<PicRec> RANKED = (a, b) -> a.score() != b.score()
            ? Integer.compare(b.score(), a.score()) : Integer.compare(a.id, b.id);

    final Map<Integer, UserRec> users = new LinkedHashMap<>();
    final Map<Integer, PointRec> points = new LinkedHashMap<>();
    final Map<Integer, PicRec> pictures = new LinkedHashMap<>();
    final Map<Integer, AccountRec> accounts = new LinkedHashMap<>();
    final List<NoteRec> notes = new ArrayList<>();
    final List<PlaceRec> places = load("/standin/backend/places.json", new TypeToken<List<PlaceRec>>() {});
    final List<ChallengeRec> challenges = load("/standin/backend/challenges.json", new TypeToken<List<ChallengeRec>>() {});
    private int lastId;

    /** One counter for every kind of record, so ids are positive and never reused. */
    int nextId() {
        return ++lastId;
    }

    private static <T> List<T> load(String resource, TypeToken<List<T>> type) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing data file on the classpath: " + resource);
        }
        List<T> list = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type.getType());
        return list != null ? list : new ArrayList<T>();
    }

    UserRec userByEmail(String email) {
        for (UserRec u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    UserRec userByNickname(String nickname) {
        for (UserRec u : users.values()) {
            if (u.nickname != null && u.nickname.equalsIgnoreCase(nickname)) return u;
        }
        return null;
    }

    ChallengeRec challenge(long id) {
        for (ChallengeRec c : challenges) {
            if (c.id == id) return c;
        }
        return null;
    }

    List<PicRec> pictures(Predicate<PicRec> filter, Comparator<PicRec> order) {
        List<PicRec> list = new ArrayList<>();
        for (PicRec p : pictures.values()) {
            if (filter.test(p)) list.add(p);
        }
        Collections.sort(list, order);
        return list;
    }

    /** Ids of the pictures that lead their snap point's ranking (one per point with pictures). */
    Set<Integer> kings() {
        Map<Integer, PicRec> best = new LinkedHashMap<>();
        for (PicRec p : pictures.values()) {
            PicRec b = best.get(p.pointId);
            if (b == null || RANKED.compare(p, b) < 0) best.put(p.pointId, p);
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (PicRec p : best.values()) ids.add(p.id);
        return ids;
    }

    /** The distinct uploaders of the given pictures, in the order given. */
    List<UserRec> uploaders(List<PicRec> pics) {
        Set<Integer> seen = new LinkedHashSet<>();
        for (PicRec p : pics) seen.add(p.userId);
        List<UserRec> list = new ArrayList<>();
        for (int id : seen) list.add(users.get(id));
        return list;
    }

    List<UserRec> followersOf(int userId) {
        List<UserRec> list = new ArrayList<>();
        for (UserRec u : users.values()) {
            if (u.following.contains(userId)) list.add(u);
        }
        return list;
    }

    /** Points inside the bounds (a min_lng above max_lng means the box crosses the 180th meridian),
     *  nearest to lat/lng first. */
    List<PointRec> pointsIn(double minLat, double maxLat, double minLng, double maxLng,
                            final double lat, final double lng) {
        List<PointRec> list = new ArrayList<>();
        for (PointRec p : points.values()) {
            boolean lngInside = minLng <= maxLng ? p.lng >= minLng && p.lng <= maxLng : p.lng >= minLng || p.lng <= maxLng;
            if (p.lat >= minLat && p.lat <= maxLat && lngInside) list.add(p);
        }
        Collections.sort(list, (a, b) -> Double.compare(distance(a.lat, a.lng, lat, lng), distance(b.lat, b.lng, lat, lng)));
        return list;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    void notify(int userId, String message, String body, String imagePath, String link) {
        NoteRec n = new NoteRec();
        n.id = nextId();
        n.userId = userId;
        n.message = message;
        n.body = body != null ? body : "";
        n.imagePath = imagePath;
        n.link = link;
        notes.add(n);
    }
}
