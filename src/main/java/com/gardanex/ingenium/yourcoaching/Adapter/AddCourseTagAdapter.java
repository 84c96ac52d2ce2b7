/*
 * Backs an editable list of course tags: each row binds one TagArray's name to a text field and
 * copies typed text straight back into the shared list. An outside "add more" view gets a fresh
 * click handler on every bind. That handler saves the bound row's text, checks the last entry and
 * then passes the list and deleteList to a CourseTagClick listener. Deleting moves an entry into
 * deleteList and keeps at least one row. The listener must be set through setClickListener, or
 * adds do nothing.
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

public class AddCourseTagAdapter extends RecyclerView.Adapter<AddCourseTagAdapter.ViewHolder> {

    /**
     * Caller's list, changed in place by typing, removal and restoreItem.
     */
    private ArrayList<TagArray> courseTagList;
    /**
     * Receives every entry removeItem drops; it is passed to the listener with each add.
     */
    private ArrayList<TagArray> deleteList;
    private LayoutInflater mInflater;
    private Context context;
    private CourseTagClick mClickListener;
    /**
     * Its handler is reset on every bind, so it works on the holder bound most recently.
     */
    private AppCompatTextView tvAddMore;

    // data is passed into the constructor
    public AddCourseTagAdapter(Context context, ArrayList<TagArray> courseTagList, AppCompatTextView tvAddMore, ArrayList<TagArray> DeleteList) {
        this.context = context;
        this.courseTagList = courseTagList;
        this.deleteList = DeleteList;
        this.tvAddMore = tvAddMore;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course_tag_add, parent, false);
        return new ViewHolder(view);
    }

    // binds the tag name to the input field in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The context is cast to BaseActivity to fetch the hint; any other context throws and
            // the outer catch skips the rest of this bind.
            holder.ilName.setHint(((BaseActivity)context).getActivity("hint_what_will_students_learn"));
            // Detaching the old watcher before setText stops it firing for the new text and stops
            // several watchers stacking on one reused field.
            if (holder.nameWatcher != null) {
                holder.etEnterName.removeTextChangedListener(holder.nameWatcher);
            }
            holder.etEnterName.setText(courseTagList.get(position).getTagName());
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stores text only while the field has focus, so text set by code is ignored;
                    // the index comes from getAdapterPosition at change time so it stays correct
                    // after removals.
                    if (holder.etEnterName.isFocused()) {
                        int pos = holder.getAdapterPosition();
                        if (pos >= 0 && courseTagList.size() > pos) {
                            courseTagList.get(pos).setTagName(editable.toString());
                            // Drops only the "*Required" error set by the add checks.
                            if (holder.ilName.getError() != null && holder.ilName.getError().toString().equalsIgnoreCase("*Required")) {
                                holder.ilName.setErrorEnabled(false);
                            }
                        }
                    }
                }
            };
            holder.etEnterName.addTextChangedListener(holder.nameWatcher);
            // Every bind requests focus, so focus tends to land on the row bound last.
            holder.etEnterName.requestFocus();
            tvAddMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list skips the checks and asks the listener to create the first
                    // entry.
                    if (courseTagList.size() > 0) {
                        try {
                            int pos = holder.getAdapterPosition();
                            if (pos >= 0 && courseTagList.size() > pos)
                                courseTagList.get(pos).setTagName(holder.etEnterName.getText().toString().trim());
                            int lastItemCount = courseTagList.size() - 1;
                            // The test is lastItemCount > 0, so a single row is never refused
                            // here. Example: one empty tag gives lastItemCount 0, the check is
                            // skipped and the listener is called; with ["Java", ""] it is 1, so
                            // the add is refused.
                            if (lastItemCount > 0 && courseTagList.get(lastItemCount).getTagName().equalsIgnoreCase("")) {
                                Utility.showToast(context, "Please fill previous value");
                                holder.ilName.setErrorEnabled(true);
                                holder.ilName.setError("*Required");
                                return;
                            } else {
                                holder.ilName.setErrorEnabled(false);
                                // Sends the current size (for three tags, 3), the list and
                                // deleteList.
                                if (mClickListener != null)
                                    mClickListener.onCourseTagItemadd(courseTagList.size(), courseTagList, "tag", deleteList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mClickListener != null)
                            mClickListener.onCourseTagNewItemadd("tag");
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
        return courseTagList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditTextCustomClass etCourseTag;
        AppCompatImageView ivDelete;
        AppCompatTextView tvError;
        AppCompatTextView tvHint;
        TextInputEditText etEnterName;
        TextInputLayout ilName;
        TextWatcher nameWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            etCourseTag = itemView.findViewById(R.id.etCourseTag);
            tvError = itemView.findViewById(R.id.tvError);
            tvHint = itemView.findViewById(R.id.tvHint);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            etEnterName = itemView.findViewById(R.id.etEnterName);
            ilName = itemView.findViewById(R.id.ilName);

            ivDelete.setOnClickListener(v -> {
                // At one row the icon is hidden rather than removing the last entry.
                if (courseTagList.size() == 1) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    int pos = getAdapterPosition();
                    // NO_POSITION marks a holder that is detached or awaiting layout, so the tap
                    // does nothing.
                    if (pos != RecyclerView.NO_POSITION)
                        removeItem(pos);
                }
            });

        }

        /**
         * Empties the row and its error; a focused field's watcher also stores the empty name in
         * the list.
         */
        public void clearViews() {
            etEnterName.setText("");
            ilName.setError(null);
            ilName.setErrorEnabled(false);
        }

        @Override
        public void onClick(View view) {
            // Uses >= 0, so unlike the add view this refuses even with one empty row, and it only
            // shows a toast, setting no field error.
            int lastItemCount = courseTagList.size() - 1;
            if (lastItemCount >= 0 && courseTagList.get(lastItemCount).getTagName().equalsIgnoreCase("")) {
                Utility.showToast(context, "Please fill previous value");
            } else {
                if (mClickListener != null)
                    mClickListener.onCourseTagItemadd(courseTagList.size(), courseTagList, "tag", deleteList);
            }

        }
    }

    // allows clicks events to be caught
    public void setClickListener(CourseTagClick mClickListener) {
        this.mClickListener = mClickListener;
    }


    // removes an item, keeping at least one row
    public void removeItem(int position) {
        // Does nothing at one entry, so the list keeps at least one row.
        if (courseTagList.size() > 1) {
            // The same object is added to deleteList and then blanked, so the recorded entry
            // carries an empty name.
            deleteList.add(courseTagList.get(position));
            courseTagList.get(position).setTagName("");
            courseTagList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * position has to be from 0 to the list size inclusive, or ArrayList.add throws.
     */
    public void restoreItem(TagArray item, int position) {
        courseTagList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Hands back the live list; edits through it don't notify the adapter.
     */
    public ArrayList<TagArray> getData() {
        return courseTagList;
    }

    // resolves the theme's accent color
    public int getAccentColor() {
        // Resolves references before reading data, which holds the ARGB color when the attribute
        // points to a color.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;
        return color;
    }

}
