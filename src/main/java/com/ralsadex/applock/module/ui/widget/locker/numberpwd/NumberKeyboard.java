/*
 * Builds four rows of three buttons in the constructor: positions 0-8 and 10 become the ten digit
 * keys, position 9 is an invisible placeholder and position 11 is delete. A digit key parses its
 * current label and passes the number to the processor, so refresh only has to relabel the keys to
 * move the digits around. A processor must be set before any key is pressed.
 */
package com.ralsadex.applock.module.ui.widget.locker.numberpwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsadex.applock.R;
import com.ralsadex.applock.module.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The PIN pad: ten digit keys (1-9 then 0, or shuffled in disorganize mode) and a delete key,
 * feeding the password processor.
 */
public class NumberKeyboard extends LinearLayout {

    /**
     * The ten digit keys in grid order; refresh labels them starting from index 0.
     */
    private final List<Button> digitKeys = new ArrayList<>();

    private NumberPasswordProcessor processor;

    private boolean disorganize;

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            // A new row starts at every third button.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Leaves the bottom-left cell empty, but the invisible key still takes its share of
            // the row width.
            if (i == 9) {
                key.setVisibility(INVISIBLE);
            } else if (i == 11) {
                key.setText(R.string.applock_delete);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processor.delete();
                    }
                });
            } else {
                digitKeys.add(key);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label, not the key's position, decides the digit, so shuffled keys
                        // still send the digit they show.
                        processor.input(Integer.parseInt(((Button) v).getText().toString()));
                    }
                });
            }
        }
        refresh();
    }

    public void setPasswordProcessor(NumberPasswordProcessor processor) {
        this.processor = processor;
    }

    public void setDisorganizeMode(boolean disorganize) {
        this.disorganize = disorganize;
        refresh();
    }

    public boolean getDisorganizeMode() {
        return disorganize;
    }

    /** Puts the digits on the keys again, newly shuffled in disorganize mode. */
    public void refresh() {
        List<Integer> digits = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // i % 10 yields 1 to 9 and then 0, so without shuffling the bottom middle key reads 0.
            digits.add(i % 10);
        }
        if (disorganize) {
            // Reshuffles on every refresh call, not only when the mode changes.
            Collections.shuffle(digits);
        }
        for (int i = 0; i < digitKeys.size(); i++) {
            digitKeys.get(i).setText(String.valueOf(digits.get(i)));
        }
    }

    /** Only the default look exists. */
    public void setTheme(ThemeManager theme) {
    }
}
