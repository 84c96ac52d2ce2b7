/*
 * Serves the pick lists of a price row: either countries or the states of a country, each item a
 * single text view. A tap reports the item's name, the row position given at construction, the
 * target text view and a type tag to the ItemClickTextViewListener. name and pick are the two
 * steps a subclass overrides to show other items and report them another way. setClickListener
 * must be called before taps have any effect.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.CountryListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.StateListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickTextViewListener;

import java.util.List;

/** The drop-down of a regional price row: the countries, or the states of the chosen country; a pick is handed on with the row. */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {
    /**
     * Holds country or state entries, or whatever a subclass passes through the protected
     * constructor; name decides how each entry is read.
     */
    protected final List<?> items;
    protected final AppCompatTextView textView;
    /**
     * The position of the row that opened this list, not a position within this list; it is passed
     * back unchanged with every pick.
     */
    protected final int position;
    private final String type;
    protected ItemClickTextViewListener mClickListener;

    /**
     * The caller supplies the type tag for country lists, which is returned with each pick so the
     * listener can tell which list it came from.
     */
    public CountryListAdapter(Context context, List<CountryListResponse> countryList, AppCompatTextView textView, String type, int position) {
        this((List<?>) countryList, textView, type, position);
    }

    /**
     * State lists always report the type "state".
     */
    public CountryListAdapter(Context context, List<StateListResponse> stateList, AppCompatTextView textView, int position) {
        this((List<?>) stateList, textView, "state", position);
    }

    protected CountryListAdapter(List<?> items, AppCompatTextView textView, String type, int position) {
        this.items = items;
        this.textView = textView;
        this.type = type;
        this.position = position;
    }

    /**
     * Any entry that is not a CountryListResponse is cast to StateListResponse, so a subclass
     * holding other item kinds has to override this method.
     */
    protected String name(int i) {
        Object item = items.get(i);
        return item instanceof CountryListResponse ? ((CountryListResponse) item).getCountryName() : ((StateListResponse) item).getStateName();
    }

    /**
     * Calls the listener without a null check; the only caller, the row click handler, checks
     * first.
     */
    protected void pick(String name) {
        mClickListener.onItemClick(position, name, textView, type);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of item_country to be an AppCompatTextView, because the
        // holder uses the root itself as its name view.
        return new ViewHolder((AppCompatTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.tvName.setText(name(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    public void setClickListener(ItemClickTextViewListener listener) {
        this.mClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView tvName;

        ViewHolder(AppCompatTextView itemView) {
            super(itemView);
            tvName = itemView;
            // The name is read again at click time, using the holder's current adapter position,
            // so the reported name matches the row as it is now bound.
            itemView.setOnClickListener(v -> {
                if (mClickListener != null) pick(name(getAdapterPosition()));
            });
        }
    }
}
