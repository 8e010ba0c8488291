/*
 * Runs a search screen with two panels: a default panel of history chips, hot searches and
 * recommended rooms, and a result view that replaces it once a keyword is searched. Enter, the
 * search button and history chips all end in search(), which records currentKeyword, swaps the
 * panels and hands the keyword to the result view. The presenter fills the default panel back
 * through the ISearchView callbacks. Whether keywords are stored follows the save-search setting,
 * which the first foreground search asks the user to choose. A touch outside the focused input
 * hides the keyboard and stops the room list from scrolling.
 */
package com.galmeto.meshow.main.search;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.PersonalRecommendMgr;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomGridView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.kkhint.KKHintManager;
import com.galmeto.meshow.main.search.adapter.HotSearchAdapter;
import com.galmeto.meshow.main.search.adapter.SearchRecomondAdapter;
import com.galmeto.meshow.main.search.presenter.SearchPresenter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.struct.HotSearch;
import com.galmeto.meshow.widget.SearchFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity implements ISearchView {
    /**
     * Package-private so the nested NextPageTask can reach it through its activity field;
     * onDestroy sets it to null.
     */
    SearchPresenter presenter;
    protected EditText searchInput;
    private SearchResultView resultView;
    private LinearLayout historyLayout,hotSearchLayout;
    protected LinearLayout recommendLayout;
    private ImageView clearHistoryButton;
    private HotSearchAdapter hotSearchAdapter;
    private SearchFlowLayout keywordFlow;
    private View defaultContentView;
    private ImageView clearTextButton;
    private ImageView backButton;
    private ImageView searchButton;
    private List<String> keywordList;
    /**
     * Keyword last sent to search(); the Enter and search-button paths compare against it so the
     * keyword already on display is not searched again.
     */
    private String currentKeyword;
    private MyListView roomListView;
    private SearchRecomondAdapter recommendAdapter;
    private CustomGridView hotSearchGrid;
    /**
     * Cancelled in onDestroy when it is non-null.
     */
    private Timer timer;

    /**
     * True only when the focused view is an EditText and the touch lies strictly outside its
     * window bounds. A null or non-EditText view gives false. Example: an input at left 40 and top
     * 100, sized 600x80, counts a touch as inside only for 40<x<640 and 100<y<180, so a touch
     * exactly on an edge counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The token argument is not used; the keyboard is hidden through searchInput.
     */
    private void hideKeyboard3(IBinder t) {
        Util.hideSoftInputFromEdit(this,searchInput);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, so a gesture is judged once, by where it starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Any exception here is printed and the touch is still passed to super.
            try {
                if (isTouchOutsideEditText(v, event)) {
                    this.hideKeyboard3(v.getWindowToken());
                    searchInput.clearFocus();
                    // Scrolling of the room list is locked while the touch is outside the input
                    // and unlocked when it is inside.
                    roomListView.setCanScrol(false);
                }else{
                    roomListView.setCanScrol(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every event, so the child views still receive each touch.
        return super.dispatchTouchEvent(event);
    }
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The enter key starts a search
            if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Unlike the search-button path, this path trims the text, so a keyword of only
                // spaces is treated as empty and ignored.
                String keyWord = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    return false;
                }
                // The listener does not check the key action, so the down and up events of one
                // Enter press both reach this point; the second one is stopped here because the
                // first has already shown this keyword.
                if (keyWord.equals(currentKeyword) && resultView.isShown()) {
                    return false;
                }

                // History is saved here only when isSaveSearch is on, like the search button
                // path.
                if (CommonSetting.getInstance().isSaveSearch()) {
                    presenter.saveHistory(keyWord);
                }
                search(keyWord);
                return true;
            }

            return false;
        }
    };

    /**
     * Protected factory, so a subclass can supply its own result view for the same layout root.
     */
    protected SearchResultView createResultView(View resultLayoutRoot) {
        return new SearchResultView(this, resultLayoutRoot);
    }

    @Override
    public void showHotSearches(List<HotSearch> hotSearches) {
        // An empty list leaves the section as it is, hidden by initViews until non-empty data
        // arrives.
        if (hotSearchLayout != null && hotSearchAdapter != null) {
            if (hotSearches.size() > 0) {
                hotSearchLayout.setVisibility(View.VISIBLE);
                hotSearchAdapter.setData(hotSearches);
            }
        }
    }

    @Override
    public void showSearchHistory(List<String> list) {
        // A null or empty list leaves the history section unchanged.
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            keywordFlow.setKeywords(list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView keyTv = (TextView) v;
                    String keyWord = keyTv.getText().toString();
                    SearchActivity.this.search(keyWord);
                    // A chip click saves the keyword whether or not save-search is on, then
                    // reloads the history so the chips are rebuilt.
                    presenter.saveHistory(keyWord);
                    presenter.loadHistory();
                    MeshowUtilActionEvent.insertNormalPage(SearchActivity.this,
                            ((BaseActivityCallback)callback).pageId, "4502");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_search);
        // Views are bound before the presenter exists, because the presenter's callbacks write
        // into them.
        initViews();
        presenter = new SearchPresenter(this);
        presenter.attachView(this);
        presenter.loadGuessLove();
        presenter.loadHotSearch();
        // With saving turned off, any stored history is wiped at each launch and its section stays
        // hidden.
        if (!CommonSetting.getInstance().isSaveSearch()){
            presenter.clearHistory();
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hotSearchAdapter!=null){
            hotSearchAdapter.clear();
        }
        if (recommendAdapter!=null){
            recommendAdapter.clear();
        }
        if (resultView!=null){
            // Called after both adapters are cleared and before the presenter is detached.
            resultView.reload();
        }
        presenter.detachView();
        presenter=null;
        if(timer!=null){
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // The page id is set before super.onResume runs.
        BaseActivityCallback.pageId="45";
        super.onResume();
        // History is reloaded on every resume, so keywords saved while the screen was away show
        // up.
        searchInput.requestFocus();
        presenter.loadHistory();
    }

    @Override
    public void showSearchResults(ArrayList<SearchInterestBean> list, String warning) {


    }

    @Override
    public void showRooms(ArrayList<RoomNode> list) {
        // A null or empty list hides the whole recommend section rather than showing an empty
        // list.
        if (list != null && list.size() > 0) {
            recommendAdapter.setRooms(list);
        }else{
            recommendLayout.setVisibility(View.GONE);
        }
    }

    public void search(String keyWord) {

        // Stored first so that the duplicate checks of later calls compare against this keyword.
        currentKeyword = keyWord;
        Util.hideSoftInputFromEdit(this,searchInput);
        resultView.show();
        searchInput.clearFocus();
        defaultContentView.setVisibility(View.GONE);
        resultView.newSearch(keyWord);
        // Setting the text fires the TextWatcher; with a non-empty keyword it shows the clear
        // button and enables the search button.
        searchInput.setText(keyWord);
        // The cursor is moved to the end only for keywords of at most 14 characters; a
        // 10-character keyword puts it at 10, while a 20-character one leaves the position setText
        // gave it.
        if (keyWord.length()<=14){
            searchInput.setSelection(keyWord.length());
        }
        presenter.loadHistory();
    }

    protected void initViews() {
        searchInput = (EditText) findViewById(R.id.kk_search_input);
        searchInput.setOnClickListener(clickListener);
        searchInput.setOnKeyListener(keyListener);
        searchButton = (ImageView) findViewById(R.id.kk_search_btn);
        // Disabled until the TextWatcher sees text, as is the clear button hidden below.
        searchButton.setEnabled(false);
        clearTextButton = (ImageView) findViewById(R.id.kk_search_clear_text_button);
        clearTextButton.setVisibility(View.GONE);
        clearTextButton.setOnClickListener(clickListener);
        backButton = (ImageView) findViewById(R.id.kk_search_back_btn);
        backButton.setOnClickListener(clickListener);
        roomListView  = (MyListView)findViewById(R.id.listView);
        keywordFlow = (SearchFlowLayout) findViewById(R.id.kk_search_history_flow);
        historyLayout = (LinearLayout) findViewById(R.id.kk_search_history_layout);
        recommendLayout = (LinearLayout) findViewById(R.id.layout_room) ;
        clearHistoryButton = (ImageView) findViewById(R.id.kk_search_clear_history_button);
        clearHistoryButton.setOnClickListener(clickListener);
        hotSearchLayout = (LinearLayout)findViewById(R.id.layout_hot_search);
        hotSearchGrid = (CustomGridView)findViewById(R.id.grid_hot_search);
        hotSearchAdapter = new HotSearchAdapter(this);
        hotSearchGrid.setAdapter(hotSearchAdapter);
        hotSearchLayout.setVisibility(View.GONE);

        keywordList = new ArrayList<>();
        recommendAdapter = new SearchRecomondAdapter(this);
        roomListView.setAdapter(recommendAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item click tags the room with the search-like entry source, logs the click
                // with a timestamp and enters the room.
                RoomNode roomNode = (RoomNode) recommendAdapter.getItem(position);
                roomNode.enterFrom = EnterFromManager.FromItem.Search_Like.getValue();
                MeshowUtilActionEvent.insertFilteredParams("45", "4508", roomNode.roomId + "", System.currentTimeMillis() + "");
                Util.enterRoom(SearchActivity.this, roomNode.roomId, false, false, roomNode.enterFrom, roomNode.isActor());
            }
        });
        defaultContentView = findViewById(R.id.search_default_content);
        // The result view must exist before the TextWatcher and the click listener use it.
        resultView = createResultView(findViewById(R.id.demo_search_resultview));
        resultView.init();
        searchButton.setOnClickListener(clickListener);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged reads the text as it stands before the edit, so
                // afterTextChanged sets the final state.
                if (searchInput.getText().length() > 0) {
                    clearTextButton.setVisibility(View.VISIBLE);
                    searchButton.setEnabled(true);
                } else {
                    clearTextButton.setVisibility(View.GONE);
                    searchButton.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchInput.getText().length() > 0) {
                    clearTextButton.setVisibility(View.VISIBLE);
                    searchButton.setEnabled(true);
                } else {
                    // Emptying the input, by typing or through the clear button, hides the results
                    // and brings back the default panel.
                    clearTextButton.setVisibility(View.GONE);
                    defaultContentView.setVisibility(View.VISIBLE);
                    resultView.hide();
                    searchButton.setEnabled(false);
                }
            }
        });

        // The recommend section stays hidden when personal recommendation is off, even if
        // showRooms later receives rooms.
        if (!PersonalRecommendMgr.isEnabled()){
            recommendLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        private void applySaveSearch(String keyWord, KKDialog dlg) {
            CommonSetting.getInstance().setSaveSearch(true);
            presenter.saveHistory(keyWord);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.kk_search_back_btn:
                    // The first back press leaves the results and returns to the default panel;
                    // only a press on the default panel closes the screen.
                    if (resultView.isShown()) {
                        resultView.hide();
                        defaultContentView.setVisibility(View.VISIBLE);
                    } else {
                        ((BaseActivityCallback) callback).actionTriggered.set(true);
                        SearchActivity.this.onBackPressed();
                        SearchActivity.this.finish();
                    }
                    break;
                //清除输入
                case R.id.kk_search_clear_text_button:
                    // The empty text already hides the results through afterTextChanged; the check
                    // below does the same when the result view is still shown.
                    searchInput.setText("");
                    if (resultView.isShown()) {
                        resultView.hide();
                        defaultContentView.setVisibility(View.VISIBLE);
                    }
                    break;
                //搜索
                case R.id.kk_search_btn:
                    //拿到搜索输入框中的字符串
                    String keyWord = searchInput.getText().toString();
                    // The keyword goes to KKHintManager first; when it is consumed there, no
                    // search runs and nothing is saved.
                    if (KKHintManager.getInstance().dispatch(keyWord)) {
                        return;
                    }
                    String oldKey = currentKeyword;
                    Log.logTaskMessage("ActivitySearch", "oldKey == " + currentKeyword + ", newkey == " + keyWord);
                    if (TextUtils.isEmpty(keyWord)) {
                        return;
                    }
                    if (keyWord.equals(oldKey) && resultView.isShown()) {
                        return;
                    }
                    // The search runs before the save decision, so the results show even while the
                    // save-search dialog is open.
                    search(keyWord);
                    if (KKCommonApplication.getInstance().getForeground()) {
                        // The first-search flag is cleared before the dialog appears, so the
                        // dialog is offered at most once. Yes turns saving on and stores this
                        // keyword; No turns saving off.
                        if (CommonSetting.getInstance().isFirstSearch()) {
                            CommonSetting.getInstance().setFirstSearch(false);
                            new KKDialog.Builder(SearchActivity.this).setSubMessage(ResourceUtil.getStringById(R.string.kk_search_set))
                                    .setFirstButtonRes2(R.string.kk_yes, dialog -> applySaveSearch(keyWord, dialog))
                                    .setSecondButtonRes(R.string.kk_no, dialog -> CommonSetting.getInstance().setSaveSearch(false))
                                    .create2().show();
                        } else {
                            if (CommonSetting.getInstance().isSaveSearch()) {
                                presenter.saveHistory(keyWord);
                            }
                        }
                    } else {
                        // A search made while the app is not in the foreground turns saving off.
                        CommonSetting.getInstance().setSaveSearch(false);
                    }
                    break;
                //清除历史记录
                case R.id.kk_search_clear_history_button:
                    presenter.clearHistory();
                    historyLayout.setVisibility(View.GONE);
                    MeshowUtilActionEvent.insertNormalPage(SearchActivity.this,
                            "45", "4505");
                    break;
                case R.id.kk_search_input:
                    if (resultView.isShown()) {
                        resultView.hide();
                        defaultContentView.setVisibility(View.VISIBLE);
                        // Tapping the input while results are showing returns to the default panel
                        // and hides the clear button, though the text stays in the input.
                        clearTextButton.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };

    /**
     * Asks the presenter for the next page each time it runs. TimerTask runs on the Timer's
     * background thread, and its activity field has to be set before the task is scheduled.
     */
    static class NextPageTask extends TimerTask {
        SearchActivity activity;

        @Override
        public void run() {
            activity.presenter.loadNextPage();
            Log.logNetwork("ActivitySearch","start timer");
        }
    }
}
