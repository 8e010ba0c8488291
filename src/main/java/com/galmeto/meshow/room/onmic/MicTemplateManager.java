/*
 * Holds the on-mic layout templates: each template has a width, a height and regions given as
 * integer boxes with a position id, stacking order and info mode. loadTemplates requests the list
 * from the server while none are stored. On success, each template is sorted, passed through any
 * modifier registered for its id, and stored; then the template chosen by setTemplateId becomes
 * current and queued PendingTasks run. fetchRegion answers at once when loading is done and the
 * position exists, and otherwise queues a task that resolves it on the next successful load. Hit
 * tests, type checks and region lookups all read the current template.
 */
package com.galmeto.meshow.room.onmic;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkcommon.net.request.RequestDispatcher;
import com.galmeto.kkcommon.net.request.ResponseListener;
import com.galmeto.kkcommon.util.PendingTask;
import com.galmeto.meshow.room.onmic.req.MicTemplateParser;
import com.galmeto.meshow.room.onmic.req.TemplateRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MicTemplateManager {

    static String defaultTemplateJson = "{\"id\":10403,\"pw\":4,\"ph\":3,\"regions\":[{\"posid\":0,\"dx\":0,\"dy\":0,\"dw\":100,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":1,\"dx\":75,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":2,\"dx\":51,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":3,\"dx\":27,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":4,\"dx\":3,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":5,\"dx\":75,\"dy\":52,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":6,\"dx\":51,\"dy\":52,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0}]}";
    static String secondTemplateJson = "{\"id\":20403,\"pw\":4,\"ph\":3,\"regions\":[{\"posid\":0,\"dx\":0,\"dy\":0,\"dw\":50,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":1,\"dx\":50,\"dy\":0,\"dw\":50,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":2,\"dx\":75,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":3,\"dx\":51,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":4,\"dx\":27,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":5,\"dx\":3,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":6,\"dx\":75,\"dy\":52,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0}]}";
    static String thirdTemplateJson = "{\"id\":30916,\"pw\":9,\"ph\":16,\"regions\":[{\"posid\":0,\"dx\":0,\"dy\":0,\"dw\":100,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0},{\"posid\":1,\"dx\":66,\"dy\":64,\"dw\":32,\"dh\":18,\"zd\":10,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":2,\"dx\":66,\"dy\":44,\"dw\":32,\"dh\":18,\"zd\":10,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":3,\"dx\":66,\"dy\":24,\"dw\":32,\"dh\":18,\"zd\":10,\"alph\":1.0,\"fit\":0,\"userInfo\":1}]}";

    /**
     * Wraps the three templates under a templates array; here the regions of 30916 carry userInfo
     * 2 rather than the 1 used in thirdTemplateJson.
     */
    static String allTemplatesJson = "{\"templates\":[{\"id\":10403,\"pw\":4,\"ph\":3,\"regions\":[{\"posid\":0,\"dx\":0,\"dy\":0,\"dw\":100,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":1,\"dx\":75,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":2,\"dx\":51,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":3,\"dx\":27,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":4,\"dx\":3,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":5,\"dx\":75,\"dy\":52,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":6,\"dx\":51,\"dy\":52,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0}]},{\"id\":20403,\"pw\":4,\"ph\":3,\"regions\":[{\"posid\":0,\"dx\":0,\"dy\":0,\"dw\":50,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":1,\"dx\":50,\"dy\":0,\"dw\":50,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0,\"userInfo\":1},{\"posid\":2,\"dx\":75,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":3,\"dx\":51,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":4,\"dx\":27,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":5,\"dx\":3,\"dy\":76,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0},{\"posid\":6,\"dx\":75,\"dy\":52,\"dw\":22,\"dh\":22,\"zd\":10,\"alph\":1.0,\"fit\":0}]},{\"id\":30916,\"pw\":9,\"ph\":16,\"regions\":[{\"posid\":0,\"dx\":0,\"dy\":0,\"dw\":100,\"dh\":100,\"zd\":0,\"alph\":1.0,\"fit\":0},{\"posid\":1,\"dx\":66,\"dy\":64,\"dw\":32,\"dh\":18,\"zd\":10,\"alph\":1.0,\"fit\":0,\"userInfo\":2},{\"posid\":2,\"dx\":66,\"dy\":44,\"dw\":32,\"dh\":18,\"zd\":10,\"alph\":1.0,\"fit\":0,\"userInfo\":2},{\"posid\":3,\"dx\":66,\"dy\":24,\"dw\":32,\"dh\":18,\"zd\":10,\"alph\":1.0,\"fit\":0,\"userInfo\":2}]}]}";

    @Keep
    public static class Template {
        public int id;
        public int pw;
        public int ph;
        List<Region> regions;

        /**
         * Orders regions by z, highest first, so getRegionsAt and findRegion meet the top layer
         * before lower ones; addTemplate calls this before storing.
         */
        public void sortRegion() {
            Collections.sort(regions, new Comparator(){
                @Override
                public int compare(Object obj1, Object obj2) {
                    return compareRegions((Region)obj1,(Region)obj2);
                }

                public int compareRegions(Region region, Region region1) {
                    return region.z - region1.z > 0 ? -1 : 1;
                }
            });

        }
    }

    /**
     * Fields map from the JSON d* keys; showInfoState is meant to be compared against
     * NAME_AND_FOLLOW or LV_AND_NAME.
     */
    @Keep
    public static class Region {
        public static final int NAME_AND_FOLLOW = 1;
        public static final int LV_AND_NAME = 2;
        @SerializedName(value = "posid")
        public int pos;
        @SerializedName(value = "dw")
        public int w;
        @SerializedName(value = "dh")
        public int h;
        @SerializedName(value = "dx")
        public int x;
        @SerializedName(value = "dy")
        public int y;
        @SerializedName(value = "zd")
        public int z;
        @SerializedName(value = "userInfo")
        public int showInfoState;

        /**
         * Edges are inclusive, so a point on a shared border matches both boxes: in the 20403
         * template, x 50 lies in 0..50 and in 50..100.
         */
        public boolean contains(int x, int y) {
            return x >= this.x && x <= this.x + w && y >= this.y && y <= this.y + h;
        }
    }

    /**
     * Only id 30916 counts, which is also the id the constructor's modifier reshapes.
     */
    public static boolean isPremiumId(int templateId) {
        return 30916 == templateId;
    }

    public boolean isPremium() {
        return isPremiumId(templateId);
    }

    /**
     * Keyed by template id; SparseArray.get returns null for an unknown id.
     */
    SparseArray<Template> templates = new SparseArray<>();
    Template currentTemplate;
    /**
     * Zero or negative means none chosen, and applyTemplate then leaves currentTemplate as it was.
     */
    private int templateId;

    /**
     * Created on first use by addPendingCallback.
     */
    List<PendingTask> pendingCallbacks;
    /**
     * Moves from none to requesting to done, and back to none when a response fails.
     */
    LoadState loadState = LoadState.none;

    public static enum LoadState { none, requesting, done}

    public interface RegionCallback {
        void onRegion(Region region);
    }

    public interface TemplateLoadCallback {
        void onSuccess();
        void onFailure();
    }

    TemplateModifiers modifiers = new TemplateModifiers();
    /**
     * Registers a modifier that changes template 30916 in place to pw 11 and ph 20, replacing the
     * values that came from the server.
     */
    public MicTemplateManager() {
        modifiers.registerModifier(30916, new TemplateModifiers.TemplateModifier() {
            @Override
            public Template modify(Template template) {
                template.pw = 11;
                template.ph = 20;
                return template;
            }
        });
    }

    public Template getCurrentTemplate() {
        return currentTemplate;
    }

    /**
     * Safe to call before templates arrive: the id is kept, and the response handler applies it
     * again after a successful load.
     */
    public void setTemplateId(int templateId){
        this.templateId = templateId;
        applyTemplate();
    }


    private void applyTemplate() {
        // An id that is not in the map sets currentTemplate to null.
        if (templateId > 0 && templates.size() > 0)
           currentTemplate = getTemplate(templateId);
    }

    /**
     * Sorting happens before the modifier runs and before storing; a template with an id already
     * present replaces the old entry.
     */
    public void addTemplate(Template template) {
        template.sortRegion();
        TemplateModifiers.TemplateModifier modifier = modifiers.getModifier(template.id);
        if (modifier != null)
            modifier.modify(template);
        templates.put(template.id, template);
    }

    public Template getTemplate(int id) {
        return templates.get(id);
    }

    /**
     * Returns null when no template is current, otherwise a possibly empty list in sorted z order;
     * x and y must be in the same units as the region boxes.
     */
    public ArrayList<Region> getRegionsAt(int x, int y) {
        if (currentTemplate == null)
            return null;
        ArrayList<Region> regions = new ArrayList<>();
        for (Region region : currentTemplate.regions) {
            if (region.contains(x, y))
                regions.add(region);
        }
        return regions;
    }

    public void addPendingCallback(PendingTask task) {
        if (pendingCallbacks == null)
            pendingCallbacks = new ArrayList<>();
        pendingCallbacks.add(task);
    }

    /**
     * The type is the ten-thousands digit of the id: 20403/10000 = 2 gives 2 and 10403 gives 1,
     * while 30916 gives 3, which falls through to 1, as does a missing template.
     */
    public int getTemplateType() {
        if (currentTemplate != null) {
            if (currentTemplate.id / 10000 == 1)
                return 1;
            if (currentTemplate.id / 10000 == 2)
                return 2;
        }
        return 1;
    }

    public void removePendingCallback(PendingTask task) {
        if (pendingCallbacks != null)
            pendingCallbacks.remove(task);
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void loadTemplates() {
        loadTemplates(null);
    }
    /**
     * Requests only while no template is stored, so a call made while a request is in flight sends
     * another; once templates exist, nothing is sent and the callback is never called.
     */
    public void loadTemplates(final TemplateLoadCallback callback) {
        if (templates.size() == 0) {
            loadState = LoadState.requesting;
            RequestDispatcher.getInstance().addRequest(buildRequest(callback));
        }

    }

    @NonNull
    private TemplateRequest buildRequest(final TemplateLoadCallback callback) {
        return new TemplateRequest(new ResponseListener<MicTemplateParser>() {
            @Override
            public void onResponse(MicTemplateParser ret) throws Exception {
                if (ret.isSuccess()) {
                    List<Template> list = ret.data.templates;
                    for (int i = 0; i < list.size(); i++) {
                        Template template = list.get(i);
                        addTemplate(template);
                    }
                    // The state becomes done and the current template is applied before pending
                    // tasks run, so their findRegion calls see the new template.
                    loadState = LoadState.done;
                    applyTemplate();
                    if (pendingCallbacks != null) {
                        Iterator<PendingTask> iterator = pendingCallbacks.iterator();
                        while (iterator.hasNext()) {
                            PendingTask next = iterator.next();
                            // 先移出列表，任务执行时会自行移除
                            iterator.remove();
                            // The entry is already gone, so the task's own removePendingCallback
                            // finds nothing and does not disturb this iteration.
                            next.run();
                        }
                    }
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    // After a failure, fetchRegion keeps queuing, and queued tasks wait for a
                    // later successful load.
                    loadState = LoadState.none;
                    if (callback != null)
                        callback.onFailure();
                }
            }
        });
    }

    /**
     * The callback may run synchronously or later, and it receives null if the position is absent
     * from the template current at load time.
     */
    public void fetchRegion(final int pos, final RegionCallback callback) {
        if (loadState == LoadState.done) {
            Region region = findRegion(pos);
            // When loading is done but the position has no match, the task is queued and runs only
            // after a later successful response.
            if (region == null) {
                addPendingCallback(new PendingTask() {
                    @Override
                    public void run() {
                        callback.onRegion(findRegion(pos));
                        removePendingCallback(this);
                    }
                });
            }else
                callback.onRegion(region);

        } else {
            addPendingCallback(new PendingTask() {
                @Override
                public void run() {
                    callback.onRegion(findRegion(pos));
                    removePendingCallback(this);
                }
            });
        }
    }

    @Nullable
    private Region findRegion(int pos) {
        try {
            for (int i = 0; i < currentTemplate.regions.size(); i ++) {
                Region region = currentTemplate.regions.get(i);
                if (region.pos == pos) {
                    return region;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Per-id hooks that addTemplate applies after sorting; registering the same id again replaces
     * the earlier hook.
     */
    public static class TemplateModifiers {
        SparseArray<TemplateModifier> modifiers = new SparseArray<>();

        interface TemplateModifier {
            Template modify(Template template);
        }

        public TemplateModifier getModifier(int templateId) {
            return modifiers.get(templateId);
        }

        public void registerModifier(int templateId, TemplateModifier modifier) {
            modifiers.put(templateId, modifier);
        }
    }
}
