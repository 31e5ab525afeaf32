package example.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's database: the catalog and settings of the stand-in server, read from
 * its JSON data file with the host placeholder replaced by the server's own host.
 */
final class DataSet {

    /** Written in the data file wherever a URL points at the server itself. */
    static final String HOST_PLACEHOLDER = "@HOST@";

    JsonObject config;
    Map<String, String> vip_required;
    Map<String, String> more_chapters_required;
    Guest guest;
    List<SeedUser> users;
    List<JsonObject> banners;
    List<Section> cartoon_sections;
    List<Cartoon> cartoons;
    Map<String, List<ChannelRow>> novel_channels;
    String novel_recommend;
    List<String> novel_shelf_default;
    List<Novel> novels;
    List<Anchor> anchors;
    List<Video> videos;
    Map<String, JsonObject> list_ads;

    transient Map<String, Cartoon> cartoonById = new HashMap<>();
    transient Map<String, Section> sectionByType = new HashMap<>();
    transient Map<String, Novel> novelById = new HashMap<>();
    transient Map<String, Anchor> anchorById = new HashMap<>();
    transient Map<String, Video> videoById = new HashMap<>();

    /** Defaults for the users guest_login creates. */
    static final class Guest {
        String nickname_prefix;
        String avatar;
        String sex;
        String position;
        String signature;
    }

    /** A user that exists when the server starts. */
    static final class SeedUser {
        String userid;
        String equipment;
        String nickname;
        String avatar;
        String sex;
        String position;
        String signature;
        String blocked;
        Map<String, String> vip_watched;
    }

    /** A section of the cartoon home page; data_type is its id. */
    static final class Section {
        String data_type;
        String data_title;
        String is_more;
        String item_category;
        List<String> ids;
    }

    /** One chapter; lock is "free", "ad" (unlocked by an ad) or "vip" (VIP only). */
    static class Chapter {
        String id;
        String chapter_name;
        String lock;
    }

    static final class CartoonChapter extends Chapter {
        List<JsonObject> images;
    }

    static final class Cartoon {
        String id;
        String title;
        String cover;
        String intro;
        String author;
        String status;
        String read;
        String item_category;
        String jump_url;
        List<JsonObject> category;
        List<JsonObject> comment;
        List<CartoonChapter> chapters;
    }

    static final class NovelChapter extends Chapter {
        String content;
    }

    static final class Novel {
        String novel_id;
        String title;
        String cover;
        String intro;
        String author;
        String novel_status;
        String read;
        String item_category;
        String jump_url;
        List<JsonObject> category;
        List<JsonObject> comment;
        List<NovelChapter> chapters;
    }

    /** A row of a novel channel: a novel (novel_id set) or a title row. */
    static final class ChannelRow {
        String item_category;
        String title;
        String novel_id;
    }

    static final class Anchor {
        String userid;
        String nickname;
        String avatar;
        String signature;
        String sex;
        String position;
    }

    /** A video; lock as for chapters, playable "0" = cannot be played. */
    static final class Video {
        String id;
        String category;
        String title;
        String userid;
        String cover_url;
        String url;
        String num;
        String up_num;
        String lock;
        String playable;
        String itemCategory;
    }

    static DataSet load(File file, String host) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        DataSet data = new Gson().fromJson(text.replace(HOST_PLACEHOLDER, host), DataSet.class);
        for (Cartoon cartoon : data.cartoons) {
            data.cartoonById.put(cartoon.id, cartoon);
        }
        for (Section section : data.cartoon_sections) {
            data.sectionByType.put(section.data_type, section);
        }
        for (Novel novel : data.novels) {
            data.novelById.put(novel.novel_id, novel);
        }
        for (Anchor anchor : data.anchors) {
            data.anchorById.put(anchor.userid, anchor);
        }
        for (Video video : data.videos) {
            data.videoById.put(video.id, video);
        }
        return data;
    }
}
