/*
 * Activity base that sets context and entryInfo in onCreate, records the time in onResume and, in
 * onPause, calls onPauseRequested then onPageEnd so that subclasses can use getStayTime. Back, the
 * action bar's home item and the leave hint go to hooks that subclasses can override, and the
 * title bar and main-thread handler are created on first use.
 */
package com.ralrobex.spaceplus.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;

/**
 * Base of the app's screens: its title bar, where the page was entered from, and the back, pause
 * and page-end hooks that subclasses override.
 */
public class BaseActivity extends FragmentActivity {

    protected Context context;
    protected Entrys entryInfo;
    private TitleBar titleBar;
    private Handler handler;
    private long pageStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Entry info is read only here from the launching intent's extras, so it reflects how this
        // screen was first started.
        entryInfo = Entrys.from(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on each resume, so the stay time covers only the latest visit; before the first
        // resume it is 0 and getStayTime would return the full epoch time.
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both hooks run after super.onPause, in this order; the boolean from onPauseRequested is
        // not used.
        onPauseRequested();
        onPageEnd();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Android calls this when the user sends the screen to the background by choice, such as
        // pressing Home; it is not called when back finishes the activity.
        onExitCheck();
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item goes through onBackPressed, so a subclass's handleBack also decides
        // what up does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back was pressed; true when the subclass has handled it, false to finish the screen. */
    protected boolean handleBack() {
        return false;
    }

    /** The screen is being paused. */
    public boolean onPauseRequested() {
        return false;
    }

    /** The user is leaving the app from this screen. */
    protected boolean onExitCheck() {
        return false;
    }

    /** The page is ending (paused); subclasses report their stay time here. */
    protected void onPageEnd() {
    }

    /** Milliseconds since the page last came to the front. */
    protected long getStayTime() {
        return System.currentTimeMillis() - pageStartTime;
    }

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
        }
        return titleBar;
    }

    public TitleBar getSupportActionBar() {
        return getTitleBar();
    }

    public TitleBar o() {
        return getTitleBar();
    }

    public void setPageTitle(int resId) {
        setTitle(resId);
        getTitleBar().setTitle(resId);
    }

    public void setTitleBarColor(int color) {
        getTitleBar().setColor(color);
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** The view that popups of this screen are shown against. */
    public View getAnchorView() {
        return getWindow().getDecorView();
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
