// Stand-in for the game server's data, which can't be had: the small data set of
// stubs/server-data/catalog.json (pictures, categories, themes, modules, daily cards, events,
// rankings, ...) plus what clients change while the stand-in server runs (UGC likes, reports and
// deletions, subscriptions, uploaded event counters). Every answer of the server is made here from
// that data: lists, pages, searches and counts.
package com.norsalix.art.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data set and the server state. Ids in a list resolve to a picture brief or, for a theme id,
 * to a theme brief. Every URL it writes starts with baseUrl.
 */
final class ServerData {

    /**
     * One picture of the data set.
     */
    static final class Picture {
        final String id;
        final String title;
        final List<String> tags;
        final int rows;
        final int cols;
        final int[] colors;
        final String[] colorNames;
        final String date;
        final int isNew;
        final int oriLayout;
        final long createdAt;
        /**
         * The uploader's name for a UGC picture, else null.
         */
        final String owner;
        int likes;

        Picture(String id, String title, List<String> tags, int rows, int cols, String[] colorNames, String date, int likes, int isNew, int oriLayout, long createdAt, String owner) {
            this.id = id;
            this.title = title;
            this.tags = tags;
            this.rows = Math.max(1, rows);
            this.cols = Math.max(1, cols);
            this.colorNames = colorNames.length == 0 ? new String[]{"#9E9E9E"} : colorNames;
            this.colors = new int[this.colorNames.length];
            for (int i = 0; i < this.colors.length; i++) {
                this.colors[i] = Integer.parseInt(this.colorNames[i].substring(1), 16);
            }
            this.date = date;
            this.likes = likes;
            this.isNew = isNew;
            this.oriLayout = oriLayout;
            this.createdAt = createdAt;
            this.owner = owner;
        }

        boolean isUgc() {
            return owner != null;
        }
    }

    final String baseUrl;
    private final JsonObject catalog;
    private final Map<String, Picture> pictures = new LinkedHashMap<>();
    private final Map<String, JsonObject> themes = new LinkedHashMap<>();
    private final Map<String, List<String>> lists = new LinkedHashMap<>();
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();

    private final Set<String> deletedUgc = new LinkedHashSet<>();
    private final Set<String> reportedUgc = new LinkedHashSet<>();
    /**
     * The UGC this client likes. The lists' counts leave these likes out, as the client adds its own
     * like to the count it shows.
     */
    private final Set<String> likedUgc = new LinkedHashSet<>();
    /**
     * "duid/themeId" of every current subscription.
     */
    private final Set<String> subscriptions = new LinkedHashSet<>();
    /**
     * Per task id, the counters summed over every uploaded event report.
     */
    private final Map<String, Map<String, Integer>> eventCounters = new LinkedHashMap<>();
    private final Set<String> reportingUsers = new LinkedHashSet<>();
    private final List<JsonObject> postedEvents = new ArrayList<>();

    ServerData(Path catalogFile, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        try (Reader reader = Files.newBufferedReader(catalogFile, StandardCharsets.UTF_8)) {
            this.catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : array("pictures")) {
            JsonObject p = element.getAsJsonObject();
            addPicture(p, str(p, "id"), str(p, "title"));
        }
        // a series is count pictures prefix1..prefixN sharing one description
        for (JsonElement element : array("series")) {
            JsonObject s = element.getAsJsonObject();
            int count = s.get("count").getAsInt();
            for (int i = 1; i <= count; i++) {
                addPicture(s, str(s, "prefix") + i, str(s, "title") + " " + i);
            }
        }
        for (JsonElement element : array("themes")) {
            JsonObject theme = element.getAsJsonObject();
            themes.put(str(theme, "id"), theme);
        }
        for (JsonElement element : array("categories")) {
            JsonObject category = element.getAsJsonObject();
            lists.put(str(category, "id"), ids(category, "pictures"));
        }
        JsonObject extraLists = catalog.has("lists") ? catalog.getAsJsonObject("lists") : new JsonObject();
        for (String key : extraLists.keySet()) {
            lists.put(key, ids(extraLists, key));
        }
        // a module's key lists its items, as the theme list of a theme module is paged
        for (JsonElement element : array("modules")) {
            JsonObject module = element.getAsJsonObject();
            lists.put(str(module, "id"), moduleEntries(module));
        }
        for (JsonElement element : array("daily")) {
            JsonObject daily = element.getAsJsonObject();
            lists.put(str(daily, "key"), ids(daily, "pictures"));
        }
    }

