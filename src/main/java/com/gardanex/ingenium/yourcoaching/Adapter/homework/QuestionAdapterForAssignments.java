/*
 * Shows homework questions in a RecyclerView, where each row renders a full and a short form of
 * the question in MathView widgets, plus three mark fields, and rows can be reordered by
 * long-press dragging. Each row is driven by two parallel lists read at the same index:
 * questionlist holds the rendered text and resultsQuestionArray holds the question's data map, so
 * every edit must touch both. The first bind of each holder wraps its mark fields in a
 * QuestionMarkingSchema that the activity can read back. On a drop, both entries move from the
 * source adapter's lists into the target adapter's lists, and then both adapters refresh.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.QuestionMarkingSchema;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class QuestionAdapterForAssignments extends RecyclerView.Adapter<QuestionAdapterForAssignments.QuestionHolder> {

    /**
     * Rendered question text per position, kept index-aligned with resultsQuestionArray.
     */
    ArrayList<StringBuilder> questionlist;
    /**
     * Each map is read for "question_id", "question_text" and the three marks keys.
     */
    ArrayList<Map> resultsQuestionArray;
    ActivityAssignmentQuestionsOfHomeWorkCreator activityAssignmentQuestionsOfHomeWorkCreator;
    /**
     * Set in onCreateViewHolder and used by DragListener to block and re-allow touch interception,
     * so it is null until the first holder exists.
     */
    NestedScrollView myScrollView;
    /**
     * Gains one entry per holder on its first bind, holding references to that holder's edit
     * fields rather than their values, so its size follows the holders created, not the question
     * count.
     */
    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList=new ArrayList<>();
    /**
     * Captured in onCreateViewHolder; DragListener casts it to the activity to find the scroll
     * view and read display metrics.
     */
    Context context;

    /**
     * The lists are stored by reference, so drag edits also change the caller's lists.
     */
    public QuestionAdapterForAssignments(ArrayList<StringBuilder> questionlist, ArrayList<Map> resultsQuestionArray, ActivityAssignmentQuestionsOfHomeWorkCreator activityAssignmentQuestionsOfHomeWorkCreator) {
        this.questionlist = questionlist;
        this.resultsQuestionArray = resultsQuestionArray;
        this.activityAssignmentQuestionsOfHomeWorkCreator = activityAssignmentQuestionsOfHomeWorkCreator;
    }

    /**
     * Returns the live list; reading each schema's fields gives the marks as currently typed.
     */
    public ArrayList<QuestionMarkingSchema> getQuestionMarkingSchemaArrayList() {
        return questionMarkingSchemaArrayList;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;
        QuestionHolder questionHolder;

        context = parent.getContext();
        itemView = LayoutInflater.from(context).inflate(R.layout.assignment_question_list_items, parent, false);
        // Casts the parent's context to the activity, so a parent in any other context throws
        // ClassCastException.
        myScrollView = ((ActivityAssignmentQuestionsOfHomeWorkCreator) context).findViewById(R.id.main_scroll_view);
        questionHolder = new QuestionHolder(itemView);

        return questionHolder;
    }

    @Override
    public void onViewRecycled(@NonNull QuestionHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder questionHolder, int position) {

        // Item count follows resultsQuestionArray, so a shorter questionlist makes this get throw
        // IndexOutOfBoundsException.
        final StringBuilder questionListString = this.questionlist.get(position);
        Map questionMap = this.resultsQuestionArray.get(position);

        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(1);
        questionHolder.mathView.setText(String.valueOf(questionListString));
        // A missing "question_id" makes toString throw NullPointerException.
        questionHolder.question_id=questionMap.get("question_id").toString();

        // A non-String value throws ClassCastException; a missing one reaches String.valueOf as
        // null and shows as the text "null".
        String questionString = (String) resultsQuestionArray.get(position).get("question_text");

        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(1);
        questionHolder.question_short.setText(String.valueOf(questionString));

        questionHolder.question_map=questionMap;
        questionHolder.question_text=questionListString;
        // The label is 1-based: position 0 shows "Q 1.".
        questionHolder.question_no_tv.setText("Q "+(position+1)+".");

        // DragListener reads this tag as the source or target index, and each rebind refreshes it
        // after the lists change.
        questionHolder.objectLayout.setTag(position);

        // Later binds of the same holder skip this block, so the mark fields keep whatever they
        // held from that holder's first bind.
        if(!questionHolder.is_mark_schema_added){
            questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(questionHolder.correct_marks_et, questionHolder.incorrect_marks_et, questionHolder.unanswered_marks_et));
            // the fields start with the question's marks, so saving or sending keeps them
            questionHolder.correct_marks_et.setText(Objects.toString(questionMap.get("question_positive_marks"), ""));
            // Objects.toString with a "" default leaves a field empty instead of showing "null"
            // when a marks key is absent.
            questionHolder.incorrect_marks_et.setText(Objects.toString(questionMap.get("question_negative_marks"), ""));
            questionHolder.unanswered_marks_et.setText(Objects.toString(questionMap.get("question_unanswered_marks"), ""));
            questionHolder.is_mark_schema_added=true;
        }

        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles between the views: if the full view is showing, it collapses to the
                // short view with a down arrow, otherwise it expands with an up arrow.
                if(questionHolder.mathView.getVisibility()==View.VISIBLE){
                    questionHolder.mathView.setVisibility(View.GONE);
                    questionHolder.question_short.setVisibility(View.VISIBLE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                }else {
                    questionHolder.mathView.setVisibility(View.VISIBLE);
                    questionHolder.question_short.setVisibility(View.GONE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                }

            }
        });

        questionHolder.objectLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The clip carries no data; the dragged row view travels as local state, which
                // DragListener reads back through getLocalState.
                ClipData.Item item = new ClipData.Item("");
                ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                View.DragShadowBuilder mShadow = new View.DragShadowBuilder(view);
                view.startDrag(dragData, mShadow, view, 0);
                // Hides the original row while it is being dragged; the drop or the visibility
                // check at the end of onDrag shows it again.
                view.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        // Every row is a drop target, and each bind attaches a fresh listener with its own
        // isDropped flag.
        questionHolder.objectLayout.setOnDragListener(new DragListener());

    }

    @Override
    public int getItemCount() {
        return resultsQuestionArray.size();
    }

    public ArrayList<Map> getMapList() {
        return resultsQuestionArray;
    }

    /**
     * Swaps the reference without notifying, so callers must call notifyDataSetChanged themselves.
     */
    public void updateMapList(ArrayList<Map> mapList) {
        this.resultsQuestionArray = mapList;
    }


    public ArrayList<StringBuilder> getQuestionList() {
        return questionlist;
    }

    public void updateQuestionList(ArrayList<StringBuilder> questionList) {
        this.questionlist = questionList;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a moved question takes the id of its new position.
        return position;
    }

    /**
     * Handles drag events for one row: it suspends scrolling while a drag runs, moves the dropped
     * question between adapters, and scrolls near the edges.
     */
    public class DragListener implements View.OnDragListener {

        /**
         * Set on a drop and never cleared for this listener.
         */
        boolean isDropped = false;
        private View v;
        private DragEvent event;


        @Override
        public boolean onDrag(View view, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Stops the outer scroll view from taking the touch stream while a row is
                    // being dragged.
                    myScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    Log.d("sriii", "Dropped");
                    isDropped = true;
                    int targetItemPosition = -1;
                    View vw = (View) event.getLocalState();
                    RecyclerView target;

                    // A drop on the view with id rc_layout keeps targetItemPosition at -1 and
                    // appends. A drop on a row inserts at that row's tag. In both cases the view's
                    // parent must be a RecyclerView.
                    if (view.getId() == R.id.rc_layout) {
                        target = (RecyclerView) view.getParent();
                    } else {
                        target = (RecyclerView) view.getParent();
                        targetItemPosition = (Integer) view.getTag();
                    }

                    // The dragged view must still sit in a RecyclerView whose adapter is this
                    // class, and its tag must be its current index.
                    RecyclerView source = (RecyclerView) vw.getParent();
                    QuestionAdapterForAssignments sourceAdapter = (QuestionAdapterForAssignments) source.getAdapter();
                    int sourcePosition = (Integer) vw.getTag();
                    Map question_map = sourceAdapter.getMapList().get(sourcePosition);
                    ArrayList<Map> sourceQuestionMapList = sourceAdapter.getMapList();
                    StringBuilder question_map_string = sourceAdapter.getQuestionList().get(sourcePosition);
                    ArrayList<StringBuilder> sourceQuestionStringList = sourceAdapter.getQuestionList();
                    // sourcePosition is unboxed to int, so these calls remove by index. Removal
                    // happens before insertion: in [A,B,C,D,E], dragging B onto D removes index 1
                    // and inserts at 3, giving [A,C,D,B,E]; dragging D onto B gives [A,D,B,C,E].
                    sourceQuestionMapList.remove(sourcePosition);
                    sourceQuestionStringList.remove(sourcePosition);
                    // These calls pass the same list instances back, so they only restate the
                    // references.
                    sourceAdapter.updateMapList(sourceQuestionMapList);
                    sourceAdapter.updateQuestionList(sourceQuestionStringList);
                    sourceAdapter.notifyDataSetChanged();

                    QuestionAdapterForAssignments targetAdapter = (QuestionAdapterForAssignments) target.getAdapter();
                    ArrayList<Map> targetQuestionMapList = targetAdapter.getMapList();
                    ArrayList<StringBuilder> targetQuestionStringList = targetAdapter.getQuestionList();
                    // A non-negative index inserts before the target row; -1 appends to the end.
                    if (targetItemPosition >= 0) {
                        targetQuestionMapList.add(targetItemPosition, question_map);
                        targetQuestionStringList.add(targetItemPosition, question_map_string);
                    } else {
                        targetQuestionMapList.add(question_map);
                        targetQuestionStringList.add(question_map_string);
                    }
                    targetAdapter.updateMapList(targetQuestionMapList);
                    targetAdapter.updateQuestionList(targetQuestionStringList);
                    targetAdapter.notifyDataSetChanged();

                    // Restores the drop-target view; the moved row itself reappears when
                    // notifyDataSetChanged rebinds it.
                    view.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Gives touch interception back to the scroll view once the drag is over.
                    myScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        NestedScrollView myScrollView= ((ActivityAssignmentQuestionsOfHomeWorkCreator) context).findViewById(R.id.main_scroll_view);
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        int width=context.getResources().getDisplayMetrics().widthPixels;

                        Log.d("height", ""+height);
                        Log.d("width", ""+width);

                        Log.d("x", ""+ view.getX());
                        Log.d("y", ""+ view.getY());
                        Log.d("xa", ""+ view.getScaleY());
                        Log.d("ya", ""+ view.getScrollY());

                        // scroll the page while dragging near the bottom or the top
                        int[] rowLocation = new int[2];
                        int[] scrollLocation = new int[2];
                        view.getLocationOnScreen(rowLocation);
                        myScrollView.getLocationOnScreen(scrollLocation);
                        // Gives the pointer's y relative to the scroll view's top. For example, a
                        // row at screen y 900, a pointer 40 into the row and a scroll view at 200
                        // give 740. With a height of 800 and a row of 120, 740 > 680, so the page
                        // scrolls down 100 px.
                        float pointerY = rowLocation[1] + event.getY() - scrollLocation[1];
                        if(pointerY > myScrollView.getHeight() - view.getHeight()){
                            myScrollView.scrollBy(0, 100);
                        } else if(pointerY < view.getHeight()){
                            myScrollView.scrollBy(0, -100);
                        }

                        break;

                default:
                    break;
            }
            // Until this listener sees a drop, every event makes the dragged view visible again.
            if (!isDropped) {
                View vw = (View) event.getLocalState();
                vw.setVisibility(View.VISIBLE);

            }
            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
            // receiving the rest of the drag's events.
            return true;
        }
    }


    /**
     * Caches a row's view references and the question data bound into it.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {

        public MathView mathView;
        public TextView question_no_tv;
        public ImageView question_shorter;
        public MathView question_short;
        public Map question_map;
        public String question_id;
        public StringBuilder question_text;
        LinearLayout objectLayout;
        ImageButton drag_button;
        public EditTextCustomClass correct_marks_et;
        public EditTextCustomClass incorrect_marks_et;
        public EditTextCustomClass unanswered_marks_et;
        /**
         * Starts false for each new holder and stays true after its first bind.
         */
        public Boolean is_mark_schema_added=false;

        /**
         * Looks up each child by id in the inflated assignment_question_list_items layout.
         */
        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            mathView = itemView.findViewById(R.id.mv_question);
            question_no_tv=itemView.findViewById(R.id.tv_question_number);
            question_shorter = itemView.findViewById(R.id.question_shorter);
            question_short = itemView.findViewById(R.id.mv_question_short);
            objectLayout = itemView.findViewById(R.id.object_layout);
            drag_button = itemView.findViewById(R.id.drag_button);
            correct_marks_et = itemView.findViewById(R.id.correct_marks);
            incorrect_marks_et = itemView.findViewById(R.id.incorrect_marks);
            unanswered_marks_et = itemView.findViewById(R.id.unanswered_marks);
        }

    }

}
