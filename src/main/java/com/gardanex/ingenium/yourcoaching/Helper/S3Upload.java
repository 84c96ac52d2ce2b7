/*
 * Builds an S3 client from settings in a config map and starts a TransferUtility upload under a
 * cleaned-up object key. It reports through a listener: the object's URL on completion, a toast on
 * error.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.Map;

/** Uploads a file to the bucket that getAwsCredentialsWithBucketConfiguration names, then hands back the file's URL. */
public final class S3Upload {
    public interface Uploaded {
        void onUploaded(String url);
    }

    private S3Upload() {
    }

    /**
     * config must hold string values for max_error_retry, connection_timeout, socket_timeout, key,
     * secret, region and bucket_name. A missing or non-numeric number makes Integer.parseInt throw
     * before any upload starts, and an unknown region name makes Regions.fromName throw.
     */
    public static void upload(Context context, Map config, String key, File file, Uploaded uploaded) {
        AWSMobileClient.getInstance().initialize(context).execute();
        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.setMaxErrorRetry(Integer.parseInt((String) config.get("max_error_retry")));
        clientConfig.setConnectionTimeout(Integer.parseInt((String) config.get("connection_timeout")));
        clientConfig.setSocketTimeout(Integer.parseInt((String) config.get("socket_timeout")));
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials((String) config.get("key"), (String) config.get("secret")), clientConfig);
        s3Client.setRegion(Region.getRegion(Regions.fromName((String) config.get("region"))));
        String bucket = (String) config.get("bucket_name");
        // Any character other than letters, digits, dot, underscore, slash or hyphen becomes an
        // underscore, so "notes/week 1.pdf" is stored as "notes/week_1.pdf".
        TransferObserver observer = TransferUtility.builder().context(context).s3Client(s3Client).defaultBucket(bucket).build()
                .upload(key.replaceAll("[^A-Za-z0-9._/-]", "_"), file);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED triggers the callback, and the URL is built from the sanitised
                // key the observer holds, not from the key passed in. Paused, cancelled or failed
                // transfers never reach onUploaded.
                if (state == TransferState.COMPLETED) uploaded.onUploaded(s3Client.getResourceUrl(bucket, observer.getKey()));
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                Utility.showToast(context, "Error in uploading");
            }
        });
    }
}
