/*
 * Builds a white vertical panel of text lines and shows it as a long toast. addText appends the
 * lines in call order and remembers the ones marked as links. The listeners are only attached
 * inside show, so they must be set before it is called. show gives each link line the text
 * listener and the whole panel the view listener, then clears the toast window's not-touchable
 * flag so that taps can reach them.
 */
package com.ralrobex.spaceplus.notify;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.util.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A long toast of text lines; the link lines, or the whole toast, can be tapped.
 */
public class TipsToast {

    /**
     * Full-alpha ARGB color that callers can pass to addText for link lines; addText itself uses
     * whatever color it is given.
     */
    public static final int LINK_COLOR = 0xFF3EB5FF;

    public interface TextListener {
        /** Called for each link line when it is made. */
        void onTextViewCreated(TextView textView);

        /**
         * One listener serves every link line, so the tapped TextView passed in is what tells the
         * links apart.
         */
        void onClick(View view);
    }

    public interface ViewListener {
        void onClick(View view);
    }

    public static class Builder {
        private final Context context;
        /**
         * Root view of the toast; each addText appends to it, so lines appear top to bottom in
         * call order.
         */
        private final LinearLayout layout;
        /**
         * Holds only the link lines, so that show can give them click handlers while plain lines
         * stay untappable.
         */
        private final List<TextView> links = new ArrayList<>();
        private TextListener textListener;
        private ViewListener viewListener;

        public Builder(Context context) {
            this.context = context;
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            int padding = DensityUtils.dp2px(context, 12);
            layout.setPadding(padding, padding, padding, padding);
        }

        public Builder addText(String text, int color, boolean link) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(color);
            if (link) {
                textView.getPaint().setUnderlineText(true);
                links.add(textView);
            }
            layout.addView(textView);
            return this;
        }

        public Builder setTextListener(TextListener listener) {
            textListener = listener;
            return this;
        }

        public Builder setViewListener(ViewListener listener) {
            viewListener = listener;
            return this;
        }

        public Toast show() {
            // Without a text listener, link lines stay underlined but do nothing when tapped.
            if (textListener != null) {
                for (TextView link : links) {
                    textListener.onTextViewCreated(link);
                    // onTextViewCreated runs before the click handler is set, so the listener can
                    // adjust each link view before it becomes clickable.
                    link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textListener.onClick(v);
                        }
                    });
                }
            }
            if (viewListener != null) {
                // A link line with a handler takes its own taps, so the panel's handler receives
                // taps that land outside those lines.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewListener.onClick(v);
                    }
                });
            }
            Toast toast = new Toast(context);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            // Done before show so that the cleared flag is already on the window parameters the
            // toast is shown with.
            makeTouchable(toast);
            toast.show();
            return toast;
        }

        /** A toast's window ignores touches unless its hidden window flag is cleared. */
        private static void makeTouchable(Toast toast) {
            try {
                // mTN holds the toast's window state and mParams its window layout parameters;
                // clearing FLAG_NOT_TOUCHABLE there lets the panel get touches, and any failure
                // along the way falls to the catch, leaving a toast that only displays.
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(toast);
                Field paramsField = tn.getClass().getDeclaredField("mParams");
                paramsField.setAccessible(true);
                ((WindowManager.LayoutParams) paramsField.get(tn)).flags &=
                        ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } catch (Exception e) {
                // the platform hides the field: the toast shows without taps
            }
        }
    }
}
