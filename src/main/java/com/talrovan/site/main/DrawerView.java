/*
 * Builds the left sliding menu of MainActivity, which lists projects and filters them locally by
 * name. initSlidingMenu must be called first: it configures the SlidingMenu, sets its layout, and
 * then runs initView, initData and setListener, which look up views inside that menu. The project
 * list is fetched only when Params.logintype is "0": once when the menu first opens, and on each
 * pull-to-refresh. The full list lives in menuProjectListDatas, and searchList copies the names
 * matching key into searchDatas, the list the adapter shows. Picking an item stores its id in
 * Params and storage, sets the static isClick flag and calls the activity's ShowLeft.
 */
package com.talrovan.site.main;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.Home_MenuAdapter;
import com.talrovan.site.entity.MenuProjectListData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.slidingmenu.lib.SlidingMenu;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：左侧菜单
 */
public class DrawerView implements View.OnClickListener, HttpResult {

    Handler handler;

    private EditText m_search;
    private ImageView m_close;
    /**
     * Static, so it is shared by every instance; it is set on item click and never reset here.
     */
    public static boolean isClick = false;

    private PullToRefreshListView mListView;
    /**
     * Full server list; searchDatas holds the filtered subset that is shown and indexed by click
     * positions.
     */
    private List<MenuProjectListData> menuProjectListDatas;
    private List<MenuProjectListData> searchDatas;
    private Home_MenuAdapter adapter;

    private SlidingMenu localSlidingMenu;
    private final MainActivity activity;

    /**
     * Makes the automatic load happen only the first time the menu opens.
     */
    private boolean isFirst = true;

    private HttpRequest httpRequest;
    /**
     * Search substring; an empty key matches every name.
     */
    private String key = "";

    /**
     * 构造
     *
     * @param mainActivity
     */
    public DrawerView(MainActivity mainActivity) {
        handler = new Handler();
        this.activity = mainActivity;
        // Created here with this as callback, so project list responses reach Resule.
        httpRequest = new HttpRequest(mainActivity, this);
    }

    public SlidingMenu initSlidingMenu() {
        this.localSlidingMenu = new SlidingMenu(this.activity);
        this.localSlidingMenu.setMode(SlidingMenu.LEFT);
        this.localSlidingMenu.setTouchModeAbove(0);
        this.localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        this.localSlidingMenu.setShadowDrawable(R.drawable.shadow);
        this.localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        this.localSlidingMenu.setFadeDegree(0.35F);
        this.localSlidingMenu.attachToActivity(this.activity, 1);

        // The menu layout must be set before initView, because the views are looked up inside it.
        this.localSlidingMenu
                .setMenu(R.layout.home_menu);

        initView();
        initData();
        setListener();
        return this.localSlidingMenu;
    }

    private void initView() {
        //获取控件
        m_search = (EditText) localSlidingMenu
                .findViewById(R.id.et_search);
        m_close = (ImageView) localSlidingMenu
                .findViewById(R.id.m_close);
        mListView = (PullToRefreshListView) localSlidingMenu.findViewById(R.id.mListView);

    }

    private void initData() {
        menuProjectListDatas = new ArrayList<MenuProjectListData>();
        searchDatas = new ArrayList<MenuProjectListData>();
        // The adapter shows searchDatas, not the full list, so it is empty until searchList runs.
        adapter = new Home_MenuAdapter(activity, searchDatas, key);
        mListView.setAdapter(adapter);
    }

    private void setListener() {
        //设置监听器
        m_close.setOnClickListener(this);

        // 左侧菜单被打开的时候触发监听
        this.localSlidingMenu
                .setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                    @Override
                    public void onOpened() {
                        if (isFirst) {
                            isFirst = false;
                            // For any other login type no request is made; the refresh indicator
                            // is simply stopped.
                            if (Params.logintype.equals("0")) {
                                loadDataProject();
                                mListView.startFirst();
                            } else {
                                onRefreshComplete();
                            }
                        }
                    }
                });

        // Filtering runs on every keystroke, so the search key below repeats the same filter.
        m_search.addTextChangedListener(new TextFilter(m_close));


        // 针对ime键盘的监听
        m_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // 判断是否是“搜索”键
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                            // 执行搜索
                            key = StringUtils.getEditText(m_search);
                            searchList();
                            return true;
                        }
                        return false;
                    }
                });

        mListView.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                loadDataProject();
            }

            @Override
            public void onLoad() {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isClick = true;
                // The position indexes searchDatas, the filtered list on screen, so the chosen
                // project matches what was tapped.
                MenuProjectListData menuProjectListData = searchDatas.get(position);
                Params.projectid = menuProjectListData.getId();
                MyShared.SetString(activity, "projectid", menuProjectListData.getId());
                activity.ShowLeft();
            }
        });

    }

    private class TextFilter implements TextWatcher {

        private ImageView imageView;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // INVISIBLE rather than GONE keeps the close icon's space, so the layout does not
            // shift.
            if (!TextUtils.isEmpty(s)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            // key is read back from the field rather than from s.
            key = StringUtils.getEditText(m_search);
            searchList();
        }

        public TextFilter(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * [搜索]
     */
    private void searchList() {

        // searchDatas is rebuilt in place with a case-sensitive substring test, e.g. key "B"
        // matches "Block B" but not "block b"; if the full list is empty the result is empty.
        searchDatas.clear();
        if (!StringUtils.isEmpty(menuProjectListDatas)) {

            for (MenuProjectListData menuProjectListData : menuProjectListDatas) {
                String name = StringUtils.getString(menuProjectListData.getName());
                if (name.contains(key)) {
                    searchDatas.add(menuProjectListData);
                }
            }
        }
        // The key is passed along with the list.
        adapter.setContentList(searchDatas, key);
    }

    /**
     * [获取项目列表]
     */
    private void loadDataProject() {

        if (Params.logintype.equals("0")) {
            // Requests every project with an empty keyword, no progress dialog and request id 0;
            // the search filtering is done locally.
            httpRequest.getProjectList("", false, 0);
        } else {
            onRefreshComplete();
        }
    }

    /**
     * [网络返回]
     */
    @Override
    public void Resule(String result, int httptype) {
        // The full list is replaced by the "d" array, then filtered again with the current key, so
        // typed search text survives a refresh.
        menuProjectListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"),
                new TypeToken<List<MenuProjectListData>>() {
                }.getType());
        searchList();
    }

    @Override
    public void dataComplete(int httptype) {
        // Stops the pull-to-refresh indicator once a request finishes.
        onRefreshComplete();
    }

    @Override
    public void dataSuccess(int httptype) {
    }

    @Override
    public void dataError(int httptype) {
    }

    /**
     * [停止刷新]
     */
    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        mListView.setRefreshing(false);
        mListView.setHasMoreData(false);
        mListView.setPullLoadEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_close:
                // Clearing the text fires TextFilter, which hides the close icon and re-filters
                // with an empty key, showing every project again.
                m_search.setText("");
                break;
            default:
                break;
        }
    }

}
