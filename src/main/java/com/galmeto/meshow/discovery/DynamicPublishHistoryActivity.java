/*
 * Lists the dynamic posts saved by DynamicPublishManager, one row per post with a thumbnail, text,
 * time and either a status label or an upload progress bar. onCreate registers the activity with
 * the manager, builds the list from the saved posts and their files, asks the server about posts
 * in state 3, and then starts pending publishes. Manager callbacks are posted through handler,
 * change an item's position code and progressMap, and refresh the adapter. A long press opens a
 * menu that deletes the chosen post unless it is in state 3 or 4, and onDestroy unregisters the
 * activity.
 */
package com.galmeto.meshow.discovery;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.cache.ImageCache;
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;
import com.galmeto.meshow.room.sns.req.GetStateByNewIdReq;
import com.galmeto.meshow.room.util.MeshowUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DynamicPublishHistoryActivity extends BaseActivity implements DynamicPublishManager.FileUploadStat {
    /**
     * Built once by initContextMenu; its delete action acts on the row stored in selectedPosition.
     */
    IosContextMenu contextMenu;
    /**
     * Set by the long-press listener just before the menu is shown, and read by the delete action.
     */
    public int selectedPosition;
    /**
     * Loaded in initViews and shared by the adapter, the manager callbacks and the delete menu;
     * its position field holds the status code each row renders.
     */
    private List<UserNewsWithId> newsList;
    /**
     * Maps each post's newsId to the files returned by getFiles, filled for every post in
     * initViews before the adapter is attached.
     */
    private HashMap<Long, List<DynamicFile>> fileMap = new HashMap<>();
    /**
     * Upload percent per newsId on a 0 to 100 scale; the publish callbacks write 0, which hides
     * the bar because getView needs at least 0.1.
     */
    HashMap<Long, Float> progressMap = new HashMap<>();
    /**
     * Posted callbacks run on the thread that built this handler, which is the one that owns the
     * list and adapter.
     */
    Handler handler = new Handler();
    private ListView listView;
    private View emptyView;

    /**
     * Shows exactly one of the empty view and the list, depending on whether newsList has any
     * posts.
     */
    private void updateEmptyView() {
        if (newsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    // Asks the server for the state of items in state 3 and drops those it reports as finished
    private void loadStates() {
        // Collects the positive publishTime values of state-3 posts as a comma list, e.g.
        // "101,102,"; a post with no publishTime is never queried.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < newsList.size(); i++) {
            UserNewsWithId userNewsWithId = newsList.get(i);
            if (userNewsWithId.position == 3) {
                if (userNewsWithId.news.publishTime > 0) {
                    sb.append(userNewsWithId.news.publishTime);
                    sb.append(",");
                }
            }
        }

        if (sb.length() == 0) {
            return;
        }
        // Drops the trailing comma, so "101,102," becomes "101,102".
        String stateStr = sb.substring(0, sb.length() - 1);
        GetStateByNewIdReq getStateByNewIdReq = new GetStateByNewIdReq(this, stateStr, new IHttpCallback<NewsStateParser>() {
            @Override
            public void onResponse(NewsStateParser newsStateParser) {
                if (newsStateParser.isSuccess()) {
                    HashMap<Long, Integer> stateMap = newsStateParser.toStateMap();
                    // Walks backwards so that removing a post does not shift the posts still to be
                    // visited; every post is checked, matched by publishTime.
                    for (int i = newsList.size() - 1; i >= 0; i--) {
                        UserNewsWithId userNewsWithId = newsList.get(i);
                        try {
                            // When the map has no entry for this publishTime, unboxing the null
                            // throws, the empty catch swallows it, and the post is left as it was.
                            int status = stateMap.get(userNewsWithId.news.publishTime);
                            userNewsWithId.position = status;
                            // Server states 0, 1 and 2 remove the post from both the manager and
                            // the list; any other state is kept in position.
                            if (status == 1 || status == 2 || status == 0) {
                                DynamicPublishManager.getInstance().deleteDynamic(userNewsWithId.newsId);
                                newsList.remove(userNewsWithId);
                            }
                        } catch (Exception e) {

                        }
                    }
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        HttpTaskManager.getInstance().enqueueTask(getStateByNewIdReq);
    }

    /**
     * Sets up the title bar, menu and list, derives per-post display data from the saved files,
     * then starts the server state check.
     */
    private void initViews() {
        initTitleBar(getString(R.string.dynamic_upload_history), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base back handling directly, so the override below and its "97" event
                // are skipped and only "98" is logged.
                DynamicPublishHistoryActivity.super.onBackPressed();
                MeshowUtilActionEvent.insertNormalPage(DynamicPublishHistoryActivity.this, "83", "98");
            }
        }, null);
        initContextMenu();
        listView = findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty_view);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPosition = position;
                contextMenu.show();
                return false;
            }
        });
        // From here on the adapter reads this list, so every post gets a fileMap entry below, even
        // one that is skipped.
        newsList = DynamicPublishManager.getInstance().getSavedDynamics();
        updateEmptyView();
        for (int i = 0; i < newsList.size(); i++) {
            UserNewsWithId userNewsWithId = newsList.get(i);
            List<DynamicFile> dynamicFiles = DynamicPublishManager.getInstance().getFiles(userNewsWithId.newsId);
            fileMap.put(newsList.get(i).newsId, dynamicFiles);
            // Only posts of content type 3 with at least one file continue; other types keep their
            // source as loaded.
            if (userNewsWithId.news.contentType != 3 || dynamicFiles == null || dynamicFiles.size() == 0) {
                continue;
            }
            UserNews userNews = userNewsWithId.news;
            if (userNews.source == null) {
                userNews.source = new NewsMediaSource();
            }
            DynamicFile dynamicFile = dynamicFiles.get(0);
            // The first file's url goes into source.nickname, or its local path while it is not
            // uploaded; picId and the uploaded flag are copied as well.
            userNews.source.nickname = dynamicFile.url;
            if (!dynamicFile.uploaded) {
                userNews.source.nickname = dynamicFile.path;
            }
            userNews.source.publishTime = dynamicFile.picId;
            userNews.source.isFollowed = dynamicFile.uploaded;
        }
        // The adapter is attached before loadStates so that its response can refresh a list that
        // is already bound.
        listView.setAdapter(adapter);
        loadStates();

    }

    /**
     * Runs once per activity because of the null check, adding a single delete item.
     */
    private void initContextMenu() {
        if (contextMenu == null) {
            contextMenu = new IosContextMenu(this);
            contextMenu.addItemWithColor(R.string.kk_delete, R.color.kk_ff0044, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserNewsWithId userNewsWithId = newsList.get(selectedPosition);
                    // Posts in state 3 or 4 cannot be deleted; the menu closes after a toast and
                    // nothing is changed.
                    if (userNewsWithId.position == 3) {
                        Util.showShortToastAsync(getString(R.string.dynamic_not_allow_delete_publishing));
                        contextMenu.dismiss();
                        return;
                    } else if (userNewsWithId.position == 4) {
                        Util.showShortToastAsync(getString(R.string.dynamic_not_allow_delete_resume_publishing));
                        contextMenu.dismiss();
                        return;
                    }

                    // Removes the post from the manager's storage first, then from the list, and
                    // redraws.
                    DynamicPublishManager.getInstance().deleteDynamic(userNewsWithId.newsId);
                    newsList.remove(userNewsWithId);
                    adapter.notifyDataSetChanged();
                    contextMenu.dismiss();
                    MeshowUtilActionEvent.insertNormalPage(DynamicPublishHistoryActivity.this, "83", "9102");
                }
            });
            contextMenu.prepare();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_publish_history);
        // The activity is registered as listener and context before the list is built.
        DynamicPublishManager.getInstance().addStat(this);
        DynamicPublishManager.getInstance().pushContext(this);
        initViews();
        // Started only after initViews, so newsList and the adapter already exist when any posted
        // callback reads them.
        DynamicPublishManager.getInstance().publishPending();

    }

    @Override
    public void onUploadSuccess(JSONObject param) {
    }

    @Override
    public void onUploadFailed(Throwable tr, JSONObject param) {
    }

    @Override
    public void onPublished(final Long newsId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressMap.put(newsId, 0F);
                UserNewsWithId userNewsWithId = findNewsById(newsId);
                if (userNewsWithId != null) {
                    userNewsWithId.position = 3;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onPublishFailed(final Long newsId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newsId == null) {
                    return;
                }
                progressMap.put(newsId, 0F);
                UserNewsWithId userNewsWithId = findNewsById(newsId);
                if (userNewsWithId != null) {
                    userNewsWithId.position = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stores the percent, e.g. 512 of 2048 gives 512 / 2048 * 100 = 25.0, marks the post as state
     * 4, and redraws even when the post is not in the list.
     */
    public void onMediaFileUploadProgress(final Long newsId, final Long downloaded, final Long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressMap.put(newsId, downloaded * 1.0F / total * 100F);
                UserNewsWithId userNewsWithId = findNewsById(newsId);
                if (userNewsWithId != null) {
                    userNewsWithId.position = 4;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Created with the activity, before newsList is loaded, which is why getCount treats a null
     * list as empty.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public UserNewsWithId getItem(final int i) {
            return newsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id; it is not tied to newsId.
            return i;
        }

        @Override
        public int getCount() {
            return newsList == null ? 0 : newsList.size();
        }

        // Holds a row's child views so that a recycled row skips the findViewById calls.
        class ViewHolder {
            ImageView thumbnail;
            TextView countText;
            TextView titleText;
            TextView timeText;
            TextView statusText;
            ProgressBar progressBar;
            ImageView actionIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(DynamicPublishHistoryActivity.this).inflate(R.layout.dynamic_published_history_item, viewGroup, false);
                viewHolder.thumbnail = convertView.findViewById(R.id.thumbnail);
                viewHolder.countText = convertView.findViewById(R.id.file_count);
                viewHolder.titleText = convertView.findViewById(R.id.title_text);
                viewHolder.timeText = convertView.findViewById(R.id.time_text);
                viewHolder.statusText = convertView.findViewById(R.id.status_text);
                viewHolder.progressBar = convertView.findViewById(R.id.upload_progress);
                viewHolder.actionIcon = convertView.findViewById(R.id.action_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so each field below is set or reset on every call.
            final UserNewsWithId item = getItem(position);
            String hashtagStr = item.news.getSummary();
            String textStr = item.news.getContent();
            SpannableString spannableText = null;
            // With a summary, the wrapped tag is placed before the content with two spaces, and
            // only the tag's characters, 0 up to its length, are colored.
            if (!TextUtils.isEmpty(hashtagStr)) {
                hashtagStr = Util.wrapWithHash(hashtagStr);
                textStr = hashtagStr + "  " + textStr;
                spannableText = new SpannableString(textStr);
                spannableText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.kk_ff0044)), 0, hashtagStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spannableText == null) {
                viewHolder.titleText.setText(textStr);
            } else {
                viewHolder.titleText.setText(spannableText);
            }
            // The default image is set first so a recycled row never keeps an earlier post's
            // thumbnail.
            viewHolder.thumbnail.setImageResource(R.drawable.icon_default_bg_card);
            final ViewHolder fViewHolder = viewHolder;
            if (fileMap.size() >= 1 && fileMap.get(item.newsId).size() > 0) {
                final String url;
                // Type 1 loads the first file through Glide at 150dp; other types use the cached
                // thumbnail or build one in the background.
                if (item.news.contentType == 1) {
                    url = fileMap.get(item.newsId).get(0).path;
                    GlideUtil.loadWithModifier(viewHolder.thumbnail, url,
                            modifier -> modifier.setSize(Util.dpToPxDensity(150.0F), Util.dpToPxDensity(150.0F)));
                } else {
                    url = fileMap.get(item.newsId).get(0).path;
                    Bitmap bmp = ImageCache.getInstance(DynamicPublishHistoryActivity.this).getBitmap(url);
                    if (bmp == null) {
                        // The task writes into the holder captured for this call once the
                        // thumbnail is ready.
                        new MyAsyncTask(DynamicPublishHistoryActivity.this) {
                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                fViewHolder.thumbnail.setImageBitmap(bitmap);
                            }
                        }.executeOnExecutor(KKThreadPool.getInstance().getExecutor(), url);
                    } else {
                        fViewHolder.thumbnail.setImageBitmap(bmp);
                    }
                }
            }
            viewHolder.actionIcon.setVisibility(View.GONE);
            viewHolder.countText.setVisibility(View.GONE);
            // A type-1 post with several files shows the total count, e.g. three files show "+3".
            if (item.news.contentType == 1) {
                if (fileMap.get(item.newsId).size() > 1) {
                    viewHolder.countText.setVisibility(View.VISIBLE);
                    viewHolder.countText.setText("+" + fileMap.get(item.newsId).size());
                }
            } else {
                viewHolder.countText.setVisibility(View.GONE);
                // A type-3 post shows a play icon that opens the first file's local path in the
                // video player.
                if (fileMap.get(item.newsId).size() >= 1 && item.news.contentType == 3) {
                    viewHolder.actionIcon.setVisibility(View.VISIBLE);
                    viewHolder.actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String videoPath = fileMap.get(item.newsId).get(0).path;
                            if (!TextUtils.isEmpty(videoPath)) {
                                MeshowUtil.openNewsVideoPlayer(DynamicPublishHistoryActivity.this, 0, videoPath, null, 3);
                            }
                        }
                    });
                }
            }

            // The relative time is formatted from the item's userId value.
            String timeStr = MeshowUtil.formatTimeAgo(DynamicPublishHistoryActivity.this, item.userId);
            viewHolder.timeText.setText(timeStr);
            viewHolder.statusText.setTextColor(ResourceUtil.getColor2(R.color.kk_878787));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            // Codes other than 3 and 4 are recomputed on each draw: 0 if the manager reports the
            // post as published, 5 otherwise.
            if (item.position != 3 && item.position != 4) {
                if (DynamicPublishManager.getInstance().isPublished(item.newsId)) {
                    Log.d("dev", "waiting +" + item.newsId);
                    item.position = 0;
                } else {
                    item.position = 5;
                }
            }
            if (item.position == 3) {
                viewHolder.statusText.setText(R.string.publish_status_publishing);
            } else if (item.position == 5) {
                viewHolder.statusText.setTextColor(ResourceUtil.getColor2(R.color.kk_ff0044));
                viewHolder.statusText.setText(R.string.publish_status_resume_publish);
                // Resuming sets state 4, or 0 when the manager is already publishing, hands the
                // post to resumePublish and redraws.
                viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.position = 4;
                        if (DynamicPublishManager.getInstance().publishing) {
                            item.position = 0;
                        }
                        DynamicPublishManager.getInstance().resumePublish(item);
                        notifyDataSetChanged();
                    }
                });
            } else if (item.position == 0) {
                viewHolder.statusText.setText(R.string.publish_status_wait_publish);
            } else if (item.position == 4) {
                viewHolder.statusText.setText(R.string.publish_status_uploading);
            }
            Float progress = progressMap.get(item.newsId);
            // A progress of at least 0.1 replaces the status label with the bar, filled to the
            // whole percent.
            if (progress != null && progress >= 0.1) {
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(progress.intValue());
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            return convertView;
        }
    };


    /**
     * Linear search by newsId; returns null when no post matches, and each callback checks for
     * that.
     */
    public UserNewsWithId findNewsById(long newsId) {
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).newsId.longValue() == newsId) {
                return newsList.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Logs "97" after the default back handling; the title bar button does not come through
        // here.
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(DynamicPublishHistoryActivity.this, "83", "97");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity and clears posted callbacks so no queued update touches the
        // list after destroy.
        DynamicPublishManager.removeStat(this);
        DynamicPublishManager.releaseContext(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity only weakly, so a running task does not keep a destroyed activity in
     * memory.
     */
    static class MyAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        WeakReference<DynamicPublishHistoryActivity> activityRef;

        public MyAsyncTask(DynamicPublishHistoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Bitmap doInBackground(String... filePaths) {
            Bitmap bmp = null;
            if (new File(filePaths[0]).exists()) {
                bmp = Util.createThumbnail(filePaths[0]);
                Bitmap fBmp = bmp;
                KKNullCheck.ifRefNotNull(activityRef, activity -> ImageCache.getInstance(activity).put(filePaths[0], fBmp));
            }
            return bmp;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs "99" each time the screen comes to the foreground.
        MeshowUtilActionEvent.insertNormalPage(DynamicPublishHistoryActivity.this, "83", "99");
    }
}
