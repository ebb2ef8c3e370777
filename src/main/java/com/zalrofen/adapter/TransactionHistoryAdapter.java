/*
 * Pages a transaction history list with an inline loading row. A scroll listener on the passed
 * RecyclerView asks the registered OnLoadMoreListener for more data once the last visible item
 * comes within the threshold of the end, then sends no further requests until setLoaded clears the
 * flag. A null entry in the list marks a loading row and is drawn from the loading layout; every
 * other entry is bound as a transaction row. After each page arrives setLoaded must be called, or
 * scrolling never asks for more again.
 */
package com.zalrofen.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.ModelTransactionHistory;
import com.zalrofen.utils.OnLoadMoreListener;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity mContext;
    RecyclerView recyclerView;
    View itemLayoutView;
    private OnLoadMoreListener onLoadMoreListener;

    ArrayList<ModelTransactionHistory.ModelTransactionHistoryData> listData = new ArrayList<>();

    private boolean isLoading;
    /**
     * How many rows from the end the last visible item may be before the next page is requested.
     */
    private int visibleThreshold = 15;
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public TransactionHistoryAdapter(RecyclerView recyclerView, Activity mContext, ArrayList<ModelTransactionHistory.ModelTransactionHistoryData> _list) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.listData = _list;

        // The RecyclerView must already have a LinearLayoutManager or a subclass set; a null
        // manager passes the cast but fails on the first scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the total is at most the last visible position plus 15; e.g. with 40
                // items and position 25 last visible, 40 <= 40 fires, while at position 24 it does
                // not. The flag is set even when no listener is registered, so requests stay
                // blocked until setLoaded is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null elements are the loading marker; every non-null element is treated as a transaction
        // row.
        return listData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Log.e("TAG", "ViewType === " + viewType);

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_marketing_dashboard, viewGroup, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * Re-enables load requests; the scroll listener sends none while isLoading is true, so call
     * this after each page has been added.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setLoadedTrue() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows here, while getItemViewType and binding read the list
        // directly and only run for positions within this count.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder userViewHolder = (ViewHolder) holder;

            userViewHolder.txtDate.setText(listData.get(position).getDate());
            userViewHolder.txtWithdraw.setText(listData.get(position).getWithdraw_amount());
            userViewHolder.txtDeposit.setText(listData.get(position).getDeposite_amount());
            userViewHolder.txtTotal.setText(listData.get(position).getTotal_amount());


            // A null reason becomes empty text so a recycled row does not keep an earlier reason;
            // other values are turned into text by string concatenation.
            if (listData.get(position).getReason() != null) {
                userViewHolder.txtReason.setText("" + listData.get(position).getReason());
            } else {
                userViewHolder.txtReason.setText("");
            }

        } else if (holder instanceof LoadingViewHolder) {
            // The loading row needs no data, so its layout is shown as inflated.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtWithdraw, txtDeposit, txtTotal, txtDate, txtReason;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txtWithdraw = itemLayoutView.findViewById(R.id.txtWithdraw);
            txtDeposit = itemLayoutView.findViewById(R.id.txtDeposit);
            txtTotal = itemLayoutView.findViewById(R.id.txtTotal);
            txtDate = itemLayoutView.findViewById(R.id.txtDate);
            txtReason = itemLayoutView.findViewById(R.id.txtReason);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
        }
    }
}
