/*
 * Sends a batch of files one after another: uploadFiles resets the shared counters and starts the
 * chain, uploadNext moves the index forward, and uploadSingleFile queues a single request whose
 * response calls uploadNext again. While a file streams, PRRequestBody writes it in 2048-byte
 * chunks and posts a ProgressUpdater to the main thread for each chunk, which combines that file's
 * progress with totalFileUploaded to give a batch percentage. uploadIndex, the byte totals and the
 * responses array are the state all of these share, and a new uploadFiles call overwrites them.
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

/**
 * Uploads a lead's documents one at a time in array order, each file sent with the metadata JSON
 * at the same index, and reports progress and the collected responses through the callback.
 */
public class UploaderForDocument {
    private File[] files;
    private String[] metadata;
    private String uploadURL = "";
    /**
     * Both totals count bytes: the size of the whole batch, and the sizes of the files already
     * finished.
     */
    private long totalFileLength = 0;
    private long totalFileUploaded = 0;
    private String filekey = "";
    private String[] responses;
    /**
     * -1 means no file has started yet, so uploadNext has no finished size to add on its first
     * call.
     */
    public int uploadIndex = -1;
    public FileUploaderCallback fileUploaderCallback;
    private UploadInterface uploadInterface = UploaderApiClient.getClient().create(UploadInterface.class);

    /**
     * metadata must have at least files.length entries, since it is indexed by the file position.
     */
    public void uploadFiles(String url, String key, File[] files, String[] metadata, FileUploaderCallback fileUploaderCallback) {
        this.fileUploaderCallback = fileUploaderCallback;
        this.files = files;
        this.metadata = metadata;
        uploadURL = url;
        filekey = key;
        totalFileUploaded = 0;
        totalFileLength = 0;
        uploadIndex = -1;
        // One slot per file; slots for files the chain never reaches stay null.
        responses = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // The whole batch is measured up front so the total percentage refers to every file,
            // not only the current one.
            totalFileLength += files[i].length();
        }
        uploadNext();
    }

    /**
     * Called once to start and again after each response; adds the just-finished file's size to
     * the uploaded total before moving on.
     */
    private void uploadNext() {
        // An empty array goes straight to onFinish with an empty responses array.
        if (files.length > 0) {
            if (uploadIndex != -1) {
                // With files of 3000 and 5000 bytes, the call after the first response raises
                // totalFileUploaded from 0 to 3000 before index 1 starts.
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
        // The metadata JSON is sent as the part named "metadata" next to the file part, which uses
        // the given key.
        RequestBody metadata_param = RequestBody.create(MediaType.parse("application/json"), metadata[index]);
        Call<JsonElement> call = uploadInterface.uploadFile(uploadURL, filePart, metadata_param);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A non-2xx answer or an empty body stores "" and the chain still goes on to the
                // next file.
                if (response.isSuccessful() && response.body() != null) {
                    responses[index] = response.body().toString();
                } else {
                    responses[index] = "";
                }
                uploadNext();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure stops the chain, so later files are not sent.
                fileUploaderCallback.onError();
            }
        });
    }

    private interface UploadInterface {

        @Multipart
        @POST
        Call<JsonElement> uploadFile(@Url String url, @Part MultipartBody.Part file,
                                     @Part("metadata") RequestBody metadata);
    }

    /**
     * Posted to the main thread so the callback can update the progress dialog.
     */
    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // An empty file counts as fully sent, so no division by zero.
            int current_percent = mTotal > 0 ? (int) (mUploaded * 100 / mTotal) : 100;
            // Example: totals of 10000 bytes with 6000 already finished and 2048 of the current
            // file sent give (6000 + 2048) * 100 / 10000 = 80.
            int total_percent = totalFileLength > 0
                    ? (int) ((totalFileUploaded + mUploaded) * 100 / totalFileLength) : 100;
            // uploadIndex + 1 reports a 1-based file number, so the first file shows as 1.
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
            // Every file is sent as raw bytes whatever its actual type.
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() throws IOException {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long fileLength = mFile.length();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            // The stream is opened outside the try, and the finally block closes it even when a
            // write to the sink throws.
            FileInputStream in = new FileInputStream(mFile);
            long uploaded = 0;

            try {
                int read;
                Handler handler = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {
                    uploaded += read;
                    sink.write(buffer, 0, read);
                    // One progress update is posted per 2048-byte chunk, so a 10 KB file posts
                    // five of them.
                    handler.post(new ProgressUpdater(uploaded, fileLength));
                }
            } finally {
                in.close();
            }
        }
    }

    public interface FileUploaderCallback {
        void onError();

        void onFinish(String[] responses);

        void onProgressUpdate(int currentpercent, int totalpercent, int filenumber);
    }
}
