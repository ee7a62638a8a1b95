/*
 * Lets the user search for games. On creation it requests a list for the signed-in user through
 * GetHotGamesCallback, and showGames puts games into the hot-words grid. A typed keyword is sent
 * to mRequest.search with a SearchResultCallback, along with the page number. A search starts from
 * the keyboard's search action or from the cancelTv button, and both first show a wait dialog and
 * reset page to 0. Each helper listener and callback class is given this activity. The fields page
 * and total, through hasMoreData, track paging of the result list at ten items per page.
 */
package com.ixsatro.gameshow.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.gameshow.Controller;
import com.ixsatro.gameshow.adapter.SearchTipsAdapter;
import com.ixsatro.gameshow.adapter.SelectGamesAdapter;
import com.ixsatro.gameshow.model.Game;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.tools.KeyboardUtils;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

import net.lanvofen.pullrefresh.RefreshableListView;

public class SelectGameActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TextView hotSearchText;
    private Button cancelButton;
    private Controller accountManager;
    private int uid;
    private ImageView backButton;
    RefreshableListView resultList;
    private EditText searchEdit;
    LinearLayout refreshLayout;
    /**
     * Zero-based page index sent with each search; onClick and onEditorAction set it back to 0
     * before a new search.
     */
    int page = 0;
    /**
     * Result count that hasMoreData compares against the current page.
     */
    int total = 0;
    LinearLayout hotWordsLayout;
    TextView noResultText;
    SearchTipsAdapter hotWordsAdapter;
    SelectGamesAdapter gamesAdapter;
    ArrayList<Game> games;
    private GridView hotWordsGrid;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_game);
        this.accountManager = Controller.getInstance(mContext);
        initViews();
        loadInitialGames();
    }

    @SuppressLint({"NewApi"})
    private void initViews() {
        this.refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
        setBackFrontActivity();
        setBarTitle(getString(R.string.select_game_title));
        this.backButton = (ImageView) findViewById(R.id.header_left_img);
        this.backButton.setOnClickListener(this);
        this.hotSearchText = (TextView) findViewById(R.id.hot_search_tv);
        this.hotSearchText.setText(getResources().getString(
                R.string.smart_search));
        this.cancelButton = (Button) findViewById(R.id.cancelTv);
        findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        this.cancelButton.setOnClickListener(this);
        this.searchEdit = (EditText) findViewById(R.id.searchEt);
        this.searchEdit.setOnEditorActionListener(this);
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.resultList = (RefreshableListView) findViewById(R.id.listview);
        this.resultList.setup();
        this.resultList.setOnItemClickListener(new GameListItemClickListener(
                SelectGameActivity.this));
        this.gamesAdapter = new SelectGamesAdapter(this.mContext);
        this.resultList.setAdapter(this.gamesAdapter);
        this.resultList.setOnRefreshListener(new GameListRefreshListener(
                SelectGameActivity.this));

        this.hotWordsLayout = (LinearLayout) findViewById(R.id.hot_words_layout);
        this.noResultText = (TextView) findViewById(R.id.no_result_tv);

        this.hotWordsGrid = (GridView) findViewById(R.id.hot_words_grid);
        this.hotWordsGrid
                .setOnItemClickListener(new SearchGameItemClickListener(
                        SelectGameActivity.this));
        this.hotWordsAdapter = new SearchTipsAdapter();
        this.hotWordsGrid.setAdapter(this.hotWordsAdapter);

        setLeftBackBtn();
    }

    /**
     * Treats each page as ten items: with total 25, page 1 gives 25 > 20, so more remain, while
     * page 2 gives 25 > 30, so none do.
     */
    public boolean hasMoreData() {
        return total > (page + 1) * 10;
    }

    final void onRefreshComplete() {
        this.resultList.loadFinished();
    }

    private void loadInitialGames() {
        User user = this.accountManager.getUser();
        // Without a signed-in user no request is made and uid keeps its default of 0.
        if (user != null) {
            this.uid = user.getUid();
            mRequest.getUserList(this.uid, this.uid, 4, 0, -1,
                    new GetHotGamesCallback(this));
        }
    }

    void showGames(ArrayList<Game> games) {
        // A null result is swapped for an empty list, so the adapter is always handed a list.
        if(games == null){
            games = new ArrayList<Game>();
        }
        // These games feed the hot-words grid adapter, not the result list's gamesAdapter.
        this.hotWordsAdapter.setGames(games);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left_img:
                finish();
                break;
            case R.id.cancelTv:
                // Despite the field name, this button starts a new search from page 0, and only
                // when the trimmed text is non-empty; otherwise the click does nothing.
                if (!TextUtils
                        .isEmpty(this.searchEdit.getText().toString().trim())) {
                    KeyboardUtils.hideKeyboard(this);
                    showWaitDialog();
                    page = 0;
                    search();
                }
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                showWaitDialog();
                page = 0;
                search();
                break;

        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    final void search() {
        // The trimmed text is kept in the keyword field and sent together with the current page.
        this.keyword = this.searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.keyword)) {
            // Callers show the wait dialog before calling, so it is hidden here when there is
            // nothing to search for.
            hideWaitDialog();
            ToastUtils.showToast(
                    mContext,
                    getResources()
                            .getString(R.string.enter_search_keywords),
                    Toast.LENGTH_LONG);
        } else {
            User user = this.accountManager.getUser();
            // Searching also works without a signed-in user, and then sends uid 0.
            int uid = user == null ? 0 : user.getUid();
            mRequest.search(5, keyword, uid,
                    page, 0, new SearchResultCallback(this));
            KeyboardUtils.hideKeyboard(this);
        }
    }

    /**
     * An empty result list shows the network error in its place; otherwise the not_active_network
     * toast is shown.
     */
    final void showNetworkError() {
        if (this.resultList.isEmpty()) {
            this.resultList.networkErr();
        } else {
            ToastUtils.showToastResource(this.mContext,
                    R.string.not_active_network, Toast.LENGTH_SHORT);
        }
    }

}
