/*
 * Uploads a batch of files one at a time as multipart POSTs to a URL given by the caller. Each
 * file is sent with its own file name, user type, user id and dsa id text parts. uploadFiles
 * resets the shared counters and starts the chain; each HTTP reply stores a result and triggers
 * uploadNext, and onFinish ends the chain after the last file. The request body streams each file
 * in 2048-byte chunks and posts progress to the main thread, where the running totals become
 * percentages.
 */
package com.zalrofen.fileuploader;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public class UploaderForLead {
    private File[] files;
    /**
     * Parallel arrays read at the same index as files, so each must be at least as long as files.
     */
    String [] filename;
    String [] usertype;
    String [] userid;
    String [] dsaid;
    private String uploadURL = "";
    private long totalFileLength = 0;
    /**
     * Bytes of files already finished, which are added to the current file's progress to give the
     * overall percentage.
     */
    private long totalFileUploaded = 0;
    private String filekey = "";
    private String auth_token = "";
    /**
     * One entry per file, filled at the file's index and handed to onFinish.
     */
    private String[] responses;
    public int uploadIndex = -1;
    public FileUploaderCallback fileUploaderCallback;
    private UploadInterface uploadInterface = UploaderApiClient.getClient().create(UploadInterface.class);

    public void uploadFiles(String url, String key, File[] files, String[] metadata, FileUploaderCallback fileUploaderCallback) {
        uploadFiles(url, key, files, metadata, usertype,userid,dsaid,fileUploaderCallback);
    }

    /**
     * Assigns all state before starting, so calling it again restarts from the first file with
     * fresh counters and a new responses array. Uploads then proceed strictly one after another.
     */
    public void uploadFiles(String url, String key, File[] files, String[] metadata,String [] usertype, String [] userid,String [] dsaid, FileUploaderCallback fileUploaderCallback) {
        this.fileUploaderCallback = fileUploaderCallback;
        this.files = files;
        this.filename = metadata;
        this.usertype = usertype;
        this.userid = userid;
        this.dsaid = dsaid;
        uploadIndex = -1;
        uploadURL = url;
        filekey = key;
        auth_token = auth_token;
        totalFileUploaded = 0;
        totalFileLength = 0;
        uploadIndex = -1;
        responses = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            totalFileLength += files[i].length();
        }
        uploadNext();
    }

    private void uploadNext() {
        // With an empty files array, onFinish is called at once with an empty responses array.
        if (files.length > 0) {
            // The first call comes with index -1 and adds nothing; each later call credits the
            // file that just finished before moving on.
            if (uploadIndex != -1) {
                totalFileUploaded += files[uploadIndex].length();
            }

            uploadIndex++;
            if (uploadIndex < files.length) {
                uploadSingleFile(uploadIndex);
            } else {
                fileUploaderCallback.onFinish(responses);
            }
        } else
            fileUploaderCallback.onFinish(responses);
    }

    private void uploadSingleFile(final int index) {
        PRRequestBody fileBody = new PRRequestBody(files[index]);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(filekey, files[index].getName(), fileBody);
        RequestBody metadata_param = RequestBody.create(MediaType.parse("text/plain"), filename[index]);
        RequestBody usertype_param = RequestBody.create(MediaType.parse("text/plain"), usertype[index]);
        RequestBody userid_param = RequestBody.create(MediaType.parse("text/plain"), userid[index]);
        RequestBody dsaid_param = RequestBody.create(MediaType.parse("text/plain"), dsaid[index]);
        Call<JsonElement> call = uploadInterface.uploadFile(uploadURL, filePart, usertype_param,userid_param,dsaid_param,metadata_param);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // A non-2xx reply still records an empty string and moves on to the next file,
                    // so onFinish can receive blanks among the results.
                    responses[index] = response.body().toString();
                } else {
                    responses[index] = "";
                }
                uploadNext();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                fileUploaderCallback.onError();
            }
        });
    }

    private interface UploadInterface {

        @Multipart
        @POST // dynamic url, so files can be sent to any endpoint
        Call<JsonElement> uploadFile(@Url String url, @Part MultipartBody.Part file,
                                     @Part("user_type") RequestBody userType,
                                     @Part("user_id") RequestBody userId,
                                     @Part("dsa_id") RequestBody dsaId,
                                     @Part("file_name") RequestBody fileName);
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // Example: 500 bytes sent of a 1000-byte file, with 2000 of 4000 total bytes already
            // done, gives current 50 and total (2000 + 500) * 100 / 4000 = 62.
            int current_percent = (int) (mUploaded * 100 / mTotal);
            int total_percent = (int) ((totalFileUploaded + mUploaded) * 100 / totalFileLength);
            // The file number is one-based, so the first file reports 1.
            fileUploaderCallback.onProgressUpdate(current_percent, total_percent, uploadIndex + 1);
        }
    }

    public class PRRequestBody extends RequestBody {
        private static final int DEFAULT_BUFFER_SIZE = 2048;

        private File mFile;

        public PRRequestBody(final File file) {
            mFile = file;
        }

        @Override
        public MediaType contentType() {
            // files are sent as images
            return MediaType.parse("image/*");
        }

        @Override
        public long contentLength() throws IOException {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long fileLength = mFile.length();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            FileInputStream in = new FileInputStream(mFile);
            long uploaded = 0;

            try {
                int read;
                Handler handler = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {
                    // update progress on UI thread
                    handler.post(new ProgressUpdater(uploaded, fileLength));

                    // Progress was posted before this add, so each update shows the bytes sent
                    // before the current chunk, starting at 0 and staying under 100 inside the
                    // loop.
                    uploaded += read;
                    sink.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
    }

    public interface FileUploaderCallback {
        public abstract void onError();

        public abstract void onFinish(String[] responses);

        public abstract void onProgressUpdate(int currentpercent, int totalpercent, int filenumber);
    }
}
