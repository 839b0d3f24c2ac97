/*
 * start() passes the entry code as an extra, and onCreate() reports it as the page view. The seen
 * flag is written as soon as the page opens, not when it is closed.
 */
package com.ralrobex.spaceplus.gamebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;

/**
 * Explains the game boost. Its "entry" extra is the page code it reports (d001 when the boost card
 * opens it on first use, d002 from the menu). Once seen, the card no longer opens it by itself.
 */
public class GameBoostIntroductionActivity extends BaseActivity {

    /**
     * The entry goes into the "entry" extra that onCreate() reports; passing null reports a null
     * page code.
     */
    public static void start(Context context, String entry) {
        Intent intent = new Intent(context, GameBoostIntroductionActivity.class);
        intent.putExtra("entry", entry);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameboost_activity_introduction);
        setPageTitle(R.string.gameboost_introduction_title);
        // Marked on opening rather than on "got it", so even leaving with Back counts as seen.
        BoostStateChecker.getInstance(this).setIntroductionShown();
        findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only effect; the flag was already saved above.
                finish();
            }
        });
        FBPageEvent.reportPV(null, getIntent().getStringExtra("entry"));
    }
}
