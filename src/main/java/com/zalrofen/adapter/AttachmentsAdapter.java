/*
 * Lists the attachments of one document and lets each row delete its attachment on the server. The
 * adapter holds the document id given at construction. A tap on a row's delete area posts the lead
 * id from LeadDetailsActivity.strLeadId, that document id and the row's attachment name to
 * deleteDocument. On success it removes the row from the shared list and refreshes. A progress
 * dialog covers each request and is hidden in both callbacks.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.api.APIClient;
import com.zalrofen.api.APIInterface;
import com.zalrofen.model.ModelCommon;
import com.zalrofen.model.ModelDocument;
import com.zalrofen.utils.Utils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.ViewHolder> {
    /**
     * List supplied by the caller. The constructor keeps the reference, so removals in the delete
     * callback change the caller's list too.
     */
    ArrayList<ModelDocument.ModelDocumentDataAttachments> data = new ArrayList<>();
    Activity mContext;
    View itemLayoutView;
    public APIInterface apiInterface;
    /**
     * Document id sent with every delete. It is concatenated into a string, so a null id is sent
     * as the text "null".
     */
    String doc_id;

    public AttachmentsAdapter(Activity mContext, ArrayList<ModelDocument.ModelDocumentDataAttachments> data, String doc_id) {
        this.mContext = mContext;
        this.data = data;
        this.doc_id = doc_id;
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holds only the most recently inflated row; each holder keeps its own view.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attachments, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtAttachmentName.setText(data.get(position).getAttachment_name());
        // The listener captures the position from this bind. Rows are removed with
        // notifyDataSetChanged, which rebinds the visible rows, so their listeners pick up the
        // shifted positions after a delete.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    RequestBody body = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lead_id", LeadDetailsActivity.strLeadId);
                        jsonObject.put("doc_id", "" + doc_id);
                        // The attachment is identified to the server by its name together with the
                        // lead and document ids, not by a row id.
                        jsonObject.put("doc_name", data.get(position).getAttachment_name());

                        body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                                (new JSONObject(jsonObject.toString()).toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shown only after the body is built; without a network no dialog appears and
                    // only a toast is shown.
                    Utils.showProgress("Please wait", mContext);
                    Call<ModelCommon> call = apiInterface.deleteDocument(body);
                    call.enqueue(new Callback<ModelCommon>() {
                        @Override
                        public void onResponse(Call<ModelCommon> call, Response<ModelCommon> response) {

                            // The local row is dropped only when the server returns status "1". On
                            // any other status the list stays as it is and the server's message is
                            // shown, or the HTTP message when there is no body.
                            if (response.body() != null && response.body().getStatus().equals("1")) {
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                // Removal uses the bound position; for example, deleting row 1 of
                                // 3 leaves the former row 2 at index 1.
                                data.remove(position);
                                AttachmentsAdapter.this.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                            }
                            Utils.hideProgress();
                        }

                        @Override
                        public void onFailure(Call<ModelCommon> call, Throwable t) {
                            Utils.hideProgress();
                            Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAttachmentName;
        LinearLayout deleteLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtAttachmentName = itemLayoutView.findViewById(R.id.txtAttachemntName);
            deleteLayout = itemLayoutView.findViewById(R.id.deleteLayout);
        }
    }
}
