/*
 * Lets a user page through a set of image files, optionally crop one, and send them all into a
 * chat conversation. When the view is created, the fragment fetches S3 upload settings through
 * Retrofit, makes one empty caption per file, and shows the files in a horizontal snap-paging list
 * whose adapter calls back into this fragment. On send, each file is uploaded to S3 through
 * TransferUtility. When an upload completes, its URL becomes an attachment, which is passed to the
 * listener for local display and emitted as a "sendMessage" event over the socket held in
 * ActivityChatList. A count of acknowledged sends pops the back stack once it equals the number of
 * files.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.PreviewImageAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.AttachmentModel;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.PreviewImg;
import com.gardanex.ingenium.yourcoaching.interfaces.SendDataToFragmentListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPreviewImage extends BaseFragment implements PreviewImg {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rvImage)
    RecyclerView rvImage;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    private PreviewImageAdapter previewImageAdapter;
    /**
     * pos is the index of the image sent to the cropper, so onActivityResult replaces that same
     * slot; count tallies acknowledged sendMessage emits and is compared with fileList size.
     */
    private int pos, count = 0;
    private String mParam1;
    private String mParam2;
    private Context mContext;
    /**
     * Files shown and uploaded, indexed in parallel with the caption list and fileNameList, whose
     * entries become the attachment names.
     */
    private ArrayList<File> fileList;
    private ArrayList<String> messageList,fileNameList;
    private String clientId, conversation_id, client_user_id;
    private SendDataToFragmentListener dataListener;
    private ProgressDialog dialog;
    /**
     * Filled asynchronously by getAwsCredentials; uploadToS3 reads bucket_name, key, secret,
     * region and three numeric strings from it, so it needs the response to have arrived first.
     */
    private Map awsCredentialsWithBucketConfig;
    /**
     * Kept so onDestroyView can unregister the exact listener instance that onViewCreated
     * registered.
     */
    private Emitter.Listener connectedListener;

    /**
     * Used by newInstance; onViewCreated reads mContext and fileList, which only the six-argument
     * constructor sets.
     */
    public FragmentPreviewImage() {
    }

    /**
     * Stores the caller's lists by reference; fileList is later changed in place by
     * onActivityResult.
     */
    public FragmentPreviewImage(ArrayList<File> fileList, String clientId, String conversation_id, Context mContext, SendDataToFragmentListener dataListener, ArrayList<String> fileNameList) {
        this.fileList = fileList;
        this.clientId = clientId;
        this.conversation_id = conversation_id;
        this.mContext = mContext;
        this.dataListener = dataListener;
        this.fileNameList=fileNameList;
    }

    /**
     * Sets only the two string arguments, none of the files, ids or listener the rest of the
     * fragment uses.
     */
    public static FragmentPreviewImage newInstance(String param1, String param2) {
        FragmentPreviewImage fragment = new FragmentPreviewImage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        // Fills rvImage, pbLoad and ivBack from the inflated view; they are null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // One empty caption per file, so the adapter and the send path can index captions by the
        // same position as fileList.
        messageList = new ArrayList<>();
        // Starts the asynchronous credential fetch as soon as the view exists, before the user can
        // press send.
        getAwsCredentials();
        // Falls back to the literal "client_user_id" when the preference is absent.
        client_user_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");
        for (int i = 0; i < fileList.size(); i++) {
            messageList.add("");
        }
        rvImage.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Makes the horizontal list settle on one image per page after each swipe.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvImage);
        previewImageAdapter = new PreviewImageAdapter(mContext, fileList, messageList);
        rvImage.setAdapter(previewImageAdapter);
        // The adapter reports item click, close and send through the PreviewImg methods below.
        previewImageAdapter.setClickListener(this);
        // The listener is registered only if a socket exists at this moment. On each
        // "socket-connected" event it re-announces the user and rejoins the conversation.
        if (ActivityChatList.socket!=null) {
            ActivityChatList.socket.on("socket-connected", connectedListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("---->", args.toString());
                    JSONObject json = (JSONObject) args[0];
                    connectSocket();
                    joinChat();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener using the same reference that was registered, so later connection
        // events no longer reach this fragment.
        ActivityChatList.offSocket("socket-connected", connectedListener);
        super.onDestroyView();
    }

    @OnClick({R.id.ivBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // With no back stack entries the whole activity is finished; otherwise a null name
                // with POP_BACK_STACK_INCLUSIVE pops every entry at once.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                break;
        }
    }

    public void showProgress() {

        // Skips the dialog when the activity is gone or finishing; the dialog is non-cancelable,
        // so a back press cannot dismiss it during upload.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Uploading...Do not go back.");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void hideProgress() {
        // dialog stays null when showProgress skipped it, hence the null check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs only when a network is available. A successful response stores the result map; an error
     * body shows a toast, and a failed call does nothing, leaving the config unset.
     */
    private void getAwsCredentials() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient =
                    new RetroClient();
            Call<SignUpResponse> call = retroClient.getApiService(mContext).getAwsCredentialsWithBucketConfiguration();
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (response.body() != null && response.isSuccessful() && response.body().getResult() != null) {
                        awsCredentialsWithBucketConfig = response.body().getResult();
                    } else {
                        Utility.showToast(mContext, "Error in fetching AWS credentials.");
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * flag is the file's index in the batch, which keeps keys distinct for files sent within the
     * same second; type is always "image" from the send path.
     */
    public void uploadToS3(final File file, final String type, final String extension, final String message, final String fileNameOriginal, int flag) {
        // Initializes the shared AWS mobile client with this context before any transfer is built.
        AWSMobileClient.getInstance().initialize(mContext).execute();
        //upload an image file
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringTokenizer tokens = new StringTokenizer(file.getName(), ".");
        tokens.nextToken();

        // The key ignores the local file name and joins clientId, client_user_id, a 15-character
        // yyyyMMdd_HHmmss stamp, flag and extension; for example, ids 12 and 34, stamp T, flag 2
        // and ".jpg" give "1234T2.jpg".
        String fileName = clientId + client_user_id + timeStamp + flag + extension;
        // Strips characters that cause trouble in object keys. Below, each whitespace run becomes
        // one underscore, and "%2B" and "+" also become underscores, so "a b+c" turns into
        // "a_b_c".
        fileName = fileName.replace(":", "");
        fileName = fileName.replace("/", "");
        fileName = fileName.replace("|", "");
        fileName = fileName.replace("?", "");
        fileName = fileName.replace("<", "");
        fileName = fileName.replace(">", "");
        fileName = fileName.replace("/'", "");
        fileName = fileName.replaceAll("\\s+", "_");

        fileName = fileName.replace("%2B", "_");
        fileName = fileName.replace("+", "_");

        String bucketName = (String) awsCredentialsWithBucketConfig.get("bucket_name");
        String keyValue = (String) awsCredentialsWithBucketConfig.get("key");
        String secretValue = (String) awsCredentialsWithBucketConfig.get("secret");
        String regionName = (String) awsCredentialsWithBucketConfig.get("region");
        // These three settings arrive as strings. A missing one makes requireNonNull throw, and a
        // non-numeric one makes parseInt throw; both reach the catch in onImageItemClickSend.
        int maxErrorRetry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connectionTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socketTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));
        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.setMaxErrorRetry(maxErrorRetry);
        clientConfig.setConnectionTimeout(connectionTimeout);
        clientConfig.setSocketTimeout(socketTimeout);

        BasicAWSCredentials awsCreds = new BasicAWSCredentials(keyValue, secretValue);
        // A new S3 client is built per upload from the fetched key and secret, using the retry and
        // timeout values set above.
        final AmazonS3Client s3Client = new AmazonS3Client(awsCreds, clientConfig);
        s3Client.setRegion(Region.getRegion(Regions.fromName(regionName)));

        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread, so the batch's uploads run one after another rather than in
        // parallel.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);// 30*1000=30sec
        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(mContext)
                        .s3Client(s3Client)
                        .transferUtilityOptions(transferUtilityOptions)
                        .defaultBucket(bucketName)
                        .build();

        // The object key is the getProductionOrDevelopment prefix, a slash, and the sanitized
        // name.
        final TransferObserver uploadObserver =
                transferUtility.upload(getProductionOrDevelopment() + "/" + fileName, file);

        // Attach a listener to the observer to get updated progress and state
        // events
        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onError(int id, Exception e) {
                // Hides the single shared dialog, so one failed file ends the progress display for
                // the whole batch.
                hideProgress();
                e.printStackTrace();
                Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED triggers the send; other states such as IN_PROGRESS or PAUSED are
                // ignored here.
                if (TransferState.COMPLETED == state) {
                    // Handle a completed upload.
                    String awsUrl = s3Client.getResourceUrl(bucketName, uploadObserver.getKey());
                    AttachmentModel attachment = new AttachmentModel();
                    // The attachment carries the original display name for users and the S3
                    // resource URL built from bucket and key.
                    attachment.setFileName(fileNameOriginal);
                    attachment.setFileType(type);
                    attachment.setFileUrl(awsUrl);
                    ArrayList<AttachmentModel> list = new ArrayList<>();
                    list.add(attachment);
                    sendMessage(list,message);
                }
            }

        });

        // Check the state in the observer as well in case the upload has already completed.
        if (TransferState.COMPLETED == uploadObserver.getState()) {
            hideProgress();
        }
    }

    /**
     * Refreshes the shared connected flag from the live socket. If the socket is down, it swaps in
     * the Socket1 instance and connects, then emits "user-connected". Any exception is printed and
     * swallowed.
     */
    private void connectSocket() {
        try {
             ActivityChatList.isSocketConnected = ActivityChatList.socket.connected();
            if (!ActivityChatList.isSocketConnected) {
                 ActivityChatList.socket = Socket1.getInstance();
                 ActivityChatList.socket.connect();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Removing ".0" turns an id stored as "34.0" into "34".
                jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ActivityChatList.socket != null) {
                ActivityChatList.socket.emit("user-connected", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits "join" with the stripped user id and this conversation id so the server routes the
     * sends below to this conversation.
     */
    private void joinChat() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
            jsonObject.put("conversation_id", conversation_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("join", jsonObject);
        }
    }

    /**
     * Builds two forms of one message: a JSON payload for the socket and a MessageArray for the
     * local listener. sender_id here is the unstripped client_user_id.
     */
    private void sendMessage(final ArrayList<AttachmentModel> list, final String text) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sender_id", client_user_id);
            jsonObject.put("text", text);
            jsonObject.put("type", "message");
            jsonObject.put("title", "");
            jsonObject.put("conversation_id", conversation_id);
            jsonObject.put("primary_chat_id", "");
            jsonObject.put("client_id", clientId);

            JSONArray jsonArray = new JSONArray();

            // Each AttachmentModel becomes a {name, type, url} object in attachments_array; the
            // single-element list from uploadToS3 yields one entry.
            for (int i = 0; i < list.size(); i++) {
                JSONObject attachment = new JSONObject();
                attachment.put("name", list.get(i).getFileName());
                attachment.put("type", list.get(i).getFileType());
                attachment.put("url", list.get(i).getFileUrl());
                jsonArray.put(attachment);
            }
            jsonObject.put("attachments_array", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MessageArray messageArray = new MessageArray();
        messageArray.setText(text);
        messageArray.setClientUserClientUserId(client_user_id);
        messageArray.setType("message");
        List<AttachmentsArray> attachmentsArrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AttachmentsArray attachment = new AttachmentsArray();
            attachment.setFileUrl(list.get(i).getFileUrl());
            attachment.setFileType(list.get(i).getFileType());
            attachment.setFileName(list.get(i).getFileName());
            attachmentsArrayList.add(attachment);
        }
        messageArray.setAttachmentsArray(attachmentsArrayList);
        // Every completed upload passes here, so in a batch the first completed file closes the
        // dialog.
        hideProgress();
        // The listener gets the message before the server acknowledges it, so the chat can show it
        // at once.
        if (dataListener != null)
            dataListener.onDataSend(messageArray);
        if (ActivityChatList.socket != null) {
            // The acknowledgement handler reads its second argument as a JSONObject and counts one
            // finished send per file.
            ActivityChatList.socket.emit("sendMessage", jsonObject, new Ack() {
                @Override
                public void call(Object... args) {
                    JSONObject responseObject = (JSONObject) args[1];
                    System.out.println(responseObject.toString());
                    responseObject.optInt("chat_id");
                    // After the fragment detaches, getActivity is null, so that acknowledgement is
                    // not counted.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Counting runs on the UI thread. With three files, the third
                                // acknowledgement makes count equal 3 and pops the whole back
                                // stack; count is never reset in this class.
                                count++;
                                if (count == fileList.size()) {
                                    getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    @Override
    public void onImageItemClick(int pos, File file) {
        // Saved so the crop result replaces the file at this index.
        this.pos = pos;
        // The FileProvider authority is the app's package name; the cropper is launched from the
        // host activity with a rectangle shape and auto zoom.
        CropImage.activity(FileProvider.getUriForFile(mContext, mContext.getPackageName(), file))
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAutoZoomEnabled(true)
                .start(getActivity());
    }

    @Override
    public void onImageItemClickClose() {
        // Closing is delegated to the activity's normal back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onImageItemClickSend(ArrayList<String> listMessage) {
        // One dialog for the whole batch. Each file is then uploaded independently, with its
        // caption and original name taken from the lists at the same index.
        showProgress();
        int size = fileList.size();
        for (int i = 0; i < size; i++) {
            String str = fileList.get(i).getAbsolutePath();
            // The extension is taken from the last dot in the full path, so "/x/img.photo.jpg"
            // gives ".jpg".
            String extension = str.substring(str.lastIndexOf("."));
            if (Utility.isNetworkConnectedSimple(mContext)) {
                // The connected flag is the one connectSocket refreshes. When it is false, the
                // fragment reconnects and rejoins before uploading; both branches then upload in
                // the same way.
                if (ActivityChatList.isSocketConnected) {
                    try {
                        uploadToS3(fileList.get(i), "image", extension, listMessage.get(i),fileNameList.get(i),i);
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    connectSocket();
                    joinChat();
                    try {
                        uploadToS3(fileList.get(i), "image", extension, listMessage.get(i),fileNameList.get(i),i);
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Without a network, each file in the loop shows this toast and is not uploaded.
                Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the cropper's result: it works out a display name, copies the cropped image into
        // app storage, and swaps it into the list.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                String displayName = "";
                String mimeType = mContext.getContentResolver().getType(resultUri);
                // With no MIME type from the resolver, the name is the last path segment of the
                // result URI, or empty if there is no path.
                if (mimeType == null) {
                    String path = resultUri.getPath();
                    if (path == null) {
                        displayName = "";
                    } else {
                        File file = new File(path);
                        displayName = file.getName();
                    }
                } else {
                    // Otherwise the name comes from the DISPLAY_NAME column of the row returned
                    // for the intent's data URI.
                    Uri returnUri = data.getData();
                    Cursor returnCursor = mContext.getContentResolver().query(returnUri, null, null, null, null);
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    String fileName = returnCursor.getString(nameIndex);
                    String fileSize = Long.toString(returnCursor.getLong(sizeIndex));
                    displayName = new File(fileName).getName();
                }
                mContext.getExternalFilesDir(null);
                // The copy goes to the app's external files directory under the display name; an
                // existing file with that name is overwritten by the output stream.
                File file = mContext.getExternalFilesDir(null);
                String path = file.toString();
                try {
                    copyFileStream(new File(path + "/" + displayName), resultUri, mContext);
                    String filePath = path + "/" + displayName;
                    File file2 = new File(filePath);
                    String extension = filePath.substring(filePath.lastIndexOf("."));
                    // Removing at pos and inserting at pos keeps the list size and order; for
                    // example, with three files and pos 1, only the middle entry changes before
                    // the adapter redraws.
                    fileList.remove(pos);
                    fileList.add(pos, file2);
                    previewImageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams the URI's content into dest in 1024-byte chunks until read returns no more data.
     * Exceptions during the copy are printed rather than rethrown, so the caller's catch sees only
     * errors from closing the streams.
     */
    private void copyFileStream(File dest, Uri uri, Context context)
            throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            is.close();
            os.close();
        }
    }

}