    private void addPicture(JsonObject p, String id, String title) {
        JsonArray colorArray = p.getAsJsonArray("colors");
        String[] colorNames = new String[colorArray == null ? 0 : colorArray.size()];
        for (int i = 0; i < colorNames.length; i++) {
            colorNames[i] = colorArray.get(i).getAsString();
        }
        pictures.put(id, new Picture(id, title, ids(p, "tags"), integer(p, "rows", 2), integer(p, "cols", 2), colorNames,
                str(p, "date"), integer(p, "likes", 0), integer(p, "is_new", 0), integer(p, "ori_layout", 0),
                p.has("created_at") ? p.get("created_at").getAsLong() : 0L, p.has("owner") ? str(p, "owner") : null));
    }

    // ----- reading the catalog

    private JsonArray array(String key) {
        return catalog.has(key) ? catalog.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static int integer(JsonObject object, String key, int fallback) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }

    private static List<String> ids(JsonObject object, String key) {
        List<String> result = new ArrayList<>();
        JsonElement element = object.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement id : element.getAsJsonArray()) {
                result.add(id.getAsString());
            }
        }
        return result;
    }

    private static List<String> moduleEntries(JsonObject module) {
        return module.has("themes") ? ids(module, "themes") : ids(module, "pictures");
    }

    // ----- URLs

    String pictureUrl(String id, String file) {
        return baseUrl + "/files/" + id + "/" + file;
    }

    String imageUrl(String name) {
        return baseUrl + "/files/images/" + name + ".png";
    }

    // ----- briefs

    private JsonObject pictureBrief(Picture p) {
        JsonObject brief = new JsonObject();
        brief.addProperty("id", p.id);
        brief.addProperty("title", p.title);
        brief.addProperty("brief", p.title);
        brief.addProperty("preview", pictureUrl(p.id, "preview.png"));
        brief.addProperty("url", pictureUrl(p.id, "content.zip"));
        brief.addProperty("date", p.date);
        brief.addProperty("is_new", p.isNew);
        if (p.isNew == 1) {
            brief.addProperty("category_sub", -1);
        }
        brief.addProperty("ori_layout", p.oriLayout);
        brief.addProperty("created_at", p.createdAt);
        brief.addProperty("likes", p.likes);
        if (p.isUgc()) {
            JsonObject owner = new JsonObject();
            owner.addProperty("name", p.owner);
            owner.addProperty("avatar", baseUrl + "/files/images/avatar_" + p.owner.toLowerCase(Locale.US) + ".png");
            brief.add("owner", owner);
        }
        return brief;
    }

    /**
     * A theme as an item of a theme module: its id is the key of its task list.
     */
    private JsonObject themeBrief(JsonObject theme) {
        JsonObject brief = new JsonObject();
        String id = str(theme, "id");
        brief.addProperty("id", id);
        brief.addProperty("title", str(theme, "title"));
        brief.addProperty("brief", str(theme, "title"));
        brief.addProperty("description", str(theme, "description"));
        String cover = str(theme, "cover");
        brief.addProperty("preview", pictures.containsKey(cover) ? pictureUrl(cover, "preview.png") : imageUrl(id));
        brief.addProperty("theme_key", id);
        brief.addProperty("theme_name", str(theme, "title"));
        brief.addProperty("theme_preview", imageUrl(id));
        List<String> pictureIds = lists.get(id);
        brief.addProperty("resource_total", pictureIds == null ? 0 : pictureIds.size());
        if (theme.has("gp_url")) {
            // an app that a module of type 8 promotes: its store page, banner and installs
            brief.addProperty("swap_url", str(theme, "gp_url"));
            brief.addProperty("banner_img2", imageUrl(id));
            brief.addProperty("download_num", integer(theme, "download_num", 0));
        }
        if (theme.has("designer")) {
            JsonObject designer = theme.getAsJsonObject("designer").deepCopy();
            designer.addProperty("avatar", baseUrl + "/files/images/avatar_" + str(designer, "name").toLowerCase(Locale.US) + ".png");
            brief.add("designer", designer);
        }
        return brief;
    }

    /**
     * The brief of a picture or theme id; null for an unknown id or a deleted UGC picture.
     */
    private JsonObject brief(String id) {
        Picture p = pictures.get(id);
        if (p != null) {
            return p.isUgc() && deletedUgc.contains(id) ? null : pictureBrief(p);
        }
        JsonObject theme = themes.get(id);
        return theme == null ? null : themeBrief(theme);
    }

    private JsonArray briefs(Collection<String> ids) {
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject brief = brief(id);
            if (brief != null) {
                result.add(brief);
            }
        }
        return result;
    }

    /**
     * Items (page - 1) * size up to page * size; pages start at 1, a page past the end is empty.
     */
    static <T> List<T> page(List<T> all, int page, int size) {
        long from = (long) Math.max(page - 1, 0) * Math.max(size, 0);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        long to = Math.min(all.size(), from + Math.max(size, 0));
        return new ArrayList<>(all.subList((int) from, (int) to));
    }

    private static JsonObject taskList(JsonArray briefs) {
        JsonObject data = new JsonObject();
        data.add("task_list", briefs);
        return data;
    }

    // ----- CommonApi answers

    synchronized JsonObject libraryTaskList() {
        JsonArray categories = new JsonArray();
        for (JsonElement element : array("categories")) {
            JsonObject c = element.getAsJsonObject();
            JsonObject category = new JsonObject();
            category.addProperty("id", str(c, "id"));
            category.add("name", c.getAsJsonObject("name").deepCopy());
            category.addProperty("imgPreview", imageUrl(str(c, "image")));
            categories.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("cate_List", categories);
        return data;
    }

    /**
     * task_type is 1 (wallpapers) when every picture of the list is a wallpaper. An unknown key
     * gives an empty list.
     */
    synchronized JsonObject paintingTasks(String listKey, int page, int size) {
        List<String> ids = lists.getOrDefault(listKey, new ArrayList<>());
        boolean wallpapers = !ids.isEmpty();
        for (String id : ids) {
            Picture p = pictures.get(id);
            wallpapers &= p != null && p.oriLayout == 1;
        }
        JsonObject data = taskList(briefs(page(ids, page, size)));
        data.addProperty("task_type", wallpapers ? 1 : 0);
        return data;
    }

    private List<Picture> visibleUgc() {
        List<Picture> result = new ArrayList<>();
        for (Picture p : pictures.values()) {
            if (p.isUgc() && !deletedUgc.contains(p.id) && !reportedUgc.contains(p.id)) {
                result.add(p);
            }
        }
        return result;
    }

    private JsonObject ugcPage(List<Picture> ugc, int page, int size) {
        JsonArray briefs = new JsonArray();
        for (Picture p : page(ugc, page, size)) {
            briefs.add(pictureBrief(p));
        }
        return taskList(briefs);
    }

    /**
     * Newest first.
     */
    synchronized JsonObject ugcTaskList(int page, int size) {
        List<Picture> ugc = visibleUgc();
        ugc.sort(Comparator.comparingLong((Picture p) -> p.createdAt).reversed());
        return ugcPage(ugc, page, size);
    }

    /**
     * Most liked first.
     */
    synchronized JsonObject popularUgcList(int page, int size) {
        List<Picture> ugc = visibleUgc();
        ugc.sort(Comparator.comparingInt((Picture p) -> p.likes).reversed());
        return ugcPage(ugc, page, size);
    }

    /**
     * The server knows no users, so "my" UGC is every UGC picture not deleted, reported ones
     * included; the client only reads their ids and like counts.
     */
    synchronized JsonObject myUgcList(int page, int size) {
        List<Picture> ugc = new ArrayList<>();
        for (Picture p : pictures.values()) {
            if (p.isUgc() && !deletedUgc.contains(p.id)) {
                ugc.add(p);
            }
        }
        return ugcPage(ugc, page, size);
    }

    /**
     * type 1 adds this client's like, -1 takes it back. False for an unknown id.
     */
    synchronized boolean likeUgc(String id, int type) {
        Picture p = pictures.get(id);
        if (p == null || !p.isUgc() || deletedUgc.contains(id)) {
            return false;
        }
        if (type > 0) {
            likedUgc.add(id);
        } else {
            likedUgc.remove(id);
        }
        return true;
    }

    synchronized boolean reportUgc(String id) {
        Picture p = pictures.get(id);
        if (p == null || !p.isUgc()) {
            return false;
        }
        reportedUgc.add(id);
        return true;
    }

    /**
     * ids is comma-separated. Returns how many UGC pictures were deleted.
     */
    synchronized int deleteUgc(String ids) {
        int deleted = 0;
        for (String id : ids.split(",")) {
            Picture p = pictures.get(id.trim());
            if (p != null && p.isUgc() && deletedUgc.add(p.id)) {
                deleted++;
            }
        }
        return deleted;
    }

    synchronized JsonObject hotWords() {
        JsonObject data = new JsonObject();
        data.add("hotTags", array("hot_words").deepCopy());
        return data;
    }

    synchronized JsonObject eventList() {
        JsonArray events = new JsonArray();
        for (JsonElement element : array("events")) {
            JsonObject e = element.getAsJsonObject();
            JsonObject event = new JsonObject();
            event.addProperty("key", str(e, "key"));
            event.addProperty("brief", str(e, "brief"));
            event.addProperty("description", str(e, "description"));
            event.addProperty("img", imageUrl(str(e, "image")));
            event.addProperty("link", str(e, "link"));
            event.addProperty("button_text", str(e, "button_text"));
            events.add(event);
        }
        JsonObject data = new JsonObject();
        data.add("event_list", events);
        return data;
    }

    private Collection<Picture> searchable() {
        List<Picture> result = new ArrayList<>();
        for (Picture p : pictures.values()) {
            if (!(p.isUgc() && (deletedUgc.contains(p.id) || reportedUgc.contains(p.id)))) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * search_list: pictures whose title or a tag contains every word of the keywords (ignoring
     * case); none for empty keywords. rec_list: up to 6 other library pictures (no UGC, no journey
     * pictures), most liked first, that are not among the user's works.
     */
    synchronized JsonObject search(String keywords, Collection<String> myWork) {
        String[] words = keywords.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<String> found = new ArrayList<>();
        if (!keywords.trim().isEmpty()) {
            for (Picture p : searchable()) {
                StringBuilder text = new StringBuilder(p.title.toLowerCase(Locale.ROOT));
                for (String tag : p.tags) {
                    text.append(' ').append(tag.toLowerCase(Locale.ROOT));
                }
                boolean all = true;
                for (String word : words) {
                    all &= text.indexOf(word) >= 0;
                }
                if (all) {
                    found.add(p.id);
                }
            }
        }
        List<Picture> others = new ArrayList<>();
        for (Picture p : searchable()) {
            if (!found.contains(p.id) && !myWork.contains(p.id) && !p.isUgc() && !p.id.startsWith("journey_")) {
                others.add(p);
            }
        }
        others.sort(Comparator.comparingInt((Picture p) -> p.likes).reversed());
        List<String> recommended = new ArrayList<>();
        for (Picture p : page(others, 1, 6)) {
            recommended.add(p.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("keywords", keywords);
        data.add("search_list", briefs(found));
        data.add("rec_list", briefs(recommended));
        return data;
    }

    /**
     * Up to 8 pictures after key: first those of the lists holding key, then the other pictures,
     * most liked first. Empty for an unknown key.
     */
    synchronized JsonObject recommendTaskList(String key) {
        Set<String> result = new LinkedHashSet<>();
        if (pictures.containsKey(key)) {
            for (List<String> ids : lists.values()) {
                if (ids.contains(key)) {
                    for (String id : ids) {
                        if (pictures.containsKey(id)) {
                            result.add(id);
                        }
                    }
                }
            }
            List<Picture> others = new ArrayList<>(searchable());
            others.sort(Comparator.comparingInt((Picture p) -> p.likes).reversed());
            for (Picture p : others) {
                if (!p.isUgc()) {
                    result.add(p.id);
                }
            }
            result.remove(key);
        }
        return taskList(briefs(page(new ArrayList<>(result), 1, 8)));
    }

    /**
     * Every module; the data set has one layout, so layoutKey is not used.
     */
    synchronized JsonObject modules(String layoutKey) {
        JsonArray modules = new JsonArray();
        for (JsonElement element : array("modules")) {
            JsonObject m = element.getAsJsonObject();
            JsonObject module = new JsonObject();
            module.addProperty("id", str(m, "id"));
            module.addProperty("title", str(m, "title"));
            module.addProperty("module_type", integer(m, "module_type", 1));
            module.addProperty("module_image", imageUrl(str(m, "image")));
            module.add("items", briefs(moduleEntries(m)));
            modules.add(module);
        }
        JsonObject data = new JsonObject();
        data.add("module_list", modules);
        return data;
    }

    /**
     * null for an unknown module.
     */
    synchronized JsonObject moduleItems(String moduleKey, int page, int size) {
        for (JsonElement element : array("modules")) {
            JsonObject m = element.getAsJsonObject();
            if (str(m, "id").equals(moduleKey)) {
                JsonObject data = new JsonObject();
                data.add("items", briefs(page(moduleEntries(m), page, size)));
                return data;
            }
        }
        return null;
    }

    /**
     * null for a module without event groups.
     */
    synchronized JsonObject moduleEvent(String moduleKey) {
        JsonObject events = catalog.has("module_events") ? catalog.getAsJsonObject("module_events") : new JsonObject();
        if (!events.has(moduleKey)) {
            return null;
        }
        JsonArray groups = new JsonArray();
        for (JsonElement element : events.getAsJsonArray(moduleKey)) {
            JsonObject g = element.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("name", str(g, "name"));
            group.addProperty("brief", str(g, "brief"));
            group.addProperty("open_time", g.get("open_time").getAsLong());
            group.add("coloring_list", briefs(ids(g, "pictures")));
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("group_list", groups);
        return data;
    }

    synchronized JsonObject rankingList() {
        JsonArray rankings = new JsonArray();
        for (JsonElement element : array("rankings")) {
            JsonObject r = element.getAsJsonObject();
            JsonObject ranking = new JsonObject();
            for (String key : new String[]{"name", "key", "comment", "time", "week", "day"}) {
                if (r.has(key)) {
                    ranking.addProperty(key, str(r, key));
                }
            }
            ranking.addProperty("frequency", integer(r, "frequency", 1));
            ranking.addProperty("bannerImg", imageUrl(str(r, "image")));
            rankings.add(ranking);
        }
        JsonObject data = new JsonObject();
        data.add("leaderboard", rankings);
        return data;
    }

    /**
     * The pictures of a ranking, most liked first; null for an unknown key.
     */
    synchronized JsonObject rankingResources(String key) {
        for (JsonElement element : array("rankings")) {
            JsonObject r = element.getAsJsonObject();
            if (str(r, "key").equals(key)) {
                List<Picture> ranked = new ArrayList<>();
                for (String id : ids(r, "pictures")) {
                    Picture p = pictures.get(id);
                    if (p != null) {
                        ranked.add(p);
                    }
                }
                ranked.sort(Comparator.comparingInt((Picture p) -> p.likes).reversed());
                List<String> ids = new ArrayList<>();
                for (Picture p : ranked) {
                    ids.add(p.id);
                }
                JsonObject data = new JsonObject();
                data.add("resources", briefs(ids));
                return data;
            }
        }
        return null;
    }

    synchronized JsonObject blockedResources() {
        JsonObject data = new JsonObject();
        data.add("ids", array("blocked").deepCopy());
        return data;
    }

    /**
     * The users of the data set plus every user that has uploaded a report.
     */
    synchronized JsonObject userNum() {
        JsonObject data = new JsonObject();
        data.addProperty("num", integer(catalog, "users", 0) + reportingUsers.size());
        return data;
    }

    synchronized JsonObject gifList() {
        JsonArray gifs = new JsonArray();
        for (JsonElement element : array("gifs")) {
            JsonObject gif = element.getAsJsonObject().deepCopy();
            gif.addProperty("gif", baseUrl + "/files/images/" + str(gif, "id") + ".gif");
            gifs.add(gif);
        }
        JsonObject data = new JsonObject();
        data.add("gif_list", gifs);
        return data;
    }

    synchronized JsonObject cardList() {
        JsonArray cards = new JsonArray();
        for (JsonElement element : array("cards")) {
            JsonObject card = element.getAsJsonObject().deepCopy();
            card.addProperty("card", imageUrl(str(card, "id")));
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("card_list", cards);
        return data;
    }

    synchronized JsonObject bannerList(String key) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : array("banners")) {
            JsonObject b = element.getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.addProperty("id", str(b, "id"));
            banner.addProperty("title", str(b, "title"));
            banner.addProperty("type", integer(b, "type", 0));
            banner.addProperty("cover", imageUrl(str(b, "image")));
            banner.addProperty("sort_order", integer(b, "sort_order", 0));
            banners.add(banner);
        }
        JsonObject data = new JsonObject();
        data.add("list", banners);
        return data;
    }

    /**
     * The daily cards dated on or before date ("yyyy-MM-dd"), newest first, one page of them.
     */
    synchronized JsonObject dailyList(String date, int page, int size) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement element : array("daily")) {
            JsonObject d = element.getAsJsonObject();
            if (date.isEmpty() || str(d, "date").compareTo(date) <= 0) {
                cards.add(d);
            }
        }
        cards.sort(Comparator.comparing((JsonObject d) -> str(d, "date")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject d : page(cards, page, size)) {
            JsonObject item = new JsonObject();
            item.addProperty("key", str(d, "key"));
            item.addProperty("brief", str(d, "brief"));
            item.addProperty("description", str(d, "description"));
            item.addProperty("tag", integer(d, "tag", 1));
            item.addProperty("layout", integer(d, "layout", 1));
            List<String> ids = ids(d, "pictures");
            item.addProperty("item_total", ids.size());
            item.add("task_list", briefs(ids));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("daily_list", items);
        return data;
    }

    /**
     * Adds the report's counters to the totals; a report without uid or events is refused.
     */
    synchronized boolean eventReport(JsonObject report) {
        if (!report.has("events") || !report.get("events").isJsonObject()) {
            return false;
        }
        String uid = str(report, "uid");
        if (!uid.isEmpty()) {
            reportingUsers.add(uid);
        }
        JsonObject events = report.getAsJsonObject("events");
        for (String taskId : events.keySet()) {
            Map<String, Integer> totals = eventCounters.computeIfAbsent(taskId, k -> new HashMap<>());
            JsonObject counters = events.getAsJsonObject(taskId);
            for (String counter : counters.keySet()) {
                totals.merge(counter, counters.get(counter).getAsInt(), Integer::sum);
            }
        }
        return true;
    }

    synchronized void postEvent(JsonObject event) {
        postedEvents.add(event);
    }

    synchronized boolean subscribe(String duid, String themeId, boolean on) {
        String key = duid + "/" + themeId;
        return on ? subscriptions.add(key) : subscriptions.remove(key);
    }

    // ----- files

    /**
     * The content zip of a picture, made once; null for an unknown id.
     */
    byte[] contentZip(String id) {
        Picture p = pictures.get(id);
        return p == null ? null : zips.computeIfAbsent(id, k -> PictureArt.contentZip(p));
    }

    /**
     * The thumbnail of a picture, or null.
     */
    byte[] preview(String id) {
        Picture p = pictures.get(id);
        return p == null ? null : PictureArt.thumbnail(p);
    }

    // ----- for tests

    synchronized Map<String, Integer> eventCounters(String taskId) {
        return new HashMap<>(eventCounters.getOrDefault(taskId, new HashMap<>()));
    }

    synchronized int postedEventCount() {
        return postedEvents.size();
    }

    synchronized boolean isSubscribed(String duid, String themeId) {
        return subscriptions.contains(duid + "/" + themeId);
    }

    synchronized boolean isLiked(String id) {
        return likedUgc.contains(id);
    }
}
