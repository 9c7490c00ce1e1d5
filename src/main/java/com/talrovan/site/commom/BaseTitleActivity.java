/*
 * Abstract activity base that wraps each subclass screen in a shared header bar with a back
 * button, a title and one right-hand button. onCreate sets up the window, then initBaseView
 * inflates the subclass layout from getMainLayout into the header layout's content container. A
 * back-button click and the back key both end in onBtnCancel, which finishes the activity, while
 * the right button calls action_Right1, which is empty by default. Subclasses override these hooks
 * and use the setters to change the header text, visibility and icon.
 */
package com.talrovan.site.commom;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.utils.Utils;
import com.talrovan.site.widget.SystemBarTintManager;
import com.dranonix.Easy7.R;

public abstract class BaseTitleActivity extends AppCompatActivity {

    private TextView header_title, m_back, m_right1;
    private LinearLayout layout_main;
    private View.OnClickListener mOnClick;
    private View view_main;
    private LayoutInflater inflater;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for no title bar; the framework requires this before setContentView, which is
        // called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android4.4以上设置系统栏背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);// 打开状态栏的效果
            tintManager.setNavigationBarTintEnabled(true);// 打开系统栏的效果
            tintManager.setTintColor(Color.parseColor("#347AEA"));// 设置这个状态栏的颜色
        }
        // 默认去掉Edit输入框获取焦点
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The header layout becomes the content first, because initBaseView then looks up the
        // header's views and its content container.
        setContentView(R.layout.base_header_title);
        initBaseView();
    }

    /**
     * 初始化顶部View
     */
    private void initBaseView() {
        inflater = getLayoutInflater();

        layout_main = (LinearLayout) findViewById(R.id.view_main);
        m_back = (TextView) findViewById(R.id.m_back);
        m_right1 = (TextView) findViewById(R.id.m_right1);
        header_title = (TextView) findViewById(R.id.m_title);
        // 添加布局进去
        view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);

        // The cast of the inflated view means getMainLayout's root must be a LinearLayout, or a
        // ClassCastException is thrown; the subclass view then fills the container in both
        // directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_main.addView(view_main, params);
        /** 返回键和右侧按钮监听 **/
        mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both header buttons and dispatches on view id; any other id
                // is ignored.
                switch (v.getId()) {
                    case R.id.m_back:
                        back(v);
                        break;
                    case R.id.m_right1:
                        action_Right1(v);
                        break;
                    default:
                        break;
                }
            }
        };
        m_back.setOnClickListener(mOnClick);
        m_right1.setOnClickListener(mOnClick);
    }

    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T getViewById(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Shared exit path for the back button and the back key, so overriding it changes both at
     * once.
     */
    public void onBtnCancel() {
        finish();
    }

    public void back(View v) {
        onBtnCancel();
    }

    /**
     * 设定第一个右按钮是否显示
     */
    public void setShowRight1(boolean show) {
        if (show) {
            m_right1.setVisibility(View.VISIBLE);
        } else {
            m_right1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右按钮文字
     */
    public void setTvRight1(String str) {
        m_right1.setText(str);
    }

    /**
     * 设置右按钮背景
     *
     * @param res
     */
    public void setResourceRight1(int res) {
        // Fixes the button at 20 dp square and clears its text, so only the background image
        // shows.
        m_right1.setWidth(Utils.Dp2Px(this, 20));
        m_right1.setHeight(Utils.Dp2Px(this, 20));
        m_right1.setText("");
        m_right1.setBackgroundResource(res);
    }

    /**
     * 设置右按钮的宽高
     */
    public void setResourceRight1Size(int width, int height) {
        // Replaces the button's layout params, so the dp sizes are converted to pixels and the
        // right-aligned, vertically centred rules are set again; this assumes the button's parent
        // is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.Dp2Px(this, width), Utils.Dp2Px(this, height));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        m_right1.setLayoutParams(params);
    }

    /**
     * 获取右侧按钮 **
     */
    public TextView getM_right1() {
        return m_right1;
    }

    /**
     * 右侧按钮事件
     **/
    public void action_Right1(View v) {
    }

    /**
     * 设定标题
     **/
    public void setTitle(String title_str) {
        header_title.setText(title_str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeats from a held key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBtnCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跟布局
     */
    public abstract int getMainLayout();
}
