/*
 * Lists a room's hosts and lets the user add, remove and star them through server requests.
 * onCreate reads the room id, builds the views and loads the list. Each request is enqueued on
 * HttpTaskManager and its reply lands in a matching result handler. Each successful change reloads
 * the whole list, so rows show server state. SongSetHostDialog picks a new host, KKDialog confirms
 * removals, and SetHostAdapter reports row taps through CallBack. The reply handlers use views set
 * up in initViews, and onSetHostResult also uses the dialog made in showHostDialog.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.DateSeat;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.room.sns.httpparser.SongHostListParser;
import com.galmeto.meshow.room.sns.req.SongGetHostListReq;
import com.galmeto.meshow.room.sns.req.SongRemoveHostReq;
import com.galmeto.meshow.room.sns.req.SongSetHostReq;
import com.galmeto.meshow.room.sns.req.UpdateStarCompereReq;
import com.galmeto.meshow.room.widget.SongSetHostDialog;

import java.util.ArrayList;

public class DateSongSetHostActivity extends BaseActivity {

    /**
     * Shown in place of recyclerView when a loaded list is null or empty.
     */
    private View emptyView;
    private SetHostAdapter adapter;
    private IRecyclerView recyclerView;
    private ViewGroup container;
    /**
     * Created on the first tap of the set-host button and reused afterwards.
     */
    private SongSetHostDialog hostDialog;
    /**
     * Room id from the launching intent, 0 if the extra is absent.
     */
    private long roomId;


    /**
     * 选择主持人
     */
    private void onHostSelected(Long userId) {
        // userId is unboxed for these comparisons, so it must not be null. Choosing the room's own
        // id shows an error and closes the dialog without a request.
        if (userId == roomId) {
            Util.showShortToastRes(R.string.set_host_invalid_user);
            hostDialog.dismiss();
            return;
        }
        // Ids of 0 or less are dropped and the dialog stays open. The room check runs first, so
        // with roomId 0 an id of 0 gets the error toast instead.
        if (userId <= 0) {
            return;
        }
        // The reply goes to onSetHostResult, which closes the dialog on success and on the listed
        // error codes.
        HttpTaskManager.getInstance().enqueueTask(new SongSetHostReq((this), (RcParser parser) -> {
            onSetHostResult(parser);
        }, userId));
    }


    /**
     * 设置星级主持
     *
     * @param userId  主持人id
     * @param setStar true 设置为星级主持 false:取消星级主持
     */
    private void setStarCompere(final long userId, final boolean setStar) {
        // setStar is sent as 1 for true and 0 for false, and is captured so the reply handler can
        // choose the matching toast.
        HttpTaskManager.getInstance().enqueueTask(new UpdateStarCompereReq(this, userId, setStar ? 1 : 0, (RcParser parser) -> {
            onStarCompereResult(setStar, parser);
        }));
    }

    /**
     * 确认移除主持人
     */
    private void confirmRemoveHost(final long userId) {
        // Ids of 0 or less open no dialog; only the first button, labelled with the remove text,
        // leads to removeHost.
        if (userId > 0) {
            KKDialog kkDialog = new KKDialog.Builder(this).setSubMessageRes(R.string.remove_host_confirm).
                    setFirstButtonRes(R.string.remove_host_ok, (KKDialog dialog) -> {
                        removeHost(userId, dialog);
                    })
                    .setSecondButtonTextRes(R.string.remove_host_cancel)
                    .create2();
            kkDialog.show();
        }
    }


    private void showHostDialog(View anchor) {
        if (hostDialog == null) {
            // The lambda sends each chosen id to onHostSelected; the same dialog and callback
            // serve every later tap.
            hostDialog = new SongSetHostDialog(this, container, hostId -> {
                onHostSelected(hostId);
            });
        }
        // Avoids calling show again while the dialog is already open.
        if (!hostDialog.isShowing()) {
            hostDialog.show();
        }
    }

    private void loadHostList() {
        // Also bound as the pull-to-refresh handler; each call fetches the list again.
        HttpTaskManager.getInstance().enqueueTask(new SongGetHostListReq((this), (SongHostListParser parser) -> {
            onHostListLoaded(parser);
        }));
    }

    private void removeHost(long userId, KKDialog kkDialog) {
        // The reply goes to onRemoveHostResult, which reloads the list on success.
        HttpTaskManager.getInstance().enqueueTask(new SongRemoveHostReq((this), (RcParser parser) -> {
            onRemoveHostResult(parser);
        }, userId));
    }


    private void onHostListLoaded(SongHostListParser parser) throws Exception {
        // On failure the rows and visibility stay as they were.
        if (parser.isSuccess()) {
            ArrayList<DateSeat> dateSeats = parser.dateSeats;
            // The adapter copies the list into its own; null empties it.
            adapter.setSeats(dateSeats);
            if (dateSeats == null || dateSeats.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Runs on success and failure alike, so a pull-to-refresh always stops spinning.
        recyclerView.setRefreshing(false);
    }

    private void onBackClicked(View btnBack) {
        finish();
    }

    private void onSetHostResult(RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            Util.showShortToastRes(R.string.set_host_success);
            hostDialog.dismiss();
            loadHostList();
        } else if (parser.getResultCode() == 1018L) {
            Util.showShortToastRes(R.string.set_host_error_1018);
            hostDialog.dismiss();
        } else if (parser.getResultCode() == 1009L) {
            Util.showShortToastRes(R.string.set_host_invalid_user);
            hostDialog.dismiss();
        } else if (parser.getResultCode() == 1000L) {
            Util.showShortToastRes(R.string.set_host_error_1000);
            hostDialog.dismiss();
        } else if (parser.getResultCode() == 1019L) {
            Util.showShortToastRes(R.string.set_host_error_1019);
            hostDialog.dismiss();
        }
    }


    private void onRemoveHostResult(RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            // A failed removal gives no feedback.
            Util.showShortToastAsync(getString(R.string.remove_host_success));
            loadHostList();
        }
    }


    private void onStarCompereResult(boolean setStar, RcParser parser) throws Exception {
        // The reload is only enqueued, so the toast reflects the requested state before the new
        // list arrives.
        if (parser.isSuccess()) {
            loadHostList();
            if (setStar) {
                Util.showShortToastRes(R.string.star_compere_set);
            } else {
                Util.showShortToastRes(R.string.star_compere_cancel);
            }
        } else {
            // On failure the server's message text is shown as given.
            Util.showShortToastAsync(parser.message);
        }
    }

    private void initViews() {
        TextView txtTitle = (TextView) findViewById(com.galmeto.kkcommon.R.id.title_text);
        txtTitle.setText(getString(R.string.set_host_title));
        View btnBack = findViewById(com.galmeto.kkcommon.R.id.back_btn);
        btnBack.setOnClickListener(this::onBackClicked);

        TextView btnSetHost = (TextView) findViewById(R.id.set_host_btn);
        btnSetHost.setText(R.string.set_host_button);
        container = findViewById(R.id.root_container);
        btnSetHost.setOnClickListener(this::showHostDialog);


        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.host_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RelativeLayout refreshView = new KKRefreshHeaderView(this);
        // Full-width pull header, 80 dp tall, converted to pixels by Util.dpToPxDensity.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80));
        refreshView.setLayoutParams(params);
        recyclerView.setRefreshHeaderView(refreshView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setOnRefreshListener(this::loadHostList);
        // Load-more is off, so only the refresh header and completed changes trigger loads.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Routes row actions: removal first asks for confirmation, while the star toggle goes
        // straight to the server.
        adapter = new SetHostAdapter(this, new CallBack() {
            @Override
            public void onRemove(long userId) {
                confirmRemoveHost(userId);
            }

            @Override
            public void onToggleCompere(long userId, boolean isStarCompere) {
                setStarCompere(userId, isStarCompere);
            }
        });
        recyclerView.setIAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_song_set_host);
        // A missing extra gives 0, which then is the id that onHostSelected refuses as host.
        roomId = getIntent().getLongExtra("room_id", 0);
        initViews();
        // Runs after initViews because its reply touches the adapter, emptyView and recyclerView.
        loadHostList();
    }


    /**
     * 适配器
     */
    static class SetHostAdapter extends RecyclerView.Adapter<SetHostAdapter.ItemViewHolder> {
        private Context context;
        /**
         * Adapter-owned copy, null until the first setSeats with a list; getItemCount treats null
         * as 0 rows.
         */
        private ArrayList<DateSeat> seats;
        private final CallBack callBack;

        public SetHostAdapter(Context context, CallBack callBack) {
            this.context = context;
            this.callBack = callBack;
        }


        private void openUserProfile(DateSeat seat, View view) {
            // The avatar and nickname handlers make the same call with the seat's user id.
            Util.noOp(context, seat.getUserId(), false, false, "", true);
        }

        private void openUserCard(DateSeat seat, View view) {
            Util.noOp(context, seat.getUserId(), false, false, "", true);
        }

        private void onToggleCompereClick(DateSeat seat, View view) {
            if (callBack != null) {
                // speaking also picks the star icon, so the toggle asks for the opposite: a
                // starred row sends false to cancel, an unstarred row sends true to set.
                callBack.onToggleCompere(seat.getUserId(), !seat.speaking);
            }
        }

        private void onRemoveClick(DateSeat seat, View view) {
            if (callBack != null) {
                callBack.onRemove(seat.getUserId());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int position) {
            DateSeat seat = seats.get(position);
            if (seat != null) {
                GlideUtil.loadWithPlaceholderSized(context, seat.getSex(), Util.dpToPxDensity(44), seat.getPortraitUrl(),
                        viewHolder.avatar);
                // An empty nickname leaves whatever text this recycled holder showed before.
                if (!TextUtils.isEmpty(seat.getNickName())) {
                    viewHolder.nickname.setText(seat.getNickName());
                }
                // Listeners are set again on every bind so each captures the current seat rather
                // than one the holder showed earlier.
                viewHolder.removeButton.setOnClickListener(view -> {
                    onRemoveClick(seat, view);
                });
                viewHolder.avatar.setOnClickListener(view -> {
                    openUserProfile(seat, view);
                });
                viewHolder.nickname.setOnClickListener(view -> {
                    openUserCard(seat, view);
                });

                if (seat.speaking) {
                    viewHolder.starIcon.setImageResource(R.drawable.star_compere_selected);
                } else {

                    viewHolder.starIcon.setImageResource(R.drawable.star_compere_normal);
                }
                viewHolder.starIcon.setOnClickListener(view -> {
                    onToggleCompereClick(seat, view);
                });

            }

        }

        @Override
        public int getItemCount() {
            return seats == null ? 0 : seats.size();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView attaches the row itself while the parent's
            // layout params still apply.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_date_song_host,
                    parent, false);
            return new ItemViewHolder(inflate);
        }


        static class ItemViewHolder extends RecyclerView.ViewHolder {

            CircleImageView avatar;
            TextView nickname;
            ImageView starIcon;
            TextView removeButton;

            public ItemViewHolder(View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.host_avatar);
                avatar.setBorderWidth(0);
                nickname = (TextView) itemView.findViewById(R.id.host_nickname);
                removeButton = (TextView) itemView.findViewById(R.id.host_remove);
                starIcon = (ImageView) itemView.findViewById(R.id.host_star);
            }
        }

        /**
         * Always copies into the internal list, so later changes to the caller's list do not reach
         * the adapter; duplicates are kept as given.
         */
        public void setSeats(ArrayList<DateSeat> seats) {
            // null empties the current rows but keeps the list object.
            if (seats == null) {
                if (this.seats != null) {
                    this.seats.clear();
                }
                notifyDataSetChanged();
                return;
            }
            if (this.seats == null) {
                this.seats = new ArrayList<>();
            } else {
                this.seats.clear();
            }
            this.seats.addAll(seats);
            notifyDataSetChanged();
        }

    }


    /**
     * Row actions passed from the adapter to the activity, keyed by the seat's user id.
     */
    interface CallBack {
        void onRemove(long userId);

        void onToggleCompere(long userId, boolean isStarCompere);
    }

}
