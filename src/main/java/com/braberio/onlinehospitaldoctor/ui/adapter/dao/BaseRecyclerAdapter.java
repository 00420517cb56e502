package com.braberio.onlinehospitaldoctor.ui.adapter.dao;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base: an optional header row at position 0, the data rows in mDatas, and
 * load-more paging. When the last data row is bound while hasNextPage is set and no page is
 * loading, OnLoadMore is called; the caller sets loadingMore until its reply arrives.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private View mHeaderView;

    private OnLoadMore onLoadMore;
    private boolean hasNextPage;
    private boolean loadingMore;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    /**
     * realPosition indexes mDatas (the header is already left out).
     */
    public abstract void onBind(VH viewHolder, int realPosition, T data);

    /**
     * Builds the holder of the header row.
     */
    public abstract VH onCreateHead(View headView);

    /** The header spans the list's width (it is often inflated without a parent). */
    public void setHeaderView(View headerView) {
        headerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /** Replaces the rows (page 1). */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /** Appends the rows of a later page. */
    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMore onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHead(mHeaderView);
        }
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        int realPosition = position - headerCount();
        onBind((VH) holder, realPosition, mDatas.get(realPosition));

        // The last row is reached: ask for the next page.
        if (realPosition == mDatas.size() - 1 && hasNextPage && !loadingMore && onLoadMore != null) {
            int currentPage = (mDatas.size() + Config.PAGE_SIZE - 1) / Config.PAGE_SIZE;
            if (Config.DEBUG) {
                Log.d("BaseRecyclerAdapter", "load more after page " + currentPage);
            }
            onLoadMore.onLoadMore(currentPage);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + headerCount();
    }
}
