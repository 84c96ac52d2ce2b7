/*
 * Asks for a new batch name and, after a confirmation dialog, creates the batch on the server for
 * a class subject. onCreate sets up the toolbar with an up arrow and then calls init, which must
 * come after setContentView because it looks up views; init also reads client ids from the
 * "Mydata" preferences and class ids from the intent. A confirmed and successful create closes
 * this screen together with the add-batch and subject screens through their static fa references.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBatchName extends BaseActivity implements View.OnClickListener {

    Button button_create_batch;
    EditText et_batch_name;
    TextView tv_detail;
    String class_id, class_subject_id;

    RecyclerView recyclerView;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String role_role_id, client_user_id, client_client_id;

    public void init() {
        apiService = retroClient.getApiService(this);

        //Get data from SharedPrefs
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Each preference falls back to its own key name, so a missing client_client_id is sent to
        // addBatch as that literal text.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");

        //Find by id
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        et_batch_name = (EditText) findViewById(R.id.et_batch_name);
        button_create_batch = (Button) findViewById(R.id.button_create_batch);
        button_create_batch.setOnClickListener(this);

        // class_subject_id is passed to addBatch; either extra is null when the intent lacks it.
        class_id = getIntent().getStringExtra("class_id");
        class_subject_id = getIntent().getStringExtra("class_subject_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_create_batch:
                //ask for confirmation, then create the batch
                String batch_name = et_batch_name.getText().toString();
                // Only an empty string is rejected; a name of just spaces passes and is sent as
                // typed.
                if (batch_name.isEmpty()) {
                    Toast.makeText(this, "Enter bacth name", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog body is built in code: a vertical layout holding one padded
                    // message that quotes the entered name.
                    LinearLayout layout = new LinearLayout(this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    final TextView tv = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setText("Batch will be created with name " + batch_name + ". Are you sure?");
                    tv.setTextSize(18);
                    tv.setPadding(70, 50, 70, 0);
                    tv.setLayoutParams(params);
                    layout.addView(tv);
                    builder.setView(layout);

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the dialog without sending any request.
                            dialog.cancel();
                        }
                    });

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Arguments go as name, client id, then class subject id; batch_name
                            // can be used inside these listeners because it is never reassigned.
                            Call<ClassSubjectResponse> call = apiService.addBatch(batch_name, client_client_id, class_subject_id);
                            call.enqueue(new Callback<ClassSubjectResponse>() {
                                @Override
                                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                    // A non-2xx status shows an error toast and leaves every
                                    // screen open so the user can retry, while onFailure shows
                                    // nothing.
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(getApplicationContext(), "Could not create " + batch_name, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(getApplicationContext(), batch_name + " created", Toast.LENGTH_SHORT).show();
                                    // Closes the two earlier screens through their static fa
                                    // fields, then this one, so it relies on both having been set
                                    // by those screens.
                                    ActivityAddBatch.fa.finish();
                                    ActivitySubject.fa.finish();
                                    ActivityBatchName.this.finish();
                                }

                                @Override
                                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                }
                            });
                        }
                    });
                    // The dialog appears only for a non-empty name, and the request is sent only
                    // from YES.
                    builder.show();
                }break;

        }
    }
}
