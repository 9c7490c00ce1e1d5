/*
 * Lets the user answer a rectification notice with reply text and photos and upload them all in
 * one request. Photos go either to the reply sheet (imageUrls) or to one row per detail item whose
 * isqual is not "Y". Each row has its own inflated view, grid, adapter and button. index records
 * where the next photo goes: a button sets it, the photo dialog starts the camera or gallery, and
 * onActivityResult appends the returned paths there. When the upload reply arrives, Resule flags
 * the list and detail screens to refresh, returns the status "已完成" and closes the screen.
 */
package com.talrovan.site.home.safe;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovan.site.adapter.ChangeNoticeReplyAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.DialogSelect;
import com.talrovan.site.dialog.DialogSelectListener;
import com.talrovan.site.entity.ChangeNoticeListDetailData;
import com.talrovan.site.entity.ChangeNoticeReplyData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.UporLoadListener;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.utils.ToastUtil;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeNoticeReply extends BaseTitleActivity implements HttpResult, View.OnClickListener, DialogSelectListener {

    private EditText et_project_repaly;
    private NoScrollGridView gv_reply;
    private Button btn_reply;
    private Button btn_submit;
    private ChangeNoticeReplyAdapter adapter;
    /**
     * Records whether the last dialog choice was the camera, so that after returning from the
     * permission settings (request 103) the matching action is restarted.
     */
    private boolean isClickCamera = false;

    private LinearLayout ll_add;

    /**
     * Detail items from the intent's serialized "data" extra; only those not marked qualified get
     * a photo row.
     */
    private List<ChangeNoticeListDetailData> datas;

    private static final int FUNID = 0;

    private HttpRequest httpRequest;

    /**
     * The same list is passed to the reply-sheet adapter, so notifying that adapter shows newly
     * added paths.
     */
    private List<String> imageUrls;// 照片路径

    /**
     * One entry per photo row, in the order the rows were added; a row's position here is the
     * index its button sets.
     */
    private List<ChangeNoticeReplyData> replyDatas;

    private Dialog dialogselect;
    /**
     * Set when the camera is opened and turned into a file path when request 101 returns.
     */
    private Uri imageUri;

    /**
     * The upload progress callback; it only logs the percentage.
     */
    private UporLoadListener listener;

    /**
     * Read from the "zgid" intent extra and sent with the upload to name the notice being
     * answered.
     */
    private String zgid = "";

    private int index = -1; //记录选择照片的条目下标，-1 表示整改回复单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("回复整改通知书");
        initView();
        initData();
        setListener();
    }

    @Override
    public int getMainLayout() {
        return R.layout.home_safe_changenoticereply;
    }

    private void initView() {
        btn_reply = getViewById(R.id.btn_reply);
        btn_submit = getViewById(R.id.btn_submit);
        gv_reply = getViewById(R.id.gv_reply);
        et_project_repaly = getViewById(R.id.et_project_repaly);
        ll_add = getViewById(R.id.ll_add);
    }

    private void initData() {

        // Positions 0 and 1 of this dialog are handled in onItem as camera and gallery.
        dialogselect = new DialogSelect(this, ArrayUtils.selectphoto, "上传照片", this);

        imageUrls = new ArrayList<>();
        adapter = new ChangeNoticeReplyAdapter(this, imageUrls);
        gv_reply.setAdapter(adapter);
        datas = new ArrayList<>();
        // Replaces the new list with the intent extra, which may be null; showPic allows for that.
        datas = (List<ChangeNoticeListDetailData>) getIntent().getExtras().getSerializable("data");
        zgid = getIntent().getStringExtra("zgid");

        replyDatas = new ArrayList<>();
        httpRequest = new HttpRequest(this, this);
        // Must run after replyDatas is created, because each row is added to it.
        showPic();
        Log.e("zgid",zgid);
    }

    private void showPic() {
        if (datas == null || datas.size() == 0)
            return;
        for (int i = 0; i < datas.size(); i++) {

            ChangeNoticeListDetailData detailChildData = datas.get(i);
            if (StringUtils.getString(detailChildData.getIsqual()).equals("Y"))
                continue;
            ChangeNoticeReplyData data = new ChangeNoticeReplyData();
            // Each row is inflated without a parent and appended to ll_add, so the rows appear in
            // the order of the detail items.
            View view = getLayoutInflater().inflate(R.layout.home_safe_changenoticereply_item2, null);
            TextView tv_title = getViewById(view, R.id.tv_title);
            data.setTv_title(tv_title);
            data.setIsqual(detailChildData.getIsqual());
            NoScrollGridView gv_reply = getViewById(view, R.id.gv_reply);
            data.setGv_reply(gv_reply);
            Button btn_reply2 = getViewById(view, R.id.btn_reply2);
            data.setBtn_reply2(btn_reply2);

            // The row's adapter is bound to the list from data.getUrls(); onActivityResult appends
            // to getUrls() and then notifies this adapter.
            data.setAdapter(new ChangeNoticeReplyAdapter(this, data.getUrls()));
            data.getGv_reply().setAdapter(data.getAdapter());
            tv_title.setText(detailChildData.getName());
            data.setName(detailChildData.getName());
            ll_add.addView(view);
            replyDatas.add(data);
            // The row's own position in replyDatas, which skips the items with isqual "Y".
            btn_reply2_Listener(btn_reply2, replyDatas.size() - 1);
        }
    }

    /**
     * i is fixed when the listener is made. For detail items with isqual N, Y and N, the two rows
     * get i values 0 and 1.
     */
    private void btn_reply2_Listener(Button btn_reply2, final int i) {
        btn_reply2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态添加的条目位置
                index = i;
                dialogselect.show();
            }
        });
    }

    private void setListener() {
        btn_reply.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        listener = new UporLoadListener() {
            @Override
            public void Progress(int progress) {
                Log.e("progress", progress + "");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.btn_submit:

                // The reply text is sent as prjreply.
                String prjreply = StringUtils.getEditText(et_project_repaly);
                Map<String, File> mapFile = new HashMap<>();
                Map<String, String> filename = new HashMap<>();

                // i runs on across both loops, so part names stay unique. Two sheet photos and one
                // photo in row "A" give imgfile1 "整改回复单1.jpg", imgfile2 "整改回复单2.jpg" and imgfile3
                // "A1.jpg".
                int i = 0;
                if (!(StringUtils.isEmpty(imageUrls))) {
                    for (int j = 0; j < imageUrls.size(); j++) {
                        i++;
                        String urls = imageUrls.get(j);
                        File file = new File(urls);
                        mapFile.put("imgfile" + i, file);
                        filename.put("imgfile" + i, "整改回复单" + (j + 1) + ".jpg");
                    }
                }
                String entreply = "";
                if (!(StringUtils.isEmpty(replyDatas))) {
                    for (ChangeNoticeReplyData data : replyDatas) {
                        for (int j = 0; j < data.getUrls().size(); j++) {
                            i++;
                            List<String> urls = data.getUrls();
                            String url = urls.get(j);
                            File file = new File(url);
                            mapFile.put("imgfile" + i, file);
                            // Row photos are numbered from 1 within each row, with the row's item
                            // name as prefix.
                            filename.put("imgfile" + i, data.getName() + (j + 1) + ".jpg");
                        }
                    }
                }
                saveZhengGaiAndPic(prjreply, entreply, mapFile, filename);
                break;
            //上传照片
            case R.id.btn_reply:
                // Index -1 sends the next photo to the reply sheet instead of an item row.
                index = -1;
                dialogselect.show();
                break;
        }
    }

    @Override
    public void onItem(String content, int position) {
        // Position 0 opens the camera and 1 the gallery; other positions do nothing.
        if (position == 0) {
            isClickCamera = true;
            imageUri = ImageUtil7_0.openCameraPermissions(this);
        } else if (position == 1) {
            isClickCamera = false;
            ImageUtil7_0.selectImageListPermissions(this);
        }
    }

    @Override
    public void Resule(String result, int httptype) {
        // Runs on the upload reply without inspecting result; it marks both the detail and list
        // screens to reload when they resume.
        ToastUtil.showToastSuccess(this, "上传成功");
        ChangeNoticeListDetail.isReFresh = true;
        ChangeNoticeList.isRefresh = true;
        Intent intent = new Intent();
        intent.putExtra("status", "已完成");
        // Returns result code 0 to the caller, with "已完成" as the "status" extra.
        ChangeNoticeReply.this.setResult(0, intent);
        finish();
    }

    @Override
    public void dataComplete(int httptype) {

    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataError(int httptype) {

    }

    /**
     * 整改照片上传
     */
    private void saveZhengGaiAndPic(String prjreply, String entreply, Map<String, File> filehMap, Map<String, String> filename) {
        httpRequest.saveZhengGaiAndPic(zgid, prjreply, entreply, filehMap, filename, listener, FUNID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                String path = FileStorage.getCameraPhotoPath(this, imageUri);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // index chooses the target: -1 is the reply sheet, otherwise the row at
                        // that position in replyDatas.
                        if (index == -1) {
                            imageUrls.add(path);
                            gv_reply.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            ChangeNoticeReplyData replyData = replyDatas.get(index);
                            replyData.getUrls().add(path);
                            replyData.getGv_reply().setVisibility(View.VISIBLE);
                            replyData.getAdapter().notifyDataSetChanged();
                        }
                    }
                }

            }
        }

        // 本地选取图片
        else if (requestCode == 100) {
            // Gallery result: the paths come from the "data" string list in the extras; only a
            // non-null data intent is required here.
            if (data != null) {
                ArrayList<String> imageurls = data.getExtras().getStringArrayList("data");

                if (index == -1) {
                    imageUrls.addAll(imageurls);
                    gv_reply.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    ChangeNoticeReplyData replyData = replyDatas.get(index);
                    replyData.getUrls().addAll(imageurls);
                    replyData.getGv_reply().setVisibility(View.VISIBLE);
                    replyData.getAdapter().notifyDataSetChanged();
                }
            }
        } else if (requestCode == 103) {
            // 去设置中开启权限
            if (resultCode == 1) {
                Toast.makeText(this, "你已经拒绝权限！", Toast.LENGTH_LONG).show();
            } else {
                if (isClickCamera) {
                    imageUri = ImageUtil7_0.openCamera(this);
                } else {
                    ImageUtil7_0.selectImageList(this);
                }
            }
        }
    }
}
