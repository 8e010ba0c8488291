/*
 * The posters list belongs to the activity and is shared with the inner adapter, which reads it
 * directly. The load callback replaces the list's contents and then notifies the adapter, so the
 * grid stays empty until the first good answer. A failed or empty answer leaves the current list
 * unchanged.
 */
package com.galmeto.meshow.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.poster.PosterRuleDialog;
import com.galmeto.meshow.room.sns.req.ViewPostersReq;
import com.galmeto.meshow.room.struct.Poster;
import com.galmeto.meshow.room.struct.UserPosters;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in actor's posters, as a grid loaded with ViewPostersReq. The rule link opens
 * PosterRuleDialog. The result is always OK, so the name card that started this screen reloads
 * its poster count.
 */
public class PostersListActivity extends BaseActivity {

    private final List<Poster> posters = new ArrayList<>();
    private PostersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_posters_list_home);
        // The result is set before anything can finish the screen, so leaving through either back
        // path still reports OK.
        setResult(RESULT_OK);
        findViewById(R.id.posters_back_home).setOnClickListener(v -> finish());
        findViewById(R.id.posters_rule_home).setOnClickListener(v -> new PosterRuleDialog.Builder(this).create().show());
        GridView grid = findViewById(R.id.posters_grid_home);
        adapter = new PostersAdapter();
        grid.setAdapter(adapter);
        // onPostersLoaded is given to the request as its callback and receives the parser carrying
        // the answer.
        HttpTaskManager.getInstance().enqueueTask(new ViewPostersReq(this, this::onPostersLoaded));
    }

    private void onPostersLoaded(ObjectValueParser<UserPosters> parser) {
        UserPosters value = parser.getValue();
        if (!parser.isSuccess() || value == null || value.posterList == null) {
            return;
        }
        // The list is cleared before adding, so a second answer replaces the rows instead of
        // appending duplicates.
        posters.clear();
        posters.addAll(value.posterList);
        adapter.notifyDataSetChanged();
    }

    private class PostersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public Poster getItem(int position) {
            return posters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the poster's resId, not its position.
            return posters.get(position).resId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // A recycled cell already has its scale type and its 110 dp height, so only a new cell
            // is set up. Every cell, new or recycled, reloads its image.
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(110)));
            }
            GlideUtil.loadImage(imageView, getItem(position).posterPath_256);
            return imageView;
        }
    }
}
