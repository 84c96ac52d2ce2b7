/*
 * Shows device contacts in a RecyclerView, filters them by name, and sends an invite message to a
 * phone number the user picks for a tapped contact. Each row is bound from the filtered list and
 * shows the name with either a letter avatar or the contact's photo, and the bound position is
 * saved as a tag on the name view. Tapping a row reads that tag back and queries the contacts
 * provider for the contact's phone numbers and email addresses. It then shows the numbers in a
 * dialog. Picking a number trims it to ten characters, builds a message from stored user names and
 * app details, and posts it through the API service.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ivbaranov.mli.MaterialLetterIcon;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ContactBook;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterActivityInvite extends RecyclerView.Adapter<AdapterActivityInvite.IndexViewHolder> implements  Filterable{


    Context context;
    /**
     * contactArrayList holds every contact, while contactArrayListFiltered is what binding, item
     * counting and clicks read; the filter replaces the second one.
     */
    ArrayList<ContactBook> contactArrayList,contactArrayListFiltered;
    private LayoutInflater inflater;
    RetroClient retroClient=new RetroClient();
    ApiService apiService;

    public AdapterActivityInvite(Context context, ArrayList<ContactBook> contactArrayList) {
        this.context = context;
        this.contactArrayList = contactArrayList;
        // Both fields refer to the same list object until a filter result is published, so no copy
        // is made here.
        this.contactArrayListFiltered = contactArrayList;
        inflater =  LayoutInflater.from(context);
        // One service instance is created per adapter and is shared by every row's sendInvite
        // call.
        apiService=retroClient.getApiService(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = null;


        view = inflater.inflate(R.layout.adapter_object_activity_invite, parent, false);


        final IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // Reads from the filtered list so positions agree with getItemCount after a search.
        final ContactBook object = contactArrayListFiltered.get(position);


        holder.tv_name.setText(object.name);

        // Saves the bound position so the click handler can find this row's contact in the
        // filtered list later.
        holder.tv_name.setTag(Integer.valueOf(position));

        // The avatar letter is the name's first character, so an empty name makes charAt throw
        // here.
        Character firstChar = object.name.charAt(0);

        // With no photo URI a one-letter circle in the contact's colour is drawn; otherwise the
        // URI is loaded into a circular image. Both branches clear the container first, because a
        // reused holder would otherwise keep the previous row's avatar.
        if (TextUtils.isEmpty(object.photo))
            {
            MaterialLetterIcon materialLetterIcon;
            materialLetterIcon=new MaterialLetterIcon.Builder(context).shapeColor(object.color).shapeType(MaterialLetterIcon.Shape.CIRCLE)
                    .letter(firstChar.toString()).letterColor(context.getResources().getColor(R.color.white)).letterSize(26).lettersNumber(1).
                    initials(false).initialsNumber(2).create();
            holder.ll_profile_image.removeAllViews();
            holder.ll_profile_image.addView(materialLetterIcon);
            }


        else {
            holder.ll_profile_image.removeAllViews();
            CircleImageView imageView=new CircleImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageURI(Uri.parse(object.photo));
            holder.ll_profile_image.addView(imageView);
        }


    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids change whenever the filtered list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return contactArrayListFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the name; for example "an"
                // matches both "Dana" and "ANNA".
                String charString = charSequence.toString();
                ArrayList<ContactBook> result;
                if (charString.isEmpty()) {
                    // An empty query hands back the full list itself rather than a copy.
                    result = contactArrayList;
                } else {
                    ArrayList<ContactBook> filteredList = new ArrayList<>();
                    for (ContactBook row : contactArrayList) {

                        if (row.name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the new list and redraws every row, since no per-item change
                // information is kept.
                contactArrayListFiltered = (ArrayList<ContactBook>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TextView tv_name,tv_pin;
        LinearLayout object_layout,ll_profile_image;
        CircleImageView circleImageView;


        public IndexViewHolder(final View itemView) {
            super(itemView);

            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_pin=(TextView)itemView.findViewById(R.id.tv_pin);
            circleImageView=(CircleImageView)itemView.findViewById(R.id.profile_image);
            object_layout=itemView.findViewById(R.id.object_layout);
            ll_profile_image=itemView.findViewById(R.id.ll_profile_image);



            // Only the row layout gets the listener, and onClick checks its id before acting.
            object_layout.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            if (v.getId()==R.id.object_layout)
            {

                // Reads back the tag set in onBindViewHolder; a tag of 3 selects the fourth entry
                // of the current filtered list.
                String temp_pos= tv_name.getTag().toString();
                int pos= Integer.parseInt(temp_pos);
                String id = String.valueOf(contactArrayListFiltered.get(pos).id);
                ContentResolver cr = context.getContentResolver();
                // Selects phone rows whose CONTACT_ID equals this contact's id, which is passed as
                // a selection argument instead of being joined into the query text.
                Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{id}, null);
                ArrayList<String> phone=new ArrayList<String>();
                ArrayList<String> email=new ArrayList<String>();
                // Each row adds its NUMBER value as stored, which may still hold spaces or other
                // formatting.
                while (cur.moveToNext()) {
                    String phoneNo = cur.getString(cur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phone.add(phoneNo);
                    Log.i("number",phoneNo);

                }
                cur.close();

                // Runs the same CONTACT_ID lookup against the email table.
                Cursor emailCur = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);
                while (emailCur.moveToNext()) {
                    // Collects every email address stored for the contact
                    String emailid = emailCur.getString(
                            emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    email.add(emailid);

                    Log.i("email",emailid);
                }
                emailCur.close();

                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setIcon(R.drawable.phone);
                builder.setTitle("Select contact to invite");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);

                // Dialog items follow the cursor order, so the index passed to the item click
                // below maps straight back to this list.
                for (int i=0;i<phone.size();i++)
                {
                    arrayAdapter.add(phone.get(i));

                }
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

//                        send invite

                        String str=arrayAdapter.getItem(which).replace(" ","");

                        // When no names are stored, the key strings themselves are used as the
                        // defaults.
                        SharedPreferences sharedPreferences=context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String first_name = sharedPreferences.getString("first_name", "first_name");

                        String last_name = sharedPreferences.getString("last_name", "last_name");

                        String packageName=context.getApplicationContext().getPackageName();

                        String app_name= context.getResources().getString(R.string.app_name);

                        // Spaces are removed first, so "98765 43210" counts as ten characters and
                        // is sent as is. Longer strings keep only their last ten, so
                        // "+919876543210" becomes "9876543210". Anything shorter shows a toast and
                        // sends nothing. Characters other than spaces, such as '-', are not
                        // removed and count toward the length.
                        if (str.length()==10)
                        {
                            String message="Your friend "+first_name+" "+last_name+" has invited you to their BRIGHTPATH powered coaching institute "+app_name+
                                    ". Visit their app https://play.google.com/store/apps/details?id="+packageName;

                            sendInvite(message,str);
                        }
                        else if (str.length()>10)
                        {


                            String message="Your friend "+first_name+" "+last_name+" has invited you to their BRIGHTPATH powered coaching institute "+app_name+
                                    ". Visit their app https://play.google.com/store/apps/details?id="+packageName;

                            str=str.substring(str.length() - 10);



                            sendInvite(message,str);
                        }
                        else {
                            Toast.makeText(context,"Invalid Contact", Toast.LENGTH_SHORT).show();

                        }


                    }
                });
                builder.show();

            }
        }

        /**
         * Strips brackets and spaces and then splits on commas, so a single number becomes a
         * one-element list and "[a, b]" becomes two entries.
         */
        public void sendInvite(String message, String contact)
        {

            ArrayList<String> arrayList = new ArrayList<>();

            String cleaned=contact.replace("[","").replace(" ","").replace("]","");


            ArrayList<String> items =new ArrayList<String>(Arrays.asList(cleaned.split(",")));
            for (int i=0;i<items.size();i++)
            {
                arrayList.add(items.get(i));
            }

//            send invite

            String json = new Gson().toJson(arrayList);
            // The recipient list goes to the service as a JSON array string beside the message,
            // and the call runs asynchronously through enqueue.
            Call<ClassSubjectResponse> classResponseCall= apiService.sendMessage(message,json);
            classResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    // A toast appears only when a body is present and its success value equals
                    // 1.0; other responses and network failures show nothing to the user.
                    if (response.body() != null && response.body().getSuccess() == 1.0) {
                        Toast.makeText(context, "Invite sent", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        }

    }
}
