/*
 * Lists the reader's past loans with BookSearchViewAdapter's holder and layout. Each row shows
 * title, author, issue date, return date and a cover. A tap sends eleven of the loan's fields as
 * extras to History_View, keyed by names that History_View must read unchanged.
 */
package com.bribefen.bribefen_developer.mopac;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The reader's past loans, one row each. A row opens History_View with that loan's details.
 */
public class circulationhistoryviews extends RecyclerView.Adapter<BookSearchViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<CirculationHistoryInfo> mData;

    public circulationhistoryviews(Context mContext, List<CirculationHistoryInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BookSearchViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.anime_row_item, parent, false);
        final BookSearchViewAdapter.MyViewHolder viewHolder = new BookSearchViewAdapter.MyViewHolder(v);
        // Attached once per holder. The loan is looked up by the holder's position when tapped,
        // since the holder may have been rebound since it was created.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CirculationHistoryInfo h = mData.get(viewHolder.getAdapterPosition());
                // No FLAG_ACTIVITY_NEW_TASK is added here, so the context passed to the
                // constructor must be an Activity for startActivity to work.
                Intent i = new Intent(mContext, History_View.class);
                i.putExtra("Title", h.getTitle());
                i.putExtra("Author", h.getAuthor());
                i.putExtra("ISBN", h.getIsbn());
                // The key is "Itemallno" as written, and it carries the call number. Changing it
                // needs the same change in History_View.
                i.putExtra("Itemallno", h.getItemCallNo());
                i.putExtra("Barcode", h.getBarcode());
                i.putExtra("Issuedate", h.getIssueDate());
                i.putExtra("Duedate", h.getDueDate());
                i.putExtra("Returndate", h.getReturnDate());
                i.putExtra("Availability", h.getAvailability());
                i.putExtra("Branchname", h.getBranchname());
                i.putExtra("ImageLink", h.getImage());
                mContext.startActivity(i);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookSearchViewAdapter.MyViewHolder holder, int position) {
        CirculationHistoryInfo h = mData.get(position);
        holder.tv_name.setText(h.getTitle());
        holder.tv_category.setText(h.getAuthor());
        // Status and Status2 carry the issue and return dates here.
        holder.Status.setText(h.getIssueDate());
        holder.Status2.setText(h.getReturnDate());
        Glide.with(mContext).load(h.getImage()).error(R.drawable.error).into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
