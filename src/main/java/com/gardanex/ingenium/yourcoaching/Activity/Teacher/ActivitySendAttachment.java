/*
 * Lets a teacher send picked files or images as homework to chosen batches. It loads the teacher's
 * batches, lets them be moved between an available grid and a chosen row, and on submit checks
 * that a batch and a due date were chosen. Submission is a chain of callbacks: fetch S3 settings
 * from the backend, upload each file (images compressed first), count completed uploads, post the
 * built body with the batch ids once all are done, then send a batch notification. no_of_files,
 * fileURLArray and stringBuilder carry state between the asynchronous upload listeners, and the
 * progress dialog opened at submit is closed by showError or by notification success.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSendAttachmentBatchList;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySendAttachment extends BaseActivity implements View.OnClickListener {


    TextView tv_due_date_description,tv_date;
    ImageView button_show_batch;
    LinearLayout ll_batch,ll_due_date_description;

    RecyclerView rv_add;
    Button button_create_test;
    CardView cv_to,cv_due_date;
    DialogDate dialogDate;

    String KEY ,SECRET;
    RetroClient retroClient = new RetroClient();
    ProgressDialog progressDialog;
    /**
     * Replaced in init by the "photoFileArray" intent extra; its size is the number of uploads
     * that must complete before the backend call.
     */
    ArrayList<File> photoFileArray = new ArrayList<>();
    /**
     * Filled in upload completion order, not in photoFileArray order.
     */
    ArrayList<String> fileURLArray = new ArrayList<>();
    ArrayList<Map> mapArrayListBatchs;
    /**
     * Batches not yet chosen; items move between this list and selected_batch_list by index.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    /**
     * fileOrImage equal to "file", ignoring case, means raw uploads; any other value is handled as
     * images.
     */
    String test_name,ProductionOrDevelopment,fileOrImage;
    /**
     * Counts completed uploads across all listeners; it is never reset, so one screen instance
     * supports one full send.
     */
    int no_of_files=0;
    /**
     * Opened with "<div>" in init; in image mode each upload appends an img tag and the div is
     * closed just before posting.
     */
    StringBuilder stringBuilder = new StringBuilder();
    String client_user_id,client_client_id,token;
    /**
     * Uses findViewById, so it must run after setContentView. Missing SharedPreferences values
     * fall back to strings equal to their own keys. It ends by starting the batch request.
     */
    public void init(){

        stringBuilder.append("<div>");
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata",MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id","client_client_id");
        token = sharedPreferences.getString("token","token");

        ProductionOrDevelopment = getProductionOrDevelopment();
        cv_to =  (CardView)findViewById(R.id.cv_to);
        cv_due_date =  (CardView)findViewById(R.id.cv_due_date);
        ll_due_date_description = (LinearLayout)findViewById(R.id.ll_due_date_description);

        test_name = getIntent().getStringExtra("homeworkName");

        button_show_batch =  (ImageView) findViewById(R.id.button_show_batch);
        progressDialog = new ProgressDialog(this);
        ll_batch =  (LinearLayout)findViewById(R.id.ll_batch);

        button_create_test =  (Button) findViewById(R.id.button_create_test);

        cv_to.setOnClickListener(this);

        cv_due_date.setOnClickListener(this);

        button_show_batch.setOnClickListener(this);

        button_create_test.setOnClickListener(this);

        tv_due_date_description = (TextView)findViewById(R.id.tv_due_date_description);

        tv_date = (TextView)findViewById(R.id.tv_date);

        // Raw cast: the extra must be a serialized list of File objects, since send iterates it as
        // such.
        photoFileArray =  (ArrayList)getIntent().getSerializableExtra("photoFileArray");
        fileOrImage = getIntent().getStringExtra("fileOrImage");
        getBatchesOfTeahcer();
    }

    /**
     * Takes the due date in seconds as a string plus parallel lists of batch ids and names, and
     * starts one upload per file once the backend returns the S3 settings map.
     */
    public void send(final String str_due_date,final ArrayList<String> batch_array,final ArrayList<String> batch_name_array){

        new RetroClient().getApiService(ActivitySendAttachment.this).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // With no body, the button is made clickable again so the teacher can retry.
                if (response.body() == null) {
                    button_create_test.setClickable(true);
                    showError("Something went wrong");
                    return;
                }
                Map aws_config = response.body().getResult();

                for(int i=0;i<photoFileArray.size();i++){

                    // The mode check is repeated per file, so all files in one send follow the
                    // same branch.
                    if(fileOrImage.equalsIgnoreCase("file")){
                        uploadToS3(photoFileArray.get(i),str_due_date,batch_array,batch_name_array,i,aws_config);
                    }else {
                        File compressedImage ;
                        try {

                            // If compression throws, only a toast is shown and that index is not
                            // uploaded.
                            compressedImage =  new Compressor(getApplicationContext()).compressToFile(photoFileArray.get(i));
                            uploadToS3(compressedImage,str_due_date,batch_array,batch_name_array,i,aws_config);

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Error in uploading",Toast.LENGTH_SHORT).show();
                        }
                    }


                }

            }
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                button_create_test.setClickable(true);
                showError("Error in uploading");
            }
        });
    }

    /**
     * Builds a fresh S3 client from aws_config for each file and starts one upload. Index i keeps
     * names unique when several files share the same second-resolution timestamp.
     */
    public void uploadToS3(File file, final String str_due_date, final ArrayList<String> batch_array, final ArrayList<String> batch_name_array, int i, Map aws_config){


        AWSMobileClient.getInstance().initialize(ActivitySendAttachment.this).execute();

        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Joins client id, user id, timestamp and index, then turns whitespace runs, "%2B" and "+"
        // into underscores; client "a b", user "7" and index 2 give "a_b7" followed by the
        // timestamp and "2".
        final String userFileName = (client_client_id+client_user_id+timeStamp+i)
                .replaceAll("\\s+", "_").replace("%2B","_").replace("+","_");

        AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

        final String AWS_BUCKET_NAME = (String) aws_config.get("bucket_name");

        String key = (String) aws_config.get("key");
        String secret = (String) aws_config.get("secret");

        String region = (String) aws_config.get("region");
        // These three settings must be present and numeric strings: a missing one throws
        // NullPointerException here, and a non-numeric one throws NumberFormatException.
        int max_error = Integer.parseInt((String) Objects.requireNonNull(aws_config.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(aws_config.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(aws_config.get("socket_timeout")));

        ClientConfiguration clientConfiguration = new ClientConfiguration();

        clientConfiguration.setMaxErrorRetry(max_error);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);

        final BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(key, secret);

        final AmazonS3Client s3Client = new AmazonS3Client(basicAWSCredentials,clientConfiguration);
        // Regions.fromName throws IllegalArgumentException when the region string matches no known
        // region.
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));

        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // Each call builds its own TransferUtility, so the single-thread pool limits transfers per
        // utility, not across files.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);
        final TransferObserver observer = TransferUtility.builder()
                .context(getApplicationContext())
                .s3Client(s3Client)
                .transferUtilityOptions(transferUtilityOptions)
                .defaultBucket(AWS_BUCKET_NAME)
                .build()
                .upload(ProductionOrDevelopment+"/"+userFileName,file);
        observer.setTransferListener(new TransferListener(){
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is acted on; progress and other states change nothing.
                if(TransferState.COMPLETED== state) {

                    // The URL is built from the bucket and the observer's key, not fetched from
                    // the server.
                    String link = s3Client.getResourceUrl(AWS_BUCKET_NAME,observer.getKey());
                    fileURLArray.add(link);

                    if(fileOrImage.equalsIgnoreCase("file")) {
                        // In file mode the builder is replaced, so after all uploads it holds only
                        // the link of the last completed file.
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(link);

                    }else {
                        stringBuilder.append("<img src='"+link+"'>");
                    }

                    no_of_files++;
                    // With three files, the third completion makes the count equal to the size and
                    // triggers the backend post once.
                    if (no_of_files == photoFileArray.size()) {

                        if (fileURLArray.size() == photoFileArray.size()) {
                            progressDialog.setMessage("Uploading");
                            sendImageUrlsToBackend(str_due_date,batch_array,batch_name_array);//upload urls to backend
                        }
                    }

                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {

            }

            @Override
            public void onError(int id, Exception ex) {
                // Closes the dialog, but no_of_files is not advanced for the failed file.
                showError("Error in uploading");
            }
        });
        TransferState count = TransferState.COMPLETED;
        observer.getState();
    }

    public void getBatchesOfTeahcer(){

        retroClient.getApiService(ActivitySendAttachment.this).getBatchesOfTeacher(client_user_id,token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {

                // A null body leaves both batch lists empty and shows nothing.
                if (response.body() == null) return;
                boolean session_status = response.body().getSession_status();

                // A false session status logs the teacher out instead of showing batches.
                if (session_status) {
                    ArrayList<Map> list = response.body().getResult();

                    // Appends to the existing list, so each response adds its batches to whatever
                    // is already there.
                    for (int i = 0; i < list.size(); i++) {
                        unselected_batch_list.add(list.get(i));
                    }
                    loadBatches();
                }else {
                    Utility.logout(ActivitySendAttachment.this,true);
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });

    }

    public void loadBatches(){

        rv_add = (RecyclerView) findViewById(R.id.rv_add);
        RecyclerView rv_added = (RecyclerView) findViewById(R.id.rv_added);

        // Both lists use the same adapter class; the "1" and "2" arguments are what set the two
        // instances apart.
        AdapterSendAttachmentBatchList adapterSendAttachmentBatchList = new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"1",ActivitySendAttachment.this, unselected_batch_list);
        rv_add.setAdapter(adapterSendAttachmentBatchList);
        rv_add.setLayoutManager(new GridLayoutManager(ActivitySendAttachment.this,3));


        AdapterSendAttachmentBatchList adapterSendAttachmentBatchList2 = new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"2",ActivitySendAttachment.this, selected_batch_list);
        rv_added.setAdapter(adapterSendAttachmentBatchList2);
        rv_added.setLayoutManager(new LinearLayoutManager(ActivitySendAttachment.this,LinearLayoutManager.HORIZONTAL,false));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_attachment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();

    }


    @Override
    public void onClick(View v) {

        // Only three view ids are handled; clicks on cv_to match no branch and do nothing.
        int id = v.getId();

        if(id==R.id.button_create_test){
            sendHomework();

        }
        else if(id==R.id.button_show_batch){

            // Toggles the batch panel and swaps the arrow icon to match the new state.
            if(ll_batch.getVisibility()==View.VISIBLE){
                ll_batch.setVisibility(View.GONE);
                button_show_batch.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);

            }else {
                ll_batch.setVisibility(View.VISIBLE);
                button_show_batch.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
            }
        }else if(id == R.id.cv_due_date) {

            View view = findViewById(R.id.ll_due_date_description);

            // The picker receives the due-date row view; sendHomework later reads the date back
            // from tv_due_date_description.
            dialogDate = new DialogDate(view,"ActivitySend");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            dialogDate.show(ft, "DatePicker");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the screen, and onBackPressed is still called for every menu item.
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        super.onBackPressed();
        return true;
    }


    /**
     * Moves the batch at position from available to chosen; position must be a valid index in
     * unselected_batch_list. Both adapters are rebuilt instead of notified, so each list redraws
     * in full.
     */
    public void addBatchOrStudent(int position){
        selected_batch_list.add(unselected_batch_list.get(position));
        unselected_batch_list.remove(position);

        rv_add = (RecyclerView) findViewById(R.id.rv_add);
        RecyclerView rv_added = (RecyclerView) findViewById(R.id.rv_added);

        AdapterSendAttachmentBatchList adapterSendAttachmentBatchList = new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"1",ActivitySendAttachment.this, unselected_batch_list);
        rv_add.setAdapter(adapterSendAttachmentBatchList);
        rv_add.setLayoutManager(new GridLayoutManager(ActivitySendAttachment.this,3));


        AdapterSendAttachmentBatchList adapterSendAttachmentBatchList2 = new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"2",ActivitySendAttachment.this, selected_batch_list);
        rv_added.setAdapter(adapterSendAttachmentBatchList2);
        rv_added.setLayoutManager(new LinearLayoutManager(ActivitySendAttachment.this,LinearLayoutManager.HORIZONTAL,false));
    }


    /**
     * Mirror of addBatchOrStudent: position indexes selected_batch_list, and the batch is appended
     * to the end of the available list.
     */
    public void removeBatchOrStudent(int position){
        unselected_batch_list.add(selected_batch_list.get(position));

        selected_batch_list.remove(position);

        rv_add = (RecyclerView) findViewById(R.id.rv_add);
        RecyclerView rv_added = (RecyclerView) findViewById(R.id.rv_added);

        AdapterSendAttachmentBatchList adapterSendAttachmentBatchList = new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"1",ActivitySendAttachment.this, unselected_batch_list);
        rv_add.setAdapter(adapterSendAttachmentBatchList);
        rv_add.setLayoutManager(new GridLayoutManager(ActivitySendAttachment.this,3));


        AdapterSendAttachmentBatchList adapterSendAttachmentBatchList2 = new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"2",ActivitySendAttachment.this, selected_batch_list);
        rv_added.setAdapter(adapterSendAttachmentBatchList2);
        rv_added.setLayoutManager(new LinearLayoutManager(ActivitySendAttachment.this,LinearLayoutManager.HORIZONTAL,false));
    }

    /**
     * Validates in order: batch first, then due date, so with neither chosen only "Select batch"
     * is shown. On success it locks the button and shows a non-cancelable dialog before starting
     * the uploads.
     */
    public void sendHomework(){

        String str_due_date = tv_due_date_description.getText().toString();

        int batch_size = selected_batch_list.size();
        if(batch_size==0){
            Toast.makeText(ActivitySendAttachment.this,"Select batch",Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(str_due_date)) {
            Toast.makeText(ActivitySendAttachment.this,"Select due date",Toast.LENGTH_SHORT).show();

        } else {
            progressDialog.setMessage("Assigning...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            button_create_test.setClickable(false);

            // The due date text must be dd-MM-yyyy; a fixed " 00:00" time is appended to match the
            // hh:mm part of the pattern.
            String date_string = str_due_date+" 00"+":"+"00";
            SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy hh:mm");
            Date d = null;
            long milliseconds = 0;

            try {
                d = f.parse(date_string);
                Timestamp timestamp = new Timestamp(d.getTime());
                milliseconds = timestamp.getTime();
                // Converts milliseconds to whole seconds; 1,700,000,000,123 ms becomes
                // 1,700,000,000.
                milliseconds = milliseconds/1000;

            } catch (Exception e) {

                // On a parse failure the value stays 0, and "0" is sent as the due date.
                e.printStackTrace();
            }

            ArrayList<String> arrayList_batch_id = new ArrayList<>();
            ArrayList<String> arrayList_batch_name = new ArrayList<>();
            for(int i=0;i<selected_batch_list.size();i++){
                // Batch ids are cast to Double, so String.valueOf gives text such as "12.0", and
                // that form flows on into the notification topics.
                arrayList_batch_id.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
                arrayList_batch_name.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
            }

            send(String.valueOf(milliseconds),arrayList_batch_id,arrayList_batch_name);

        }

    }

    public void sendImageUrlsToBackend(String str_due_date,final ArrayList<String> batch_array, final ArrayList<String> batch_name_array){

        // Only image mode wraps its body in the div; file mode sends the bare link.
        if(!fileOrImage.equalsIgnoreCase("file")) {
            stringBuilder.append("</div>");

        }

        ApiService apiService = retroClient.getApiService(ActivitySendAttachment.this);
        new Gson().toJson(fileURLArray);
        // The batch list is sent as its toString form, for example "[12.0, 15.0]", and the due
        // date as a seconds string.
        apiService.addAttachments(test_name,stringBuilder.toString(),batch_array.toString(),client_user_id,String.valueOf(str_due_date),fileOrImage).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // Only a non-null body with success 1 moves on to the notification; anything else
                // closes the dialog with an error.
                if(response.body()!=null && response.body().getSuccess()==1) {

                    // Strips the list brackets so "[Alpha, Beta]" reads "Alpha, Beta" in the
                    // message.
                    String str = batch_name_array.toString();
                    str=str.replace("[","");
                    str=str.replace("]","");
                    sendNotification("Homework has been assigned to "+str,"Homework","batch_notification",batch_array.toString());
                }
                else {
                    showError("Something went wrong");
                }

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                showError("Something went wrong");
            }
        });



    }

    public void sendNotification(final String message, final String title, final String notificationtype, final String batch_id_array){

        ApiService apiService = retroClient.getApiService(ActivitySendAttachment.this);
        ArrayList<String> topic_array = new ArrayList<>();
        // Turns "[12.0, 15.0]" into "12.0,15.0" and then into the two items "12.0" and "15.0".
        String client_batch_id_string = batch_id_array.replace("[","").replace(" ","").replace("]","");
        ArrayList<String> client_batch_id_array = new ArrayList<String>(Arrays.asList(client_batch_id_string.split(",")));

        for(int i=0; i<client_batch_id_array.size(); i++){
            String topic_string = client_batch_id_array.get(i);
            // Each id becomes a prefixed topic such as "productionbatch12.0"; if the environment
            // is neither value, no topics are added and "[]" is sent.
            if(ProductionOrDevelopment.equals("Production")){
                topic_array.add("productionbatch"+topic_string);
            }
            else if(ProductionOrDevelopment.equals("Development")){
                topic_array.add("developmentbatch"+topic_string);
            }
        }

        // The raw bracketed id string and the JSON topic list are both passed, along with the
        // client and user ids.
        apiService.sendNotificationForBatch(message,title,notificationtype,batch_id_array,new Gson().toJson(topic_array),client_client_id,client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if(response.body()!=null && response.body().getSuccess()==1) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Assignment sent successfully",Toast.LENGTH_SHORT).show();
                    // On success the screen referenced by ActivityAttachment.fa is finished before
                    // this one, so both close together.
                    ActivityAttachment.fa.finish();
                    finish();
                } else {
                    showError("Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                showError("Something went wrong");
            }
        });
    }

    /**
     * Shared by every failure path; it only closes the dialog and shows a toast, and it does not
     * re-enable the submit button.
     */
    private void showError(String message){
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Only delegates to the default back behaviour.
     */
    @Override public void onBackPressed() {

        super.onBackPressed();
    }
}
