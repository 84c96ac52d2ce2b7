/*
 * Lets a user pick a class on a seek bar and toggle that class's subjects in a grid, then passes
 * the chosen class and subject ids on to the fee plan screen. init reads the intent extras and
 * starts an asynchronous fetch of every class with its subjects. Each seek bar move and each
 * server response rebuild the grid through setSubjects, which filters that list by selected_class.
 * subject_array holds the chosen subject ids: the grid draws from it, and the next button sends it
 * as JSON.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectClassAndSubject extends BaseActivity implements View.OnClickListener {

    /**
     * Set in the constructor, so it points to the most recently created instance for code that
     * holds no reference to it.
     */
    public static Activity fa;
    Button button_next;

    BubbleSeekBar class_seek_bar;
    ImageView iv_student_emoji;

    /**
     * Compared against each class's class_name string, so it must hold the class number as text;
     * the seek bar replaces it with its progress, e.g. 8 becomes "8".
     */
    String selected_class = "6";
    String class_subject_id;
    /**
     * Read from the server map as a Double, so it is later sent as text such as "6.0" rather than
     * "6".
     */
    Double class_id = 1.00;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String user_type, user_details_json;
    String client_user_id,client_client_id;

    GridView grid_view_subjects;
    /**
     * Empty until the server responds, so a setSubjects call before then matches no class and
     * leaves the grid untouched.
     */
    ArrayList<Map> arrayListClassSubject = new ArrayList<>();

    /**
     * Ids of the toggled subjects, as text such as "3.0"; final because the adapter and click
     * listener capture it, and it is cleared on every rebuild.
     */
    final ArrayList<String> subject_array = new ArrayList<String>();

    String fromWhere,fromHomepage, batch_name, batch_description, batch_session_end_date;

    public ActivitySelectClassAndSubject() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class_and_subject);
        init();
    }

    public void init()
    {
        apiService = retroClient.getApiService(this);

        SharedPreferences sharedPref = getSharedPreferences("Mydata", MODE_PRIVATE);
        // The fallback for each key is the key name itself, so a missing entry yields that literal
        // string rather than null.
        client_user_id = sharedPref.getString("client_user_id", "client_user_id");
        client_client_id = sharedPref.getString("client_client_id", "client_client_id");

        TextView tv_activity_title = findViewById(R.id.tv_title);
        tv_activity_title.setText(getActivity("class_and_subject"));

        fromWhere=getIntent().getStringExtra("fromWhere");
        fromHomepage=getIntent().getStringExtra("fromHomepage");

        // The extras read here depend on the caller: user details for the details and CRM screens,
        // batch fields for the batch screen.
        if(fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM"))
        {
            user_details_json=getIntent().getStringExtra("user_details_json");
            user_type=getIntent().getStringExtra("user_type");
        }
        else if(fromWhere.equalsIgnoreCase("ActivityAddBatch"))
        {
            batch_name=getIntent().getStringExtra("batch_name");
            batch_description=getIntent().getStringExtra("batch_description");
            batch_session_end_date=getIntent().getStringExtra("batch_session_end_date");
        }

        class_seek_bar= findViewById(R.id.class_seek_bar);
        iv_student_emoji= findViewById(R.id.iv_student_emoji);

        button_next= findViewById(R.id.button_ok);
        button_next.setText(getActivity("next"));

        grid_view_subjects= findViewById(R.id.grid_view_subjects);

        button_next.setOnClickListener(this);

        ImageView iv_back= findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request runs asynchronously, so the seek bar listener may fire before
        // arrayListClassSubject is filled; setSubjects then simply finds no match.
        getClassAndSubject();
        setClassSeekBar();
    }

    public void getClassAndSubject()
    {
        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // A response without a body keeps the previous, possibly empty, list.
                if(response.body()==null) return;
                arrayListClassSubject=response.body().getResult();
                setSubjects();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the subject grid for selected_class. Clearing subject_array first means moving to
     * another class drops every subject picked so far.
     */
    public void setSubjects()
    {
        subject_array.clear();

        for(int i=0; i<arrayListClassSubject.size(); i++)
        {
            String class_name=(String) arrayListClassSubject.get(i).get("class_name");

            if(selected_class.equalsIgnoreCase(class_name))
            {
                // Numbers in these maps arrive as Double, hence the casts and the String.valueOf
                // calls that produce text like "2.0".
                class_id=(Double) arrayListClassSubject.get(i).get("class_id");

                ArrayList<Map> subject_data_array = (ArrayList<Map>) arrayListClassSubject.get(i).get("subject_array");

                // Takes the first subject's class_subject_id, which assumes each matching class
                // lists at least one subject.
                class_subject_id= String.valueOf((Double) subject_data_array.get(0).get("class_subject_id"));

                // Kept in parallel: position i in the grid shows subject_name_array[i] and stands
                // for subject_id_array[i].
                final ArrayList<String> subject_name_array = new ArrayList<>();
                final ArrayList<String> subject_id_array = new ArrayList<>();

                for(int j = 0; j< subject_data_array.size(); j++)
                {
                    subject_name_array.add((String) subject_data_array.get(j).get("subject_name"));
                    subject_id_array.add(String.valueOf((Double) subject_data_array.get(j).get("subject_id")));
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.adapter_object_subject_list, R.id.tv_class_name, subject_name_array) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View itemView = super.getView(position, convertView, parent);
                        TextView tv = itemView.findViewById(R.id.tv_class_name);
                        // The selected look comes from membership in subject_array rather than
                        // from a flag on the view, so recycled views are redrawn correctly.
                        boolean selected = subject_array.contains(subject_id_array.get(position));
                        if (selected) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                            // Tinting the drawable keeps its rounded shape on API 21 and above;
                            // older versions fall back to a flat background in the accent color.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                tv.getBackground().setTint(getAccentColor());
                            } else {
                                tv.setBackgroundColor(getAccentColor());
                            }
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black));
                            tv.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                        }
                        return itemView;
                    }
                };

                // Assign adapter to GridView
                grid_view_subjects.setAdapter(adapter);

                grid_view_subjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // getView draws each subject as subject_array holds it
                        if (!subject_array.remove(subject_id_array.get(position)))
                            subject_array.add(subject_id_array.get(position));
                        // Forces getView to run again so the toggled cell switches between the
                        // filled and outlined styles.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Each progress change swaps the student image, moves it with a top padding, then rebuilds the
     * grid for the new class.
     */
    public void setClassSeekBar()
    {
        class_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                // Density converts dp to pixels; adding 0.5f before the int cast rounds. For
                // example, 47 dp at density 2.0 gives 94.5, which becomes 94 px.
                float scale = getResources().getDisplayMetrics().density;

                // Classes are grouped in pairs or triples that share one image and offset, while
                // 10, 11 and 12 each have their own; progress outside 1 to 12 keeps the current
                // image.
                switch (progress) {

                    case 1:
                    case 2:
                    case 3:

                        iv_student_emoji.setPadding(0, (int) ((47 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_1to3_bitmoji));
                        break;
                    case 4:
                    case 5:
                        iv_student_emoji.setPadding(0, (int) ((30 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_4to5_bitmoji));
                        break;
                    case 6:
                    case 7:
                        iv_student_emoji.setPadding(0, (int) ((40 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_6to7_bitmoji));
                        break;
                    case 8:
                    case 9:
                        iv_student_emoji.setPadding(0, (int) ((30 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_8to9_bitmoji));
                        break;
                    case 10:
                        iv_student_emoji.setPadding(0, (int) ((10 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_10_bitmoji));
                        break;
                    case 11:
                        iv_student_emoji.setPadding(0, (int) ((5 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_11_bitmoji));
                        break;
                    case 12:
                        // With zero padding the formula gives (int) 0.5f, which is 0 px.
                        iv_student_emoji.setPadding(0, (int) ((0 * scale) + 0.5f), 0,0);
                        iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_12_bitmoji));
                        break;
                }

                // Runs for every progress value, including those without a matching case, so the
                // grid always follows the bar.
                selected_class=String.valueOf(progress);
                setSubjects();
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_ok:
                // Only callers from the details and CRM screens lead on to the fee plan; any other
                // caller leaves the click with no effect.
                if(!fromWhere.equalsIgnoreCase("ActivityAddBatch"))
                {
                    if(fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM"))
                    {
                        // At least one subject is required before leaving; otherwise a short toast
                        // asks for one.
                        if(subject_array.size()!=0)
                        {
                            // Serialized as a JSON array of the id strings, e.g. ["3.0","5.0"],
                            // because an intent extra here carries one string.
                            String subject_array_string = new Gson().toJson(subject_array);

                            Intent intent= new Intent(this, ActivityFeePlan.class);
                            intent.putExtra("user_type",user_type);
                            intent.putExtra("user_details_json",user_details_json);
                            intent.putExtra("fromWhere",fromWhere);
                            intent.putExtra("fromHomepage",fromHomepage);
                            // Sent as text, so a class_id of 6.0 arrives as "6.0".
                            intent.putExtra("class_id",String.valueOf(class_id));
                            intent.putExtra("subject_array",subject_array_string);
                            // The plan type is fixed to monthly for every call from this screen.
                            intent.putExtra("planType","monthly");
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(this,"Please select at least one subject",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

}
