/*
 * Shows site staff as an expandable list of groups, for ordinary workers or special workers
 * depending on the Intent flags value (0 or 1). onCreate reads the flag, binds the adapter to a
 * shared list and requests the matching staff list. Pull-to-refresh repeats that request, and so
 * does onResume when the static isRefresh is set. Resule parses the response into groups with
 * nested users and refreshes the adapter, and dataComplete stops the refresh animation and closes
 * the progress dialog. Group taps keep one group open at a time, and child taps open the user's
 * detail screen.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.SitePersonelAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.MyProgressDialog3;
import com.talrovan.site.entity.SitePersonelData;
import com.talrovan.site.entity.SitePersonelUserData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 现场人员
 */
public class SitePersonelList extends BaseTitleActivity implements HttpResult {

    // 是否刷新
    public static boolean isRefresh = false;
    // 视图控件
    private PullToRefreshExpandableListView mListView;

    // 网络请求
    private HttpRequest httpRequest;
    // 标记0:普通工 1:特种工
    private int flags = 0;

    private SitePersonelAdapter adapter;

    /**
     * Shared with the adapter, so Resule clears and refills this same list in place rather than
     * replacing it.
     */
    private List<SitePersonelData> sitePersonelDatas;

    private MyProgressDialog3 dialog;

    /**
     * Index of the group currently opened by a tap, or -1 when none is open.
     */
    private int sign = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The worker type travels in the Intent flags field, not in an extra, and child clicks
        // pass it on the same way.
        flags = getIntent().getFlags();
        setTitle(flags == 1 ? "特种工" : "普通工");
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mListView = getViewById(R.id.mListView);
    }

    private void initData() {
        dialog = new MyProgressDialog3(this);
        dialog.setContent("首次运行会同步用户图像，该操作将花费几分钟的时间，请耐心等待，谢谢！");

        sitePersonelDatas = new ArrayList<>();
        adapter = new SitePersonelAdapter(this, sitePersonelDatas);
        mListView.setAdapter(adapter);
        setExpandableListView(mListView.getListView());

        httpRequest = new HttpRequest(this, this);
        // Only flags 0 and 1 send a request, and the dialog shown below is dismissed in
        // dataComplete.
        if (flags == 0) {
            httpRequest.getNorStaffList(0);
        }
        else if (flags == 1) {
            httpRequest.getSpeStaffList(0);
        }
        mListView.startFirst();
        dialog.show();
    }

    private void setListener() {
        // 下拉刷新
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dialog.show();
                if (flags == 0) {
                    httpRequest.getNorStaffList(0);
                }
                else if (flags == 1) {
                    httpRequest.getSpeStaffList(0);
                }
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.base_listview2;
    }

    // 设置二级菜单效果
    private void setExpandableListView(final ExpandableListView exListView){
        exListView.setGroupIndicator(null);
        exListView.setDivider(null);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example: with sign -1, tapping group 2 expands it and sets sign to 2. Tapping 2
                // again collapses it and resets sign to -1. Tapping 4 while 2 is open collapses 2
                // and expands 4.
                if (sign == -1) {
                    exListView.expandGroup(groupPosition);
                    sign = groupPosition;
                }
                else if(sign ==groupPosition) {
                    exListView.collapseGroup(sign);
                    sign=-1;
                }
                else {
                    exListView.collapseGroup(sign);
                    exListView.expandGroup(groupPosition);
                    sign = groupPosition;
                }
                // Returning true consumes the tap, so the list's default toggle does not run on
                // top of the manual expand or collapse.
                return true;
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up by the positions the adapter reports, so the adapter must keep groups
                // and children in the same order as sitePersonelDatas.
                SitePersonelUserData sitePersonelUserData = sitePersonelDatas.get(groupPosition).getUserDatas().get(childPosition);

                Intent intent = new Intent(SitePersonelList.this, SitePersonelView.class);
                intent.putExtra("name", sitePersonelUserData.getName());
                intent.putExtra("staffid", sitePersonelUserData.getStaffid());
                // Forwards the worker type to the detail screen in the same flags field it arrived
                // in.
                intent.setFlags(flags);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void Resule(String result, int httptype) {
        JSONArray jsonArray = null;
        // If the body is not JSON or has no "d" array, nothing below runs and the previously shown
        // list stays.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            jsonArray = JsonUtil.getJSONArray(jsonparser, "d");
        }

        if (jsonArray != null) {
            // Cleared only once a valid array has arrived, so a refresh replaces the groups
            // instead of appending to them.
            sitePersonelDatas.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = JsonUtil.getJSONObject(jsonArray, i);
                if (json != null) {
                    SitePersonelData sitePersonelData = new SitePersonelData();
                    sitePersonelData.setName(JsonUtil.getString(json, "name"));
                    sitePersonelData.setCurr(JsonUtil.getString(json, "curr"));
                    sitePersonelData.setAll(JsonUtil.getString(json, "all"));

                    // Each group's "users" value is read as a string and converted by Gson into a
                    // typed list using the TypeToken.
                    List<SitePersonelUserData> list = JsonUtil.convertJsonToList(
                            JsonUtil.getString(json, "users"),
                            new TypeToken<List<SitePersonelUserData>>() {
                            }.getType()
                    );
                    sitePersonelData.setUserDatas(list);
                    sitePersonelDatas.add(sitePersonelData);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataComplete(int httptype) {
        // Ends the pull-down animation and closes the dialog that was shown when the request
        // started.
        onRefreshComplete();
        dialog.dismiss();
    }

    @Override
    public void dataError(int httptype) {

    }

    // 刷新完成
    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        mListView.setRefreshing(false); // 刷新动画是否显示
        // The whole list comes from one request, so loading more and pulling up are switched off.
        mListView.setHasMoreData(false); // 是否有更多的数据
        mListView.setPullLoadEnabled(false);//禁止上拉加载
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and set from outside this screen. It is reset before reloading, so
        // the next resume does not reload again.
        if (isRefresh) {
            isRefresh = false;
            if (flags == 0) {
                httpRequest.getNorStaffList(0);
            }
            else if (flags == 1) {
                httpRequest.getSpeStaffList(0);
            }
            mListView.startFirst();
            dialog.show();
        }
    }
}
