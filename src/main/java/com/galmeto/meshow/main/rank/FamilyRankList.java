/*
 * Shows one family's ranking list as either a star ranking (type 0) or a rich ranking (type 1),
 * each with four time tabs. onCreate reads the family id, builds the views and then the handler,
 * and onResume loads the list when it is hidden. A time tab, or a type chosen in the popup, goes
 * through selectRankTime, which slides the indicator; the end of the slide calls loadRankData.
 * loadRankData enqueues a GetFamilyRankReq whose callback hands the parsed rooms to
 * handleRankResult, which drops answers whose type or time no longer match the fields. Loading,
 * empty and error states reach the list area as messages to one static Handler.
 */
package com.galmeto.meshow.main.rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.pop.RankListPop;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetFamilyRankReq;
import com.galmeto.meshow.room.util.MeshowUtil;

import java.util.ArrayList;

public class FamilyRankList extends BaseActivity {

	private final String tag = FamilyRankList.class.getSimpleName();
	
	/**
	 * What codes for messageHandler: MSG_LOADING and MSG_EMPTY carry a string resource id in arg1,
	 * while MSG_ERROR carries the error text in obj.
	 */
	private final int MSG_LOADING = 1;

    private final int MSG_EMPTY = 2;

    private final int MSG_ERROR = 3;


    private ListView listView;
    private ProgressBar progressBar;
    private TextView messageText;
    private View loadingView;

    private FamilyRankAdapter adapter;
    private RoomPoper popper;
    private RelativeLayout rootLayout;

    private int familyId;
    private int rankType = 0; //0=star, 1=rich
    /**
     * Selected time tab for each rank type, 0 to 3 for the first to fourth tab. Each type
     * remembers its own value, and resetRankTimes sets both back to 0 when the type is changed
     * through the popup.
     */
    private int richRankTime = 0;
    private int starRankTime = 0;


	/**
	 * Static, so it is shared by every instance of this activity. It is created in onCreate after
	 * the views and set to null in onDestroy, and most senders test it for null before sending.
	 */
	private static Handler messageHandler;

    private View indicatorView, starRankButton, richRankButton;
    /**
     * Centres a width of 45 density units inside one quarter of the window: with a width of 1080
     * and density 3 this is (270 - 135) / 2, cast to 67.
     */
    final int indicatorMargin = (int) ((Global.windowWidth / 4 - Global.displayDensity * 45) / 2);
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private TextView fourthTab;
    private RelativeLayout.LayoutParams indicatorParams;
    /**
     * Only element 0 is read or written. It holds the tab index the indicator currently sits at,
     * which is the start point of the next slide.
     */
    private int[] indicatorPosition = new int[2];
    /**
     * Set when the rank type changes and cleared by loadRankData. It lets selectRankTime go ahead
     * even when the requested tab equals the stored one.
     */
    private boolean forceRefresh = false;
    /**
     * A full-size view tinted with kk_trans_50percent_bg that is added to rootLayout while the
     * rank popup is open.
     */
    private ImageView overlayView;

