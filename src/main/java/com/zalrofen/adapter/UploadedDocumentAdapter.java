/*
 * Lists documents, each row with a name, a description, a nested list of attachments and an upload
 * icon. When an entry has attachments, its row's inner RecyclerView gets a new one-column grid and
 * a new AttachmentsAdapter on every bind; otherwise the inner list is hidden. Tapping the upload
 * icon passes the entry's product id and document id to the static
 * FragmentDocument.openFileSelector.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.fragment.FragmentDocument;
import com.zalrofen.model.ModelDocument;

import java.util.ArrayList;

public class UploadedDocumentAdapter extends RecyclerView.Adapter<UploadedDocumentAdapter.ViewHolder> {

    Activity mContext;
    View itemLayoutView;
    ArrayList<ModelDocument.ModelDocumentData> list = new ArrayList<>();

    public UploadedDocumentAdapter(Activity mContext, ArrayList<ModelDocument.ModelDocumentData> _list) {
        this.mContext = mContext;
        this.list = _list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_uploaded_documents, viewGroup, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.txtDocumentName.setText(list.get(position).getDoc_name());
        viewHolder.txtDocumentDesc.setText(list.get(position).getDoc_desc());

        // getAttachments must not return null, since size is called directly; an empty list hides
        // the nested view. Both branches set visibility because a holder may be reused from a row
        // in the opposite state.
        if (list.get(position).getAttachments().size() > 0) {
            viewHolder.attachmentList.setVisibility(View.VISIBLE);

            // A span count of 1 lays the attachments out in a single column.
            GridLayoutManager gLayoutManager = new GridLayoutManager(mContext, 1);
            viewHolder.attachmentList.setLayoutManager(gLayoutManager);
            viewHolder.attachmentList.setItemAnimator(new DefaultItemAnimator());

            // A new nested adapter is built on each bind from this entry's attachments and
            // document id, replacing whatever a recycled holder showed before.
            AttachmentsAdapter adapter = new AttachmentsAdapter(mContext, list.get(position).getAttachments(), list.get(position).getDoc_id());
            viewHolder.attachmentList.setAdapter(adapter);

        } else {
            viewHolder.attachmentList.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and keeps the position passed to that bind, so a
        // click reads the entry at that index in the list.
        viewHolder.imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentDocument.openFileSelector(list.get(position).getProduct_id(), list.get(position).getDoc_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDocumentName, txtDocumentDesc;
        RecyclerView attachmentList;
        ImageView imgUpload;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txtDocumentName = itemLayoutView.findViewById(R.id.txtDocumentName);
            txtDocumentDesc = itemLayoutView.findViewById(R.id.txtDocumentDesc);
            attachmentList = itemLayoutView.findViewById(R.id.attachmentList);
            imgUpload = itemLayoutView.findViewById(R.id.imgUpload);
        }
    }
}
