/*
 * Stand-in for the MieMie backend, which can't be had here: a small HTTP server on loopback that
 * answers every APIService call the app makes, with the JSON fields the app's models read.
 * Everything lives in memory and is computed from what the requests send: devices, users and tokens,
 * areas, topics, mies (text and uploaded images), comments, votes, scores, favourites, unlocks,
 * reports, deletes and notifications.
 */
package me.suan.mie.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class MieServer {
    private static final int OK = 0, FAIL = 1, BAD_TOKEN = 2;
    private static final int INIT_SCORE = 20, UNLOCK_COST = 10, AVATAR_COST = 10, MAX_AVATARS = 10;
    private static final int DELETE_VOTES = -5, HIDE_REPORTS = 5, CHEER_STEP = 5;
    private static final String OWNER_COLOR = "FF6F6F";
    private static final String[] COLORS = {"77BCD5", "F5C26B", "9BCB6B", "B49BD6", "6FC7B5", "E88FC1", "8C9EFF", "FFB074", "A1887F", "90A4AE"};
    private static final Set<String> PUBLIC_APIS = new HashSet<>(Arrays.asList("/auth/secret", "/auth/authenticate", "/ip"));
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, User> devices = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, Topic> pages = new LinkedHashMap<>();
    private final Map<String, Mie> mies = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new HashMap<>();
    private int seq;

    private MieServer(HttpServer http) {
        this.http = http;
        addArea("a1", "清华大学", "清华", 40.0003, 116.3265, 1500);
        addArea("a2", "北京大学", "北大", 39.9869, 116.3059, 1500);
        addArea("a3", "复旦大学", "复旦", 31.2989, 121.5015, 1500);
        topics.put("3yxe6vld", new Topic("3yxe6vld", "用户反馈", "有什么想对咩咩说的，都发在这里吧", 1));
        topics.put("t2", new Topic("t2", "晒图", "拍下你身边的风景", 2));
        topics.put("t3", new Topic("t3", "每周精选", "一周里最有意思的咩", 3));
        pages.put("k1", new Topic("k1", "咩咩守则", "友善发言，不人身攻击，不泄露他人隐私。", 0));
        routes();
        http.createContext("/", this::serve);
    }

    public static MieServer start(int port) throws IOException {
        MieServer server = new MieServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0])).getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Opens an area: a place whose people share one timeline (radius in metres). */
    public void addArea(String id, String name, String shortname, double latitude, double longitude, double radius) {
        Area a = new Area();
        a.id = id;
        a.name = name;
        a.shortname = shortname;
        a.lat = latitude;
        a.lon = longitude;
        a.radius = radius;
        areas.put(id, a);
    }

    private void routes() {
        routes.put("/auth/secret", r -> {
            String secret = UUID.randomUUID().toString().replace("-", "");
            secrets.put(r.s("deviceId"), secret);
            return obj("secret", secret);
        });
        routes.put("/auth/authenticate", r -> {
            String secret = secrets.get(r.s("deviceId"));
            if (secret == null || !authKey(secret).equals(r.s("key"))) throw refuse("认证失败，请重试");
            secrets.remove(r.s("deviceId"));
            User u = devices.computeIfAbsent(r.s("deviceId"), k -> new User(next("u")));
            tokens.remove(u.token);
            u.token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(u.token, u);
            return obj("user", obj("id", u.id, "score", u.score), "token", u.token);
        });
        routes.put("/ip", r -> obj("ip", r.ex.getRemoteAddress().getAddress().getHostAddress()));
        routes.put("/client/initialise", r -> {
            r.user.pushToken = r.s("pushToken");
            return null;
        });
        routes.put("/area/check", this::checkArea);
        routes.put("/area/choose", r -> {
            r.user.areaId = area(r.s("areaId")).id;
            return null;
        });
        routes.put("/mie/list", r -> mieList(r, r.s("type"), r.s("id")));
        routes.put("/topic/mies", r -> mieList(r, "topic", r.s("topicId")));
        routes.put("/mie/get", r -> {
            Mie m = mie(r.s("id"));
            Map<String, Object> o = mieJson(m, r.user);
            o.put("comments", live(m).stream().limit(r.i("commentLength")).map(c -> commentJson(c, r.user)).collect(Collectors.toList()));
            o.put("avatarList", m.author == r.user ? Collections.singletonList(avatar(-1))
                    : m.avatars.getOrDefault(r.user.id, new ArrayList<>()).stream().map(this::avatar).collect(Collectors.toList()));
            r.user.seen.computeIfPresent(m.id, (k, v) -> m.floors);
            return obj("mie", o);
        });
        routes.put("/mie/post", r -> postMie(r, r.s("topicId"), null));
        routes.put("/mie/postImg", r -> {
            if (r.image == null || r.image.length == 0) throw refuse("图片上传失败，请重试");
            return postMie(r, r.s("id"), r.image);
        });
        routes.put("/mie/vote", r -> {
            Mie m = writable(mie(r.s("id")), r.user);
            vote(m, r.user, r.s("action"), 3, m.id + "|myMie", "你的咩");
            return obj("mie", mieJson(m, r.user));
        });
        routes.put("/mie/fav", r -> {
            r.user.favMies.add(mie(r.s("id")).id);
            return null;
        });
        routes.put("/mie/unfav", r -> {
            r.user.favMies.remove(r.s("id"));
            return null;
        });
        routes.put("/mie/unlock", r -> {
            Mie m = mie(r.s("mieId"));
            if (open(m, r.user)) throw refuse("这条咩没有锁");
            pay(r.user, UNLOCK_COST);
            r.user.unlocked.add(m.id);
            return null;
        });
        routes.put("/mie/report", r -> report(mie(r.s("id")), r.user));
        routes.put("/mie/delete", r -> remove(mie(r.s("id")), r.user));
        routes.put("/comment/list", r -> {
            Mie m = mie(r.s("id"));
            boolean newest = "new".equals(r.s("commentRank"));
            int from = r.i("startFloor");
            Comparator<Comment> order = Comparator.comparingInt(c -> c.floor);
            r.user.seen.computeIfPresent(m.id, (k, v) -> m.floors);
            return obj("comments", live(m).stream().filter(c -> newest ? c.floor < from : c.floor > from)
                    .sorted(newest ? order.reversed() : order).limit(r.i("length"))
                    .map(c -> commentJson(c, r.user)).collect(Collectors.toList()));
        });
        routes.put("/comment/post", this::postComment);
        routes.put("/comment/vote", r -> {
            Comment c = comment(r.s("id"));
            writable(c.mie, r.user);
            vote(c, r.user, r.s("action"), 1, c.id, "你的评论");
            return obj("comment", commentJson(c, r.user));
        });
        routes.put("/comment/report", r -> report(comment(r.s("id")), r.user));
        routes.put("/comment/delete", r -> remove(comment(r.s("id")), r.user));
        routes.put("/comment/conversation", r -> {
            Comment root = comment(r.s("id"));
            while (root.to != null) root = root.to;
            final Comment first = root;
            return obj("comments", live(first.mie).stream().filter(c -> thread(c, first)).map(c -> {
                Map<String, Object> o = commentJson(c, r.user);
                o.put("isFirstUser", c.author == first.author);
                return o;
            }).collect(Collectors.toList()));
        });
        routes.put("/comment/newAvatar", r -> {
            Mie m = mie(r.s("mieId"));
            if (m.author == r.user) throw refuse("楼主不能换头像");
            List<Integer> mine = m.avatars.computeIfAbsent(r.user.id, k -> new ArrayList<>());
            if (mine.size() >= MAX_AVATARS) throw refuse("头像已经够多了");
            pay(r.user, AVATAR_COST);
            mine.add(m.nextAvatar++);
            return obj("index", mine.size() - 1, "avatar", avatar(mine.get(mine.size() - 1)));
        });
        routes.put("/explore/list", this::explore);
        routes.put("/topic/info", r -> {
            Topic t = topic(r.s("topicId"));
            return obj("topic", obj("id", t.id, "title", t.title, "description", t.description, "areas",
                    areas.values().stream().map(a -> obj("name", a.name)).collect(Collectors.toList())));
        });
        routes.put("/topic/fav", r -> {
            r.user.favTopics.add(topic(r.s("topicId")).id);
            return null;
        });
        routes.put("/topic/unfav", r -> {
            r.user.favTopics.remove(r.s("topicId"));
            return null;
        });
        routes.put("/notification/status", r -> {
            List<Object> list = new ArrayList<>();
            for (Notice n : r.user.notices) {
                if (!n.delivered && !n.read) {
                    n.delivered = true;
                    list.add(obj("notificationType", n.type, "mieHashId", n.mieId, "mergeId", n.mergeId, "message", n.message,
                            "originalContent", n.original, "myPostMie", n.type >= 3, "time", n.time, "hasRead", false));
                }
            }
            long updated = mies.values().stream().filter(m -> updated(m, r.user)).count();
            return obj("score", r.user.score, "commentedMies", obj("hasBadge", updated > 0, "badgeCount", updated), "list", list);
        });
        routes.put("/notification/readAll", r -> {
            r.user.notices.forEach(n -> n.read = true);
            return null;
        });
        routes.put("/user/statistics", r -> obj(
                "commentMiesCount", mies.values().stream().filter(m -> !m.deleted && commented(m, r.user)).count(),
                "favMiesCount", r.user.favMies.stream().filter(id -> !mies.get(id).deleted).count(),
                "postMiesCount", mies.values().stream().filter(m -> !m.deleted && m.author == r.user).count()));
        routes.put("/spice/view", r -> {
            r.user.seen.put("spice:" + r.i("itemType") + ":" + r.s("id"), 1);
            return null;
        });
    }

    private Object checkArea(Req r) {
        User u = r.user;
        Area near = null;
        for (JsonElement poi : r.body.get("pois") instanceof JsonArray ? r.body.getAsJsonArray("pois") : new JsonArray()) {
            String name = poi.getAsJsonObject().has("name") ? poi.getAsJsonObject().get("name").getAsString() : "";
            for (Area a : areas.values()) if (near == null && name.contains(a.name)) near = a;
        }
        if (near == null) {
            near = nearest(u.lat, u.lon);
            if (near != null && meters(u.lat, u.lon, near.lat, near.lon) > near.radius) near = null;
        }
        if (near == null) {
            return obj("type", 1, "areaChanged", false, "message", unopened(u));
        }
        Area old = u.areaId == null ? null : areas.get(u.areaId);
        if (old == null || old == near) {
            u.areaId = near.id;
            return obj("type", 0, "areaChanged", old == null, "areas", Collections.singletonList(obj("id", near.id, "name", near.name)));
        }
        return obj("type", 2, "areaChanged", false, "message", "你好像来到了" + near.name + "，要切换过去吗？",
                "areas", Arrays.asList(obj("id", old.id, "name", old.name), obj("id", near.id, "name", near.name)));
    }

    private Object mieList(Req r, String type, String id) {
        User u = r.user;
        Area area = null;
        String title = "", mark = null;
        Predicate<Mie> filter;
        switch (type) {
            case "timeline":
            case "area":
                if ("timeline".equals(type) && u.areaId == null) {
                    return obj("mies", Collections.singletonList(obj("content", unopened(u))), "title", "", "unrecognizedArea", true);
                }
                area = area("timeline".equals(type) ? u.areaId : id);
                final String areaId = area.id;
                filter = m -> areaId.equals(m.areaId);
                title = area.name;
                mark = "area:" + areaId;
                break;
            case "topic":
                title = topic(id).title;
                filter = m -> id.equals(m.topicId);
                mark = "topic:" + id;
                break;
            case "myPost":
                filter = m -> m.author == u;
                break;
            case "myComment":
                filter = m -> commented(m, u);
                break;
            case "myCommentWithUpdates":
                filter = m -> updated(m, u);
                break;
            case "myFav":
                filter = m -> u.favMies.contains(m.id);
                break;
            default:
                throw refuse("没有这种列表：" + type);
        }
        Comparator<Mie> bySeq = Comparator.comparingInt(m -> -m.seq);
        Comparator<Mie> order = "hot".equals(r.s("rank")) ? Comparator.<Mie>comparingInt(m -> -m.score()).thenComparing(bySeq) : bySeq;
        List<Mie> all = mies.values().stream().filter(m -> !m.deleted && filter.test(m)).sorted(order).collect(Collectors.toList());
        String startId = r.s("startId");
        Mie start = mies.get(startId);
        List<Object> page = all.stream().filter(m -> startId.isEmpty() || start != null && order.compare(m, start) > 0)
                .limit(r.i("length")).map(m -> mieJson(m, u)).collect(Collectors.toCollection(ArrayList::new));
        Mie lastSeen = mies.get(r.s("lastSeenMieId"));
        long fresh = lastSeen == null ? 0 : all.stream().filter(m -> m.seq > lastSeen.seq).count();
        if (startId.isEmpty() && mark != null) u.seen.put(mark, seq);
        if (startId.isEmpty() && "true".equals(r.s("spices"))) {
            for (Topic t : topics.values()) {
                if (!u.favTopics.contains(t.id) && !u.seen.containsKey("spice:1:" + t.id)) {
                    page.add(Math.min(1, page.size()), obj("id", t.id, "itemType", 1, "title", t.title, "content", t.description,
                            "buttonTitle", "去看看", "buttonEventType", 2, "target", t.id, "topicTitle", t.title,
                            "backgroundColor", COLORS[t.id.hashCode() & 7]));
                    break;
                }
            }
        }
        return obj("mies", page, "newMiesCount", fresh, "title", title,
                "areaShortname", area == null ? null : area.shortname, "unrecognizedArea", false);
    }

    private Object postMie(Req r, String topicId, byte[] image) {
        User u = r.user;
        String content = r.s("content").trim();
        if (content.isEmpty()) throw refuse("内容不能为空");
        boolean inTopic = "topic".equals(r.s("type"));
        if (inTopic) topic(topicId);
        else if (u.areaId == null) throw refuse(unopened(u));
        Mie m = new Mie(next("m"), u, content);
        m.seq = seq;
        m.nickname = r.s("nickname").trim();
        m.topicId = inTopic ? topicId : null;
        m.areaId = u.areaId;
        m.lat = u.lat;
        m.lon = u.lon;
        m.image = image;
        mies.put(m.id, m);
        u.seen.put(m.id, 0);
        return obj("mie", mieJson(m, u));
    }

    private Object postComment(Req r) {
        User u = r.user;
        Mie m = writable(mie(r.s("mieId")), u);
        String content = r.s("content").trim();
        if (content.isEmpty()) throw refuse("评论不能为空");
        Comment c = new Comment(next("c"), u, content);
        c.mie = m;
        c.to = r.s("toCommentId").isEmpty() ? null : comment(r.s("toCommentId"));
        if (c.to != null && c.to.mie != m) throw refuse("回复的评论不在这条咩下");
        if (m.author == u) {
            c.avatar = -1;
        } else {
            List<Integer> mine = m.avatars.computeIfAbsent(u.id, k -> new ArrayList<>());
            if (mine.isEmpty()) mine.add(m.nextAvatar++);
            int index = r.i("avatarIndex");
            c.avatar = mine.get(index >= 0 && index < mine.size() ? index : 0);
        }
        c.areaId = u.areaId;
        c.floor = ++m.floors;
        m.comments.add(c);
        comments.put(c.id, c);
        u.seen.put(m.id, c.floor);
        User repliedTo = c.to == null ? null : c.to.author;
        if (repliedTo != null && repliedTo != u) {
            notify(repliedTo, 2, m, c.to.id, "有人回复了你的评论：" + content, c.to.content);
        }
        if (m.author != u && m.author != repliedTo) {
            notify(m.author, 4, m, m.id + "|myMie", "有人评论了你的咩：" + content, m.content);
        }
        return obj("comment", commentJson(c, u));
    }

    private Object explore(Req r) {
        User u = r.user;
        List<Object> topicItems = new ArrayList<>(), areaItems = new ArrayList<>(), marketing = new ArrayList<>();
        for (Topic t : topics.values()) {
            boolean fav = u.favTopics.contains(t.id);
            long fresh = fav ? since(u, "topic:" + t.id, m -> t.id.equals(m.topicId)) : 0;
            topicItems.add(obj("type", 2, "id", t.id, "collectionId", t.id, "title", t.title, "description", t.description,
                    "intType", t.kind, "isFav", fav, "mieCount", since(null, "", m -> t.id.equals(m.topicId)),
                    "hasBadge", fresh > 0, "badgeCount", fresh));
        }
        for (Area a : areas.values()) {
            if (!a.id.equals(u.areaId)) {
                areaItems.add(obj("type", 3, "id", a.id, "collectionId", a.id, "title", a.name, "activated", true,
                        "newContentCount", since(u, "area:" + a.id, m -> a.id.equals(m.areaId))));
            }
        }
        for (Topic p : pages.values()) {
            marketing.add(obj("type", 1, "id", p.id, "title", p.title, "url", getUrl() + "/page/" + p.id, "appBrowserOnly", true));
        }
        return obj("topic", topicItems, "area", areaItems, "marketing", marketing);
    }

    // ---- the parts the handlers share ----

    private Map<String, Object> mieJson(Mie m, User u) {
        boolean open = open(m, u);
        String topic = m.topicId == null ? null : topics.get(m.topicId).title;
        String image = m.image == null ? null : getUrl() + "/img/" + m.id;
        return obj("id", m.id, "itemType", 0, "type", m.image == null ? 1 : 2, "content", m.content, "nickname", m.nickname,
                "time", m.time, "votes", m.score(), "declare", m.declare(u), "commentsCount", live(m).size(),
                "newCommentsCount", newComments(m, u), "myPost", m.author == u, "isFaved", u.favMies.contains(m.id),
                "readOnly", !open, "isLocked", !open, "distance", distance(u, m), "tag", topic, "topicId", m.topicId,
                "topicTitle", topic, "imageUrl", image, "smallImageUrl", image);
    }

    private Map<String, Object> commentJson(Comment c, User u) {
        Map<String, Object> avatar = avatar(c.avatar);
        Area from = c.areaId == null || c.areaId.equals(c.mie.areaId) ? null : areas.get(c.areaId);
        return obj("id", c.id, "floor", c.floor, "content", c.content, "time", c.time, "votes", c.score(), "declare", c.declare(u),
                "myPost", c.author == u, "readOnly", !open(c.mie, u), "isOwner", c.author == c.mie.author,
                "avatarColor", avatar.get("color"), "avatarIcon", avatar.get("icon"),
                "hasConversation", c.to != null || c.mie.comments.stream().anyMatch(o -> o.to == c && !o.deleted),
                "prefix", c.to == null ? null : "回复" + c.to.floor + "楼：", "toCommentContent", c.to == null ? null : c.to.content,
                "toCommentFloor", c.to == null ? null : c.to.floor, "fromAreaName", from == null ? null : from.name);
    }

    private Map<String, Object> avatar(int index) {
        return obj("color", index < 0 ? OWNER_COLOR : COLORS[index % COLORS.length],
                "icon", getUrl() + "/avatar/" + (index < 0 ? "owner" : String.valueOf(index)) + ".png");
    }

    private void vote(Post p, User u, String action, int noticeType, String mergeId, String what) {
        int now = "up".equals(action) ? 1 : "down".equals(action) ? -1 : 0;
        if (now == 0 && !"clear".equals(action)) throw refuse("不认识的投票：" + action);
        Integer before = now == 0 ? p.votes.remove(u.id) : p.votes.put(u.id, now);
        if (p.author != u) p.author.score += now - (before == null ? 0 : before);
        int score = p.score();
        if (score <= DELETE_VOTES) p.deleted = true;
        if (score / CHEER_STEP > p.cheered && p.author != u) {
            p.cheered = score / CHEER_STEP;
            Mie m = p instanceof Comment ? ((Comment) p).mie : (Mie) p;
            notify(p.author, noticeType, m, mergeId, what + "已经有" + score + "个赞了", p.content);
        }
    }

    private Object report(Post p, User u) {
        if (p.author == u) throw refuse("不能举报自己");
        if (!p.reporters.add(u.id)) throw refuse("你已经举报过了");
        if (p.reporters.size() >= HIDE_REPORTS) p.deleted = true;
        return null;
    }

    private Object remove(Post p, User u) {
        if (p.author != u) throw refuse("只能删除自己发的内容");
        p.deleted = true;
        return null;
    }

    private void pay(User u, int cost) {
        if (u.score < cost) throw refuse("麻力不够了，需要" + cost + "点");
        u.score -= cost;
    }

    private void notify(User to, int type, Mie m, String mergeId, String message, String original) {
        to.notices.add(new Notice(type, m.id, mergeId, message, original));
    }

    private boolean open(Mie m, User u) {
        return m.author == u || m.topicId != null || Objects.equals(m.areaId, u.areaId) || u.unlocked.contains(m.id);
    }

    private Mie writable(Mie m, User u) {
        if (!open(m, u)) throw refuse("这条咩是别处的，解锁后才能参与");
        return m;
    }

    private static List<Comment> live(Mie m) {
        return m.comments.stream().filter(c -> !c.deleted).collect(Collectors.toList());
    }

    private static boolean thread(Comment c, Comment root) {
        while (c != null && c != root) c = c.to;
        return c == root;
    }

    private static boolean commented(Mie m, User u) {
        return m.comments.stream().anyMatch(c -> !c.deleted && c.author == u);
    }

    private static long newComments(Mie m, User u) {
        Integer seen = u.seen.get(m.id);
        return seen == null ? 0 : m.comments.stream().filter(c -> !c.deleted && c.floor > seen && c.author != u).count();
    }

    private static boolean updated(Mie m, User u) {
        return !m.deleted && m.author != u && commented(m, u) && newComments(m, u) > 0;
    }

    private long since(User u, String mark, Predicate<Mie> filter) {
        int seen = u == null ? 0 : u.seen.getOrDefault(mark, 0);
        return mies.values().stream().filter(m -> !m.deleted && m.seq > seen && filter.test(m)).count();
    }

    private Area nearest(double lat, double lon) {
        return areas.values().stream().min(Comparator.comparingDouble(a -> meters(lat, lon, a.lat, a.lon))).orElse(null);
    }

    private String unopened(User u) {
        Area a = nearest(u.lat, u.lon);
        return "你所在的地方还没有开通咩咩" + (a == null ? "" : "，离你最近的是" + a.name + "（" + distance(u.lat, u.lon, a.lat, a.lon) + "）");
    }

    private static String distance(User u, Mie m) {
        return distance(u.lat, u.lon, m.lat, m.lon);
    }

    private static String distance(double lat1, double lon1, double lat2, double lon2) {
        double d = meters(lat1, lon1, lat2, lon2);
        return d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000);
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The key MainActivity.authenticate derives from the secret. */
    private static String authKey(String secret) {
        String m = hex("MD5", secret + "billy"), s = hex("SHA-1", "van" + secret);
        return "" + m.charAt(1) + m.charAt(15) + m.charAt(20) + s.charAt(4) + s.charAt(16) + s.charAt(25) + m.charAt(2)
                + m.charAt(7) + m.charAt(24) + m.charAt(19) + s.charAt(15) + s.charAt(27) + s.charAt(8) + s.charAt(30)
                + m.charAt(11) + s.charAt(12);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Mie mie(String id) {
        Mie m = mies.get(id);
        if (m == null || m.deleted) throw refuse("这条咩已经不见了");
        return m;
    }

    private Comment comment(String id) {
        Comment c = comments.get(id);
        if (c == null || c.deleted || c.mie.deleted) throw refuse("这条评论已经不见了");
        return c;
    }

    private Topic topic(String id) {
        Topic t = topics.get(id);
        if (t == null) throw refuse("没有这个话题");
        return t;
    }

    private Area area(String id) {
        Area a = areas.get(id);
        if (a == null) throw refuse("没有这个地方");
        return a;
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private static Refusal refuse(String description) {
        return new Refusal(FAIL, description);
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                Mie m = mies.get(path.substring(5));
                byte[] image = m == null || m.deleted ? null : m.image;
                String type = image == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
                send(ex, image == null ? 404 : 200, type == null ? "application/octet-stream" : type, image == null ? new byte[0] : image);
            } else if (path.startsWith("/avatar/")) {
                send(ex, 200, "image/png", icon(path.substring(8).replace(".png", "")));
            } else if (path.startsWith("/page/") && pages.containsKey(path.substring(6))) {
                Topic p = pages.get(path.substring(6));
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + p.title + "</title></head><body><h1>" + p.title
                        + "</h1><p>" + p.description + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (routes.containsKey(path)) {
                Map<String, Object> out = new LinkedHashMap<>();
                try {
                    Object content = routes.get(path).apply(new Req(ex, in, !PUBLIC_APIS.contains(path)));
                    out.put("status", OK);
                    out.put("description", "");
                    out.put("content", content);
                } catch (Refusal e) {
                    out.put("status", e.status);
                    out.put("description", e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such api: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] icon(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        if ("owner".equals(name)) {
            g.fillOval(12, 12, 40, 40);
        } else {
            int sides = 3 + Integer.parseInt(name) % 5;
            Polygon p = new Polygon();
            for (int k = 0; k < sides; k++) {
                p.addPoint(32 + (int) (20 * Math.sin(2 * Math.PI * k / sides)), 32 - (int) (20 * Math.cos(2 * Math.PI * k / sides)));
            }
            g.fillPolygon(p);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** One request: its JSON (or multipart) body, and the user its token names. */
    private class Req {
        final HttpExchange ex;
        final JsonObject body;
        byte[] image;
        User user;

        Req(HttpExchange ex, byte[] in, boolean tokened) {
            this.ex = ex;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            body = type.startsWith("multipart/") ? multipart(type, in) : in.length == 0 ? new JsonObject()
                    : gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
            if (tokened) {
                user = tokens.get(s("token"));
                if (user == null) throw new Refusal(BAD_TOKEN, "登录已失效，请重新打开咩咩");
                if (!s("latitude").isEmpty() && !s("longitude").isEmpty()) {
                    user.lat = Double.parseDouble(s("latitude"));
                    user.lon = Double.parseDouble(s("longitude"));
                }
            }
        }

        private JsonObject multipart(String type, byte[] in) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            JsonObject fields = new JsonObject();
            for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) image = value;
                else fields.addProperty(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
            return fields;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key) {
            return s(key).isEmpty() ? 0 : Integer.parseInt(s(key));
        }
    }

    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String description) {
            super(description);
            this.status = status;
        }
    }

    private static class User {
        final String id;
        String token, areaId, pushToken;
        int score = INIT_SCORE;
        double lat, lon;
        final Set<String> favMies = new HashSet<>(), favTopics = new HashSet<>(), unlocked = new HashSet<>();
        /** mie id -> highest floor seen; "area:"/"topic:" id -> newest mie seq seen; "spice:" keys -> viewed */
        final Map<String, Integer> seen = new HashMap<>();
        final List<Notice> notices = new ArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    private static class Area {
        String id, name, shortname;
        double lat, lon, radius;
    }

    /** A topic; the explore list's marketing pages are kept in the same shape. */
    private static class Topic {
        final String id, title, description;
        final int kind;

        Topic(String id, String title, String description, int kind) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.kind = kind;
        }
    }

    private static class Post {
        final String id, content;
        final User author;
        final long time = System.currentTimeMillis();
        int cheered;
        boolean deleted;
        final Map<String, Integer> votes = new HashMap<>();
        final Set<String> reporters = new HashSet<>();

        Post(String id, User author, String content) {
            this.id = id;
            this.author = author;
            this.content = content;
        }

        int score() {
            return votes.values().stream().mapToInt(Integer::intValue).sum();
        }

        int declare(User u) {
            return votes.getOrDefault(u.id, 0);
        }
    }

    private static class Mie extends Post {
        String nickname, areaId, topicId;
        double lat, lon;
        byte[] image;
        int seq, floors, nextAvatar;
        final List<Comment> comments = new ArrayList<>();
        /** user id -> the avatar numbers that user may comment with under this mie */
        final Map<String, List<Integer>> avatars = new HashMap<>();

        Mie(String id, User author, String content) {
            super(id, author, content);
        }
    }

    private static class Comment extends Post {
        Mie mie;
        Comment to;
        String areaId;
        int floor, avatar;

        Comment(String id, User author, String content) {
            super(id, author, content);
        }
    }

    private static class Notice {
        final int type;
        final String mieId, mergeId, message, original;
        final long time = System.currentTimeMillis();
        boolean delivered, read;

        Notice(int type, String mieId, String mergeId, String message, String original) {
            this.type = type;
            this.mieId = mieId;
            this.mergeId = mergeId;
            this.message = message;
            this.original = original;
        }
    }
}
