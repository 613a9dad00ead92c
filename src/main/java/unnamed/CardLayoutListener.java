/*
 * A layout listener for one StationAdapter card. After the card's first layout it detaches itself
 * and writes stationOffset through the adapter's preferences editor. It has to wait for layout,
 * because the offset uses the card's measured height, which is zero before then.
 */
package unnamed;

import android.view.ViewTreeObserver;

import calbevia.myteluguradio.StationAdapter;

/**
 * Once a grid card is laid out, stores under stationOffset the distance from the top of the grid
 * at which the playing station's card is scrolled to: its centre a third down the screen, which
 * sits about halfway down the grid below the bars. Runs once per card.
 */
public class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public StationAdapter.StationViewHolder holder;
    public StationAdapter adapter;
    public int screenHeight, margin;

    public CardLayoutListener(StationAdapter.StationViewHolder holder, StationAdapter adapter, int screenHeight, int margin) {
        this.holder = holder;
        this.adapter = adapter;
        this.screenHeight = screenHeight;
        this.margin = margin;
    }

    @Override
    public void onGlobalLayout() {
        // Detaching first keeps later layout passes from writing the offset again.
        holder.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For example a screen 1920 px high and a card 400 px high give 640 - 200 - 8 = 432.
        adapter.editor = adapter.prefs.edit();
        // A card taller than two thirds of the screen gives a negative offset, which is stored as
        // it is.
        adapter.editor.putInt("stationOffset", screenHeight / 3 - holder.cardView.getHeight() / 2 - margin);
        adapter.editor.apply();
    }
}
