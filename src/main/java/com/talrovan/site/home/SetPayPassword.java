/*
 * Runs the pay-password entry screen. A 12-key on-screen keypad fills six digit slots, and each
 * slot shows a dot image over a hidden TextView. When the sixth slot gets a digit, a watcher on it
 * joins the six digits and passes them to the step logic. That logic depends on the intent flags:
 * 0 sets a new password by entering it twice, and 1 changes it by first checking the old password
 * with the server and then entering the new one twice. inputPwsNum tracks the step, currentIndex
 * the last filled slot, and server replies arrive through Resule and dataError, told apart by
 * FUNID (check) and FUNID1 (save).
 */
package com.talrovan.site.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.home.paypassword.KeyBoardAdapter;
import com.talrovan.site.home.paypassword.OnPasswordInputFinish;
import com.talrovan.site.home.paypassword.VirtualKeyboardView;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.http.HttpUtils;
import com.talrovan.site.utils.ToastUtil;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SetPayPassword extends BaseTitleActivity implements HttpResult {
    @Override
    public int getMainLayout() {
        return R.layout.home_setpaypws;
    }

    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    private VirtualKeyboardView virtualKeyboardView;

    /**
     * Ranges from -1 (no slot filled) to 5 (all six filled); the keypad and clearPws move it one
     * slot at a time.
     */
    private int currentIndex = -1;//用于记录当前的位置
    private Handler mHandler = new Handler();
    private Animation enterAnim, exitAnim;//键盘显示和隐藏时候的动画效果
    private TextView[] tvList;//用来存储密码的Tv
    private ImageView[] imgList;//用于记录密码是否输入的显示
    private HttpRequest httpRequest;
    private String oldPws, newPws, newPws2;
    /**
     * Resetting this to 0 makes the next completed entry count as the first step again.
     */
    private int inputPwsNum = 0;//当前密码输入次数

    private TextView tv_title;

    private int flags = 0;//用于判断设置支付密码还是修改支付密码
    //flags = 0 设置支付密码  = 1 修改支付密码
    private static final int FUNID = 0;
    private static final int FUNID1 = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title = getViewById(R.id.tv_title);
        // The mode comes from the launching intent's flags, not from an extra. A value other than
        // 0 or 1 sets no title or prompt, and completed entries then do nothing.
        flags = getIntent().getFlags();
        if(flags == 0){
            setTitle("设置支付密码");
            tv_title.setText("请输入支付密码");
        }else if(flags == 1){
            setTitle("修改支付密码");
            tv_title.setText("请输入旧的支付密码，已验证身份");
        }


        virtualKeyboardView = getViewById(R.id.virtualKeyboardView);
        gridView = virtualKeyboardView.getGridView();
        tvList = new TextView[6];
        imgList = new ImageView[6];
        tvList[0] = getViewById(R.id.tv_pass1);
        tvList[1] = getViewById(R.id.tv_pass2);
        tvList[2] = getViewById(R.id.tv_pass3);
        tvList[3] = getViewById(R.id.tv_pass4);
        tvList[4] = getViewById(R.id.tv_pass5);
        tvList[5] = getViewById(R.id.tv_pass6);

        imgList[0] = getViewById(R.id.img_pass1);
        imgList[1] = getViewById(R.id.img_pass2);
        imgList[2] = getViewById(R.id.img_pass3);
        imgList[3] = getViewById(R.id.img_pass4);
        imgList[4] = getViewById(R.id.img_pass5);
        imgList[5] = getViewById(R.id.img_pass6);
    }

    private void initData() {
        initValueList();
        setupView();
        initAnim();
        httpRequest = new HttpRequest(this, this);
    }

    private void initListener() {
        setOnFinishInput();
        virtualKeyboardView_dowListener();
        tvList_onclickListener();
    }

    private void tvList_onclickListener(){
        for (int i = 0; i < tvList.length; i++) {
            tvList[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (virtualKeyboardView.getVisibility() == View.GONE) {
                        virtualKeyboardView.setFocusable(true);
                        virtualKeyboardView.setFocusableInTouchMode(true);
                        virtualKeyboardView.startAnimation(enterAnim);
                        virtualKeyboardView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void virtualKeyboardView_dowListener(){
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim); //添加退出的动画效果
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
    }

    //设置监听方法，在第6位输入完成后触发
    private void setOnFinishInput() {
        setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {

                if(flags == 0){

                    // The cap holds the counter at 2, so after a matching pair has been sent, each
                    // further entry is compared again with the stored first entry.
                    if (inputPwsNum < 2) inputPwsNum++;

                    //第一次输入密码显示
                    if(inputPwsNum == 1){
                        newPws = password;
                        tv_title.setText("请输入再次输入您要设置的支付密码");
                        clearPws();
                    }
                    //第二次输入密码显示
                    else if(inputPwsNum == 2){
                        newPws2 = password;
                        if(!TextUtils.equals(newPws, newPws2)){
                            tv_title.setText("两次输入的密码不一致，请重新输入");
                            inputPwsNum = 0;
                            ToastUtil.showToastError(SetPayPassword.this, "两次输入的密码不一致，请重新输入");
                            clearPws();
                        }else{
                            // In set mode there is no old password, so the new one is sent in both
                            // positions.
                            savePayPassword(newPws, newPws);
                        }
                    }

                }else if(flags == 1){
                    if (inputPwsNum < 3) inputPwsNum++;

                    //第一次输入旧密码验证
                    if(inputPwsNum == 1){
                        oldPws = password;
                        // The slots are not cleared here. Resule clears them once the server
                        // accepts the old password, and dataError clears them and resets the
                        // counter when it does not.
                        checkPayPasswordIsCorrect(oldPws);
                    }
                    //第二次输入新密码
                    else if(inputPwsNum == 2){
                        newPws = password;
                        tv_title.setText("请输入再次输入您修改后的支付密码");
                        clearPws();
                    }
                    //第三次再次输入新密码
                    else if(inputPwsNum == 3){
                        newPws2 = password;
                        if(!TextUtils.equals(newPws, newPws2)){
                            tv_title.setText("两次输入的密码不一致，请重新输入旧密码");
                            // A mismatch sends the user back to the old-password step, so the old
                            // password is checked again before the next save.
                            inputPwsNum = 0;
                            ToastUtil.showToastError(SetPayPassword.this, "两次输入的密码不一致，请重新输入");
                            clearPws();
                        }else{
                            savePayPassword(oldPws, newPws);
                        }
                    }
                }
            }
        });
    }

    //初始化动画
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    //初始化按键数据
    private void initValueList() {
        valueList = new ArrayList<Map<String, String>>();

        // Builds 12 key labels. i 1..9 give positions 0-8 labelled "1" to "9", i 10 gives position
        // 9 with an empty label, i 11 gives position 10 labelled "0", and i 12 gives position 11
        // with an empty label, which the click handler treats as backspace.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }
    }

    /**
     * 重置，清空密码
     */
    private void clearPws() {
        // The clearing is posted with a 100 ms delay, so it runs after the text-change callback
        // that called it has returned rather than inside it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each pass clears the slot at currentIndex and steps back, so six passes empty
                // slots 5 down to 0. Passes made once currentIndex is -1 do nothing. Clearing slot
                // 5 sets empty text, which the length check in afterTextChanged ignores.
                for (int i = 0; i < tvList.length; i++) {
                    if (currentIndex >= 0) {
                        tvList[currentIndex].setText("");
                        tvList[currentIndex].setVisibility(View.VISIBLE);
                        imgList[currentIndex].setVisibility(View.INVISIBLE);
                        currentIndex--;
                    }
                }
            }
        }, 100);
    }

    private void setupView() {
        KeyBoardAdapter keyBoardAdapter = new KeyBoardAdapter(this, valueList);
        gridView.setAdapter(keyBoardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0-8 and 10 are digit keys, position 9 (empty label) is ignored, and
                // position 11 is backspace.
                if (position < 11 && position != 9) {    //点击0~9按钮

                    // With currentIndex at 5 all slots are full and further digits are dropped;
                    // filling slot 5 fires the sixth-slot watcher.
                    if (currentIndex >= -1 && currentIndex < 5) {      //判断输入位置————要小心数组越界
                        currentIndex++;
                        tvList[currentIndex].setText(valueList.get(position).get("name"));
                        tvList[currentIndex].setVisibility(View.INVISIBLE);
                        imgList[currentIndex].setVisibility(View.VISIBLE);
                    }
                } else {

                    // The condition is the same as currentIndex >= 0, so backspace with no slot
                    // filled does nothing.
                    if (position == 11 && (currentIndex - 1 >= -1)) {      //点击退格键
                        tvList[currentIndex].setText("");
                        tvList[currentIndex].setVisibility(View.VISIBLE);
                        imgList[currentIndex].setVisibility(View.INVISIBLE);
                        currentIndex--;

                    }
                }
            }
        });
    }

    //设置监听方法，在第6位输入完成后触发
    public void setOnFinishInput(final OnPasswordInputFinish pass) {
        tvList[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a one-character text counts as a finished entry, so emptying slot 5 does
                // not call inputFinish again.
                if (s.toString().length() == 1) {
                    String strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword += tvList[i].getText().toString().trim();
                    }
                    pass.inputFinish(strPassword);
                }

            }
        });
    }

    //获取虚拟键盘
    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }

    @Override
    public void Resule(String result, int httptype) {
        // A FUNID success means the old password was accepted, so the prompt asks for the new
        // password and the slots are emptied for step 2.
        if (httptype == FUNID) {
            tv_title.setText("请输入您修改后的支付密码");
            clearPws();
        } else if (httptype == FUNID1) {
            if(flags == 0){
                ToastUtil.showToastError(SetPayPassword.this, "设置密码成功");
            }else if(flags == 1){
                ToastUtil.showToastError(SetPayPassword.this, "修改密码成功");
            }
            // A successful save closes the screen in both modes.
            finish();
        }

    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataError(int httptype) {
        if (httptype == FUNID) {
            // statusCode 0 is reported as a server fault and any other status as a wrong old
            // password. Either way the counter restarts, so the next entry is treated as the old
            // password again.
            if (HttpUtils.statusCode == 0) {
                inputPwsNum = 0;
                tv_title.setText("服务器异常，请从新输入旧密码");
            } else {
                inputPwsNum = 0;
                tv_title.setText("您输入的密码不正确，请从新输入旧密码");
            }
        }
        // The slots are emptied on every error, including a failed save, where inputPwsNum is left
        // unchanged.
        clearPws();
    }

    @Override
    public void dataComplete(int httptype) {

    }

    private void checkPayPasswordIsCorrect(String oldpassword) {
        httpRequest.checkPayPasswordIsCorrect(oldpassword, FUNID);
    }

    private void savePayPassword(String oldpassword, String newpassword) {
        httpRequest.savePayPassword(oldpassword, newpassword, FUNID1);
    }
}
