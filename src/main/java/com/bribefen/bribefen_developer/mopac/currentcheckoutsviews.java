/*
 * Lists the reader's current loans with BookSearchViewAdapter's holder and layout. Each row shows
 * title, author, issue date, due date and a cover. A tap sends fifteen of the loan's fields as
 * extras prefixed "co_" to CheckoutView.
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
 * The reader's current loans, one row each. A row opens CheckoutView with that loan's details.
 */
public class currentcheckoutsviews extends RecyclerView.Adapter<BookSearchViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<CurrentCheckOutInfo> mData;

    public currentcheckoutsviews(Context mContext, List<CurrentCheckOutInfo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BookSearchViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.anime_row_item, parent, false);
        final BookSearchViewAdapter.MyViewHolder viewHolder = new BookSearchViewAdapter.MyViewHolder(v);
        // Attached once per holder. The loan is read from the holder's position at tap time, not
        // at bind time.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentCheckOutInfo c = mData.get(viewHolder.getAdapterPosition());
                // Like the history adapter, this adds no new-task flag, so mContext must be an
                // Activity.
                Intent i = new Intent(mContext, CheckoutView.class);
                i.putExtra("co_title", c.getTitle());
                i.putExtra("co_author", c.getAuthor());
                i.putExtra("co_isbn", c.getIsbn());
                i.putExtra("co_biblionumber", c.getBiblionumber());
                i.putExtra("co_volume", c.getVolume());
                i.putExtra("co_itemtype", c.getItemtype());
                i.putExtra("co_publishercode", c.getPublishercode());
                i.putExtra("co_barcode", c.getBarcode());
                i.putExtra("co_publicationyear", c.getPublicationyear());
                i.putExtra("co_editionstatement", c.getEditionstatement());
                i.putExtra("co_page", c.getPage());
                i.putExtra("co_bn", c.getBranchname());
                // "co_id" carries the issue date and "co_dd" the due date, not an id. CheckoutView
                // must read these keys.
                i.putExtra("co_id", c.getIssueDate());
                i.putExtra("co_dd", c.getDueDate());
                i.putExtra("co_img", c.getImage());
                mContext.startActivity(i);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookSearchViewAdapter.MyViewHolder holder, int position) {
        CurrentCheckOutInfo c = mData.get(position);
        holder.tv_name.setText(c.getTitle());
        holder.tv_category.setText(c.getAuthor());
        // The two status lines show the issue date above the due date.
        holder.Status.setText(c.getIssueDate());
        holder.Status2.setText(c.getDueDate());
        Glide.with(mContext).load(c.getImage()).error(R.drawable.error).into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
