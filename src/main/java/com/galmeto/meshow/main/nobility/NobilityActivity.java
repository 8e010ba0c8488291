/*
 * Shows the current user's nobility rank: a header with the rank icon, rank name, avatar, nickname
 * and remaining time, and a three-column grid of the rank's privileges. onCreate reads an optional
 * room id, builds the views and asks NobilityPresenter to fetch. The presenter calls back
 * showNobility, which stores the Nobility used by the upgrade button and fills the grid adapter.
 * Data is fetched again when the screen resumes after more than three seconds paused, and any
 * RESULT_OK from a launched screen closes this one.
 */
package com.galmeto.meshow.main.nobility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.Nobility;
import com.galmeto.meshow.room.struct.NobilityAuthority;

import java.util.List;

@Mvp
public class NobilityActivity extends BaseMvpActivity<NobilityViewImp, NobilityPresenter> implements NobilityViewImp {

    private IRecyclerView recyclerView;
    private MyRecyclerAdapter adapter;
    private View upgradeView;
    private ImageView nobilityIconView;
    private TextView nobilityNameText;
    private CircleImageView avatarImage;
    private TextView nicknameText;
    private TextView leftTimeText;

    /**
     * Holds the last rank received. It stays null until the first successful fetch, so tapping
     * upgrade does nothing before then.
     */
    private Nobility nobility;
    /**
     * Room id from the launching intent, or -1 when none was passed.
     */
    private long roomId;

    private void initViews(){
        // The title is blank, and the right action opens the nobility FAQ.
        title("").right(R.string.faq).rightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openNobilityFaq(NobilityActivity.this);
            }
        });
        nobilityIconView = (ImageView) findViewById(R.id.nobility_icon);
        nobilityNameText = (TextView) findViewById(R.id.nobility_name);
        avatarImage = (CircleImageView) findViewById(R.id.avatar);
        GlideUtil.loadWithWrap(avatarImage, MeshowSetting.getInstance().getUserAvatarUrl(),
                null, wrap -> wrap.error(ResourceUtil.getGenderIconRes(MeshowSetting.getInstance().getSex())));
        nicknameText = (TextView) findViewById(R.id.nickname);
        nicknameText.setText(MeshowSetting.getInstance().getNickName());
        leftTimeText = (TextView) findViewById(R.id.left_time);
        // INVISIBLE rather than GONE keeps its space in the layout until data arrives, so the
        // header does not shift.
        leftTimeText.setVisibility(View.INVISIBLE);
        upgradeView = findViewById(R.id.upgrade);
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nobility != null) {
                    Util.openNobilityOrder(NobilityActivity.this, nobility.nobilityId);
                }
            }
        });
        findViewById(R.id.fragment_home_header_viewpager_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no room id was supplied, so the default nobility page opens instead of
                // the room-specific one.
                if(roomId == -1){
                    Util.openNobilityPageDefault(NobilityActivity.this);
                }else {
                    Util.openNobilityPage(NobilityActivity.this, roomId);
                }
            }
        });
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position modulo 3 finds column 0 of the three-span grid; for example, position 3
                // is in the left column and position 4 is not.
                boolean isLeft = parent.getChildAdapterPosition(view) % 3 == 0;
                // Every cell gets a 0.5dp gap on its right and bottom, and left-column cells also
                // get one on the left, so each cell is framed by a 0.5dp line.
                outRect.set(isLeft ? Util.dpToPxDensity(0.5f) : 0, 0, Util.dpToPxDensity(0.5f), Util.dpToPxDensity(0.5f));
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // The whole canvas is painted before the children draw, so the gaps show this
                // color as divider lines.
                c.drawColor(Color.parseColor("#f3f5f9"));
            }
        });
        adapter = new MyRecyclerAdapter(this);
        recyclerView.setIAdapter(adapter);
    }
    private void fetchNobility(){
        presenter.fetchNobility();
    }
    @Override
    public void showNobility(Nobility nobility) {
        if(nobility != null){
            this.nobility = nobility;
            // The top rank cannot be upgraded, so the upgrade entry is hidden for it.
            if(nobility.nobilityLevel == KKType.NobilityLevel.topLevel){
                upgradeView.setVisibility(View.GONE);
            }else {
                upgradeView.setVisibility(View.VISIBLE);
            }
            leftTimeText.setVisibility(View.VISIBLE);
            // State 1 uses the upgrade wording and any other state uses the renew wording; both
            // are formatted with leftTime.
            if(nobility.nobilityState == 1){
                leftTimeText.setText(ResourceUtil.getFormattedString(R.string.immediate_upgrade, nobility.leftTime));
            }else {
                leftTimeText.setText(ResourceUtil.getFormattedString(R.string.immediate_renew, nobility.leftTime));
            }
            GlideUtil.loadImage(nobilityIconView, nobility.nobilityIcon.large);
            nobilityNameText.setText(nobility.nobilityName);
            // Replaces the grid data; the adapter then refreshes all rows.
            adapter.setPowers(nobility.powers);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result closes this page, whatever the request code.
        if(resultCode == Activity.RESULT_OK){
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_nobility);
        roomId = getIntent().getLongExtra("roomId", -1);
        initViews();
        fetchNobility();
    }


    /**
     * Caches the description, name and icon views of one privilege cell.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView detailText;
        TextView nameText;
        ImageView iconView;

        public MyViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(R.id.text);
            nameText = (TextView) itemView.findViewById(R.id.text1);
            iconView = (ImageView) itemView.findViewById(R.id.iconView);
        }
    }

    /**
     * Binds the privilege list to grid cells. setPowers replaces the whole list at once.
     */
    public static class MyRecyclerAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private final Context context;
        private List<NobilityAuthority> powers;


        public MyRecyclerAdapter(Context context) {
            this.context = context;
        }

        public void setPowers(List<NobilityAuthority> powers) {
            this.powers = powers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, as before data arrives, gives an empty grid.
            return powers == null ? 0 : powers.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.kk_item_nobility_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each cell shows the phone-sized icon, the name and the description of its privilege.
            NobilityAuthority nobilityAuthority = powers.get(position);
            GlideUtil.loadImage(holder.iconView, nobilityAuthority.powerIcon.phone);
            holder.nameText.setText(nobilityAuthority.powerName);
            holder.detailText.setText(nobilityAuthority.powerDesc);
        }
    }

    /**
     * Epoch milliseconds of the last onPause; the field starts at 0.
     */
    long lastPauseTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a pause longer than 3000 ms. For example, a pause at 10000 and a
        // resume at 14000 give 4000, so the data is reloaded. Because the field starts at 0, the
        // first resume after onCreate also passes this check.
        if(System.currentTimeMillis() - lastPauseTime > 3000){
            fetchNobility();
        }
    }
}
