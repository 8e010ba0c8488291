/*
 * Stand-in for the app's servers (see ApiHandler): the answers about home: room lists, banners, shows, search and headlines.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeApi extends Area {

    HomeApi(StubServer server) {
        super(server);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 20010302: // a category's live rooms
            case 20010401: // a city's live rooms
            case 51070109: // recommended rooms
            case 51070110: // hot rooms
                r = roomList(funcTag, p);
                break;
            case 50002002: // banners
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : data.banners) {
                    if (!p.containsKey("locationType") || num(p.get("locationType")) == num(b.get("locationType"))) list.add(b);
                }
                r = ok("bannerList", list);
                break;
            case 50002003: // the shows on now: one a live room of the channel's category ("type"), most watched first
                List<Object> acts = new ArrayList<>();
                List<StubData.Room> live = data.liveRooms((int) num(p.get("type")));
                int size = (int) num(p.getOrDefault("countPerPage", 20));
                int from = Math.max(0, (int) num(p.get("pageIndex")) - 1) * size;
                for (int i = from; i < live.size() && acts.size() < size; i++) {
                    StubData.Room show = live.get(i);
                    acts.add(map("actId", show.roomId, "actTitle", show.theme, "poster", StubData.PATH_PREFIX + "poster" + show.roomId + ".png"));
                }
                r = ok("previewActList", acts, "count", live.size());
                break;
            case 50002022: // match previews: none
                r = ok("matchPreviewList", new ArrayList<>());
                break;
            default:
                return null;
        }
        return r;
    }

    @Override
    Map<String, Object> gateway(String path, Map<String, Object> p, StubData.User me) {
        Map<String, Object> r;
        switch (path) {
            case "/hallnew/hotSearchHall/getHotSearchWord":
                List<Object> words = new ArrayList<>();
                for (StubData.Room room : data.liveRooms(0)) {
                    if (words.size() < 5) words.add(map("wordId", room.roomId, "content", room.actor.nickname, "type", 1));
                }
                r = code(0, "wordList", words);
                break;
            case "/hallnew/headlineHall/getHeadlineNewsBannerInfo":
            case "/hallnew/headlineHall/getHeadlineNewsList":
                r = code(0, "headList", new ArrayList<>());
                break;
            case "/hall/search/searchHomeRoomInfo": // rooms whose actor's nickname or room id holds "fuzzyString", a page ("pageNum" from 1) in the room list keys
                String sought = String.valueOf(p.getOrDefault("fuzzyString", "")).trim().toLowerCase();
                List<Object> found = new ArrayList<>();
                synchronized (data) {
                    for (StubData.Room room : data.rooms.values()) {
                        if (!sought.isEmpty() && (room.actor.nickname.toLowerCase().contains(sought) || String.valueOf(room.roomId).contains(sought))) found.add(data.roomNode(room));
                    }
                }
                int pageCount = (int) num(p.getOrDefault("pageCount", 20));
                int pageStart = Math.max(0, (int) num(p.get("pageNum")) - 1) * pageCount;
                r = ok("pathPrefix", StubData.PATH_PREFIX, "recordCount", found.size(),
                        "roomList", found.subList(Math.min(pageStart, found.size()), Math.min(pageStart + pageCount, found.size())));
                break;
            default:
                return null;
        }
        return r;
    }

    Map<String, Object> roomList(long funcTag, Map<String, Object> p) {
        int cataId = funcTag == 20010302 ? (int) num(p.get("cataId")) : 0;
        List<StubData.Room> rooms = data.liveRooms(cataId);
        if (funcTag == 20010401 && p.get("cityName") != null) {
            rooms.removeIf(r -> !r.actor.city.equals(p.get("cityName")));
        }
        int count = p.containsKey("offset") ? (int) num(p.get("offset")) : (int) num(p.getOrDefault("countPerPage", 20));
        int start = p.containsKey("start") ? (int) num(p.get("start"))
                : Math.max(0, (int) num(p.getOrDefault("pageIndex", 1)) - 1) * count;
        List<Object> page = new ArrayList<>();
        for (int i = start; i < rooms.size() && page.size() < count; i++) page.add(data.roomNode(rooms.get(i)));
        return ok("pathPrefix", StubData.PATH_PREFIX, "roomTotal", rooms.size(), "roomList", page);
    }
}
