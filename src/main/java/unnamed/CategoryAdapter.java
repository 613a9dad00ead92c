/*
 * Shows a vertical list of station categories, where each row holds its own horizontal
 * RecyclerView of stations backed by a StationAdapter. Binding a row builds that adapter, stores
 * it in an array indexed by row position, and wires station clicks to setNowPlaying. A click saves
 * the chosen station and a Base64 PNG of its logo in default shared preferences, refreshes every
 * inner adapter, and notifies the hosting activity. The context must be a TabbedActivity, because
 * both click paths cast it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import calbevia.myteluguradio.Model;
import calbevia.myteluguradio.R;
import calbevia.myteluguradio.StationAdapter;
import calbevia.myteluguradio.TabbedActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are copied once in the constructor and never changed afterwards. This keeps the
 * stationAdapters array, which is sized at the first bind, matching items.size().
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public List<Object> items = new ArrayList<>();
    public Context context;
    public StationAdapter[] stationAdapters;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public LinearLayoutManager layoutManager;

    public CategoryAdapter(Context context, List<Object> list) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        items.addAll(list);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, final int position) {
        // Every item must be a StationSection; any other type makes this cast throw.
        StationSection stationSection = (StationSection) items.get(position);
        // The adapter array is created at the first bind, sized to the item count. A row that
        // binds again replaces only its own adapter.
        if (stationAdapters == null)
            stationAdapters = new StationAdapter[items.size()];
        stationAdapters[position] = new StationAdapter(context, stationSection.getStations(), 2);
        // This field keeps only the manager of the most recently bound row.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        categoryViewHolder.categoryRecycler.setLayoutManager(layoutManager);
        categoryViewHolder.categoryName.setText(stationSection.getCategoryName());
        categoryViewHolder.categoryAction.setText(stationSection.getActionText());
        categoryViewHolder.categoryRecycler.getItemAnimator().setChangeDuration(0);
        categoryViewHolder.categoryRecycler.setOnFlingListener(null);
        categoryViewHolder.categoryRecycler.setAdapter(stationAdapters[position]);
        categoryViewHolder.categoryName.requestLayout();
        attachStationClickListener(position, stationSection.getStations(), categoryViewHolder.categoryRecycler);
        // The See all action is wired only when the action text matches the see_all string; other
        // rows clear the listener that a reused holder may still carry.
        if (stationSection.getActionText().equals(context.getString(R.string.see_all)))
            categoryViewHolder.categoryAction.setOnClickListener(v -> {
                editor = preferences.edit();
                // The See all click stores the row's stations as JSON under category_list and its
                // name under category, then asks the activity to open that category by name.
                editor.putString("category_list", new Gson().toJson(stationSection.getStations()));
                editor.putString("category", stationSection.getCategoryName());
                editor.apply();
                ((TabbedActivity) context).openCategory(stationSection.getCategoryName());
            });
        else
            categoryViewHolder.categoryAction.setOnClickListener(null);
    }

    /**
     * position is the station's index within its row's list, not the index of the category row. If
     * that station's view is not currently laid out, findViewHolderForAdapterPosition returns null
     * and nothing is saved or refreshed.
     */
    public final void setNowPlaying(int position, List<Model> modelList, RecyclerView categoryRecycler) {
        String station = modelList.get(position).getName();
        String url = modelList.get(position).getUrl();
        String logo = modelList.get(position).getLogo();
        RecyclerView.ViewHolder viewHolder = categoryRecycler.findViewHolderForAdapterPosition(position);
        if (viewHolder == null)
            return;
        editor = preferences.edit();
        Bitmap bitmap;
        try {
            ImageView imageView = viewHolder.itemView.findViewById(R.id.stationLogo);
            // The cast and getBitmap throw NullPointerException when the logo view has no
            // drawable, which sends control to the fallback below.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            bitmap = drawable.getBitmap();
        } catch (NullPointerException e) {
            // No logo loaded yet: fall back to the stored default logo
            byte[] decodedData = Base64.decode(preferences.getString("default_logo", ""), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length);
        }
        // The chosen bitmap, whether loaded or fallback, is re-encoded as lossless PNG with alpha.
        // It is then encoded as Base64 with DEFAULT flags, which inserts line breaks, so the
        // logo_data string must be decoded with a matching Base64 call.
        bitmap.setHasAlpha(true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageData = baos.toByteArray();
        String logo_data = Base64.encodeToString(imageData, Base64.DEFAULT);
        // block, now_station, now_url, now_logo and logo_data are written through one editor and
        // applied together, so they always come from the same click. apply writes to disk
        // asynchronously.
        editor.putBoolean("block", true);
        editor.putString("now_station", station);
        editor.putString("now_url", url);
        editor.putString("now_logo", logo);
        editor.putString("logo_data", logo_data);
        editor.apply();
        // Null slots belong to rows that have not been bound yet. Every bound row is refreshed, so
        // rows other than the clicked one also redraw.
        for (int i = 0; i < items.size(); i++)
            if (stationAdapters[i] != null)
                stationAdapters[i].notifyDataSetChanged();
        categoryRecycler.invalidate();
        // After the refresh, the clicked station is scrolled into view within its own row before
        // the activity is told of the change.
        categoryRecycler.getLayoutManager().scrollToPosition(position);
        categoryRecycler.requestLayout();
        ((TabbedActivity) context).onCategoryStationChanged(station, url);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CardView categoryCard;
        public TextView categoryName;
        public TextView categoryAction;
        public RecyclerView categoryRecycler;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryCard = itemView.findViewById(R.id.categoryCard);
            categoryName = itemView.findViewById(R.id.categoryName);
            categoryAction = itemView.findViewById(R.id.categoryAction);
            categoryRecycler = itemView.findViewById(R.id.categoryRecycler);
            // Each holder attaches one EdgeSnapHelper with START gravity to its inner recycler
            // once, when the holder is created, not on every bind.
            EdgeSnapHelper snapHelper = new EdgeSnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(categoryRecycler);
        }
    }

    /**
     * This must run after stationAdapters[position] is set in onBindViewHolder. The listener
     * captures this row's station list and recycler, so a click acts on the correct row.
     */
    public final void attachStationClickListener(int position, final List<Model> modelList, final RecyclerView categoryRecycler) {
        stationAdapters[position].mSetOnItemClickListener(
                stationPosition -> setNowPlaying(stationPosition, modelList, categoryRecycler));
    }
}
