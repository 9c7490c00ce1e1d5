/*
 * Shows a pull-to-refresh list of received messages fetched page by page, opens a detail screen
 * for a tapped row, and offers a "mark all read" action in the title bar. Every network call goes
 * through one HttpRequest that reports back through Resule and dataComplete, and the request type
 * (FOUND for the list, FOUND1 for mark-all) tells the responses apart. The page counter, the list
 * given to the adapter and the index of the last tapped row are shared between the listeners and
 * the result callbacks. isClick records whether anything was marked read, so the caller can be
 * told when the screen is closed.
 */
package com.talrovan.site.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.ReceiveInfoAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogOK;
import com.talrovan.site.dialog.DialogOKListener;
import com.talrovan.site.entity.ReceiveInfoData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiveInfo extends BaseTitleActivity implements HttpResult {

    @Override
    public int getMainLayout() {
        return R.layout.base_listview;
    }

    private PullToRefreshListView mListView;

    private HttpRequest httpRequest;
    private ReceiveInfoAdapter adapter;
    /**
     * Replaced outright when page 1 arrives and appended to for later pages; the adapter is handed
     * this reference again after each list response.
     */
    private List<ReceiveInfoData> receiveInfoDatas;

    private static final int FOUND = 0;

    private static final int FOUND1 = 1;

    private int totalnum = 20;
    /**
     * Set once anything was marked read here, either by mark-all or by returning from the detail
     * screen; it decides whether onBtnCancel sets a result.
     */
    private boolean isClick = false;
    /**
     * Next page to request; refresh and mark-all reset it to 1, and it is advanced only after a
     * response shows that more rows remain.
     */
    private int page = 1;
    /**
     * Serves both as the result code set for the caller and as the request code checked in
     * onActivityResult, where it matches the 0 passed to startActivityForResult.
     */
    protected static final int UPDATE = 0x00;

    /**
     * Position of the last tapped row, so the result from the detail screen marks that same row
     * read.
     */
    private int index = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("消息");
        setShowRight1(true);
        setTvRight1("全部已读");
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mListView = getViewById(R.id.mListView);
    }

    private void initData() {

        receiveInfoDatas = new ArrayList<ReceiveInfoData>();
        adapter = new ReceiveInfoAdapter(this,receiveInfoDatas);
        mListView.setAdapter(adapter);

        httpRequest = new HttpRequest(this, this);
        getMessageList();

        mListView.startFirst();
    }

    private void setListener() {
        mListView.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns loading-more back on, which an earlier
                // last-page response may have switched off.
                page = 1;
                getMessageList();
                mListView.setHasMoreData(true);
                mListView.setPullLoadEnabled(true);
            }

            @Override
            public void onLoad() {
                getMessageList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                index = position;
                ReceiveInfoData receiveInfoData = receiveInfoDatas.get(position);
                Intent intent = new Intent(ReceiveInfo.this, ReceiveInfoDetail.class);
                // The detail screen reads this "id" extra to fetch the message.
                intent.putExtra("id", receiveInfoData.getId());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void action_Right1(View v) {
        super.action_Right1(v);
        DialogOK dialogOK = new DialogOK(ReceiveInfo.this, new DialogOKListener() {

            @Override
            public void onOK() {
                readMessageAll();
            }

            @Override
            public void onCancel() {

            }
        });
        dialogOK.setContent("确定将全部消息设置成已读吗？");
        dialogOK.show();
    }

    @Override
    public void Resule(String result, int httptype) {
        if(httptype == FOUND){
            List<ReceiveInfoData> receiveInfoDatas01 = new ArrayList<ReceiveInfoData>();
            // The rows come from the "d" field of the response.
            receiveInfoDatas01 = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"),
                    new TypeToken<List<ReceiveInfoData>>() {
                }.getType());
            if(page==1){
                receiveInfoDatas = receiveInfoDatas01;
            }else{
                receiveInfoDatas.addAll(receiveInfoDatas01);
            }
            adapter.setContentList(receiveInfoDatas);

            // Paging assumes 20 rows per page. With a total of 45, page 1 gives 20 < 45 and moves
            // to page 2, page 2 gives 40 < 45 and moves to page 3, and page 3 gives 60 >= 45, so
            // loading more is switched off and page stays at 3.
            totalnum = StringUtils.stringToInt(JsonUtil.getString(result, "total"), 1);
            if(page*20>=totalnum){
                mListView.setHasMoreData(false);
                mListView.setPullLoadEnabled(false);
            }else{
                page ++;
            }
        }else if(httptype == FOUND1){
            // After the server marks everything read, the list is reloaded from page 1 so every
            // row shows its new state.
            isClick = true;
            ToastUtil.showToastSuccess(ReceiveInfo.this, "消息已全部设置为已读！");
            page = 1;
            getMessageList();
            mListView.setHasMoreData(true);
            mListView.setPullLoadEnabled(true);
            mListView.startFirst();
        }

    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataError(int httptype) {

    }

    @Override
    public void dataComplete(int httptype) {
        // Ends both the refresh and the load-more indicators for any request type, so the list
        // does not stay in a loading state after a response.
        onRefreshComplete();

    }

    private void onRefreshComplete(){
        mListView.setRefreshing(false);
        mListView.onRefreshComplete();
        mListView.onLoadComplete();
    }

    @Override
    public void onBtnCancel() {
        if(isClick){
            Intent intent = new Intent();
            intent.putExtra("refreshmsg", "ok");
            // The caller gets the "refreshmsg" extra only when something was marked read.
            setResult(UPDATE, intent);
        }
        super.onBtnCancel();
    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        httpRequest.getMessageList(page, FOUND);
    }

    private void readMessageAll(){
        httpRequest.readMessageAll(FOUND1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets a result with data only after it has loaded the message, so null
        // data means nothing was read and the row is left as it is.
        if(data != null && requestCode == UPDATE){
            isClick = true;
            ReceiveInfoData receiveInfoData = receiveInfoDatas.get(index);
            receiveInfoData.setIsread("Y");
            receiveInfoDatas.set(index, receiveInfoData);
            adapter.notifyDataSetChanged();
        }
    }

}
