/*
 * Lists a record's Anime copies using BookSearchViewAdapter's row holder and the anime_row_item
 * layout. Each row shows title, author, barcode and availability, with a cover loaded by Glide. A
 * tap copies seventeen of the copy's fields into extras whose names begin with "anime_", and
 * Book_View reads them.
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
 * A record's copies, one row each. A row opens Book_View with that copy's details. The context
 * is an application context, so the activity starts in a new task.
 */
public class SimilarBookViewAdapter extends RecyclerView.Adapter<BookSearchViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<Anime> mData;

    public SimilarBookViewAdapter(Context mContext, List<Anime> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BookSearchViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.anime_row_item, parent, false);
        final BookSearchViewAdapter.MyViewHolder viewHolder = new BookSearchViewAdapter.MyViewHolder(v);
        // Attached once per holder, to view_container, and the row is looked up by its position at
        // tap time. Rebinding therefore neither adds listeners nor opens a stale copy.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anime a = mData.get(viewHolder.getAdapterPosition());
                Intent i = new Intent(mContext, Book_View.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("anime_title", a.getTitle());
                i.putExtra("anime_author", a.getAuthor());
                i.putExtra("anime_isbn", a.getIsbn());
                i.putExtra("anime_biblionumber", a.getBiblionumber());
                i.putExtra("anime_volume", a.getVolume());
                i.putExtra("anime_itemtype", a.getItemtype());
                i.putExtra("anime_publishercode", a.getPublishercode());
                i.putExtra("anime_barcode", a.getBarcode());
                i.putExtra("anime_publicationyear", a.getPublicationyear());
                i.putExtra("anime_editionstatement", a.getEditionstatement());
                i.putExtra("anime_page", a.getPage());
                // Extra names do not always match the getters: "anime_status" carries
                // availability, "anime_bn" the branch name, and "anime_img" the image URL.
                // Renaming a key here needs the same change where Book_View reads it.
                i.putExtra("anime_status", a.getAvailability());
                i.putExtra("anime_bn", a.getBranchname());
                i.putExtra("anime_img", a.getImage_url());
                i.putExtra("anime_callno", a.getCallno());
                i.putExtra("anime_subject", a.getSubject());
                i.putExtra("anime_issuer", a.getIssuer());
                mContext.startActivity(i);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookSearchViewAdapter.MyViewHolder holder, int position) {
        Anime a = mData.get(position);
        holder.tv_name.setText(a.getTitle());
        holder.tv_category.setText(a.getAuthor());
        // In this adapter the holder's Status field shows the barcode and Status2 the
        // availability. The loan adapters that share this holder put dates there instead.
        holder.Status.setText(a.getBarcode());
        holder.Status2.setText(a.getAvailability());
        // Only an error drawable is set, with no placeholder or crop, unlike the new-arrivals
        // covers.
        Glide.with(mContext).load(a.getImage_url()).error(R.drawable.error).into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
