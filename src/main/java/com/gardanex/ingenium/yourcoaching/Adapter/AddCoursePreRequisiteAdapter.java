/*
 * Backs an editable list of prerequisite entries: each row shows one TagArray's name in a text
 * field and writes typed text straight back into the shared list. Adding goes through an outside
 * "add more" text view whose click handler is reassigned on every bind. That handler passes the
 * list and deleteList to a CourseTagClick listener only when the last entry has text. Deleting
 * moves an entry into deleteList and never drops below one row, so the caller sees both the
 * current entries and the removed ones. Adds do nothing until setClickListener supplies a
 * listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.CourseTagClick;

import java.util.ArrayList;

public class AddCoursePreRequisiteAdapter extends RecyclerView.Adapter<AddCoursePreRequisiteAdapter.ViewHolder> {

    /**
     * Caller's list, edited in place, so typed names show up there without a separate save step.
     */
    private ArrayList<TagArray> preRequisiteList;
    /**
     * Gathers entries dropped by removeItem; it is shared with the caller and handed to the
     * listener on each add.
     */
    private ArrayList<TagArray> deleteList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Sits outside the list; every bind replaces its click handler, so a tap acts on whichever
     * holder was bound last.
     */
    private AppCompatTextView tvAddMoreCoursePreRequisite;
    /**
     * Null until setClickListener is called; each call site checks for null first.
     */
    private CourseTagClick mClickListener;

    // data is passed into the constructor
    public AddCoursePreRequisiteAdapter(Context context, ArrayList<TagArray> preRequisiteList, AppCompatTextView tvAddMore, ArrayList<TagArray> DeleteList) {
        this.context = context;
        this.preRequisiteList = preRequisiteList;
        this.deleteList = DeleteList;
        this.tvAddMoreCoursePreRequisite = tvAddMore;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course_pre_requisite_add, parent, false);
        return new ViewHolder(view);
    }

    // binds the tag name to the input field in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The hint comes from the activity, so context must be a BaseActivity; otherwise the
            // cast throws and the outer catch skips the rest of this bind.
            holder.ilName.setHint(((BaseActivity)context).getActivity("hint_prerequisites"));
            // A recycled holder still carries the watcher from its previous row; removing it keeps
            // watchers from piling up and keeps the setText below from firing one.
            if (holder.nameWatcher != null) {
                holder.etEnterName.removeTextChangedListener(holder.nameWatcher);
            }
            holder.etEnterName.setText(preRequisiteList.get(position).getTagName());
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only typing into the focused field is stored, so text set by code doesn't
                    // overwrite the model. The position is read when the text changes, not
                    // captured at bind time, so it follows later inserts and removals.
                    if (holder.etEnterName.isFocused()) {
                        int pos = holder.getAdapterPosition();
                        if (pos >= 0 && preRequisiteList.size() > pos) {
                            preRequisiteList.get(pos).setTagName(editable.toString());
                            // Clears only the error this adapter sets itself, once the user types
                            // in the row.
                            if (holder.ilName.getError() != null && holder.ilName.getError().toString().equalsIgnoreCase("*Required")) {
                                holder.ilName.setErrorEnabled(false);
                            }
                        }
                    }
                }
            };
            holder.etEnterName.addTextChangedListener(holder.nameWatcher);
            // Each bind asks for focus, so after several binds the last bound row tends to hold
            // it.
            holder.etEnterName.requestFocus();
            tvAddMoreCoursePreRequisite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no entries there is nothing to check, and the listener is asked to
                    // start a new list instead.
                    if (preRequisiteList.size() > 0) {
                        try {
                            int pos = holder.getAdapterPosition();
                            // Saves the bound row's trimmed text first, so the check below sees
                            // what is on screen even if the watcher skipped it for lack of focus.
                            if (pos >= 0 && preRequisiteList.size() > pos)
                                preRequisiteList.get(pos).setTagName(holder.etEnterName.getText().toString().trim());
                            int lastItemCount = preRequisiteList.size() - 1;
                            // Checks the last entry, not the bound row. Example: names ["Algebra",
                            // ""] give lastItemCount 1 and an empty name, so the add is refused
                            // and the bound row shows "*Required".
                            if (lastItemCount >= 0 && preRequisiteList.get(lastItemCount).getTagName().equalsIgnoreCase("")) {
                                Utility.showToast(context, "Please fill previous value");
                                holder.ilName.setErrorEnabled(true);
                                holder.ilName.setError("*Required");
                                return;
                            } else {
                                holder.ilName.setErrorEnabled(false);
                                // Passes the current size (2 for two entries) together with both
                                // lists.
                                if (mClickListener != null)
                                    mClickListener.onCourseTagItemadd(preRequisiteList.size(), preRequisiteList, "prerequisite", deleteList);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        if (mClickListener != null)
                            mClickListener.onCourseTagNewItemadd("prerequisite");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return preRequisiteList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditTextCustomClass etPreRequisite;
        AppCompatImageView ivDelete;
        AppCompatTextView tvError;
        AppCompatTextView tvHint;
        TextInputEditText etEnterName;
        TextInputLayout ilName;
        TextWatcher nameWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            etPreRequisite = itemView.findViewById(R.id.etPreRequisite);
            tvError = itemView.findViewById(R.id.tvError);
            tvHint = itemView.findViewById(R.id.tvHint);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            etEnterName = itemView.findViewById(R.id.etEnterName);
            ilName = itemView.findViewById(R.id.ilName);

            ivDelete.setOnClickListener(v -> {
                // At one row the icon is only hidden and nothing is removed, matching the one-row
                // floor in removeItem.
                if (preRequisiteList.size() == 1) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    int pos = getAdapterPosition();
                    // NO_POSITION means the holder is detached or its change is still pending, so
                    // the tap is ignored.
                    if (pos != RecyclerView.NO_POSITION)
                        removeItem(pos);
                }
            });

        }

        /**
         * Resets text and error so a reused row shows no old input; if the field has focus, the
         * attached watcher also writes the empty name into the list.
         */
        public void clearViews() {
            etEnterName.setText("");
            ilName.setError(null);
            ilName.setErrorEnabled(false);
        }

        /**
         * Same last-entry check as the add view, but it doesn't first save the bound row's text.
         */
        @Override
        public void onClick(View view) {
            int lastItemCount = preRequisiteList.size() - 1;
            if (lastItemCount >= 0 && preRequisiteList.get(lastItemCount).getTagName().equalsIgnoreCase("")) {
                Utility.showToast(context, "Please fill previous value");
                ilName.setErrorEnabled(true);
                ilName.setError("*Required");
            } else {
                if (mClickListener != null)
                    mClickListener.onCourseTagItemadd(preRequisiteList.size(), preRequisiteList, "prerequisite", deleteList);
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(CourseTagClick mClickListener) {
        this.mClickListener = mClickListener;
    }

    // removes an item, keeping at least one row
    public void removeItem(int position) {
        // Refused at one entry, so this method never empties the list.
        if (preRequisiteList.size() > 1) {
            // The object added to deleteList is the same one blanked next, so the removed entry is
            // recorded with an empty name.
            deleteList.add(preRequisiteList.get(position));
            preRequisiteList.get(position).setTagName("");
            preRequisiteList.remove(position);
            // Only the removed slot is notified; later rows shift down and their watchers find the
            // new index through getAdapterPosition.
            notifyItemRemoved(position);
        }
    }

    /**
     * position must be from 0 to the list size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void restoreItem(TagArray item, int position) {
        preRequisiteList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list; changes made through it bypass the adapter's notify calls.
     */
    public ArrayList<TagArray> getData() {
        return preRequisiteList;
    }

    // resolves the theme's accent color
    public int getAccentColor() {
        // resolveAttribute follows references (true), and data holds the packed ARGB value when
        // the attribute resolves to a color; if the attribute can't be resolved, data keeps its
        // initial value.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;
        return color;
    }

}
