/*
 * Asks SplashCardManager for the splash action, has the card factory build its view, and acts as
 * the card's navigator. The card decides when and where to go; navigate() starts that screen and
 * may finish this one, and the card's onDestroy is called from the activity's.
 */
package com.ralrobex.spaceplus.main.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.spaceplus.main.splashcard.SplashCardManager;
import com.ralrobex.spaceplus.main.splashcard.action.SplashCardAction;
import com.ralrobex.spaceplus.main.splashcard.data.BaseCardModel;
import com.ralrobex.spaceplus.main.splashcard.factory.DefaultSplashCardFactory;
import com.ralrobex.spaceplus.main.splashcard.view.BaseCardView;

/**
 * The launcher: shows the splash card SplashCardManager picks and goes where the card navigates,
 * the home screen when it closes.
 */
public class SplashActivity extends Activity implements BaseCardView.Navigator {

    private BaseCardView card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashCardAction action = SplashCardManager.getInstance().getSplashAction();
        // The action is already the active one of its chain, so getModel() checks it again and
        // returns its own model; both stay null on the first launch.
        BaseCardModel model = action != null ? action.getModel() : null;
        card = DefaultSplashCardFactory.getInstance().createCard(action);
        card.setNavigator(this);
        setContentView(card.getView());
        // onShown runs only when a model exists, which also means action is not null.
        if (model != null) {
            action.onShown(model);
        }
    }

    @Override
    public void navigate(Bundle bundle, Class<?> clazz, boolean finish) {
        // Once the card has navigated away, its later timers and taps go nowhere.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        card.onDestroy();
    }
}
