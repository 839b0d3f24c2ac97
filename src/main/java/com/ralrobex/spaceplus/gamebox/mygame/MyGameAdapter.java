/*
 * Fills a RecyclerView grid with one tile per saved game, plus a final tile for adding a game.
 * Tapping a game tile opens the boost screen for that package id. A long press shows a popup, and
 * tapping the popup asks the presenter to remove the game. The add tile opens AddGameActivity.
 * Every tap also reports analytics, using the page name and entry from the presenter's view, and
 * setGames swaps the list and rebinds all tiles.
 */
package com.ralrobex.spaceplus.gamebox.mygame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.gamebox.addgame.AddGameActivity;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.event.GameBoxEvent;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostPlaneActivity;
import com.ralrobex.spaceplus.util.PopupManager;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyGameAdapter extends RecyclerView.Adapter<MyGameAdapter.MyGameViewHolder> {
    /**
     * Null until setGames is first called; getItemCount counts that as empty, so the add tile
     * still appears.
     */
    private List<MyGame> games;
    private MyGameContract.MyGamePresenter presenter;

    public MyGameAdapter(MyGameContract.MyGamePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    public MyGameViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the item's root are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.gameboost_item_my_game, null);
        return new MyGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyGameViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public MyGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItemView(final MyGameViewHolder viewHolder, int position) {
        // The last position is always the add tile, because getItemCount adds one past the games:
        // with three games, positions 0 to 2 are games and 3 is the add tile.
        if (position == getItemCount() - 1) {
            // Holders are recycled, so a holder that last showed a game would otherwise keep its
            // delete long-press on the add tile.
            viewHolder.itemView.setOnLongClickListener(null);
            viewHolder.nameView.setText(R.string.gameboost_add_game);
            Picasso.with(viewHolder.icon.getContext())
                    .load(R.drawable.gameboost_add)
                    .into(viewHolder.icon);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddGameActivity.start(viewHolder.itemView.getContext());
                    FBPageEvent.simpleReport(null, presenter.getView().getPageName(), "6");
                    GameBoxEvent.report(presenter.getView().getEntry(), "4", null, "0", "0");
                }
            });
        } else {
            final MyGame game = games.get(position);
            viewHolder.itemView.setOnLongClickListener(null);
            viewHolder.nameView.setText(game.getName());
            // The placeholder goes in first so a recycled holder does not show the previous game's
            // icon while AppIconLoader loads this one.
            viewHolder.icon.setImageResource(R.drawable.game_box_gamerecemand_default);
            AppIconLoader.getInstance().loadIcon(viewHolder.icon, game.getId(), true);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBoostPlaneActivity.start(v.getContext(), game.getId());
                    GameBoxEvent.report(presenter.getView().getEntry(), "3", null, "0", "0");
                    FBPageEvent.simpleReport(null, presenter.getView().getPageName(), "5");
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final View deleteView = View.inflate(v.getContext(), R.layout.gameboost_layout_deletegame, null);
                    final PopupWindow popupWindow = new PopupWindow(deleteView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    // Measured with an unspecified bound so the popup's natural width is known
                    // before its offset is computed.
                    deleteView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED));
                    // The x offset is minus half the width difference between tile and popup: for
                    // a 200px tile and a 120px popup, -(200-120)/2 gives -40.
                    int width = -(viewHolder.itemView.getWidth() - deleteView.getMeasuredWidth()) / 2;
                    // The negative y offset lifts the popup above the anchor instead of below it:
                    // a 150px tile gives (int)(-150 * 1.1f) = -165.
                    int height = (int) (-viewHolder.itemView.getHeight() * 1.1f);
                    popupWindow.showAsDropDown(viewHolder.icon, width, height);
                    // Handed to PopupManager so the popup is tracked beyond this listener.
                    PopupManager.getInstance().add(popupWindow);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal runs asynchronously in the presenter, which sets the game's
                            // state to -1 and pushes the reloaded list back through showGames.
                            presenter.removeGame(game.getId());
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override public int getItemCount() {
        return (games == null ? 0 : games.size()) + 1;//我的游戏+添加按钮
    }

    class MyGameViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;

        public MyGameViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Keeps the caller's list by reference and rebinds every item, not just the ones that changed.
     */
    public void setGames(List<MyGame> games) {
        this.games = games;
        notifyDataSetChanged();
    }
}
