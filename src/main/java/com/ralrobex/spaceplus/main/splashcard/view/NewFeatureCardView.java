/*
 * Shows a new-feature splash card from a SplashCardModel and ends it in one of three ways. The
 * skip image or the skip text calls finish(null), and the use button calls finish(model). If
 * nothing is tapped, a 4000 ms timer calls finish(null). The base constructor runs createView
 * first, which finds the views and makes this class their click listener; the constructor then
 * stores the model and calls bindData to fill them.
 */
package com.ralrobex.spaceplus.main.splashcard.view;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.splashcard.data.SplashCardModel;

public class NewFeatureCardView extends BaseCardView implements View.OnClickListener{
    
    private TextView descript;

    private TextView cardTitle;
    
    private ImageView icon;
    
    private TextView featureName;
    
    private TextView introduceFirst;
    
    private TextView introduceSecond;
    
    private TextView skipText;
    
    private TextView introduceThird;
    
    private Button useButton;
    
    private ImageView skipImage;
    
    private TextView title;
    
    private SplashCardModel model;
    
    /**
     * model can only be used after super() returns, which is why binding is a separate step after
     * createView.
     */
    public NewFeatureCardView(SplashCardModel model) {
        this.model = model;
        bindData();
    }
    
    
    @Override
    public View createView() {
        view = View.inflate(CleanApplication.getContext(), R.layout.splash_cardview_new_feature, null);
        icon = (ImageView) view.findViewById(R.id.splash_newfeature_image);
        introduceFirst = (TextView) view.findViewById(R.id.splash_newfeature_introduce_first);
        introduceSecond = (TextView) view.findViewById(R.id.splash_newfeature_introduce_second);
        introduceThird = (TextView) view.findViewById(R.id.splash_newfeature_introduce_third);
        featureName = (TextView) view.findViewById(R.id.feature_name);
        useButton = (Button) view.findViewById(R.id.splash_newfeature_use);
        title = (TextView) view.findViewById(R.id.splash_newfeature_title);
        skipImage = (ImageView) view.findViewById(R.id.splash_newfeature_skip);
        cardTitle = (TextView) view.findViewById(R.id.card_title);
        skipText = (TextView) view.findViewById(R.id.tv_skip);
        // The app name from resources, upper-cased, becomes the card header.
        String cardTitleString = SpaceApplication.getContext().getResources().getString(R.string.junk_app_name).toUpperCase();
        cardTitle.setText(cardTitleString);
        descript = (TextView) view.findViewById(R.id.splash_newfeature_descript);
        skipImage.setOnClickListener(this);
        useButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        return view;
    }
    
    /**
     * Needs createView to have run and model to be set. model.mImage must be a valid drawable id.
     */
    public void bindData() {
        
        icon.setImageDrawable(SpaceApplication.getContext().getResources().getDrawable(model.mImage));
        introduceFirst.setText(model.mFeatureIntroduceFirst);
        introduceSecond.setText(model.mFeatureIntroduceSecond);
        introduceThird.setText(model.mFeatureIntroduceThird);
        featureName.setText(model.mTitle);
        useButton.setText(model.mButtonText);
        descript.setText(model.mPartnerContent);
        // Only the s004 card shows the skip text, underlined. Other cards make it invisible while
        // keeping its space in the layout.
        if(!TextUtils.isEmpty(model.mCardNumber) && model.mCardNumber.equals("s004"))
        {
            skipText.setVisibility(View.VISIBLE);
            skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }else
        {
            skipText.setVisibility(View.INVISIBLE);

        }


        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The timeout calls finish(null), so it navigates without the card bundle or a report. A tap
        // and the base onDestroy cancel it through handler.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                finish(null);
            }
        }, 4000);
        
    }
    
    @Override
    public void onClick(View v) {
        // A tap ends the 4000 ms auto-advance, so the card navigates once, as tapped.
        handler.removeCallbacksAndMessages(null);
        switch (v.getId()) {
        case R.id.tv_skip:
        case R.id.splash_newfeature_skip:
            finish(null);
            break;
        
        case R.id.splash_newfeature_use:
                // Passing the model gives finish the card number and the report fields. For s004,
                // navigation waits for the provider callback plus 2000 ms.
                finish(model);
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
