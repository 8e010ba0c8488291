/*
 * Shows a user's honour-wall medals in a grid. initData reads the user id from the "key_userid"
 * extra (0 if absent) and attaches an empty adapter. initListeners then enqueues
 * GetRoomHonorWallReq for that id, so it relies on initData having run first. The reply fills the
 * grid or, when the medal list is null or empty, shows the empty text instead.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkannotation.Bind;
import com.galmeto.kkcommon.activity.KKBaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.GetRoomHonorWallParser;
import com.galmeto.meshow.room.sns.req.GetRoomHonorWallReq;

public class HonourActivity extends KKBaseActivity {
    private HonourAdapter adapter;
    private long userId;

    @Bind(R.id.back_btn)
    ImageView backButton;

    @Bind(R.id.title_text)
    TextView titleText;

    @Bind(R.id.medal_gridview)
    GridView gridView;

    @Bind(R.id.empty_text)
    TextView emptyText;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * A failed reply changes nothing, leaving both views as the layout set them.
     */
    private void onHonorWallLoaded(GetRoomHonorWallParser parser) throws Exception {
        if (parser.isSuccess()) {
            if (parser.getMedals() == null || parser.getMedals().size() <= 0) {
                emptyText.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter.setMedals(parser.getMedals());
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getLongExtra("key_userid", 0);

        backButton.setOnClickListener(v -> onBackClicked(v));
        titleText.setText(R.string.kk_user_hornor_title);

        adapter = new HonourAdapter(this);
        gridView.setAdapter(adapter);
    }

    /**
     * Empties the adapter's medal list. The null check covers a destroy that happens before
     * initData created the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearMedals();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        HttpTaskManager.getInstance().enqueueTask(new GetRoomHonorWallReq(this, result -> onHonorWallLoaded(result), userId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_activity_honour;
    }
}