    /**
     * 初始化handler
     */
    @SuppressLint("HandlerLeak")
	private void initHandler() {
        // Built with the no-argument constructor in onCreate, so it uses the main thread's looper
        // and each branch changes views on that thread.
        messageHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOADING:
                        listView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        // arg1 is a string resource id, so setText(int) resolves it to text.
                        messageText.setText(msg.arg1);
                        break;
                    case MSG_EMPTY:
                        progressBar.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(msg.arg1);
                        break;
                    case MSG_ERROR:
                        listView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.INVISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        String errorInfo = (String) msg.obj;
                        String refreshTxt = getString(R.string.kk_signin_refresh);

                        // The error text is followed by the refresh label, and only a tail of the
                        // combined string is made tappable below.
                        SpannableString sp = new SpannableString(errorInfo + refreshTxt);
                        int len = sp.length();
                        Log.logTaskMessage(tag, "length=" + len);

                        ClickableSpan textSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Log.logTaskMessage(tag, "txt onClick");
                                loadRankData();
                            }
                        };

                        // The clickable range runs from the offset returned by
                        // MeshowUtil.getLanguageOffset to the end of the text; tapping it calls
                        // loadRankData again.
                        sp.setSpan(textSpan, MeshowUtil.getLanguageOffset(FamilyRankList.this, sp.length()), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageText.setText(sp);
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod; without this line onClick never fires.
                        messageText.setMovementMethod(LinkMovementMethod.getInstance());
                        break;

                    default:
                    	Log.logWarning(tag, "undefine msg type");
                        break;
                }
            }
        };
    }






    /**
	 * Requests the rank list for the current rank type and rank time.
	 */
	private void loadRankData() {

		// Cleared at the start of each load, so a later tap on the tab that is already selected is
		// ignored again by selectRankTime.
		forceRefresh = false;

        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.kk_loading);

		// A network status of 0 ends the load with the kk_household_network message instead of a
		// request.
		if(Util.getNetworkStatus(this) == 0) {
			Message msgtmp = messageHandler.obtainMessage(MSG_EMPTY);
			msgtmp.arg1 = R.string.kk_household_network;
            if(messageHandler != null) {
			    messageHandler.sendMessage(msgtmp);
            }
			return;
		}

        // Copies taken before the request so that handleRankResult can compare what was asked for
        // with the fields at answer time. If the user changes type or tab meanwhile, the answer is
        // dropped.
        final int reqRankType = rankType;
        final int reqStarRankTime = starRankTime;
        final int reqRichRankTime = richRankTime;
        // Only types 0 and 1 send a request; any other rankType leaves the loading text on screen.
        if (rankType == 0) {
            loadingView.setVisibility(View.VISIBLE);
            HttpTaskManager.getInstance().enqueueTask(
                    new GetFamilyRankReq(this, familyId, rankType, starRankTime, new IHttpCallback<RoomParser>() {
                        @Override
                        public void onResponse(RoomParser parser) throws Exception {
                            handleRankResult(parser, reqRankType, reqStarRankTime);
                        }
                    }));
            Log.logTaskMessage(tag, "getData>>>>> 明星 mCurRankType=" + rankType + ",mCurStarRankTime=" + starRankTime);

        } else if (rankType == 1) {
            loadingView.setVisibility(View.VISIBLE);
            HttpTaskManager.getInstance().enqueueTask(
                    new GetFamilyRankReq(this, familyId, rankType, richRankTime, new IHttpCallback<RoomParser>() {
                        @Override
                        public void onResponse(RoomParser parser) throws Exception {
                            handleRankResult(parser, reqRankType, reqRichRankTime);
                        }
                    }));
            Log.logTaskMessage(tag, "getData>>>>> 财富 mCurRankType=" + rankType + ",mCurRichRankTime=" + richRankTime);

        }
	}

    /**
     * 重置榜单时间
     */
    private void resetRankTimes() {
        richRankTime = 0;
        starRankTime = 0;
    }

    /**
     * Applies a response only if it still matches the current selection. Example: a star request
     * for tab 1 is sent, then the user picks tab 2 before it answers; rankTime 1 differs from
     * starRankTime 2, so that answer is logged and ignored and the tab 2 request fills the list. A
     * null parser returns without changing the view, and a non-zero result code shows its message
     * as a tappable error.
     */
    private void handleRankResult(RoomParser roomParser, int rankType, int rankTime) {
        if (roomParser == null) {
            return;
        }
        long resultCode = roomParser.getResultCode();
        if (resultCode == 0L) {
            // A captured type or time of -1 is reported with the message for error code -1.
            if (rankType == -1 || rankTime == -1) {
                String errorInfo = ErrorCode.getErrorMessage(-1L);
                Message msgtmp = messageHandler.obtainMessage(MSG_ERROR);
                msgtmp.obj = errorInfo;
                if(messageHandler != null) {
                    messageHandler.sendMessage(msgtmp);
                }
                return;
            }

            if (rankType != this.rankType) {
                Log.logWarning(tag, "not this mCurRankType->" + this.rankType + " and ignore");
                return;
            }

            // Compares against the time of whichever type is current; the check above has already
            // made the captured type equal to it.
            if (1 == this.rankType) {
                if (rankTime != this.richRankTime) {
                    Log.logWarning(tag, "not this rankTime->" + rankTime + " and ignore");
                    return;
                }
            } else {
                if (rankTime != this.starRankTime) {
                    Log.logWarning(tag, "not this rankTime->" + rankTime + " and ignore");
                    return;
                }
            }

            ArrayList<RoomNode> roomList = roomParser.getRoomNodes();
            if (roomList == null || roomList.size() == 0) {
                Message msgtmp = messageHandler.obtainMessage(MSG_EMPTY);
                msgtmp.arg1 = R.string.household_components_nores;
                if(messageHandler != null) {
                    messageHandler.sendMessage(msgtmp);
                }
                return;
            }

            // When this response has no path prefix, the adapter keeps the keyword from an earlier
            // response.
            if (!TextUtils.isEmpty(roomParser.getPathPrefix())) {
                adapter.setKeyword(roomParser.getPathPrefix());
            }
            adapter.setRoomList(roomList, rankType, starRankTime);
            roomList.clear();
            listView.setVisibility(View.VISIBLE);
            // Jumps back to the first row so that a new ranking does not open mid-scroll.
            listView.setSelection(0);
            progressBar.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.GONE);

        } else {
            String errorInfo = ErrorCode.getErrorMessage(resultCode);
            Message msgtmp = messageHandler.obtainMessage(MSG_ERROR);
            msgtmp.obj = errorInfo;
            if(messageHandler != null) {
                messageHandler.sendMessage(msgtmp);
            }
        }
    }

    /**
     * 初始化view
     * @param view
     */
    @SuppressLint({"CutPasteId", "NewApi"})
	private void initViews(View view) {
        // The popup host is built on the passed list layout, and overlayView is prepared here but
        // only attached by rotateArrow.
        popper = new RoomPoper(view);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        overlayView = new ImageView(this);
        overlayView.setBackgroundColor(getResources().getColor(R.color.kk_trans_50percent_bg));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(params);

        final TextView scrollTopView = (TextView) findViewById(R.id.refresh_btn);
        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(10);
                listView.smoothScrollToPosition(0);
            }
        });
        scrollTopView.setText(R.string.kk_room_rank_star);

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base class's onBackPressed directly, so this class's override and its
                // "97" event are skipped; the title back button records "98" instead.
                FamilyRankList.super.onBackPressed();
				finish();
                MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "98");
            }
        });
        // starRankButton is the same view as scrollTopView, the title text that showRankPopup
        // rewrites to the chosen type. Both title buttons open the same popup.
        starRankButton = findViewById(R.id.refresh_btn);
        richRankButton = findViewById(R.id.right_btn_titlebar);

        loadingView = findViewById(R.id.loading_layout);

        indicatorView = findViewById(R.id.indicator_line);

        listView = (ListView) view.findViewById(R.id.rank_listview);
        listView.setVisibility(View.GONE);
        indicatorView.setVisibility(View.VISIBLE);

        adapter = new FamilyRankAdapter(this, true);
        listView.setAdapter(adapter);

        // Stops one multi-touch gesture from being split across several list rows; the call exists
        // from API 11 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setMotionEventSplittingEnabled(false);
        }
        // Needs indicatorView, which is looked up above.
        initIndicator();

        starRankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns to -180 degrees and the overlay is added when the turn ends;
                // dismissing the popup turns it back to 0 without adding the overlay.
                rotateArrow(0, -180, true);
                showRankPopup(scrollTopView, v);
            }
        });
        richRankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateArrow(0, -180, true);
                showRankPopup(scrollTopView, v);
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        messageText = (TextView) view.findViewById(R.id.message_txt);

        // The four tabs pass indices 0 to 3, the same values stored in starRankTime and
        // richRankTime.
        firstTab = (TextView) view.findViewById(R.id.week_tab_txt);
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTime(0);
                MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "12602");
            }
        });

        secondTab = (TextView) view.findViewById(R.id.month_tab_txt);
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTime(1);
                MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "12603");
            }
        });

        thirdTab = (TextView) view.findViewById(R.id.year_tab_txt);
        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTime(2);
                MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "12604");
            }
        });

        fourthTab = (TextView) view.findViewById(R.id.all_tab_txt);
        fourthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRankTime(3);
                MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "12605");
            }
        });

        loadingView.setVisibility(View.VISIBLE);
    }

    private void switchToRichRank(View view) {
        if (rankType == 1) {
            return;
        }
        // forceRefresh makes selectRankTime reload even though richRankTime, just reset to 0 by
        // the popup, may equal the tab index. The data itself is requested only after the
        // indicator animation ends.
        forceRefresh = true;
        rankType = 1;
        loadingView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);

        // Without network the type is still switched, so the next load asks for the rich ranking.
        if(Util.getNetworkStatus(this) == 0) {
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(MSG_EMPTY);
                msg.arg1 = R.string.kk_room_load_no_http;
                messageHandler.sendMessage(msg);
            }
        } else {
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(MSG_LOADING);
                msg.arg1 = R.string.kk_loading;
                messageHandler.sendMessage(msg);
                selectRankTime(richRankTime);
            }
        }
    }

    /**
     * Turns richRankButton around its own centre over 300 ms and keeps the end angle afterwards.
     */
    private void rotateArrow(float start, float end, final boolean showOverlay) {
        RotateAnimation animation = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (showOverlay) {
                    // Checking indexOfChild keeps repeated opens from adding the overlay twice,
                    // which addView would reject because the view would already have a parent.
                    int index = rootLayout.indexOfChild(overlayView);
                    if (index < 0) {
                        rootLayout.addView(overlayView);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        richRankButton.startAnimation(animation);
    }

    /**
     * Mirror of switchToRichRank for type 0: it forces a reload of starRankTime, or shows the
     * no-network message.
     */
    private void switchToStarRank(View view) {
        if (rankType == 0) {
            return;
        }
        forceRefresh = true;
        rankType = 0;
        loadingView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);

        if(Util.getNetworkStatus(this) == 0) {
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(MSG_EMPTY);
                msg.arg1 = R.string.kk_room_load_no_http;
                messageHandler.sendMessage(msg);
            }
        } else {
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(MSG_LOADING);
                msg.arg1 = R.string.kk_loading;
                messageHandler.sendMessage(msg);
                selectRankTime(starRankTime);
            }
        }
    }

    /**
     * Example: on the star ranking at tab 2, tapping tab 2 returns at once. Tapping tab 1 sets
     * starRankTime to 1, slides the indicator from the second quarter to the first, records 1 as
     * its position and highlights only the second tab.
     */
    private void selectRankTime(int timeType) {
        if (rankType == 0) {
            if (starRankTime == timeType && !forceRefresh) {
                return;
            }
            starRankTime = timeType;
        } else {
            if (richRankTime == timeType && !forceRefresh) {
                return;
            }
            richRankTime = timeType;
        }

        // animateIndicator must run before indicatorPosition is updated, because it reads the old
        // position as the start of the slide.
        if (rankType == 0) {
            animateIndicator(starRankTime);
            indicatorPosition[0] = starRankTime;
        } else {
            animateIndicator(richRankTime);
            indicatorPosition[0] = richRankTime;
        }

        // Every tab is reset to the plain colour first, and the switch then highlights only the
        // chosen one.
        firstTab.setBackgroundDrawable(null);
        secondTab.setBackgroundDrawable(null);
        thirdTab.setBackgroundDrawable(null);
        fourthTab.setBackgroundDrawable(null);
        firstTab.setTextColor(getResources().getColor(R.color.kk_rank_time_next_text_color));
        secondTab.setTextColor(getResources().getColor(R.color.kk_rank_time_next_text_color));
        thirdTab.setTextColor(getResources().getColor(R.color.kk_rank_time_next_text_color));
        fourthTab.setTextColor(getResources().getColor(R.color.kk_rank_time_next_text_color));

        switch (timeType) {
            case 3:
                fourthTab.setTextColor(getResources().getColor(R.color.kk_rank_time_text_color));
                break;
            case 2:
                thirdTab.setTextColor(getResources().getColor(R.color.kk_rank_time_text_color));
                break;
            case 1:
                secondTab.setTextColor(getResources().getColor(R.color.kk_rank_time_text_color));
                break;
            case 0:
                firstTab.setTextColor(getResources().getColor(R.color.kk_rank_time_text_color));
                break;
        }
    }

    private void initIndicator() {
        // Only the left margin is set here. Later moves are translations measured from this
        // margin, so the layout position itself never changes.
        indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        indicatorParams.leftMargin = indicatorMargin;
        indicatorView.setLayoutParams(indicatorParams);
    }

    private void animateIndicator(int toTimeType) {
        // A slide that is still running is cancelled, so the new slide starts from a fixed offset.
        if (indicatorView.getAnimation() != null && !indicatorView.getAnimation().hasEnded()) {
            indicatorView.getAnimation().cancel();
        }
        // Offsets are whole quarters of the window width: with a width of 1080, moving from tab 1
        // to tab 3 animates from 270 to 810.
        final int fromXDelta = indicatorPosition[0] * Global.windowWidth / 4;
        int toXDelta = toTimeType * Global.windowWidth / 4;

        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0.0F, 0.0F);
        animation.setDuration(250);
        // Fill-after keeps the indicator at the end offset once the animation stops, since its
        // layout position stays at the first tab.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The request waits for the slide to finish, so each tab or type change loads once
                // the indicator has arrived.
                loadRankData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        indicatorView.startAnimation(animation);
    }

    private void showRankPopup(final TextView textView, final View v) {
        final RankListPop pop = new RankListPop(this, true);
        pop.setListStyle(1);
        // When the popup reports a negative gravity or priority, it is placed for a width of 152
        // density units. With a window of 1080 and density 3, posX is (1080 - 456) / 2 = 312, and
        // posY is 117 plus Global.deviceLevel.
        if (pop.getGravity() < 0 || pop.getPriority() < 0) {
            int posX = (int) (Global.windowWidth - 152 * Global.displayDensity) / 2;
            int posY = (int) (39 * Global.displayDensity + Global.deviceLevel);
            pop.setPosition(posX);
            pop.setSelectedIndex(posY);
        }
        // Marks the entry whose text equals the current title as selected.
        pop.setSelectedItem(textView.getText().toString());
        pop.setRankClickListener(new RankListPop.RankClickListener() {
            @Override
            public void onRankClick(int type) {
                switch (type) {
                    case 0:
                        textView.setText(R.string.kk_room_rank_star);
                        // Both times go back to the first tab; a switch to a different type then
                        // forces the reload that selectRankTime would otherwise skip.
                        resetRankTimes();
                        switchToStarRank(v);
                        pop.setSelectedItem(getString(R.string.kk_room_rank_star));
                        MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "12606");
                        break;
                    case 1:
                        textView.setText(R.string.kk_room_rank_rich);
                        resetRankTimes();
                        switchToRichRank(v);
                        pop.setSelectedItem(getString(R.string.kk_room_rank_rich));
                        MeshowUtilActionEvent.insertNormalPage(FamilyRankList.this, "126", "12607");
                        break;
                    default:
                        break;
                }
                popper.dismissPopup();
            }
        });
        popper.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateArrow(-180, 0, false);
                if (rootLayout.indexOfChild(overlayView) > 0) {
                    rootLayout.removeView(overlayView);
                }
            }
        });
        popper.attachPopable(pop);
        popper.show();
    }

    @Override
    public void onBackPressed() {
        // Records page event "97" after the base class handles the back press.
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this, "126", "97");
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_family_rank_list);
        Intent intent = getIntent();
        // A missing extra gives -1, which finishes the activity. finish() does not return from
        // onCreate, so the views and handler below are still set up.
        familyId = intent.getIntExtra("com.galmeto.meshow.main.rank.FamilyRankList.familyId", -1);
        if(familyId < 0) {
            finish();
        }
        Log.logInfo(tag, "miFamilyId->" + familyId);

        // Views come before the handler, and both exist before onResume, which sends messages and
        // may call loadRankData.
        initViews(findViewById(R.id.list_layout));
        initHandler();
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
    	super.onDestroy();

        // Drops view references and releases the adapter. The static handler is cleared last, so
        // senders that test it stop posting.
        progressBar = null;
        messageText = null;
        indicatorView = null;

        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        messageHandler = null;
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
    	super.onResume();

        // The adapter is refreshed on every resume, whether or not new data is loaded.
        if (adapter != null) {
            adapter.refresh();
        }

        // Without network only the message is shown. Otherwise a load starts only when the list is
        // hidden, so returning to a filled list keeps its rows.
        if(Util.getNetworkStatus(this) == 0){
            Message msgtmp = messageHandler.obtainMessage(MSG_EMPTY);
            msgtmp.arg1 = R.string.kk_room_load_no_http;
            if(messageHandler != null) {
                messageHandler.sendMessage(msgtmp);
            }
            return;
        }else if(listView.getVisibility() != View.VISIBLE){
            Message msg = messageHandler.obtainMessage(MSG_LOADING);
			msg.what = MSG_LOADING;
			msg.arg1 = R.string.kk_loading;
            if(messageHandler != null) {
			    messageHandler.sendMessage(msg);
            }
            loadRankData();
        }
        // Page event "99" is recorded only when there is network, since the no-network branch
        // returns first.
        MeshowUtilActionEvent.insertNormalPage(this, "126", "99");
    }

}
