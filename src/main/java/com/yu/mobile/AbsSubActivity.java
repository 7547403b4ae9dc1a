package com.yu.mobile;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

/**
 * 标签页内界面的基类。
 */
public abstract class AbsSubActivity extends AppCompatActivity {

    /**
     * 返回上一界面
     * <p>
     * A screen opened with startActivity runs on its own above the tab group and simply closes.
     * A page hosted inside the group (getParent() != null) must not finish: the group would
     * finish with it (Activity.finishFromChild). Back there means what the group's back key means,
     * so the press is handed to the group (AbsActivityGroup / LocationAbsActivityGroup: press twice
     * to leave the app).
     */
    public void goback() {
        Activity parent = getParent();
        if (parent == null) {
            finish();
        } else {
            parent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
