/*
 * Shows a user's profile card: nickname, luck-number badge, sex, city, introduction, actor, rich
 * and star level progress, medals, and, on the viewer's own profile, an edit action and a
 * quit-family button. onCreate reads the viewed user id and an optional NameCardInfo from the
 * intent; when none is passed the presenter fetches one and hands it to showNameCard, which posts
 * message 1 to the weakly held handler so refreshProfileViews redraws. HTTP results registered
 * through HttpMessageDump arrive in onResponse: a profile result patches userInfo and redraws, and
 * a quit-family result resets saved family state and closes the screen. initViews must run after
 * setContentView and before any redraw, because refreshProfileViews writes into the views it looks
 * up.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.family.FamilyInfoActivity;
import com.galmeto.meshow.family.FamilyWindow;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@Mvp
public class UserInfoActivity extends BaseMvpActivity<UserInfoViewImp, UserInfoPresenter> implements UserInfoViewImp, IHttpCallback<Parser> {

    /**
     * Key returned when this activity registers as an HttpMessageDump callback; onDestroy
     * unregisters with it and then sets it to null so the unregister happens once.
     */
    private String httpDumpKey;
    /**
     * Created in onCreate before any presenter result can arrive, so showNameCard finds it set.
     */
    private MyHandler handler;

    private Button quitFamilyButton;
    /**
     * Medal with id 1 from the background profile fetch; null until that fetch succeeds or when no
     * such medal exists. Its start time decides which quit dialog onQuitFamilyClick opens.
     */
    private UserMedal familyMedal;
    /**
     * Non-null while a family dialog is open; showFamilyDialog returns early while it is set, and
     * the dismiss listener clears it.
     */
    private FamilyWindow familyWindow;

    private TextView nicknameText;
    private TextView luckIdText;
    private TextView sexText;
    private TextView cityText;
    private TextView introduceText;
    private ImageView actorLevelIcon;
    private ProgressBar actorLevelProgress;
    private TextView actorLevelText;
    private ImageView actorNextLevelIcon;
    private TextView richLevelText;
    private ImageView richLevelIcon;
    private ProgressBar richLevelProgress;
    private ImageView richNextLevelIcon;

    /**
     * Profile being shown: taken from the intent, replaced in showNameCard and patched in
     * onResponse. refreshProfileViews does nothing while it is null.
     */
    private NameCardInfo userInfo;
    /**
     * Viewed user's id from the "userid" extra, -1 when the extra is absent; compared with the
     * logged-in id to turn on own-profile features.
     */
    private long userId;
    /**
     * Matches the literal 2 passed to startActivityForResult in setupTitleBar; onActivityResult
     * compares against this field.
     */
    private final int requestCode = 2;

    private LinearLayout medalListLayout;
    private LinearLayout medalLayout;
    private LinearLayout medalSection;
    private int orangeColor = Color.parseColor("#e67200");
    private int grayColor = Color.parseColor("#898888");

    private RelativeLayout starLayout;
    private TextView noneText;
    private TextView starHintText;
    private TextView starText;
    private ProgressBar starProgress;
    private ImageView starIcon;
    private ImageView starNextIcon;
    private RelativeLayout starLevelLayout ;

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity reachable; a message whose activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<UserInfoActivity> activityRef;

        public MyHandler(UserInfoActivity activity) {
            activityRef = new WeakReference<UserInfoActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            UserInfoActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.refreshProfileViews();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Hides both left buttons first, then for the logged-in user's own profile re-shows ibtn_left,
     * adds a right-side edit action and shows the three remaining-to-next-level texts; any other
     * profile gets those texts hidden. It uses userId, so onCreate must read the intent before
     * initViews calls this.
     */
    private void setupTitleBar() {
        title(R.string.user_profile);
        findViewById(R.id.leftBtn).setVisibility(View.GONE);
        findViewById(R.id.ibtn_left).setVisibility(View.GONE);
        if(userId == MeshowSetting.getInstance().getUserId()) {
            findViewById(R.id.ibtn_left).setVisibility(View.VISIBLE);
            right(R.string.mn_edit).rightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfoActivity.this, MyNameCardEdit.class);
                    // Request code 2 is the one onActivityResult checks; an editor result of 15
                    // makes the screen refetch the profile.
                    startActivityForResult(intent, 2);
                   MeshowUtilActionEvent.insertNormalPage(UserInfoActivity.this,"133","13303");
                }
            });
            findViewById(R.id.actor_level_remain_text).setVisibility(View.VISIBLE);
            findViewById(R.id.richRemainText).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_star_progress_text).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.actor_level_remain_text).setVisibility(View.GONE);
            findViewById(R.id.richRemainText).setVisibility(View.GONE);
            findViewById(R.id.tv_star_progress_text).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the luck number with a badge chosen by its type. Types 1, 3 and 4 start from the
     * default badge and are overridden by iconType 1 to 4; for example type 3 with iconType 2
     * gives red_hot text and the red badge. Types 40 to 45 use a red badge in Color.RED, and any
     * other type gets gray text with no drawable. A luck id of 0 or less falls back to the plain
     * user id in gray.
     */
    private void updateLuckBadge() {
        final int luckId = userInfo.getLuckId();
        if(luckId > 0) {
            final int type = userInfo.getLuckNewIdType();
            int color;
            Drawable d = null;
            switch (type) {
               case 1:
               case 3:
               case 4:
                    color = getResources().getColor(R.color.px_badge_text_color);
                    d = getResources().getDrawable(R.drawable.px_badge);
                    if (userInfo.getIconType() ==1) {
                        color = getResources().getColor(R.color.gray);
                        d = getResources().getDrawable(R.drawable.px_gray_badge);
                    } else if (userInfo.getIconType() ==2) {
                        color = getResources().getColor(R.color.red_hot);
                        d = getResources().getDrawable(R.drawable.px_red_badge);
                    } else if (userInfo.getIconType() ==3) {
                        color = getResources().getColor(R.color.yellow_gold);
                        d = getResources().getDrawable(R.drawable.px_gold_badge);
                    } else if (userInfo.getIconType() ==4) {
                        color = getResources().getColor(R.color.px_badge_text_color);
                        d = getResources().getDrawable(R.drawable.px_badge);
                    }
                   // setCompoundDrawables draws with the drawable's existing bounds, so they are
                   // set here; without them the badge would draw at zero size.
                   d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                   break;
               case 40:
               case 41:
               case 42:
               case 43:
               case 44:
               case 45:
                   color = Color.RED;
                   d = getResources().getDrawable(R.drawable.red_badge);
                   d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                   break;
               default:
                   color = grayColor;
                   break;
            }
            luckIdText.setCompoundDrawables(d, null, null, null);
            luckIdText.setTextColor(color);
           // The leading space keeps the number from touching the badge drawable.
           luckIdText.setText(" " + luckId);
        } else {
            luckIdText.setCompoundDrawables(null, null, null, null);
            luckIdText.setText(userInfo.getUserId() + "");
            luckIdText.setTextColor(grayColor);
        }
    }

    /**
     * Starts hidden and is shown only when every condition holds: the profile is the viewer's own,
     * the user has no family or has actorTAG other than 1 and a saved index of at most 1, the
     * family id is not in the blocked list, and the pending selection is 3. For example, family 5,
     * actorTAG 0, saved index 1 and pending selection 3 on one's own profile make it visible;
     * saved index 2 hides it.
     */
    private void updateQuitFamilyButton() {
        quitFamilyButton.setVisibility(View.GONE);
        boolean ret = !(MeshowSetting.getInstance().getFamilyId() > 0
                && (MeshowSetting.getInstance().getActorTAG() == 1
                        || MeshowSetting.getInstance().getSavedIndex() > 1));

        ret = (userId == MeshowSetting.getInstance().getUserId()) ? ret : false;
        if (Util.isInBlockedList(MeshowSetting.getInstance().getFamilyId())) {
            ret = false;
        }
        if (ret && MeshowSetting.getInstance().getPendingSelection() == 3) {
            quitFamilyButton.setVisibility(View.VISIBLE);
            // The listener is set on each call, replacing the earlier one, so repeated calls do
            // not stack handlers.
            quitFamilyButton.setOnClickListener((view) ->onQuitFamilyClick(view));
        }
    }

    /**
     * Redraws every section from userInfo and can run many times, which is why the medal row is
     * cleared before it is refilled. Level and star icons come from resource lookups, where a
     * value of 0 or less means no icon for that level.
     */
    private void refreshProfileViews() {
        if(userInfo == null) {
            return;
        }
        nicknameText.setText(userInfo.getNickName());
        updateLuckBadge();
        // Sex 1 shows the male label; any other value shows the female label.
        sexText.setText(userInfo.getSex() == 1 ? "男" : "女");
        int cityId = userInfo.getCityId();
        // City id 0 means no city, so the field is cleared rather than left with older text.
        if(cityId != 0) {
            cityText.setText(Util.getCityName(this, cityId, false));
        } else {
            cityText.setText("");
        }
        if(!TextUtils.isEmpty(userInfo.getIntroduce())) {
            introduceText.setText(userInfo.getIntroduce());
        } else {
            // An empty or null introduction shows a default string resource.
            introduceText.setText(R.string.mn_manchester);
        }
        noneText.setText("无");
        int actorLevelRes = Util.getResourceColorValue(userInfo.actorLevel);
        int actorLevelNextRes = Util.getResourceColorValue(userInfo.actorLevel + 1);
        if (actorLevelRes > 0) {
            actorLevelIcon.setImageResource(actorLevelRes);
        }else {
            // INVISIBLE keeps the icon's space in the layout when the level has no icon.
            actorLevelIcon.setVisibility(View.INVISIBLE);
        }
        if (actorLevelNextRes > 0) {
            Drawable d = getResources().getDrawable(actorLevelNextRes);
            // The next-level icon is turned gray to mark a level not yet reached.
            Util.applyGrayscale(d);
            actorNextLevelIcon.setImageDrawable(d);
        }else {
            actorNextLevelIcon.setVisibility(View.INVISIBLE);
        }
        ResourceUtil.showRichLevel(userInfo.getRichLevel(), userInfo.getUserId(), richLevelIcon);
            int richLevelNextRes = ResourceUtil.getLevelIconRes(userInfo.getRichLevel() + 1);
        if (richLevelNextRes > 0) {
            Drawable d = getResources().getDrawable(richLevelNextRes);
            Util.applyGrayscale(d);
            richNextLevelIcon.setImageDrawable(d);
        } else {
            richNextLevelIcon.setVisibility(View.GONE);
        }
        Long currentExp =  userInfo.actorLevelCurrent();
        Long minExp =  userInfo.actorLevelStart();
        Long maxExp =  userInfo.actorLevelEnd();

        int actorLevelProgress = 0 ;
        // Progress is the percent of the current level's range already covered: min 1000, max
        // 2000, current 1500 gives 500 * 100 / 1000 = 50. An empty range skips the division and
        // leaves 0.
        if (maxExp - minExp != 0) {
            actorLevelProgress = (int)((currentExp - minExp) * 100 / (maxExp - minExp));
        }
        this.actorLevelProgress .setProgress(actorLevelProgress);
        // The remaining amount shown is max minus current, 500 in the example above, formatted for
        // the locale.
        actorLevelText.setText(getString(R.string.mn_to_next_level,Util.formatNumberLocale(maxExp - currentExp)));

        currentExp =  userInfo.getRicheLvCurrent();
        minExp =  userInfo.getRicheLvStart();
        maxExp =  userInfo.getRicheLvEnd();
        int richLevelProgress = 0;
        // Same percent formula as the actor bar, applied to the rich-level values.
        if (maxExp - minExp != 0) {
            richLevelProgress = (int)((currentExp - minExp) * 100 / (maxExp - minExp));
        }
        this.richLevelProgress.setProgress(richLevelProgress);
        richLevelText.setText(getString(R.string.mn_to_next_level,Util.formatNumberLocale(maxExp - currentExp)));

        // The star section appears only when the shown profile is the logged-in user's, using
        // CommonSetting's user id.
        if (userInfo.getUserId()==CommonSetting.getInstance().getUserId()){
            starLayout.setVisibility(View.VISIBLE);
            long starCurrent = userInfo.getStarCurrent();
            long starMin = userInfo.getStarMin();
            long starMax = userInfo.getStarMax();
            int starLevel = userInfo.getStarLevel();
            // Level 9 or above is the top of the scale: the level-9 icon is shown and the hint,
            // progress row and next-level icon are hidden.
            if (starLevel >= 9) {
                starIcon.setImageResource(ResourceUtil.getStarLevelRes(9));
                starHintText.setVisibility(View.GONE);
                starLevelLayout.setVisibility(View.GONE);
                starNextIcon.setVisibility(View.GONE);
            } else {
                // Below level 1 there is no current icon, so the hint text is shown in its place.
                if ( starLevel < 1) {
                    starHintText.setVisibility(View.VISIBLE);
                    starIcon.setVisibility(View.GONE);
                } else {
                    starHintText.setVisibility(View.GONE);
                    starIcon.setVisibility(View.VISIBLE);
                    starIcon.setImageDrawable(getResources().getDrawable(ResourceUtil.getStarLevelRes(userInfo.getStarLevel())));
                }
               int starLevelNextRes = ResourceUtil.getStarLevelRes(userInfo.getStarLevel() + 1);
                if (starLevelNextRes > 0) {
                    Drawable d = getResources().getDrawable(starLevelNextRes);
                    Util.applyGrayscale(d);
                    starNextIcon.setImageDrawable(d);
                } else {
                    // A next level with no icon resource hides the next-level slot.
                    starNextIcon.setVisibility(View.GONE);
                }
                int starLevelProgress = 0;
                if (starMax - starMin != 0) {
                    // Same range-percent formula as the level bars; starMax equal to starMin
                    // leaves 0.
                    starLevelProgress = (int)((starCurrent - starMin) * 100 / (starMax - starMin));
                }
               starProgress.setProgress(starLevelProgress);
                starText.setText(getString(R.string.mn_to_next_level,Util.formatNumberLocale(starMax - starCurrent)));
            }
        }else {
            starLayout.setVisibility(View.GONE);
        }


        ArrayList<UserMedal> medalsList = userInfo.getMedalList();
        // 我的资料页：加上未被展示的勋章只有荣誉主播勋章(id=2)
        if(userInfo.getUserId() == CommonSetting.getInstance().getUserId()) {
            // On the user's own profile, unworn medals with id 2 are added to the front of the
            // list, and a list is created when there were no worn medals.
            ArrayList<UserMedal> noWearMedals = userInfo.getNoWearMedalList();
            if(noWearMedals != null && noWearMedals.size() > 0) {
                for(UserMedal userMedal : noWearMedals) {
                    if(userMedal.getMedalId() == 2) {
                        if(medalsList == null) {
                            medalsList = new ArrayList<>();
                            medalsList.add(userMedal);
                        } else {
                            // 插入到首位
                            medalsList.add(0, userMedal);
                        }
                    }
                }
            }
        }

        // Cleared first so a repeated redraw does not append a second set of medal views.
        medalLayout.removeAllViews();
        if (medalsList != null && medalsList.size() != 0) {
            boolean hasAddedMedal = false;
            for (int i = 0; i < medalsList.size(); i++) {
                UserMedal userMedal = medalsList.get(i);
                // A medal becomes an icon only when it is non-null, has a non-empty description,
                // which is loaded as the image source, and is not id 1, the same id fetched into
                // familyMedal.
                if (userMedal != null && userMedal.getDescription() != null && !TextUtils.isEmpty(userMedal.getDescription()) && userMedal.getMedalId() != 1) {//防止图片都没有，没有荣誉勋章也要显示一个默认的文案
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(getResources().getColor(R.color.k_c_ffffff));
                    // Each icon is 17 by 14 density-independent units with a 10-unit left margin,
                    // converted to pixels with the display density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (17 * Global.displayDensity), (int) (14 * Global.displayDensity));
                    params.setMargins((int) (10 * Global.displayDensity), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    GlideUtil.loadWithModifier(imageView,userMedal.getDescription(), glide -> glide.applyRadius(16));
                    medalLayout.addView(imageView);
                    hasAddedMedal = true;
                }
            }

            // When every medal was skipped by the filter, the same no-medals text is shown as for
            // an empty list.
            if(!hasAddedMedal) {
                TextView textView = new TextView(this);
                textView.setText(getString(R.string.mn_userinfo_no_medals));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kk_personal_medal_tip_textsize));
                textView.setTextColor(getResources().getColor(R.color.k_d_727375));
                medalLayout.addView(textView);
            }

        } else {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.mn_userinfo_no_medals));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.kk_personal_medal_tip_textsize));
            textView.setTextColor(getResources().getColor(R.color.k_d_727375));
            medalLayout.addView(textView);
        }

        // Only actor tag 1 asks the presenter for the honor wall, keyed by the viewed userId.
        if(userInfo.getActorTag() == 1) {
            presenter.requestHonorWall(userId);
        }
    }

    /**
     * Fetches the logged-in user's profile in the background, not the viewed one. On success it
     * clones the result, stores its id-1 medal in familyMedal and recomputes the quit button;
     * userInfo is left unchanged.
     */
    private void requestPersonInfo() {
        HttpTaskManager.getInstance().enqueueTask(
                new GetPersonInfoReq(this, MeshowSetting.getInstance().getUserId(),
                        uph -> {
                            if (uph.isSuccess()) {
                                NameCardInfo taskUserInfo = uph.profile;
                                if (taskUserInfo != null) {
                                    taskUserInfo = taskUserInfo.clone();
                                    familyMedal = UserMedal.findMedal(taskUserInfo.getMedalList(), 1);
                                    updateQuitFamilyButton();
                                }
                            }
                        }));
    }

    /**
     * Looks up the views, wires the copy action, hides the medal section until showMedalList fills
     * it, and starts the family-medal fetch. setupTitleBar runs first and relies on the content
     * view already being set.
     */
    private void initViews() {
        setupTitleBar();
        luckIdText = (TextView) findViewById(R.id.tv_kuaikuai_number);
        nicknameText = (TextView) findViewById(R.id.tv_username);
        sexText = (TextView) findViewById(2131300730);
        cityText = (TextView) findViewById(R.id.tv_location);
        introduceText = (TextView) findViewById(R.id.tv_introduction);
        noneText = findViewById(R.id.none_text);
        actorLevelIcon = (ImageView) findViewById(R.id.img_actor_lv);
        actorLevelProgress = (ProgressBar) findViewById(R.id.actor_level_progress);
        actorLevelText = (TextView) findViewById(R.id.actor_level_remain_text);
        actorNextLevelIcon = (ImageView) findViewById(R.id.img_actor_lv_next);

        richLevelIcon = (ImageView) findViewById(R.id.richLevelIcon);
        richLevelProgress = (ProgressBar) findViewById(R.id.richLevelProgress);
        richLevelText = (TextView) findViewById(R.id.richRemainText);
        richNextLevelIcon = (ImageView) findViewById(R.id.richNextLevelIcon);

        medalLayout = (LinearLayout) findViewById(R.id.medal_list);

        medalSection = (LinearLayout) findViewById(R.id.medal_section);
        medalListLayout = (LinearLayout) findViewById(R.id.medal_list_layout);


        starIcon = findViewById(R.id.star_level);
        starHintText = findViewById(R.id.star_text);
        starLevelLayout = findViewById(R.id.star_level_layout);
        starProgress = findViewById(R.id.star_progress);

        starText = findViewById(R.id.tv_star_progress_text);
        starNextIcon = findViewById(R.id.star_level_next);
        starLayout = findViewById(R.id.rl_star_level);


        quitFamilyButton = findViewById(R.id.btn_quit_family);
        quitFamilyButton.setVisibility(View.GONE);

        findViewById(R.id.copy_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Copies whatever the luck field shows: the luck number with its leading space, or
                // the user id fallback.
                Util.copyToClipboard(luckIdText.getText().toString());
                Util.showShortToastRes(R.string.mn_copy);
                MeshowUtilActionEvent.insertNormalPage(UserInfoActivity.this,"133","13302");
            }
        });
        medalSection.setVisibility(View.GONE);
        requestPersonInfo();
    }

    /**
     * Opens the warning form of the quit dialog when the family medal has been held for more than
     * zero rounded days, the saved index is 2, or actorTAG is 1; otherwise it opens the plain quit
     * dialog.
     */
    private void onQuitFamilyClick(View view) {
        if((familyMedal != null && Util.daysRounded(familyMedal.getStartTime()) > 0)
                || MeshowSetting.getInstance().getSavedIndex() ==2
                || MeshowSetting.getInstance().getActorTAG() == 1) {
            showFamilyDialog(FamilyInfoActivity.DIALOG_TYPE.DIALOG_TYPE_QUIT_FAMILY_WARN);
        } else{
            showFamilyDialog(FamilyInfoActivity.DIALOG_TYPE.DIALOG_TYPE_QUIT_FAMILY);
        }
    }

    /**
     * Opens at most one family dialog at a time. Each dialog type maps to a FamilyWindow mode
     * number for the current family id, and the dismiss listener clears familyWindow so a later
     * call can open another.
     */
    private void showFamilyDialog(FamilyInfoActivity.DIALOG_TYPE type) {
        if (familyWindow != null)
            return;

        int familyId = MeshowSetting.getInstance().getFamilyId();
        switch (type) {
            case DIALOG_TYPE_APPLY_REPEAT_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 1);
                break;
            case DIALOG_TYPE_APPLY_MULTI_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 2);
                break;
            case DIALOG_TYPE_JOINED_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 3);
                break;
            case DIALOG_TYPE_QUIT_FAMILY:
                familyWindow = new FamilyWindow(this, familyId, 0);
                break;
            case DIALOG_TYPE_QUIT_FAMILY_WARN:
                familyWindow = new FamilyWindow(this, familyId, 6);
                break;
            default:
        }
        familyWindow.show();
        familyWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                familyWindow = null;
            }
        });
    }

    /**
     * Fills the separate medal section, which initViews hides. A null or empty list keeps it
     * hidden; otherwise each medal with a non-empty description becomes an icon, and unlike the
     * profile row no medal id is filtered out.
     */
    private void showMedalList(ArrayList<UserMedal> medalList) {
        if (medalList == null || medalList.size() == 0) {
            medalSection.setVisibility(View.GONE);
        } else {
            if (medalListLayout != null) {
                // Cleared before adding so a repeated call replaces the icons instead of appending
                // to them.
                medalListLayout.removeAllViews();
            }
            medalSection.setVisibility(View.VISIBLE);
            for (int i = 0; i < medalList.size(); i++) {
                UserMedal userMedal = medalList.get(i);
                if (userMedal != null && userMedal.getDescription() != null && !TextUtils.isEmpty(userMedal.getDescription())) {
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(getResources().getColor(R.color.k_c_ffffff));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (17 * Global.displayDensity), (int) (14 * Global.displayDensity));
                    params.setMargins((int) (10 * Global.displayDensity), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    GlideUtil.loadWithModifier(imageView,userMedal.getDescription(), glide -> glide.applyRadius(16));

                    medalListLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Routes each result by its expected code. For the profile code, result 0 or the other
     * accepted code copies sex, city and introduction and redraws; the nickname is copied only on
     * 0, and a missing profile extra leaves everything unchanged.
     */
    @Override
    public void onResponse(Parser response) throws Exception {
        if (response.getExpectedCode() == 10005002) {
            long retCode = response.getResultCode();
            if(retCode == 0 || retCode == 30001047L) {
                UserProfile userProfile = (UserProfile) response.getExtra("profile");
                if(userProfile == null) {
                    return;
                }
                if(retCode == 0) {
                    userInfo.setNickName(userProfile.getNickName());
                }
                userInfo.setSex(userProfile.getSex());
                userInfo.setCityId(userProfile.getCityId());
                userInfo.setIntroduce(userProfile.getIntroduce());
                refreshProfileViews();
            }
        } else if (response.getExpectedCode() == 10008007) {
            // A successful quit resets saved state, hides the button, shows a toast, clears the
            // pending selection and closes the screen; a failure shows the button again so the
            // user can retry.
            if (response.isSuccess()) {
                // 更新信息
                MeshowSetting.getInstance().resetState();
                Log.logTaskMessage(BaseActivity.TAG, "apply quit family >>> ok ");
                if (quitFamilyButton != null) {
                    quitFamilyButton.setVisibility(View.GONE);
                }
                Util.showShortToastRes(R.string.mn_family_quit_success);
                MeshowSetting.getInstance().setPendingSelection(0);

                finish();
            } else {
                Log.logTaskMessage(BaseActivity.TAG, "apply join family >>> error ");
                if (quitFamilyButton != null) {
                    quitFamilyButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code counts, and only a result of 15 refetches the viewed
        // user's profile through the presenter.
        if (requestCode == this.requestCode) {
            if (resultCode == 15) {
                presenter.requestPersonInfo(userId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // Registers before any request is sent so results for this screen reach onResponse.
        httpDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        userId = getIntent().getLongExtra("userid", -1);
        userInfo = (NameCardInfo) getIntent().getSerializableExtra("UserProfile");
        handler = new MyHandler(this);
        initViews();
        // Without a profile in the intent the presenter fetches one and showNameCard draws it
        // later; with one, the screen draws immediately.
        if (userInfo == null) {
            presenter.requestPersonInfo(userId);
        } else {
            refreshProfileViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpDumpKey != null) {
            // Unregisters through the stored key so no further results reach this destroyed
            // activity.
            HttpMessageDump.getInstance().unregisterCallbackAsync(httpDumpKey);
            httpDumpKey = null;
        }
    }

    @Override
    protected void onResume() {
        // The page id is set before super.onResume so it is already in place when the base class
        // resumes.
        BaseActivityCallback.pageId = "133";
        super.onResume();
    }

    @Override
    public void showMedals(ArrayList<UserMedal> medalsList) {
        showMedalList(medalsList);
    }

    @Override
    public void showNameCard(NameCardInfo nameCardInfo) {
        userInfo = nameCardInfo.clone();
        if(this.userInfo == null) {
            Util.showErrorDialogRes(this, R.string.user_not_exist);
        } else {
            if(handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

}
