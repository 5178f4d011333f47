/*
 * Binds a list of Anime records to RecyclerView rows, each built from the anime_row_item layout,
 * showing title, author, barcode, total item and a cover image loaded by Glide. Each holder looks
 * up its child views once, and onBindViewHolder fills them for the row's position. Tapping a row
 * opens SimilarBookView with that record's bnumber in the extra "rawbiblionumber". The list is
 * held by reference, so its contents when a row is bound decide what that row shows.
 */
package com.bribefen.bribefen_developer.mopac;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BookSearchViewAdapter extends RecyclerView.Adapter<BookSearchViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Backing rows; item count, binding and the click handler all read from it by position.
     */
    private List<Anime> mData;
    RequestOptions option;



    public BookSearchViewAdapter(Context mContext, List<Anime> mData) {
        this.mContext = mContext;
        this.mData = mData;
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @Override
    public BookSearchViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.anime_row_item, parent, false);
        final BookSearchViewAdapter.MyViewHolder viewHolder = new BookSearchViewAdapter.MyViewHolder(v);

        // The listener is attached once per holder rather than on each bind, so it has to look up
        // its row when tapped.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //go to SimilarBookView when an item is clicked
                Intent i = new Intent(mContext, SimilarBookView.class);

                // The position is read at click time because a holder is reused for other rows
                // after scrolling, and a position captured at creation would point at the wrong
                // record.
                i.putExtra("rawbiblionumber", mData.get(viewHolder.getAdapterPosition()).getBnumber());
                mContext.startActivity(i);
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookSearchViewAdapter.MyViewHolder holder, int position) {

        holder.tv_name.setText(mData.get(position).getTitle());
        holder.tv_category.setText(mData.get(position).getAuthor());
        // Status shows the barcode and Status2 shows the total item value.
        holder.Status.setText(mData.get(position).getBarcode());
        holder.Status2.setText(mData.get(position).getTotalItem());


        // If the load fails, the error drawable is shown in place of the cover.
        Glide.with(mContext)
                .asBitmap()
                .load(mData.get(position).getImage_url())
                .error(R.drawable.error)
                .into(holder.img_thumbnail);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the row's child views so that each bind fills them without searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_category;
        TextView Status;
        TextView Status2;
        ImageView img_thumbnail;
        LinearLayout view_container;

        public MyViewHolder(View itemView) {
            super(itemView);


            view_container = itemView.findViewById(R.id.container);

            tv_name = (TextView) itemView.findViewById(R.id.anime_name);
            tv_category = (TextView) itemView.findViewById(R.id.categorie);
            Status = (TextView) itemView.findViewById(R.id.status);
            Status2 = (TextView) itemView.findViewById(R.id.status2);
            img_thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

        }
    }
}
