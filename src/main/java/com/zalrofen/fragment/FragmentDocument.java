/*
 * Lists the documents attached to the current lead and uploads a newly picked document to the
 * server. onCreateView stores the host activity, a ProgressDialog, the API client and the list
 * adapter in static fields, then calls callWS to post the lead's loan type and id and fill the
 * shared list. openFileSelector records product_id and doc_id and starts a document picker.
 * onActivityResult resolves the picked file's display name and path and calls uploadFiles, which
 * sends the file with JSON metadata and calls callWS again when it finishes. Every static method
 * relies on onCreateView having set activity, pDialog, apiInterface and adapter first.
 */
package com.zalrofen.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.adapter.UploadedDocumentAdapter;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.fileuploader.UploaderForDocument;
import com.zalrofen.model.ModelDocument;
import com.zalrofen.utils.FileUtils;
import com.zalrofen.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDocument extends Fragment
{
    View content;
    public static final String TITLE = "Documents";
    RecyclerView documentList;
    /**
     * Set in onCreateView and used by every static method for toasts, network checks, the content
     * resolver and starting the picker.
     */
    public static Activity activity;
    /**
     * The single horizontal progress dialog shared by showProgress, updateProgress and
     * hideProgress for uploads; callWS uses Utils' own progress instead.
     */
    public static ProgressDialog pDialog;
    public static APIInterface apiInterface;
    public static UploadedDocumentAdapter adapter;
    /**
     * Static, so the rows outlive a recreated view; a new adapter is bound to this same list each
     * time onCreateView runs.
     */
    public static ArrayList<ModelDocument.ModelDocumentData> list = new ArrayList<>();
    /**
     * Local paths waiting to be uploaded; openFileSelector empties it and onActivityResult adds
     * one path, so each upload normally sends one file.
     */
    public static ArrayList<String> files = new ArrayList<>();
    public static int SELECT_DOCUMENT = 5;
    /**
     * product_id and doc_id come from openFileSelector and file_name from onActivityResult;
     * makeJSON copies all three into the upload metadata.
     */
    public static String product_id = "";
    public static String doc_id = "";
    public static  String file_name = "";

    public static FragmentDocument newInstance()
    {
        return new FragmentDocument();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root is inflated with no parent, so layout params from the fragment container are
        // not applied to it.
        content = inflater.inflate(R.layout.fragment_document, null);
        activity = getActivity();
        pDialog = new ProgressDialog(activity);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        documentList = content.findViewById(R.id.documentList);

        GridLayoutManager gLayoutManager = new GridLayoutManager(getActivity(), 1);
        documentList.setLayoutManager(gLayoutManager);
        documentList.setItemAnimator(new DefaultItemAnimator());
        adapter = new UploadedDocumentAdapter(getActivity(), list);
        documentList.setAdapter(adapter);

        // The fetch starts on every view creation, so returning to this fragment reloads the list
        // from the server.
        callWS();

        return content;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Posts loan_type and lead_id from LeadDetailsActivity statics, which must already be set. On
     * status "1" the list is replaced; on any other status or an HTTP error the old rows are kept,
     * but the adapter is still refreshed.
     */
    public static void callWS()
    {
        if (Utils.isNetworkAvailable(activity))
        {
            RequestBody body = null;
            try
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loan_type", LeadDetailsActivity.strLoanType);
                jsonObject.put("lead_id", "" + LeadDetailsActivity.strLeadId);
                // If a put throws, body stays null and the request below is still built with it.
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(jsonObject.toString()).toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            Utils.showProgress("Please wait", activity);
            Call<ModelDocument> call = apiInterface.getDocument(body);
            call.enqueue(new Callback<ModelDocument>() {
                @Override
                public void onResponse(Call<ModelDocument> call, Response<ModelDocument> response)
                {
                    // A null body (HTTP error) or a status other than "1" skips the replacement,
                    // so the previous rows stay on screen.
                    if (response.body() != null && response.body().getStatus().equals("1"))
                    {
                        list.clear();
                        list.addAll(response.body().getDoc_data());
                    }
                    adapter.notifyDataSetChanged();
                    Utils.hideProgress();
                }

                @Override
                public void onFailure(Call<ModelDocument> call, Throwable t)
                {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress();
                }
            });
        }
        else
        {
            Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds parallel arrays in which the file at index i is paired with the metadata string at
     * index i, then posts them to /crm/api/document_upload under the form field "file".
     */
    public static void uploadFiles()
    {
        File[] filesToUpload = new File[files.size()];
        String[] metadata_arr = new String[files.size()];
        for (int i = 0; i < files.size(); i++)
        {
            filesToUpload[i] = new File(files.get(i));
            // The same product_id, doc_id and file_name go into every entry, which matches the
            // usual one-file batch.
            metadata_arr[i] = makeJSON(product_id, doc_id,file_name);
        }

        // Must run before the upload starts so that onProgressUpdate has a visible dialog with max
        // 100 to move.
        showProgress("File Uploading...");

        UploaderForDocument fileUploader = new UploaderForDocument();
        fileUploader.uploadFiles("/crm/api/document_upload", "file", filesToUpload, metadata_arr, new UploaderForDocument.FileUploaderCallback() {
            @Override
            public void onError()
            {
                hideProgress();
            }

            @Override
            public void onFinish(String[] responses)
            {
                hideProgress();
                // callWS runs once for each response string, so a batch of two files fetches the
                // list twice.
                for (int i = 0; i < responses.length; i++)
                {
                    String s = responses[i];
                    Log.e("RESPONSE " + i, responses[i]);
                    callWS();
                }
            }

            @Override
            public void onProgressUpdate(int currentpercent, int totalpercent, int filenumber)
            {
                // Only totalpercent moves the bar, so the dialog shows overall progress from 0 to
                // 100.
                updateProgress(totalpercent, "Uploading file " + filenumber, "");
                Log.e("Progress Status", currentpercent + " " + totalpercent + " " + filenumber);
            }
        });
    }

    /**
     * Sets a fixed message and the bar position val out of the max of 100 set in showProgress;
     * title and msg are not read.
     */
    public static void updateProgress(int val, String title, String msg)
    {
        pDialog.setMessage("File Uploading");
        pDialog.setProgress(val);
    }

    public static void showProgress(String str)
    {
        try
        {
            pDialog.setCancelable(false);
            pDialog.setTitle("Please wait");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMax(100);
            pDialog.setMessage(str);
            // A dialog already showing is dismissed and shown again so that it reappears with the
            // new title, style and message; any exception is swallowed.
            if (pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            pDialog.show();

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Dismisses only when showing, so extra calls, such as onError after a failure, do nothing.
     */
    public static void hideProgress()
    {
        try
        {
            if (pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Example: product "7", doc "3", file "a.pdf" gives an object with lead_id and dsa_id from
     * LeadDetailsActivity plus product_id "7", doc_id "3" and fileName "a.pdf".
     */
    public static String makeJSON(String product_id, String doc_id, String file_name)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
            jsonObject.put("dsa_id", LeadDetailsActivity.strDsaId);
            jsonObject.put("product_id", "" + product_id);
            jsonObject.put("doc_id", "" + doc_id);
            jsonObject.put("fileName", "" + file_name);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void openFileSelector(String product_i, String doc_i)
    {
        // Clearing before the picker opens stops paths from an earlier pick from being uploaded
        // again.
        files.clear();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String mimeTypes[] = {"text/*", "application/pdf", "application/msword", "application/msexcel", "application/mspowerpoint", "application/zip"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Document"), SELECT_DOCUMENT);
        // These are stored after the picker is launched, but the result arrives later through
        // onActivityResult, so uploadFiles still sees the new values.
        product_id = product_i;
        doc_id = doc_i;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("test1", "result2");
        // Other request codes and cancelled picks are ignored, so nothing is added and no upload
        // starts.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_DOCUMENT)
        {
            Uri selectedDocument = data.getData();
            file_name = getFileName(selectedDocument);
            // FileUtils.getRealPath turns the content Uri into a filesystem path, because
            // uploadFiles builds File objects from these strings.
            files.add(FileUtils.getRealPath(activity, data.getData()));
            uploadFiles();
        }
    }

    /**
     * For a content Uri it reads DISPLAY_NAME from the first row of a resolver query; otherwise,
     * or if that yields nothing, it falls back to the last path segment.
     */
    public static String getFileName(Uri uri)
    {
        String result = null;
        if (uri.getScheme().equals("content"))
        {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null)
            {
                try
                {
                    if (cursor.moveToFirst())
                    {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        if (result == null)
        {
            result = uri.getPath();
            // Example: path "/storage/docs/report.pdf" gives "report.pdf"; a path with no slash is
            // returned unchanged.
            int cut = result.lastIndexOf('/');
            if (cut != -1)
            {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }
}
