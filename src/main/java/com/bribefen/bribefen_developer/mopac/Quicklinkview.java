/*
 * Lists quick links as underlined titles and, on a tap, swaps the activity's content frame for a
 * web view fragment opened on that link. The click listener is set once per holder in
 * onCreateViewHolder and reads the position at tap time, so a recycled row opens the link it
 * currently shows.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class Quicklinkview extends RecyclerView.Adapter<Quicklinkview.MyViewHolder>{

    private FragmentActivity fa;
    private List<quicklinkinfo> mData;
    RequestOptions option;

    public Quicklinkview(FragmentActivity quicklinks, List<quicklinkinfo> list) {

        this.mData=list;
        this.fa=quicklinks;

        // Glide options with center crop, using loading_shape both as the placeholder and as the
        // error image.
        option=new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        LayoutInflater inflater=LayoutInflater.from(fa);

        view=inflater.inflate(R.layout.quicklink,viewGroup,false);

        final MyViewHolder viewHolder=new MyViewHolder(view);

        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place in mData at the moment of the
                // tap, not the place it had when bound.
                String links=mData.get(viewHolder.getAdapterPosition()).getLink();
                webview webpage=new webview(links);
                // Uses the platform fragment manager. addToBackStack lets Back return to the link
                // list.
                FragmentTransaction transaction=fa.getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, webpage);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        String name=mData.get(i).getName();
        SpannableString UnderlineContent=new SpannableString(name);
        // The underline spans the whole name, from 0 to its length.
        UnderlineContent.setSpan(new UnderlineSpan(),0,name.length(),0);
        myViewHolder.title.setText(UnderlineContent);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, since the adapter keeps a reference to it
        // rather than a copy.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        LinearLayout view_container;

        public MyViewHolder(View itemView) {
            super(itemView);
            view_container=(LinearLayout)itemView.findViewById(R.id.container);
            title=(TextView)itemView.findViewById(R.id.list_title);
        }

    }
}
