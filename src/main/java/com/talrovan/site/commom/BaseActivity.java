/*
 * Abstract activity base that hides the soft keyboard when the screen opens, turns on hardware
 * acceleration on API 11 and up, and then inflates the subclass layout returned by getMainLayout.
 * The getViewById helpers cast each lookup to the caller's view type.
 */
package com.talrovan.site.commom;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Runs last, so the window flags above are set before any content exists.
        setContentView(getMainLayout());
    }
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T getViewById(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * 跟布局
     */
    public abstract int getMainLayout();
}
