/*
 * Loads rectification notices for the yscode given by the launching intent and shows them in two
 * groups, government-issued and enterprise self-check, chosen by each item's supervisetype.
 * getZhengGaiList sends the request. Resule parses the reply's "d" value into a flat list,
 * splitData regroups it into datas, and the adapter then receives datas. Group taps expand one
 * group and collapse the one recorded in sign, and child taps open ChangeNoticeListDetail. The
 * static isRefresh flag, which ChangeNoticeReply sets after an upload, makes onResume reload.
 */
package com.talrovan.site.home.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.ChangeNoticListAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.ChangeNoticeListChildData;
import com.talrovan.site.entity.ChangeNoticeListData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeNoticeList extends BaseTitleActivity implements HttpResult {

    private PullToRefreshExpandableListView mListView;
    private ChangeNoticListAdapter adapter;
    /**
     * Groups shown by the adapter; splitData leaves it either empty or holding exactly two groups.
     */
    private List<ChangeNoticeListData> datas;
    /**
     * Flat list parsed from the last reply, replaced by each new one.
     */
    private List<ChangeNoticeListChildData> changeNoticeListChildDatas;

    /**
     * Request code sent with every load of this list.
     */
    private static final int FUNID = 0;

    private HttpRequest httpRequest;
    /**
     * Read from the "yscode" intent extra and sent with every request; null if the extra is
     * absent.
     */
    private String yscode = "";
    public static boolean isRefresh = false;

    /**
     * Position of the group this screen last expanded, or -1 when none is.
     */
    private int sign = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("整改通知书");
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
        changeNoticeListChildDatas = new ArrayList<>();
        datas = new ArrayList<>();
        adapter = new ChangeNoticListAdapter(this, datas);
        mListView.setAdapter(adapter);
        // Must be read before the first request, because getZhengGaiList sends it.
        yscode = getIntent().getStringExtra("yscode");
        httpRequest = new HttpRequest(this, this);
        getZhengGaiList(false);
        mListView.startFirst();
    }

    private void setListener() {
        setExpandableListView(mListView.getListView());
        mListView_onpuListener();
    }

    private void mListView_onpuListener() {
        // onLoad stays empty because onComplete turns off load-more after each request.
        mListView.setOnPullListener(new PullToRefreshExpandableListView.OnPullListener() {
            @Override
            public void onRefresh() {
                getZhengGaiList(true);
            }

            @Override
            public void onLoad() {

            }
        });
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
                // collapses it. Tapping another group collapses the old one first, so with sign 0
                // a tap on 1 collapses 0 and expands 1.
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
                // Returning true consumes the tap, so the list's own toggle does not undo the
                // manual expand and collapse.
                return true;
            }
        });

        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ChangeNoticeListData group = datas.get(groupPosition);
                // childPosition indexes the group's own sublist, not the flat list from the
                // server.
                ChangeNoticeListChildData chidren = group.getList().get(childPosition);
                Intent intent = new Intent(ChangeNoticeList.this, ChangeNoticeListDetail.class);
                intent.putExtra("zgid", chidren.getId());
                intent.putExtra("status", StringUtils.getString(chidren.getStatus()));
                // The detail screen gets the id as "zgid" plus the status and supervisetype as
                // strings.
                intent.putExtra("supervisetype",StringUtils.getString(chidren.getSupervisetype()));
                startActivity(intent);
                return true;
            }

        });
    }

    private void splitData() {
        // Cleared first, so a reply with no items leaves no groups on screen.
        if (datas != null)
            datas.clear();
        if (StringUtils.isEmpty(changeNoticeListChildDatas))
            return;
        // When there are items, both groups are always added, government first and then
        // self-check, even if one ends up empty.
        ChangeNoticeListData changeNoticeListData = new ChangeNoticeListData();
        changeNoticeListData.setName("政府下发");
        List<ChangeNoticeListChildData> list = new ArrayList<>();
        changeNoticeListData.setList(list);
        datas.add(changeNoticeListData);

        ChangeNoticeListData changeNoticeListDataFu = new ChangeNoticeListData();
        changeNoticeListDataFu.setName("企业自查");
        List<ChangeNoticeListChildData> fuList = new ArrayList<>();
        changeNoticeListDataFu.setList(fuList);
        datas.add(changeNoticeListDataFu);

        int i = 0;
        int u = 0;
        for (ChangeNoticeListChildData childData : changeNoticeListChildDatas) {
            // Only an exact "企业自查" goes to the self-check group; any other value, including null,
            // goes to the government group. For types 企业自查, other and null, the sums become "2"
            // and "1".
            if ("企业自查".equals(childData.getSupervisetype())){
                fuList.add(childData);
                u++;
            }else {
                list.add(childData);
                i++;
            }
        }
        // The counts are stored as strings because the group's sum field takes text.
        changeNoticeListData.setSum(i + "");
        changeNoticeListDataFu.setSum(u + "");

    }

    @Override
    public void Resule(String result, int httptype) {

        // The reply's httptype is not checked; the "d" value is read as JSON text and parsed by
        // Gson into child records.
        changeNoticeListChildDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"), new TypeToken<List<ChangeNoticeListChildData>>() {
        }.getType());
        splitData();
        // Hands the adapter the same regrouped list instance.
        adapter.setContentList(datas);

    }

    @Override
    public void dataComplete(int httptype) {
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

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            getZhengGaiList(true);
            // startFirst runs only on this reload from onResume and on the first load, not on
            // pulls.
            mListView.startFirst();
        }
    }

    /**
     * 整改信息
     */
    private void getZhengGaiList(boolean showprogress) {
        httpRequest.getZhengGaiList(yscode, showprogress, FUNID);
    }
}
