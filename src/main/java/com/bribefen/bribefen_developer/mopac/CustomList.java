/*
 * BaseAdapter that shows one cover image per item, built from eleven parallel fields that arrive
 * as StringBuffers. The constructor splits each buffer into an array, and position n in every
 * array describes the same item. getView shows only the image at n. getItem joins all eleven
 * values at n into one key=value string.
 */
package com.bribefen.bribefen_developer.mopac;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class CustomList extends BaseAdapter {
    private String ISBN;
    private String BNO;
    private String AUTH;
    private String TITLE;
    private String IMG;
    private String VOL;
    private String IT;
    private String PC;
    private String PY;
    private String ES;
    private String P;
    Context context;
    String[] biblionumbers;
    String[] isbns;
    String[] authors;
    String[] titles;
    String[] img;
    String[] volumes;
    String[] itemTypes;
    String[] publisherCodes;
    String[] publicationYears;
    String[] editionStatements;
    String[] pages;
    public CustomList(Context context,StringBuffer bno,StringBuffer isbn,StringBuffer auth,StringBuffer title,StringBuffer vol,StringBuffer it,StringBuffer pcode,StringBuffer pyear,StringBuffer estate,StringBuffer page,StringBuffer image) {
        this.context = context;
        BNO = bno.toString();
        ISBN = isbn.toString();
        AUTH = auth.toString();
        TITLE= title.toString();
        IMG = image.toString();
        VOL = vol.toString();
        IT = it.toString();
        PC = pcode.toString();
        PY = pyear.toString();
        ES = estate.toString();
        P = page.toString();
        // Biblio numbers, ISBNs and image URLs are split on one space; the other fields are split
        // on two spaces, so their values may contain single spaces. For example, "Dune  Emma"
        // gives two titles. An empty buffer still yields one empty element.
        biblionumbers = BNO.split(" ");
        isbns = ISBN.split(" ");
        authors = AUTH.split("  ");
        titles = TITLE.split("  ");
        img = IMG.split(" ");
        volumes = VOL.split("  ");
        itemTypes = IT.split("  ");
        publisherCodes = PC.split("  ");
        publicationYears = PY.split("  ");
        editionStatements = ES.split("  ");
        pages = P.split("  ");
    }
    @Override
    public int getCount() {
        // The image array alone sets the item count. If any other array is shorter, getItem throws
        // for the positions it lacks.
        return img.length;
    }
    @Override
    public Object getItem(int position) {
        // The pairs are joined with no separator between them, as in title=Duneauthor=..., and the
        // string ends with a newline.
        return "title="+titles[position]+"author="+authors[position]+"biblionumber="+biblionumbers[position]+"isbn="+ isbns[position]+"volume="+volumes[position]+"itemtype="+itemTypes[position]+"pcode=" +publisherCodes[position]+"pyear=" +publicationYears[position]+"estate="+editionStatements[position]+"page="+pages[position]+"image="+img[position]+"\n";
    }
    @Override
    public long getItemId(int position) {
        return position;

    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates a new view on every call and ignores the recycled one passed in. Picasso then
        // loads the image URL into it asynchronously.
        View grid = inflater.inflate(R.layout.items, null, true);
        ImageView imageView = (ImageView) grid.findViewById(R.id.book);
        Picasso.get().load(img[position]).into(imageView);
        return grid;

    }
}
