/*
 * Lets the user edit a list of regional prices, one row each for country, state, currency, course
 * price and discount price. Every change is written into `priceArray` and the whole array is saved
 * through `Utility.addPriceToGson`. Tapping country, state or currency opens a popup list
 * (CountryListAdapter or CurrencyListAdapter) with this adapter as its listener, so a pick comes
 * back through `onItemClick` or `onItemClickCurrency`. Picking a country also starts
 * `callStateApi`, which fills `stateList` for later state popups. The `popupWindow`,
 * `popupWindowCurrency` and `adapter` fields hold the popup most recently opened, and the
 * callbacks dismiss it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityRegionalPrice;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.CountryListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.StateListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.RegionalPrice;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickTextViewListener;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegionalPriceAdapter extends RecyclerView.Adapter<RegionalPriceAdapter.ViewHolder> implements ItemClickTextViewListener {

    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private ActivityRegionalPrice activityRegionalPrice;
    private ArrayList<CountryListResponse> countryList;
    /**
     * Stays null until the first successful state response, and is replaced by a new list on each
     * later one.
     */
    private ArrayList<StateListResponse> stateList;
    private ArrayList<RegionalPrice> priceArray;
    private ArrayList<Map> currencyList;
    /**
     * Holds the last popup opened from any row; `onItemClick` dismisses whatever it holds at that
     * time.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the list adapter of the last country or state popup; `callStateApi` notifies it when
     * states arrive.
     */
    private CountryListAdapter adapter;
    private String authToken;
    private PopupWindow popupWindowCurrency;

    // data is passed into the constructor
    public RegionalPriceAdapter(Context context, ArrayList<CountryListResponse> list, ArrayList<RegionalPrice> priceList,
                                ArrayList<Map> currencyList, String authToken, ActivityRegionalPrice activityRegionalPrice) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.countryList = list;
        this.priceArray = priceList;
        this.currencyList = currencyList;
        this.authToken = authToken;
        this.activityRegionalPrice = activityRegionalPrice;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Casts the context to Activity, so this adapter must be built with an Activity context or
        // this cast throws.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        View view1 = mInflater.inflate(R.layout.regional_price, parent, false);
        return new ViewHolder(view1);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Detaches the watchers from the previous binding before the `setText` calls below.
        // Otherwise those calls would fire them and write the shown values back into the array and
        // save it again. It also keeps watchers from stacking up on a reused holder.
        holder.etRegionalDiscountPrice.removeTextChangedListener(holder.discountWatcher);
        holder.etRegionalCoursePrice.removeTextChangedListener(holder.courseWatcher);
        holder.tvCountry.setText(priceArray.get(position).getCountryName());
        holder.tvState.setText(priceArray.get(position).getStateName());
        holder.tvCurrency.setText(priceArray.get(position).getCurrencyCode());
        // Appending "" turns the stored number into text, so a price of 0 shows as "0".
        holder.etRegionalCoursePrice.setText((priceArray.get(position).getRegionCoursePrice() + ""));
        holder.etRegionalDiscountPrice.setText((priceArray.get(position).getRegionDiscountPrice() + ""));


        // Reads the position when the tap happens rather than using the bound `position`, so rows
        // that moved after deletions still update the right entry.
        holder.tvCountry.setOnClickListener(v -> {
            popupWindow = getPopupWindow(holder.tvCountry, "country", holder.getAdapterPosition());
            popupWindow.showAsDropDown(holder.tvCountry, 0, 0);
        });

        holder.tvState.setOnClickListener(v -> {
            popupWindow = getPopupWindow(holder.tvState, "state", holder.getAdapterPosition());
            popupWindow.showAsDropDown(holder.tvState, 0, 0);
        });

        holder.tvCurrency.setOnClickListener(v -> {
            // The same popup is also kept in `popupWindowCurrency`, which is what
            // `onItemClickCurrency` dismisses.
            popupWindow = getPopupWindowForCurrency(holder.tvCurrency, holder.getAdapterPosition());
            popupWindow.showAsDropDown(holder.tvCurrency, 0, 0);
        });

        holder.tvDelete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or its layout is pending, so the tap is
            // ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            // The activity removes the entry, and the adapter then reports the removal at that
            // same position.
            activityRegionalPrice.removePrice(pos);
            notifyItemRemoved(pos);
        });

        holder.discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int pos = holder.getAdapterPosition();
                // Empty text is skipped, so clearing the field keeps the last stored value. Blank
                // text such as "  " passes this check, but after trimming it makes `parseInt`
                // throw. Any value that is not a number, or does not fit in an int, also makes it
                // throw. In those cases the watcher returns without saving.
                if (pos != RecyclerView.NO_POSITION && !editable.toString().equalsIgnoreCase("")) {
                    try {
                        priceArray.get(pos).setRegionDiscountPrice(Integer.parseInt(editable.toString().trim()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The whole array is saved after every keystroke that parses, not just the
                    // changed row.
                    Utility.addPriceToGson(mContext, priceArray);
                }
            }
        };
        holder.etRegionalDiscountPrice.addTextChangedListener(holder.discountWatcher);

        holder.courseWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int pos = holder.getAdapterPosition();
                // Applies the same rules as the discount watcher: empty text is skipped, and text
                // that doesn't parse is dropped without a save.
                if (pos != RecyclerView.NO_POSITION && !editable.toString().equalsIgnoreCase("")) {
                    try {
                        priceArray.get(pos).setRegionCoursePrice(Integer.parseInt(editable.toString().trim()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    Utility.addPriceToGson(mContext, priceArray);
                }
            }
        };
        holder.etRegionalCoursePrice.addTextChangedListener(holder.courseWatcher);

    }

    /**
     * Runs only when a network is available, and otherwise shows a toast. The request sends the
     * token as a Bearer header with a JSON content type and the given id as the query value. It is
     * asynchronous, so the states arrive after the country pick has already been saved.
     */
    private void callStateApi(String country_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getRegionalApiService().getStates("Bearer " + authToken, "application/json", country_id)
                    .enqueue(new Callback<ArrayList<StateListResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<StateListResponse>> call, Response<ArrayList<StateListResponse>> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        // A new list is built on each response, so a state popup opened earlier
                        // still holds its old list, and only popups built afterwards see these
                        // states.
                        stateList = new ArrayList<>();
                        if (stateList.size() > 0)
                            stateList.clear();

                        stateList.addAll(response.body());
                        // `adapter` is set here because this method is reached only from a pick
                        // inside a popup built by `getPopupWindow`.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<StateListResponse>> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds a vertical list inside a new popup. The "country" type (any letter case) lists
     * `countryList`, and any other type lists `stateList`, which is null until states have been
     * fetched. This adapter is registered as the list's click listener, so a pick reaches
     * `onItemClick` with the row position and the anchor text view.
     */
    private PopupWindow getPopupWindow(AppCompatTextView textView, String type, int position) {
        popupWindow = new PopupWindow();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = new RecyclerView(Objects.requireNonNull(mContext));
        recyclerView.setLayoutManager(layoutManager);
        if (type.equalsIgnoreCase("country"))
            adapter = new CountryListAdapter(mContext, countryList, textView, type, position);
        else
            adapter = new CountryListAdapter(mContext, stateList, textView, position);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        // The popup matches the anchor's measured width and uses a fixed height in pixels that
        // does not scale with screen density.
        popupWindow.setWidth(textView.getMeasuredWidth());
        popupWindow.setHeight(525);
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, textView.getMeasuredWidth(), 0);
        popupWindow.setFocusable(true);
        // Set the ListItem View to popupWindow
        popupWindow.setContentView(recyclerView);
        return popupWindow;
    }

    /**
     * Works like `getPopupWindow`, but lists `currencyList` and sends picks to
     * `onItemClickCurrency`.
     */
    private PopupWindow getPopupWindowForCurrency(AppCompatTextView textView, int position) {
        popupWindowCurrency = new PopupWindow();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = new RecyclerView(Objects.requireNonNull(mContext));
        recyclerView.setLayoutManager(layoutManager);
        CurrencyListAdapter currencyListAdapter = new CurrencyListAdapter(mContext, currencyList, textView, position);
        recyclerView.setAdapter(currencyListAdapter);
        currencyListAdapter.setClickListener(this);
        popupWindowCurrency.setWidth(textView.getMeasuredWidth());
        popupWindowCurrency.setHeight(525);
        popupWindowCurrency.showAtLocation(textView, Gravity.NO_GRAVITY, textView.getMeasuredWidth(), 0);
        popupWindowCurrency.setFocusable(true);
        // Set the ListItem View to popupWindow
        popupWindowCurrency.setContentView(recyclerView);
        return popupWindowCurrency;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return priceArray.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvCountry;
        AppCompatTextView tvState;
        AppCompatEditText etRegionalCoursePrice, etRegionalDiscountPrice;
        AppCompatTextView tvCurrency, tvDelete;
        TextWatcher discountWatcher, courseWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            tvCountry = itemView.findViewById(R.id.tvCountry);
            tvState = itemView.findViewById(R.id.tvState);
            etRegionalCoursePrice = itemView.findViewById(R.id.etRegionalCoursePrice);
            etRegionalDiscountPrice = itemView.findViewById(R.id.etRegionalDiscountPrice);
            tvCurrency = itemView.findViewById(R.id.tvCurrency);
            tvDelete = itemView.findViewById(R.id.tvDelete);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(int position, String value, AppCompatTextView txt, String type) {
        // Puts the picked value into the anchor text view.
        txt.setText(value);
        // For a country, the picked value is both sent as the state query id and stored as the
        // country name. Anything else is stored as the state name.
        if (type.equalsIgnoreCase("country")) {
            callStateApi(value);
            priceArray.get(position).setCountryName(value);
        } else
            priceArray.get(position).setStateName(value);
        Utility.addPriceToGson(mContext, priceArray);
        // Dismisses whichever popup `popupWindow` holds now, which is the one most recently opened
        // from any row.
        popupWindow.dismiss();
    }

    @Override
    public void onItemClickCurrency(int position, String currencyLabel, AppCompatTextView txt) {
        txt.setText(currencyLabel);
        // Takes the text between the last "(" and the last space, then strips commas. For example,
        // "Name (ABC, x)" gives "ABC," and then "ABC". The label must have a "(" with a space
        // somewhere after it, or `substring` throws.
        String currencyCode = currencyLabel.substring(currencyLabel.lastIndexOf("(") + 1, currencyLabel.lastIndexOf(" "));
        currencyCode = currencyCode.replace(",", "");
        priceArray.get(position).setCurrencyCode(currencyCode);
        Utility.addPriceToGson(mContext, priceArray);
        popupWindowCurrency.dismiss();
    }
}
