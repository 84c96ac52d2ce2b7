/*
 * Backs an editable list of course sections where each row either shows an input form (name field
 * with Add/Cancel) or a read-only name with edit and delete icons, chosen on bind by whether the
 * row's section name is empty. Saving a row sends its name, its section id (empty for a row not
 * yet saved), the course id and the client user id to the server. On success the returned id is
 * written into the list item and every row is rebound, which redraws that row read-only. Deleting
 * calls the server and then drops the row locally. Each bind also shows or hides an outside "add
 * section" view depending on whether that row's form is open, so the last row bound decides its
 * state.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.AddSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSectionAdapter extends RecyclerView
        .Adapter<AddSectionAdapter.ViewHolder> {

    /**
     * Only read in ViewHolder.onClick, which passes the adapter position and an empty string.
     */
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list, changed in place by add, edit, remove and restore and returned as is by
     * getData.
     */
    private ArrayList<SectionArray> sectionList;
    /**
     * Sent with add requests, and the course id is also passed to the section screen.
     */
    private String course_id, client_user_id;
    /**
     * A view that lives outside the list, whose visibility the rows control.
     */
    private AppCompatTextView tvAddSection;

    /**
     * The context is cast to Activity and BaseActivity elsewhere, so it must be a BaseActivity.
     */
    public AddSectionAdapter(Context c, ArrayList<SectionArray> list, String course_id, String clientUserId, AppCompatTextView tvAddSection) {
        this.mContext = c;
        this.sectionList = list;
        this.course_id = course_id;
        this.client_user_id = clientUserId;
        this.tvAddSection = tvAddSection;
        this.mInflater = LayoutInflater.from(c);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast means the context must be an Activity; clearing its focused view first stops an
        // open field from keeping focus while a new row is created.
        View currentFocus = ((Activity) mContext).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        View v = mInflater.inflate(R.layout.item_add_section, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Labels come from BaseActivity.getActivity(key); the number shown is one-based, so
        // position 0 shows the "section" label followed by 1.
        holder.tvSectionNo.setText(((BaseActivity) mContext).getActivity("section") + (position + 1));
        holder.inputName.setHint(((BaseActivity) mContext).getActivity("name"));

        // An empty name marks a new, unsaved row: its field gets focus and a watcher that shows
        // "*required" while the text is empty and clears the error otherwise.
        if (sectionList.get(position).getSectionName().equalsIgnoreCase("")) {
            holder.etName.requestFocus();
            holder.etName.setText("");
            holder.etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.toString().length() == 0) {
                            holder.inputName.setErrorEnabled(true);
                            holder.inputName.setError("*required");
                        } else {
                            holder.inputName.setErrorEnabled(false);
                            holder.inputName.setError(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            holder.etName.setText(sectionList.get(position).getSectionName());
        }

        holder.tvAddContent.setText(((BaseActivity) mContext).getActivity("add_content"));
        holder.tvAdd.setText(((BaseActivity) mContext).getActivity("add_normal"));

        // Same empty-name test as above, here choosing form mode (input and Add/Cancel shown) or
        // read-only mode (name, edit, delete and add-content shown).
        if (sectionList.get(position).getSectionName().equalsIgnoreCase("")) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
            holder.llEdit.setVisibility(View.GONE);
            holder.inputName.setVisibility(View.VISIBLE);
            holder.llAddCancel.setVisibility(View.VISIBLE);
            holder.tvSectionName.setVisibility(View.GONE);
            holder.tvAddContent.setVisibility(View.GONE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.inputName.setVisibility(View.GONE);
            holder.llAddCancel.setVisibility(View.GONE);
            holder.tvSectionName.setVisibility(View.VISIBLE);
            holder.tvAddContent.setVisibility(View.VISIBLE);
            holder.tvSectionName.setText(sectionList.get(position).getSectionName());
        }

        // Edit turns a saved row into the form, labels the button as an update and fills the field
        // with the current name.
        holder.ivEdit.setOnClickListener(v -> {
            holder.tvAdd.setText(((BaseActivity) mContext).getActivity("update"));
            holder.tvSectionName.setVisibility(View.GONE);
            holder.etName.setVisibility(View.VISIBLE);
            holder.inputName.setVisibility(View.VISIBLE);
            holder.llAddCancel.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
            holder.llEdit.setVisibility(View.GONE);
            holder.etName.setText(sectionList.get(position).getSectionName());
            holder.etName.requestFocus();
        });

        holder.tvCancel.setText(((BaseActivity) mContext).getActivity("cancel"));

        // A row with an empty section id was never saved, so cancelling removes it from the list;
        // a saved row just goes back to read-only with its stored name.
        holder.tvCancel.setOnClickListener(v -> {
            if (sectionList.get(position).getSectionId().equalsIgnoreCase("")) {
                removeItem(position);
            } else {
                holder.tvSectionName.setVisibility(View.VISIBLE);
                holder.etName.setVisibility(View.GONE);
                holder.inputName.setVisibility(View.GONE);
                holder.llAddCancel.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.llEdit.setVisibility(View.VISIBLE);
                holder.etName.setText(sectionList.get(position).getSectionName());
                holder.etName.requestFocus();
            }
        });

        // Uses the position captured at bind time; with only one section left the icon is hidden
        // instead of deleting.
        holder.ivDelete.setOnClickListener(v -> {
            if (sectionList.size() > 1) {
                deleteSection(holder.pbLoad, sectionList.get(position).getSectionId(), position);
            } else {
                holder.ivDelete.setVisibility(View.INVISIBLE);
            }
        });

        // Hides cancel and delete when just one section exists, so the list cannot be emptied from
        // the row.
        if (sectionList.size() == 1) {
            holder.tvCancel.setVisibility(View.INVISIBLE);
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCancel.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // Hides the outside add-section view while this row's form is open.
        if (holder.llAddCancel.getVisibility() == View.VISIBLE) {
            tvAddSection.setVisibility(View.GONE);
        } else {
            tvAddSection.setVisibility(View.VISIBLE);
        }

        // Blank or all-space input shows "*required". Otherwise the trimmed name is written into
        // the model before the request, so the model keeps the name even if the request then
        // fails.
        holder.tvAdd.setOnClickListener(v -> {
            if (holder.etName.getText().toString().trim().length() == 0) {
                holder.inputName.setErrorEnabled(true);
                holder.inputName.setError("*required");
            } else {
                sectionList.get(position).setSectionName(holder.etName.getText().toString().trim());
                tvAddSection.setVisibility(View.VISIBLE);
                holder.inputName.setErrorEnabled(false);
                holder.inputName.setError(null);
                holder.etName.clearFocus();
                Utility.hideKeyboardFrom(mContext, holder.etName);
                callAddSectionToCourseApi(position, holder.etName.getText().toString().trim(), holder.pbLoad, holder.inputName, holder.llAddCancel, holder.tvSectionName,
                        holder.tvAddContent, holder.ivDelete, holder.ivEdit);
            }
        });
    }

    /**
     * Runs only when a network is connected, else shows a network error toast. The row's current
     * section id goes with the request, so an empty id is sent for a new row and the stored id
     * when renaming. The spinner is hidden on every response or failure.
     */
    private void callAddSectionToCourseApi(int pos, String sectionName, ProgressBar pbLoad, TextInputLayout inputName, LinearLayout llAddCancel,
                                           AppCompatTextView tvSectionName, AppCompatTextView tvAddContent, AppCompatImageView ivDelete,
                                           AppCompatImageView ivEdit) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);

            Call<AddSectionResponse> call;
            RetroClient api = new RetroClient();
            call = api.getApiService(mContext).addSectionToCourse(course_id, sectionName, sectionList.get(pos).getSectionId(), client_user_id);

            call.enqueue(new Callback<AddSectionResponse>() {
                @Override
                public void onResponse(Call<AddSectionResponse> call, Response<AddSectionResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    if (response.isSuccessful() && response.body() != null) {
                        // A success value of 1 means the server stored the section; any other
                        // value, or an unsuccessful or empty response, only shows a toast.
                        if (response.body().getSuccess() == 1) {
                            // The returned id is stored as a string, so a later Cancel on this row
                            // reverts it instead of removing it.
                            sectionList.get(pos).setSectionId(String.valueOf(response.body().getSectionId()));
                            Utility.showToast(mContext, "Section added successfully");
                            // Rebinding all rows redraws this row read-only, because its name is
                            // now non-empty, and refreshes the positions captured in the click
                            // listeners.
                            notifyDataSetChanged();

                        } else {
                            Utility.showToast(mContext, "Section not added");
                        }
                    } else {
                        Utility.showToast(mContext, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<AddSectionResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextInputEditText etName;
        AppCompatTextView tvCancel, tvAdd, tvAddContent, tvSectionNo, tvSectionName;
        LinearLayout llAddCancel, llEdit;
        AppCompatImageView ivDelete, ivEdit;
        ProgressBar pbLoad;
        TextInputLayout inputName;


        ViewHolder(View itemView) {
            super(itemView);
            etName = itemView.findViewById(R.id.etName);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            llAddCancel = itemView.findViewById(R.id.llAddCancel);
            tvAddContent = itemView.findViewById(R.id.tvAddContent);
            tvSectionNo = itemView.findViewById(R.id.tvSectionNo);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            inputName = itemView.findViewById(R.id.inputName);
            llEdit = itemView.findViewById(R.id.llEdit);

            // Reads the position at click time via getLayoutPosition, not at bind time, and opens
            // the section screen with the id, name and course id of that row.
            tvAddContent.setOnClickListener(v -> {
                Intent sectionIntent = new Intent(mContext, ActivitySection.class);
                sectionIntent.putExtra("section_id", sectionList.get(getLayoutPosition()).getSectionId());
                sectionIntent.putExtra("section_name", sectionList.get(getLayoutPosition()).getSectionName());
                sectionIntent.putExtra("course_id", course_id);
                mContext.startActivity(sectionIntent);
            });
        }

        @Override
        public void onClick(View view) {
            // Does nothing when no listener has been set.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    /**
     * Blanks the item's id and name, then removes it and rebinds every row so the captured
     * positions are renumbered. Nothing happens on an empty list; an out-of-range position throws
     * inside the try and is only printed.
     */
    public void removeItem(int position) {
        try {
            if (sectionList.size() > 0) {
                sectionList.get(position).setSectionId("");
                sectionList.get(position).setSectionName("");
                sectionList.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts an item back at the given index and notifies that single insertion; other rows keep the
     * positions captured at their last bind.
     */
    public void restoreItem(SectionArray item, int position) {
        sectionList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter directly.
     */
    public ArrayList<SectionArray> getData() {
        return sectionList;
    }

    /**
     * Only when the server reports success 1 is the row at pos removed locally; on failure or any
     * other reply the row stays and a toast is shown.
     */
    private void deleteSection(ProgressBar pbLoad, String sectionId, int pos) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);

            Call<SuccessResponse> call;
            RetroClient api = new RetroClient();
            call = api.getApiService(mContext).deleteSection(sectionId);

            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            if (sectionList.size() > 0) {
                                removeItem(pos);
                            }
                            Utility.showToast(mContext, "Section deleted");
                        } else {
                            Utility.showToast(mContext, "Section not deleted");
                        }
                    } else {
                        Utility.showToast(mContext, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }
}
