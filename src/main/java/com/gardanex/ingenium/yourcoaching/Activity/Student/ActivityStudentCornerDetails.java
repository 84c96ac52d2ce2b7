/*
 * Shows the papers of one paper type chosen on the previous screen, either as tabs per subject or
 * as one flat list. Startup sends a request for that type, and only on success loads the papers
 * and the class list; a failed step shows a retry message instead. The server's is_subject flag
 * picks the tabbed ViewPager or the RecyclerView, and is_class decides whether the class button is
 * shown. Picking a class in the button's popup stores class_id and class_name in fields and
 * repeats the paper request, so the newest class_name is what the adapters and fragments receive.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SamplePaperResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSamplePapers;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentStudentsCornerDetails;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStudentCornerDetails extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Serializable map passed in the "subItem" extra, read for type_name, paper_type_id and
     * is_class; its numbers arrive as Double.
     */
    Map subItem;
    RelativeLayout rl_with_section,rl_without_section,rl_loading;
    /**
     * class_id stays null until a class is picked in the popup; both ids are String forms of
     * Doubles, such as "9.0".
     */
    String paper_type_id,class_id,class_name;
    /**
     * 1.0 means the type is class based: the class button is shown and "true" is passed on as
     * hasClass; any other value gives "false".
     */
    Double hasClass;
    ProgressBar progress_bar_fields;
    TextView tv_no_data;
    RetroClient retroClient=new RetroClient();
    /**
     * Classes from getClasses, empty until that call answers; popup rows are built from it in the
     * same order, so a row position indexes it directly.
     */
    ArrayList<Map> classMapArray=new ArrayList<>();
    Button button_change_class;
    /**
     * Set from is_subject on each paper response; true selects the tabbed layout, false the flat
     * list.
     */
    Boolean hasSections=true;
    RecyclerView rv_without_section;
    /**
     * Kept in a field so the item listener can dismiss the popup that was shown last.
     */
    PopupWindow popupWindow;

    View shadow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_corner_details);
        // The "subItem" extra must be present; its type_name is cast to String for the toolbar
        // title.
        subItem= (Map) getIntent().getSerializableExtra("subItem");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle((String) subItem.get("type_name"));
        init();

    }
    public void init()
    {
        rl_with_section=(RelativeLayout)findViewById(R.id.rl_with_section);
        rl_without_section=(RelativeLayout)findViewById(R.id.rl_without_section);
        rl_loading=(RelativeLayout)findViewById(R.id.rl_loading);
        rv_without_section=(RecyclerView)findViewById(R.id.rv_without_section);
        shadow=findViewById(R.id.shadow);
        progress_bar_fields=(ProgressBar)findViewById(R.id.progress_bar_fields);
        tv_no_data=(TextView)findViewById(R.id.tv_no_data);
        button_change_class=(Button)findViewById(R.id.button_change_class);
        button_change_class.setOnClickListener(this);

        // String.valueOf on a Double keeps the decimal, so an id of 3 is sent as "3.0".
        paper_type_id=String.valueOf((Double)subItem.get("paper_type_id"));
        hasClass=(Double)subItem.get("is_class");
        SharedPreferences preference=getSharedPreferences("Mydata", MODE_PRIVATE);
        // When no id is stored, the literal default "client_user_id" is sent instead.
        String client_user_id = preference.getString("client_user_id", "client_user_id");

        RetroClient retroClient=new RetroClient();
        // Papers and classes are only requested after this call returns success 1.0.
        Call<ClassSubjectResponse> call=retroClient.getApiService(this).submitPaperActivity(client_user_id,paper_type_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if(response.isSuccessful() && response.body()!=null && response.body().getSuccess()==1.0)
                {

                    // class_id is still null on this first paper request.
                    getInDetails();
                    getClasses();
                }
                else
                {
                    showConnectionFailed();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                showConnectionFailed();
            }
        });
    }
    public void getInDetails()
    {
        SharedPreferences preference=getSharedPreferences("Mydata", MODE_PRIVATE);
        String client_user_id = preference.getString("client_user_id", "client_user_id");
        // hasClass is sent as "1.0" or "0.0" by the same Double-to-String conversion.
        Call<SamplePaperResponse> call=retroClient.getApiService(this).getPapers(paper_type_id,class_id,client_user_id,String.valueOf(hasClass));
        call.enqueue(new Callback<SamplePaperResponse>() {
            @Override
            public void onResponse(Call<SamplePaperResponse> call, Response<SamplePaperResponse> response) {
                if(response.isSuccessful() && response.body()!=null && response.body().getSuccess()==1.0)
                {
                    hasSections=response.body().getIs_subject();
                    // For class-based types the server names the current class; it is stored so
                    // later adapters and fragments get it, and the button is made visible.
                    if(hasClass==1.0)
                    {
                        button_change_class.setText("Class "+response.body().getClass_name());
                        class_name=response.body().getClass_name();
                        button_change_class.setVisibility(View.VISIBLE);
                    }
                    progress_bar_fields.setVisibility(View.GONE);
                    if(hasSections) {
                        shadow.setVisibility(View.GONE);
                        ArrayList<Map> paperMapArray = response.body().getResult();
                        viewPager = (ViewPager) findViewById(R.id.viewpager);
                        // With an empty result rl_loading is left visible and only the "Coming
                        // soon..." text is shown.
                        if (paperMapArray.size() != 0) {
                            rl_with_section.setVisibility(View.VISIBLE);
                            rl_loading.setVisibility(View.GONE);
                            setupViewPager(viewPager, paperMapArray);
                            tabLayout = (TabLayout) findViewById(R.id.tablayout);
                            tabLayout.setupWithViewPager(viewPager);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Coming soon...");
                        }
                    }
                    else
                    {
                        ArrayList<Map> paperMapArray = response.body().getResult();

                        if (paperMapArray.size() != 0) {

                            rl_without_section.setVisibility(View.VISIBLE);
                            rl_loading.setVisibility(View.GONE);
                            // The adapter takes hasClass as the text "true" or "false", not as a
                            // number.
                            String hasClassString="false";
                            if(hasClass==1.0){
                                hasClassString="true";
                            }

                            // A new adapter is built on every successful response, so a class
                            // change replaces the whole list.
                            AdapterSamplePapers adapterSamplePapers=new AdapterSamplePapers(getApplicationContext(),paperMapArray,paper_type_id,hasClassString,class_name);
                            rv_without_section.setAdapter(adapterSamplePapers);
                            rv_without_section.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Coming soon...");
                        }



                    }
                }
                else
                {
                    showConnectionFailed();
                }
            }

            @Override
            public void onFailure(Call<SamplePaperResponse> call, Throwable t) {
                showConnectionFailed();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; every item is reported as consumed by returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            onBackPressed();
        }
        return true;
    }



    /**
     * Used both for non-success responses and for network failures of either paper call.
     */
    private void showConnectionFailed()
    {
        progress_bar_fields.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText("Connection failed...try again");
    }

    /**
     * Only the first element of the result is read: it maps each subject name to its list of
     * papers. The first tab, "All", gets every subject's papers joined in the map's key order,
     * then one tab per subject follows. For example {Math:[a,b], Physics:[c]} gives tabs All
     * [a,b,c], Math [a,b], Physics [c]. Each fragment gets the same paper_type_id, class_name and
     * hasClass text alongside its own paperArray.
     */
    private void setupViewPager(ViewPager viewPager, ArrayList<Map> paperMapArray) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        ArrayList<String> subjects=new ArrayList<>();
        Map mapped=paperMapArray.get(0);
        ArrayList<Map> allPapers=new ArrayList<>();
        for(Object key:mapped.keySet()){
            subjects.add(key.toString());
            // Each value must be an ArrayList of maps or the cast fails.
            allPapers.addAll((ArrayList<Map>)mapped.get(key.toString()));
        }
        Bundle arguments=new Bundle();
        arguments.putSerializable("paperArray",allPapers);
        arguments.putSerializable("paper_type_id",paper_type_id);
        arguments.putSerializable("class_name",class_name);
        if(hasClass==1.0)
            arguments.putSerializable("hasClass","true");
        else
            arguments.putSerializable("hasClass","false");
        FragmentStudentsCornerDetails frag= new FragmentStudentsCornerDetails();
        frag.setArguments(arguments);
        adapter.addFragment(frag,"All");
        for(int i=0;i<subjects.size();i++){
            ArrayList<Map> papers= (ArrayList<Map>) mapped.get(subjects.get(i));
            Bundle bundle=new Bundle();
            bundle.putSerializable("paperArray",papers);
            bundle.putSerializable("paper_type_id",paper_type_id);
            bundle.putSerializable("class_name",class_name);
            if(hasClass==1.0)
                bundle.putSerializable("hasClass","true");
            else
                bundle.putSerializable("hasClass","false");
            FragmentStudentsCornerDetails fragment=new FragmentStudentsCornerDetails();
            fragment.setArguments(bundle);
            adapter.addFragment(fragment,subjects.get(i));
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.button_change_class)
        {
            showClassPopup();
        }
    }



    /**
     * Nothing is done on failure or an empty body: classMapArray keeps its earlier contents, so
     * the popup may show no rows.
     */
    public void getClasses(){
        Call<ClassSubjectResponse> classCall=retroClient.getApiService(this).getClasses();
        classCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if(response.body()!=null)
                    classMapArray=response.body().getResult();

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    public void showClassPopup(){
        showPopup(button_change_class);
    }

    public void showPopup(View anchorView) {

        // A new popup is built on every click, so its rows reflect classMapArray as it is at that
        // moment.
        popupWindow = new PopupWindow(this);

        ArrayList<String> classNames=new ArrayList<>();

        for(int i=0;i<classMapArray.size();i++){
            classNames.add("Class "+ (String) classMapArray.get(i).get("class_name"));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.spinner_item,classNames);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener());
        popupWindow.setFocusable(true);
        popupWindow.setFocusable(true);
        // The width is in pixels, so its on-screen size depends on screen density.
        popupWindow.setWidth(350);

        // Set the list view as the contentView in the Popup Window
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);


        // Android 5.0 and higher - Popup Window does have elevation properties
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            popupWindow.setElevation(30.0f);
            popupWindow.setAnimationStyle(R.anim.slide_in_right);
            // Offsets of -110 and 30 pixels shift the popup left of and below the button.
            popupWindow.showAsDropDown(button_change_class,-110,30, Gravity.NO_GRAVITY);

        }
        // Prior to LOLLIPOP, the PopupWindow did not have elevation
        else {

            popupWindow.setAnimationStyle(R.anim.slide_in_right);
            popupWindow.showAsDropDown(button_change_class);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener()
    {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position matches the index in classMapArray because the rows were built from it
                // in order.
                Map classMap=classMapArray.get(position);

                button_change_class.setText("Class "+(String) classMap.get("class_name"));
                // A class_id of 9 becomes "9.0", the form the paper request receives.
                class_id=String.valueOf((Double)classMap.get("class_id"));
                class_name=(String)classMap.get("class_name");
                popupWindow.dismiss();
                // Views are reset to the loading state before the new request so old papers or
                // messages are not left showing while it runs.
                rl_loading.setVisibility(View.VISIBLE);
                rl_with_section.setVisibility(View.GONE);
                rl_without_section.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.GONE);
                progress_bar_fields.setVisibility(View.VISIBLE);


               // Repeats the paper request with the new class_id; its answer rebuilds either the
               // tabs or the list.
               getInDetails();

            }
        };
    }

}
