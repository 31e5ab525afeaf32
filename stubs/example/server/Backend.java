package example.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend logic: answers each endpoint under user/ and novel/ from the
 * data set and the state it keeps per user (guest accounts, VIP counters, ad unlocks, "more
 * chapters" counters, follows, bookshelf, likes, reading records).
 */
final class Backend {

    static final int OK = 1;
    static final int VIP_REQUIRED = 0;
    static final int BAD_REQUEST = 2;
    static final int UNKNOWN_USER = 3001;
    static final int BLOCKED_USER = 3002;
    static final int NO_MORE = 3007;
    static final int UNPLAYABLE = 3008;
    static final int AD_LOCKED = 4000;

    static final String CARTOON = "1";
    static final String VIDEO = "2";
    static final String NOVEL = "3";

    static final int VIDEO_PAGE_SIZE = 10;
    static final int ANCHOR_PAGE_SIZE = 10;

    /** Endpoints that answer only for a known user. */
    static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList(
            "user/get_user_info", "user/cartoon_follow_list", "user/cartoon_detail", "user/cartoon_chapter",
            "user/turn_page", "user/cartoon_follow", "user/chapter_more", "user/add_video_num",
            "user/video_one", "user/video_up", "user/unlock_vip", "user/unlock_rights",
            "novel/recommend", "novel/detail", "novel/next_chapter", "novel/collect"));

    /** The request parameters; a name may come more than once (query and body). */
    static final class Params {
        final Map<String, List<String>> values = new LinkedHashMap<>();

        void add(String name, String value) {
            List<String> list = values.get(name);
            if (list == null) {
                list = new ArrayList<>();
                values.put(name, list);
            }
            list.add(value);
        }

        /** The last value of the name, or null. */
        String get(String name) {
            List<String> list = values.get(name);
            return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
        }

        List<String> all(String name) {
            List<String> list = values.get(name);
            return list == null ? Collections.<String>emptyList() : list;
        }
    }

    /** One answer: the {code, message, data} envelope. */
    static final class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** What the server keeps for one user. */
    static final class UserState {
        String userid;
        String device;
        String nickname;
        String avatar;
        String sex;
        String position;
        String signature;
        boolean blocked;
        /** rewarded videos watched towards VIP, by type ("1" cartoon, "2" video, "3" novel) */
        final Map<String, Integer> vipWatched = new HashMap<>();
        /** "type:id:chapter" granted by unlock_rights */
        final Set<String> unlocked = new HashSet<>();
        /** "type:id" → videos watched towards "more chapters" */
        final Map<String, Integer> moreWatched = new HashMap<>();
        final LinkedHashSet<String> follows = new LinkedHashSet<>();
        final LinkedHashSet<String> shelf = new LinkedHashSet<>();
        final Set<String> likes = new HashSet<>();
        /** "type:id" → last chapter read */
        final Map<String, String> records = new HashMap<>();
        /** "type:id:chapter" read at least once */
        final Set<String> read = new HashSet<>();
    }

    private final DataSet data;
    private final Map<String, UserState> usersById = new LinkedHashMap<>();
    private final Map<String, UserState> usersByDevice = new HashMap<>();
    /** "type:id" → times opened (details for books, playing for videos) */
    private final Map<String, Integer> views = new HashMap<>();
    /** client (user or device) → anchor last opened with anchor_one */
    private final Map<String, String> lastAnchor = new HashMap<>();
    /** ad events posted to the stats URL */
    private final List<Map<String, List<String>>> adEvents = new ArrayList<>();
    private int nextUserId = 10000;

    Backend(DataSet data) {
        this.data = data;
        for (DataSet.SeedUser seed : data.users) {
            UserState user = new UserState();
            user.userid = seed.userid;
            user.device = seed.equipment;
            user.nickname = seed.nickname;
            user.avatar = seed.avatar;
            user.sex = seed.sex;
            user.position = seed.position;
            user.signature = seed.signature;
            user.blocked = "1".equals(seed.blocked);
            if (seed.vip_watched != null) {
                for (Map.Entry<String, String> e : seed.vip_watched.entrySet()) {
                    user.vipWatched.put(e.getKey(), toInt(e.getValue(), 0));
                }
            }
            user.shelf.addAll(data.novel_shelf_default);
            addUser(user);
            nextUserId = Math.max(nextUserId, toInt(seed.userid, 0));
        }
    }

    /** Answers one API path (e.g. "user/get_config"); null for a path the backend does not have. */
    synchronized Reply handle(String path, Params p) {
        if ("user/get_config".equals(path)) {
            return ok(data.config);
        }
        if ("user/guest_login".equals(path)) {
            return guestLogin(p);
        }
        UserState user;
        String userid = p.get("userid");
        if (!isEmpty(userid)) {
            user = usersById.get(userid);
            if (user == null) {
                return new Reply(UNKNOWN_USER, "登录已失效,请重新登录", null);
            }
        } else {
            user = usersByDevice.get(deviceOf(p));
        }
        if (user != null && user.blocked) {
            return new Reply(BLOCKED_USER, "账号已被禁用", null);
        }
        if (user == null && USER_PATHS.contains(path)) {
            return new Reply(UNKNOWN_USER, "请先登录", null);
        }
        String client = user != null ? "u:" + user.userid : "d:" + deviceOf(p);
        switch (path) {
            case "user/get_user_info":
                return ok(userInfo(user));
            case "user/cartoon_index":
                return cartoonIndex(p);
            case "user/cartoon_list":
                return cartoonList(p);
            case "user/cartoon_follow_list":
                return cartoonFollowList(user);
            case "user/cartoon_detail":
                return cartoonDetail(user, p);
            case "user/cartoon_chapter":
            case "user/turn_page":
                return cartoonChapter(user, p);
            case "user/cartoon_follow":
                return cartoonFollow(user, p);
            case "user/chapter_more":
                return moreChapters(user, p, false);
            case "user/add_video_num":
                return moreChapters(user, p, true);
            case "user/video_list":
                return videoList(user, p);
            case "user/anchor_one":
                return anchorOne(p, client);
            case "user/anchor_album_list":
                return anchorMedias(user, p, client, true);
            case "user/anchor_video_list":
                return anchorMedias(user, p, client, false);
            case "user/video_one":
                return videoOne(user, p);
            case "user/video_up":
                return videoUp(user, p);
            case "user/unlock_vip":
                return unlockVip(user, p);
            case "user/unlock_rights":
                return unlockRights(user, p);
            case "novel/lists":
                return novelLists(p);
            case "novel/recommend":
                return novelRecommend(user);
            case "novel/detail":
                return novelDetail(user, p);
            case "novel/next_chapter":
                return novelChapter(user, p);
            case "novel/collect":
                return novelCollect(user, p);
            default:
                return null;
        }
    }

    /** Keeps an ad event posted to the stats URL. */
    synchronized void addAdEvent(Params p) {
        adEvents.add(p.values);
    }

    /** The ad events posted so far, oldest first. */
    synchronized List<Map<String, List<String>>> adEvents() {
        return new ArrayList<>(adEvents);
    }

    // ---------------------------------------------------------------- users

    private Reply guestLogin(Params p) {
        String device = firstNonEmpty(p.get("equipment"), p.get("imeil"), p.get("device_id"));
        UserState user = device == null ? null : usersByDevice.get(device);
        if (user == null && device == null && !isEmpty(p.get("userid"))) {
            user = usersById.get(p.get("userid"));
        }
        if (user == null) {
            user = new UserState();
            user.userid = String.valueOf(++nextUserId);
            user.device = device;
            user.nickname = data.guest.nickname_prefix + user.userid;
            user.avatar = data.guest.avatar;
            user.sex = data.guest.sex;
            user.position = data.guest.position;
            user.signature = data.guest.signature;
            user.shelf.addAll(data.novel_shelf_default);
            addUser(user);
        }
        if (user.blocked) {
            return new Reply(BLOCKED_USER, "账号已被禁用", null);
        }
        return new Reply(OK, "登录成功", userInfo(user));
    }

    private void addUser(UserState user) {
        usersById.put(user.userid, user);
        if (!isEmpty(user.device)) {
            usersByDevice.put(user.device, user);
        }
    }

    private Map<String, Object> userInfo(UserState user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", user.userid);
        m.put("nickname", user.nickname);
        m.put("avatar", user.avatar);
        m.put("sex", user.sex);
        m.put("position", user.position);
        m.put("signature", user.signature);
        m.put("phone", "");
        putVip(m, user, CARTOON, "book_vip", "config_book_num", "is_book_vip");
        putVip(m, user, VIDEO, "video_vip", "config_video_num", "is_video_vip");
        putVip(m, user, NOVEL, "novel_vip", "config_novel_num", "is_novel_vip");
        return m;
    }

    private void putVip(Map<String, Object> m, UserState user, String type, String watched, String required,
                        String isVip) {
        m.put(watched, String.valueOf(vipWatched(user, type)));
        m.put(required, String.valueOf(vipRequired(type)));
        m.put(isVip, isVip(user, type) ? "1" : "0");
    }

    private int vipWatched(UserState user, String type) {
        Integer n = user.vipWatched.get(type);
        return n == null ? 0 : n;
    }

    private int vipRequired(String type) {
        return toInt(data.vip_required.get(type), 0);
    }

    private boolean isVip(UserState user, String type) {
        return vipWatched(user, type) >= vipRequired(type);
    }

    private Reply unlockVip(UserState user, Params p) {
        String type = p.get("type");
        if (!CARTOON.equals(type) && !VIDEO.equals(type) && !NOVEL.equals(type)) {
            return bad("type");
        }
        if (!isVip(user, type)) {
            user.vipWatched.put(type, vipWatched(user, type) + 1);
        }
        String message = isVip(user, type) ? "已成为VIP"
                : "已观看" + vipWatched(user, type) + "/" + vipRequired(type);
        return new Reply(OK, message, new LinkedHashMap<String, Object>());
    }

    // ---------------------------------------------------------------- locks

    /** null when the user may open the chapter/video, else the 4000 / 0 answer. */
    private Reply gate(UserState user, String type, String id, String chapterId, String lock) {
        if ("ad".equals(lock) && !user.unlocked.contains(type + ":" + id + ":" + chapterId)) {
            return new Reply(AD_LOCKED, VIDEO.equals(type) ? "观看一段广告视频即可解锁播放" : "观看一段视频即可解锁本章",
                    null);
        }
        if ("vip".equals(lock) && !isVip(user, type)) {
            return new Reply(VIP_REQUIRED, "开通VIP即可观看", null);
        }
        return null;
    }

    private Reply unlockRights(UserState user, Params p) {
        String type = p.get("type");
        String id = p.get("id");
        String chapterId = p.get("chapter_id");
        String lock;
        if (CARTOON.equals(type)) {
            DataSet.Cartoon cartoon = data.cartoonById.get(id);
            DataSet.Chapter chapter = cartoon == null ? null : findChapter(cartoon.chapters, chapterId);
            if (chapter == null) {
                return notFound("章节");
            }
            lock = chapter.lock;
        } else if (NOVEL.equals(type)) {
            DataSet.Novel novel = data.novelById.get(id);
            DataSet.Chapter chapter = novel == null ? null : findChapter(novel.chapters, chapterId);
            if (chapter == null) {
                return notFound("章节");
            }
            lock = chapter.lock;
        } else if (VIDEO.equals(type)) {
            DataSet.Video video = data.videoById.get(id);
            if (video == null) {
                return notFound("视频");
            }
            lock = video.lock;
            chapterId = "0";
        } else {
            return bad("type");
        }
        if ("vip".equals(lock)) {
            return new Reply(BAD_REQUEST, "该内容需开通VIP", null);
        }
        if ("ad".equals(lock)) {
            user.unlocked.add(type + ":" + id + ":" + chapterId);
        }
        return new Reply(OK, "解锁成功", new LinkedHashMap<String, Object>());
    }

    private Reply moreChapters(UserState user, Params p, boolean add) {
        String type = p.get("type");
        String id = p.get("id");
        boolean known = CARTOON.equals(type) ? data.cartoonById.containsKey(id)
                : NOVEL.equals(type) && data.novelById.containsKey(id);
        if (!known) {
            return notFound("作品");
        }
        String key = type + ":" + id;
        Integer n = user.moreWatched.get(key);
        int num = n == null ? 0 : n;
        if (add) {
            num++;
            user.moreWatched.put(key, num);
        }
        int required = toInt(data.more_chapters_required.get(type), 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", String.valueOf(num));
        m.put("configNum", String.valueOf(required));
        m.put("numCode", num >= required ? "1" : "0");
        return ok(m);
    }

    // ---------------------------------------------------------------- cartoons

    private Reply cartoonIndex(Params p) {
        int size = toInt(p.get("page_size"), 6);
        List<Object> sections = new ArrayList<>();
        for (DataSet.Section section : data.cartoon_sections) {
            List<Object> books = new ArrayList<>();
            for (int i = 0; i < section.ids.size() && i < size; i++) {
                books.add(cartoonInfo(data.cartoonById.get(section.ids.get(i))));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data_title", section.data_title);
            m.put("data_type", section.data_type);
            m.put("is_more", firstNonEmpty(section.is_more, "1"));
            m.put("item_category", firstNonEmpty(section.item_category, "1"));
            m.put("books", books);
            sections.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("banners", data.banners);
        m.put("list", sections);
        m.put("ad_item_config", data.list_ads.get("cartoon_index"));
        return ok(m);
    }

    /**
     * data_scene "0" ("swap") goes round the section; otherwise pages end: past the end (or in an
     * empty section) the list is empty.
     */
    private Reply cartoonList(Params p) {
        DataSet.Section section = data.sectionByType.get(p.get("data_type"));
        if (section == null) {
            return notFound("分类");
        }
        int page = Math.max(1, toInt(p.get("page"), 1));
        int size = Math.max(1, toInt(p.get("page_size"), 12));
        int total = section.ids.size();
        List<Object> list = new ArrayList<>();
        if ("0".equals(p.get("data_scene")) && total > 0) {
            int start = (int) (((long) (page - 1) * size) % total);
            for (int i = 0; i < Math.min(size, total); i++) {
                list.add(cartoonInfo(data.cartoonById.get(section.ids.get((start + i) % total))));
            }
        } else {
            for (int i = (page - 1) * size; i < total && i < page * size; i++) {
                list.add(cartoonInfo(data.cartoonById.get(section.ids.get(i))));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("ad_item_config", data.list_ads.get("cartoon_list"));
        return ok(m);
    }

    private Map<String, Object> cartoonInfo(DataSet.Cartoon cartoon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", cartoon.id);
        m.put("title", cartoon.title);
        m.put("cover", cartoon.cover);
        m.put("intro", cartoon.intro);
        m.put("category", cartoon.category);
        m.put("chapters", String.valueOf(cartoon.chapters.size()));
        m.put("read", readCount(CARTOON, cartoon.id, cartoon.read));
        m.put("status", cartoon.status);
        m.put("item_category", firstNonEmpty(cartoon.item_category, "1"));
        m.put("jump_url", cartoon.jump_url == null ? "" : cartoon.jump_url);
        return m;
    }

    private Reply cartoonFollowList(UserState user) {
        List<String> ids = new ArrayList<>(user.follows);
        Collections.reverse(ids);
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            list.add(cartoonInfo(data.cartoonById.get(id)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return ok(m);
    }

    private Reply cartoonDetail(UserState user, Params p) {
        DataSet.Cartoon cartoon = data.cartoonById.get(p.get("book_id"));
        if (cartoon == null) {
            return notFound("漫画");
        }
        countView(CARTOON, cartoon.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", cartoon.id);
        m.put("title", cartoon.title);
        m.put("cover", cartoon.cover);
        m.put("intro", cartoon.intro);
        m.put("author", cartoon.author);
        m.put("status", cartoon.status);
        m.put("read", readCount(CARTOON, cartoon.id, cartoon.read));
        m.put("follow", user.follows.contains(cartoon.id) ? "1" : "0");
        m.put("record_id", record(user, CARTOON, cartoon.id));
        m.put("chapters", chapterInfos(user, CARTOON, cartoon.id, cartoon.chapters));
        m.put("comment", cartoon.comment);
        m.put("category", cartoon.category);
        return ok(m);
    }

    /** cartoon_chapter and turn_page: the content of chapter_id itself. */
    private Reply cartoonChapter(UserState user, Params p) {
        DataSet.Cartoon cartoon = data.cartoonById.get(p.get("book_id"));
        int index = cartoon == null ? -1 : indexOf(cartoon.chapters, p.get("chapter_id"));
        if (index < 0) {
            return notFound("章节");
        }
        DataSet.CartoonChapter chapter = cartoon.chapters.get(index);
        Reply locked = gate(user, CARTOON, cartoon.id, chapter.id, chapter.lock);
        if (locked != null) {
            return locked;
        }
        markRead(user, CARTOON, cartoon.id, chapter.id);
        DataSet.CartoonChapter next = index + 1 < cartoon.chapters.size() ? cartoon.chapters.get(index + 1) : null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", chapter.images);
        m.put("now_chapter_id", chapter.id);
        m.put("next_chapter_id", next == null ? "" : next.id);
        m.put("next_chapter_title", next == null ? "" : next.chapter_name);
        m.put("ad_item_config", data.list_ads.get("cartoon_chapter"));
        return ok(m);
    }

    private Reply cartoonFollow(UserState user, Params p) {
        String id = p.get("book_id");
        if (!data.cartoonById.containsKey(id)) {
            return notFound("漫画");
        }
        String message;
        if (user.follows.remove(id)) {
            message = "已取消收藏";
        } else {
            user.follows.add(id);
            message = "收藏成功";
        }
        return new Reply(OK, message, new LinkedHashMap<String, Object>());
    }

    // ---------------------------------------------------------------- novels

    private Reply novelLists(Params p) {
        List<DataSet.ChannelRow> rows = data.novel_channels.get(p.get("category_id"));
        if (rows == null) {
            return notFound("频道");
        }
        List<Object> list = new ArrayList<>();
        for (DataSet.ChannelRow row : rows) {
            if (isEmpty(row.novel_id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("item_category", row.item_category);
                m.put("title", row.title);
                list.add(m);
            } else {
                list.add(bookItem(data.novelById.get(row.novel_id), row.item_category));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("ad_item_config", data.list_ads.get("novel_lists"));
        return ok(m);
    }

    /** The featured novel and the user's bookshelf (last added first). */
    private Reply novelRecommend(UserState user) {
        List<String> ids = new ArrayList<>(user.shelf);
        Collections.reverse(ids);
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            list.add(bookItem(data.novelById.get(id), "3"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("recommend", bookItem(data.novelById.get(data.novel_recommend), "3"));
        m.put("list", list);
        m.put("ad_item_config", data.list_ads.get("novel_recommend"));
        return ok(m);
    }

    private Map<String, Object> bookItem(DataSet.Novel novel, String itemCategory) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("novel_id", novel.novel_id);
        m.put("title", novel.title);
        m.put("cover", novel.cover);
        m.put("intro", novel.intro);
        m.put("anchor", novel.author);
        m.put("read", readCount(NOVEL, novel.novel_id, novel.read));
        m.put("chapters", String.valueOf(novel.chapters.size()));
        m.put("category", novel.category);
        m.put("item_category", itemCategory);
        m.put("jump_url", "");
        return m;
    }

    private Reply novelDetail(UserState user, Params p) {
        DataSet.Novel novel = data.novelById.get(p.get("novel_id"));
        if (novel == null) {
            return notFound("小说");
        }
        countView(NOVEL, novel.novel_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", novel.novel_id);
        m.put("title", novel.title);
        m.put("cover", novel.cover);
        m.put("intro", novel.intro);
        m.put("author", novel.author);
        m.put("novel_status", novel.novel_status);
        m.put("read", readCount(NOVEL, novel.novel_id, novel.read));
        m.put("follow", user.shelf.contains(novel.novel_id) ? "1" : "0");
        m.put("record_id", record(user, NOVEL, novel.novel_id));
        m.put("chapters", chapterInfos(user, NOVEL, novel.novel_id, novel.chapters));
        m.put("comment", novel.comment);
        m.put("category", novel.category);
        return ok(m);
    }

    /** novel/next_chapter: the content of chapter_id itself. */
    private Reply novelChapter(UserState user, Params p) {
        DataSet.Novel novel = data.novelById.get(p.get("novel_id"));
        int index = novel == null ? -1 : indexOf(novel.chapters, p.get("chapter_id"));
        if (index < 0) {
            return notFound("章节");
        }
        DataSet.NovelChapter chapter = novel.chapters.get(index);
        Reply locked = gate(user, NOVEL, novel.novel_id, chapter.id, chapter.lock);
        if (locked != null) {
            return locked;
        }
        markRead(user, NOVEL, novel.novel_id, chapter.id);
        DataSet.NovelChapter next = index + 1 < novel.chapters.size() ? novel.chapters.get(index + 1) : null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", chapter.content);
        m.put("current_chapter_title", chapter.chapter_name);
        m.put("now_chapter_id", chapter.id);
        m.put("next_chapter_id", next == null ? "" : next.id);
        m.put("next_chapter_title", next == null ? "" : next.chapter_name);
        m.put("ad_item_config", data.list_ads.get("novel_chapter"));
        return ok(m);
    }

    private Reply novelCollect(UserState user, Params p) {
        String id = p.get("novel_id");
        if (!data.novelById.containsKey(id)) {
            return notFound("小说");
        }
        String message;
        if (user.shelf.remove(id)) {
            message = "已移出书架";
        } else {
            user.shelf.add(id);
            message = "已添加至书架";
        }
        return new Reply(OK, message, new LinkedHashMap<String, Object>());
    }

    // ---------------------------------------------------------------- chapters (both kinds)

    private List<Object> chapterInfos(UserState user, String type, String id,
                                      List<? extends DataSet.Chapter> chapters) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            DataSet.Chapter chapter = chapters.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", chapter.id);
            m.put("chapter_name", chapter.chapter_name);
            m.put("chapterorder", String.valueOf(i + 1));
            m.put("free", gate(user, type, id, chapter.id, chapter.lock) == null ? "1" : "0");
            m.put("is_read", user.read.contains(type + ":" + id + ":" + chapter.id) ? "1" : "0");
            list.add(m);
        }
        return list;
    }

    private static <C extends DataSet.Chapter> int indexOf(List<C> chapters, String chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).id.equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    private static DataSet.Chapter findChapter(List<? extends DataSet.Chapter> chapters, String chapterId) {
        int index = indexOf(chapters, chapterId);
        return index < 0 ? null : chapters.get(index);
    }

    private void markRead(UserState user, String type, String id, String chapterId) {
        user.records.put(type + ":" + id, chapterId);
        user.read.add(type + ":" + id + ":" + chapterId);
    }

    private String record(UserState user, String type, String id) {
        String chapterId = user.records.get(type + ":" + id);
        return chapterId == null ? "" : chapterId;
    }

    // ---------------------------------------------------------------- videos and anchors

    /** Pages of 10 of the category (type); past the end 3007. */
    private Reply videoList(UserState user, Params p) {
        List<DataSet.Video> videos = new ArrayList<>();
        for (DataSet.Video video : data.videos) {
            if (video.category.equals(p.get("type"))) {
                videos.add(video);
            }
        }
        List<Object> list = page(user, videos, toInt(p.get("page"), 1), VIDEO_PAGE_SIZE, false);
        if (list.isEmpty()) {
            return new Reply(NO_MORE, "没有更多了", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("ad_item_config", data.list_ads.get("video_item"));
        m.put("ad_detail_config", data.list_ads.get("video_detail"));
        return ok(m);
    }

    private List<Object> page(UserState user, List<DataSet.Video> videos, int page, int size, boolean album) {
        List<Object> list = new ArrayList<>();
        for (int i = (Math.max(1, page) - 1) * size; i < videos.size() && i < Math.max(1, page) * size; i++) {
            DataSet.Video video = videos.get(i);
            // a list never carries the play URL (only video_one does); an album entry's url is its picture
            list.add(videoMedia(user, video, album ? video.cover_url : ""));
        }
        return list;
    }

    private Map<String, Object> videoMedia(UserState user, DataSet.Video video, String url) {
        DataSet.Anchor anchor = data.anchorById.get(video.userid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", video.id);
        m.put("url", url);
        m.put("title", video.title);
        m.put("userid", video.userid);
        m.put("avatar", anchor == null ? "" : anchor.avatar);
        m.put("nickname", anchor == null ? "" : anchor.nickname);
        m.put("num", readCount(VIDEO, video.id, video.num));
        m.put("up", user != null && user.likes.contains(video.id) ? "1" : "0");
        m.put("up_num", String.valueOf(likeCount(video)));
        m.put("cover_url", video.cover_url);
        m.put("itemCategory", firstNonEmpty(video.itemCategory, "type_video"));
        return m;
    }

    private int likeCount(DataSet.Video video) {
        int count = toInt(video.up_num, 0);
        for (UserState user : usersById.values()) {
            if (user.likes.contains(video.id)) {
                count++;
            }
        }
        return count;
    }

    private Reply videoOne(UserState user, Params p) {
        DataSet.Video video = data.videoById.get(p.get("id"));
        if (video == null) {
            return notFound("视频");
        }
        if ("0".equals(video.playable)) {
            return new Reply(UNPLAYABLE, "该视频暂时无法播放", null);
        }
        Reply locked = gate(user, VIDEO, video.id, "0", video.lock);
        if (locked != null && locked.code == AD_LOCKED) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", video.id);
            m.put("title", video.title);
            m.put("cover_url", video.cover_url);
            m.put("copyright_ad_config", data.list_ads.get("copyright"));
            return new Reply(AD_LOCKED, locked.message, m);
        }
        if (locked != null) {
            return locked;
        }
        countView(VIDEO, video.id);
        DataSet.Anchor anchor = data.anchorById.get(video.userid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", video.id);
        m.put("url", video.url);
        m.put("title", video.title);
        m.put("cover_url", video.cover_url);
        m.put("num", readCount(VIDEO, video.id, video.num));
        m.put("up", user.likes.contains(video.id) ? "1" : "0");
        m.put("up_num", String.valueOf(likeCount(video)));
        m.put("nickname", anchor == null ? "" : anchor.nickname);
        m.put("copyright_ad_config", data.list_ads.get("copyright"));
        return ok(m);
    }

    /** A like (kept once per user); answers the video's new like count in "up". */
    private Reply videoUp(UserState user, Params p) {
        DataSet.Video video = data.videoById.get(p.get("video_id"));
        if (video == null) {
            return notFound("视频");
        }
        user.likes.add(video.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("up", String.valueOf(likeCount(video)));
        return new Reply(OK, "点赞成功", m);
    }

    /** The app sends the anchor id under a blank parameter name. */
    private Reply anchorOne(Params p, String client) {
        DataSet.Anchor anchor = data.anchorById.get(p.get(""));
        if (anchor == null) {
            return notFound("主播");
        }
        lastAnchor.put(client, anchor.userid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", anchor.userid);
        m.put("nickname", anchor.nickname);
        m.put("avatar", anchor.avatar);
        m.put("signature", anchor.signature);
        m.put("sex", anchor.sex);
        m.put("position", anchor.position);
        return ok(m);
    }

    /**
     * The app sends these parameters under blank names too: a blank value that is an anchor id names
     * the anchor (else it is the anchor this client last opened with anchor_one), the last other
     * blank value is the page.
     */
    private Reply anchorMedias(UserState user, Params p, String client, boolean album) {
        String anchorId = null;
        int page = 1;
        for (String value : p.all("")) {
            if (data.anchorById.containsKey(value)) {
                anchorId = value;
            } else {
                page = toInt(value, page);
            }
        }
        if (anchorId == null) {
            anchorId = lastAnchor.get(client);
        }
        if (anchorId == null) {
            return notFound("主播");
        }
        List<DataSet.Video> videos = new ArrayList<>();
        for (DataSet.Video video : data.videos) {
            if (video.userid.equals(anchorId)) {
                videos.add(video);
            }
        }
        List<Object> list = page(user, videos, page, ANCHOR_PAGE_SIZE, album);
        if (list.isEmpty()) {
            return new Reply(NO_MORE, "没有更多了", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return ok(m);
    }

    // ---------------------------------------------------------------- helpers

    private void countView(String type, String id) {
        Integer n = views.get(type + ":" + id);
        views.put(type + ":" + id, n == null ? 1 : n + 1);
    }

    private String readCount(String type, String id, String base) {
        Integer n = views.get(type + ":" + id);
        return String.valueOf(toInt(base, 0) + (n == null ? 0 : n));
    }

    private static String deviceOf(Params p) {
        return firstNonEmpty(p.get("imeil"), p.get("device_id"));
    }

    private static Reply ok(Object data) {
        return new Reply(OK, "成功", data);
    }

    private static Reply bad(String name) {
        return new Reply(BAD_REQUEST, "参数错误: " + name, null);
    }

    private static Reply notFound(String what) {
        return new Reply(BAD_REQUEST, what + "不存在", null);
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
