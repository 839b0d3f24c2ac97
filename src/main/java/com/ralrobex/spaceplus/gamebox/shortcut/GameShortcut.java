/*
 * Creates a launcher shortcut that opens GameBoostDialogActivity. Its icon is drawn by inflating a
 * layout with four icon slots, filling them with installed apps' icons and rendering the view into
 * a 192 by 192 bitmap. createShortcut builds the target intent and the icon, then hands both to
 * ShortcutSender.
 */
package com.ralrobex.spaceplus.gamebox.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostDialogActivity;

/**
 * @Description: 游戏加速快捷方式
 */
public class GameShortcut {

    // 创建并返回ICON
    public static Bitmap createIconBitmap(Context context, String[] packnames) {
        // 生成ICON
        View view = View.inflate(context, R.layout.gameboost_shortcut_view, null);
        // A detached view must be measured and laid out before draw, or it has zero size and
        // nothing renders; both sides are forced to exactly 192 px.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(192, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(192, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 192, 192);

        ImageView icon0 = (ImageView) view.findViewById(R.id.icon0);
        ImageView icon1 = (ImageView) view.findViewById(R.id.icon1);
        ImageView icon2 = (ImageView) view.findViewById(R.id.icon2);
        ImageView icon3 = (ImageView) view.findViewById(R.id.icon3);

        // i: package index, n: next free icon slot
        for (int i = 0, n = 0; i < Math.min(4, packnames.length); i++) {
            try {
                Drawable drawable = context.getPackageManager().getApplicationIcon(packnames[i]);
                if (n == 0) {
                    icon0.setImageDrawable(drawable);
                } else if (n == 1) {
                    icon1.setImageDrawable(drawable);
                } else if (n == 2) {
                    icon2.setImageDrawable(drawable);
                } else if (n == 3) {
                    icon3.setImageDrawable(drawable);
                }
                n++;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The bitmap matches the 192 px layout, and ARGB_8888 keeps transparent areas transparent.
        Bitmap bitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Renders the view's current state, including the drawables just set, onto the bitmap.
        view.draw(c);

        return bitmap;
    }

    // 创建快捷方式
    public static void createShortcut(Context context, String[] packageNames) {
        // An explicit ACTION_MAIN intent, which the launcher fires when the shortcut is tapped.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, GameBoostDialogActivity.class);
        // Passing duplicate as false asks the launcher not to add a second copy of a shortcut that
        // already exists.
        ShortcutSender.sendInstallShortcut(context, intent,
                context.getString(R.string.gameboost_shourt_title),
                false, createIconBitmap(context, packageNames));
    }
}
