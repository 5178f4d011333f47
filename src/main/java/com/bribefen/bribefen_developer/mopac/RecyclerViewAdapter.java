/*
 * Binds a list of NewArrivalsInfo to cover images, one per row, each loaded by Glide with a shared
 * option set. A tap starts SimilarBookView with that row's biblio number in the extra
 * "rawbiblionumber". The list is kept as the same object the caller passed, so later changes to it
 * show only after the caller notifies the adapter.
 */
package com.bribefen.bribefen_developer.mopac;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The new arrivals' covers. A cover opens that record's copies, as a search result does.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<NewArrivalsInfo> mData;
    RequestOptions option;

    public RecyclerViewAdapter(Context mContext, List<NewArrivalsInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Built once and reused for every bind: centre-crop, loading_shape while the image loads,
        // and error if loading fails.
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.error);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.items, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(v);
        // Set once per holder here, not in onBindViewHolder, so a rebound holder does not pile up
        // listeners.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SimilarBookView.class);
                // The position is read at tap time because the holder may have been rebound to
                // another row since it was created.
                i.putExtra("rawbiblionumber", mData.get(viewHolder.getAdapterPosition()).getBiblioNumber());
                mContext.startActivity(i);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(mContext).load(mData.get(position).getImage()).apply(option).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        public MyViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.book);
        }
    }
}
