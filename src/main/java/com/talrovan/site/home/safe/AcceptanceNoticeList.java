/*
 * Shows acceptance notices as an expandable list of groups, filtered by an acceptance type picked
 * in a select dialog that the title bar's right button opens. Every load goes through
 * getYanShouList with the current key and request code FOUND. The reply reaches Resule, which
 * rebuilds datas in place and notifies the adapter, and dataComplete then ends the refresh state.
 * Group taps expand one group and collapse the one recorded in sign. Child taps open
 * AcceptanceNoticDetail for that item.
 */
package com.talrovan.site.home.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.AcceptanceNoticeAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.AcceptanceNoticeData;
import com.talrovan.site.entity.AcceptanceNoticeItemData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcceptanceNoticeList extends BaseTitleActivity implements DialogSelectListener, HttpResult {


    /**
     * The same list instance handed to the adapter, so Resule clears and refills it rather than
     * replacing it.
     */
    private List<AcceptanceNoticeData> datas;
    private AcceptanceNoticeAdapter adapter;
    private PullToRefreshExpandableListView mListView;
    private HttpRequest httpRequest;
    /**
     * Request code sent with each load; Resule rebuilds the list only for replies carrying it.
     */
    private static final int FOUND = 0;
    /**
     * Position of the group this screen last expanded, or -1 when none is.
     */
    private int sign = -1;
    /**
     * Static, so it is shared by every instance; when true, onResume reloads once and clears it.
     */
    public static boolean isRefresh = false;
    private DialogSelect dialogSelect;
    /**
     * Type text from the last dialog pick, sent as the filter; empty until the user picks one.
     */
    private String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验收通知书");
        setShowRight1(true);
        setResourceRight1(R.drawable.iv_search_white);

        // initView must come first because initData binds the adapter to mListView, and
        // setListener needs the inner list view.
        initView();
        initData();
        setListener();
    }

    @Override
    public int getMainLayout() {
        return R.layout.base_listview2;
    }

    private void initView() {
        mListView = getViewById(R.id.mListView);
    }

    private void initData() {

        // This activity is the dialog's listener, so a pick arrives in onItem.
        dialogSelect = new DialogSelect(this, ArrayUtils.yanshoutype, "验收类型", this);
        dialogSelect.setSelectedAble(true);
        datas = new ArrayList<>();
        adapter = new AcceptanceNoticeAdapter(this, datas);
        mListView.setAdapter(adapter);
        httpRequest = new HttpRequest(this, this);
        // The first load runs without the progress indicator; later reloads pass true.
        getYanShouList(false);
        mListView.startFirst();
    }

    private void setListener() {
        // The group and child handlers go on the inner ExpandableListView, not on the
        // pull-to-refresh wrapper.
        setExpandableListView(mListView.getListView());
        mListView_onPuListener();
    }

    @Override
    public void action_Right1(View v) {
        super.action_Right1(v);
        // Choosing a type in this dialog triggers a reload through onItem.
        dialogSelect.show();
    }

    private void mListView_onPuListener() {

        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads with the current key, so an active type filter is kept.
                getYanShouList(true);
            }
        });
    }

    @Override
    public void onItem(String content, int position) {
        // Only the text is stored; position is ignored, and the reload uses the new key.
        key = content;
        getYanShouList(true);
    }

    /**
     * 设置分组点击时只展开一个分组
     */
    private void setExpandableListView(final ExpandableListView exListView) {
        exListView.setGroupIndicator(null);
        exListView.setDivider(null);

        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Three cases. With none open, tapping expands the group. Tapping the open group
                // collapses it and resets sign. Tapping another group collapses the old one first,
                // so with sign 2 a tap on 5 collapses 2, expands 5 and sets sign to 5.
                if (sign == -1) {
                    // 展开被选的group
                    exListView.expandGroup(groupPosition);
                    // 设置被选中的group置为上一个选中组
                    sign = groupPosition;
                } else if (sign == groupPosition) {
                    exListView.collapseGroup(sign);
                    sign = -1;
                } else {
                    // 收缩之前点开的group
                    exListView.collapseGroup(sign);
                    // 展开被选的group
                    exListView.expandGroup(groupPosition);
                    // 设置被选中的group置为上一个选中组
                    sign = groupPosition;
                }
                // Returning true consumes the tap, so the list's own toggle does not run on top of
                // the manual expand and collapse.
                return true;
            }
        });

        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index straight into datas because the adapter shows that same list.
                AcceptanceNoticeData group = datas.get(groupPosition);
                AcceptanceNoticeItemData chidren = group.getItemDatas().get(childPosition);
                String acceptanceNoticeId = chidren.getId();
                Intent intent = new Intent(AcceptanceNoticeList.this, AcceptanceNoticDetail.class);
                // Passes the child's id as "ysid" and its status, converted through
                // StringUtils.getString, as "status".
                intent.putExtra("ysid", chidren.getId());
                intent.putExtra("status", StringUtils.getString(chidren.getStatus()));
                startActivity(intent);
                return true;
            }

        });
    }

    @Override
    public void Resule(String result, int httptype) {

        // Parsed for every reply, but only FOUND replies are handled below.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (httptype == FOUND) {

            JSONArray jsonArray = null;
            if (jsonparser != null) {
                // The notices are read from the top-level "d" array.
                jsonArray = JsonUtil.getJSONArray(jsonparser, "d");
            }

            // A missing or empty "d" array means no notices: the list is emptied.
            if (jsonArray == null || jsonArray.length() == 0) {
                datas.clear();
                adapter.notifyDataSetChanged();
                return;
            }


            if (datas != null) {
                datas.clear();
            }
            // Each array element becomes one group with name, sum and children; elements that do
            // not parse as objects are skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = JsonUtil.getJSONObject(jsonArray, i);
                if (json == null) {
                    continue;
                }
                AcceptanceNoticeData data = new AcceptanceNoticeData();
                data.setName(JsonUtil.getString(json, "name"));
                data.setSum(JsonUtil.getString(json, "sum"));
                // "items" is read as a JSON string and turned into a typed list by Gson; the
                // anonymous TypeToken keeps the element type at runtime.
                List<AcceptanceNoticeItemData> itemDatas = JsonUtil.convertJsonToList(JsonUtil.getString(json, "items"), new TypeToken<List<AcceptanceNoticeItemData>>() {
                }.getType());
                data.setItemDatas(itemDatas);
                datas.add(data);
            }
            // Notifies once, after every group is built.
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void dataComplete(int httptype) {
        // Runs after each request. It stops the refresh indicator and turns off load-more, because
        // one reply carries the whole list.
        onComplete();

    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataError(int httptype) {

    }

    private void onComplete() {
        mListView.onRefreshComplete();
        mListView.setRefreshing(false);

        mListView.setHasMoreData(false);
        mListView.setPullLoadEnabled(false);
    }

    /**
     * 验收信息
     */
    private void getYanShouList(boolean showprogress) {
        // Sends FOUND as the httptype so that Resule recognises the reply.
        httpRequest.getYanShouList(key, showprogress, FOUND);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            // The flag is cleared before the reload, so one request from another screen causes one
            // reload.
            isRefresh = false;
            getYanShouList(true);
        }
    }
}
