/*
 * Full-screen interstitial shown before a game opens. Four seconds after creation it launches the
 * package named in the "pkg" extra and finishes. onStop finishes the activity and sets stopped, so
 * a user who leaves before the delay ends never has the game launched. It reports page "d006" on
 * creation and event "10" on pause requests.
 */
package com.ralrobex.spaceplus.gamebox.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.util.ProcessStateUtils;

public class GameBoostPlaneActivity extends BaseActivity {

    /**
     * Set by onStop and checked by the delayed launch task.
     */
    private boolean stopped = false;

    public static void start(Context context, String pkg) {
        Intent intent = new Intent(context, GameBoostPlaneActivity.class);
        intent.putExtra("pkg", pkg);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopped = false;
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.gameboost_activity_plane_war);
        final String pkg = getIntent().getStringExtra("pkg");//包名
        // The launch runs from the decor view's queue after 4000 ms.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the activity has already stopped, the task does nothing.
                if (!stopped) {
                    try {
                        // A launch failure is only logged; the activity still finishes.
                        ProcessStateUtils.launchApp(GameBoostPlaneActivity.this, pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }, 4000);
        FBPageEvent.reportPV(null, "d006");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends it, so it is never resumed to launch later.
        finish();
        stopped = true;
    }

    @Override
    public boolean onPauseRequested() {
        FBPageEvent.simpleReport(null, "d006", "10");
        return super.onPauseRequested();
    }
}
