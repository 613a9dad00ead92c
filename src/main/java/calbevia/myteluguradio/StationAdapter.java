/*
 * Binds a list of Model stations to card views in a RecyclerView. The page value picks the layout
 * and sizing: page 0 uses player cards, other pages use station cards, page 2 adds one extra
 * column, and page 1 attaches a CardLayoutListener. The card whose name equals the "now_station"
 * preference is highlighted on every bind. Filtering searches a snapshot taken in the constructor
 * and rewrites the caller's list in place. Click listeners must be set before view holders are
 * created, because each holder captures them when it is built.
 */
package calbevia.myteluguradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardLayoutListener;
import unnamed.LogoTarget;

@Keep
public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> implements Filterable {

	public Context mContext;
	public OnItemClickListener mListener;
	public OnItemLongClickListener mLongListener;
	public List<Model> modelList;
	/**
	 * Copy taken once in the constructor; later changes to the caller's list are not seen by the
	 * filter.
	 */
	public List<Model> modelListFull;
	public int page;
	public SharedPreferences.Editor editor;
	public SharedPreferences prefs;
	public Typeface mFont;

// Override Filter

	public Filter modelListFilter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			List<Model> filteredList = new ArrayList<>();
			// An empty query returns every station.
			if (charSequence == null || charSequence.length() == 0) {
				filteredList.addAll(modelListFull);
			} else {
				// The query is checked for length before trimming, so a whitespace-only query
				// trims to "" and matches every name. A query such as "  Radio " becomes "radio"
				// and matches names case-insensitively by substring.
				String filterPattern = charSequence.toString().toLowerCase().trim();
				for (Model station : modelListFull) {
					if (station.getName().toLowerCase().contains(filterPattern)) {
						filteredList.add(station);
					}
				}
			}
			FilterResults filterResults = new FilterResults();
			filterResults.values = filteredList;
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// modelList is the same object passed to the constructor, so filtering also changes
			// the caller's list.
			modelList.clear();
			modelList.addAll((List) filterResults.values);
			notifyDataSetChanged();
		}
	};
	@Override
	public Filter getFilter() {
		return modelListFilter;
	}


	// Constructor
	public StationAdapter(Context mContext, List<Model> modelList, int page) {
		this.mContext = mContext;
		// Kept by reference, not copied.
		this.modelList = modelList;
		this.page = page;
		mFont = ResourcesCompat.getFont(mContext, R.font.droidsans);
		modelListFull = new ArrayList<>(modelList);
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Override
	public int getItemCount() {
		return modelList.size();
	}


	public void mSetOnItemClickListener(OnItemClickListener listener) {
		// Holders read the listener only when they are created, so a later change reaches only new
		// holders.
		mListener = listener;
	}

	public void mSetOnLongClickListener(OnItemLongClickListener longListener) {
		mLongListener = longListener;
	}


// Recyclerview Overrides

	@Override
	public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {

		Model model = modelList.get(position);

		// Set Title text
		holder.titleView.setText(model.getName());

		// Load logo
		RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
		requestBuilder.load(model.getLogo());
		// The placeholder shows until the logo arrives, and the bitmap is decoded at 500×500.
		requestBuilder.apply(new RequestOptions().placeholder(R.drawable.ic_loading_alpha_high).override(500, 500));
		requestBuilder.into(new LogoTarget(this, holder.logoView, holder));

		// Get currently playing station
		String station = prefs.getString("now_station", null);

		// Player cards show the playing station in primary_light with primary text; list cards
		// show it with a primary background and white text.
		if (page == 0) {
			// Player layout
			if (station != null && station.equals(model.getName())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.cardView.setBackgroundResource(R.drawable.bg_player_item);
				}
				holder.titleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_light));
				holder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
				holder.titleView.setTypeface(mFont, Typeface.BOLD);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.cardView.setBackgroundResource(R.drawable.bg_player_item);
				}
				holder.titleView.setBackgroundColor(Color.TRANSPARENT);
				holder.titleView.setTextColor(Color.BLACK);
				holder.titleView.setTypeface(mFont, Typeface.NORMAL);
			}
		} else {
			// Station list layout
			if (station != null && station.equals(model.getName())) {
				holder.titleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
				holder.titleView.setTextColor(Color.WHITE);
				holder.titleView.setTypeface(mFont, Typeface.BOLD);
			} else {
				holder.titleView.setBackgroundColor(Color.TRANSPARENT);
				holder.titleView.setTextColor(Color.BLACK);
				holder.titleView.setTypeface(mFont, Typeface.NORMAL);
			}
		}

		holder.titleView.requestLayout();

	}


	@NonNull
	@Override
	public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// page 0 inflates card_player; any other value inflates card_station.
		View view = page == 0 ? LayoutInflater.from(mContext).inflate(R.layout.card_player, parent, false) : LayoutInflater.from(mContext).inflate(R.layout.card_station, parent, false);
		return new StationViewHolder(view, mListener, mLongListener);
	}


	// Listener Interfaces

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(int position);
	}


	// ViewHolder declaration

	public class StationViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public ImageView logoView;
		public CardView cardView;

		public StationViewHolder(View itemView, OnItemClickListener listener, OnItemLongClickListener longListener) {
			super(itemView);
			titleView = itemView.findViewById(R.id.stationName);
			logoView = itemView.findViewById(R.id.stationLogo);
			cardView = itemView.findViewById(R.id.stationCard);

			// Station Résolution
			int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
			int cardWidth;
			int margin = mContext.getResources().getDimensionPixelSize(R.dimen.station_card_margin);
			int columnCount = mContext.getResources().getInteger(R.integer.spanCount);
			int playerColumns = mContext.getResources().getInteger(R.integer.playerCount);

			// Set text size & card width for players
			if (page == 0) {
				// Use minimum width & height
				cardWidth = screenWidth > screenHeight && playerColumns < 4 ? screenHeight / playerColumns : screenWidth / playerColumns;
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.playerTextSize));

			} else {

				// Set text size & card width for lists
				int columns = page == 2 ? columnCount + 1 : columnCount;
				// Takes two margins per gap, with columns + 1 gaps, away from the width, then
				// divides by the columns. For example, width 1080, height 1920, margin 8 and
				// spanCount 3 give (1080 − 64) / 3 = 338 on page 1 and (1080 − 80) / 4 = 250 on
				// page 2. The landscape test uses columnCount, not columns.
				cardWidth = ((screenWidth > screenHeight && columnCount < 4 ? screenHeight : screenWidth) - (columns + 1) * 2 * margin) / columns;
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.stationTextSize));
			}

			// Set card size
			cardView.getLayoutParams().width = cardWidth;
			// Setting the logo height equal to the card width keeps the logo square.
			logoView.getLayoutParams().height = cardWidth;
			cardView.requestLayout();

			// Marquee Textview
			titleView.setSelected(true);

			// Adjust the cards once laid out
			if (page == 1) {
				cardView.getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(this, StationAdapter.this, screenHeight, margin));
			}

			itemView.setOnClickListener(v -> {
				if (listener != null) {
					int position = getAdapterPosition();
					// NO_POSITION appears while the item is being removed or re-laid out, so such
					// clicks are dropped.
					if (position != RecyclerView.NO_POSITION) {
						listener.onItemClick(position);
					}
				}
			});

			itemView.setOnLongClickListener(v -> {
				if (longListener != null) {
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						longListener.onItemLongClick(position);
					}
				}
				// Returning true consumes the long press so no ordinary click follows it.
				return true;
			});
		}
	}
}
