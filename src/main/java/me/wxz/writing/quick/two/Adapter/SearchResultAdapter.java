/*
 * Binds Books search results into RecyclerView rows showing title, author with total word count,
 * volume and chapter counts, cover and update time. Each bind queries DaoManager for the book's
 * chapters, catalogues and cover image, so row data is read from the database at display time
 * rather than held in the list. Taps on a row go to the OnItemClickListener with the book and its
 * position.
 */
package me.wxz.writing.quick.two.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.StringUtils;

import java.util.List;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Books;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.Images;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultholder> implements View.OnClickListener {

    private List<Books> listDocs;
    private OnItemClickListener listense;
    private Context context;
    private DaoManager daoManager;
    private String keyWord;

    public SearchResultAdapter(List<Books> listDocs,Context c,String key){
        this.listDocs = listDocs;
        this.context = c;
        this.daoManager = DaoManager.getInstance(context);
        // keyWord is stored in upper case. When StringUtils.isEmpty reports the key empty, keyWord
        // stays null.
        if (!StringUtils.isEmpty(key))this.keyWord = key.toUpperCase();
    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.listense = l;
    }

    @Override
    public SearchResultAdapter.SearchResultholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item_layout,parent,false);

        return new SearchResultAdapter.SearchResultholder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.SearchResultholder holder, final int position) {

        if (position<listDocs.size()){
            // A null entry still counts as a row but leaves its labels as they were bound earlier.
            Books books =listDocs.get(position);
            if (books!=null){
                //标题
                if (books.getTitle()==null || books.getTitle().length()==0){
                    // A null or empty title shows 未知 instead.
                    holder.bookName.setText("未知");
                }else{
                    String titleStr = books.getTitle();
                    holder.bookName.setText(titleStr);
                }
                //内容
                if (books.getAuthorName()!=null && books.getAuthorName().length()>0){
                    // The line reads author, then 著, then the summed word count followed by 字. For
                    // example, chapters of 1200 and 800 words give "name 著  2000字". A missing
                    // author name falls back to 未知.
                    holder.authorNameTV.setText(books.getAuthorName()+" 著  "+getWordNum(daoManager.getAllChaptersWithBookId(books.getID()))+"字");
                }else{
                    holder.authorNameTV.setText("未知"+" 著  "+getWordNum(daoManager.getAllChaptersWithBookId(books.getID()))+"字");
                }
                // The volume count is the number of the book's catalogue rows and the chapter
                // count is the number of its chapter rows, so 2 catalogues and 10 chapters show
                // 2卷10章.
                int catalogueNum = daoManager.getAllCatalogueWithBookId(books.getID()).size();
                int chapterNum = daoManager.getAllChaptersWithBookId(books.getID()).size();
                holder.chapterTV.setText(catalogueNum+"卷"+chapterNum+"章");

                // The cover is loaded only for an image id above 0. Otherwise bookImg shows the
                // default cover, not one left by a recycled row.
                if (books.getBookImgId()>0 ){
                    Images images = daoManager.getImgPathWithImgId(books.getBookImgId());
                    Glide.with(context).load(images.getUrl()).into(holder.bookImg);
                } else {
                    Glide.with(context).clear(holder.bookImg);
                    holder.bookImg.setImageResource(R.mipmap.icon_catalogue_cover);
                }
                try {
                    // Update time is stored in seconds and scaled to milliseconds. A formatting
                    // failure is swallowed and dateTV keeps its previous text.
                    String timeStr = DateUtils.secondDateFormat.format(books.getUpdateTime()*1000);
                    holder.dateTV.setText(timeStr);
                }catch (Exception e){}
            }
            // The click listener is attached even when the book entry is null, and listense must
            // be set before a tap.
            holder.resultRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listense.onItemClick(listDocs.get(position),position);
                }
            });
        }
    }

    /**
     * Adds up getWordNum over every chapter in an int; an empty list gives 0.
     */
    private int getWordNum(List<Chapters> chaptersList){
        int wordNum = 0;
        if (chaptersList.size()>0){
            for (int i = 0; i < chaptersList.size(); i++) {
                wordNum += chaptersList.get(i).getWordNum();
            }
            return wordNum;
        }else{
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return listDocs.size();
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnItemClickListener{
        void onItemClick(Books object,int position);
    }

    public class SearchResultholder extends RecyclerView.ViewHolder {
        private View itemView;
        private RelativeLayout resultRl;
        private ImageView bookImg;
        private TextView bookName;
        private TextView chapterTV;
        private TextView authorNameTV;
        private TextView dateTV;

        /**
         * All row views are found once here and reused on every bind.
         */
        public SearchResultholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            resultRl = itemView.findViewById(R.id.resultRl);
            bookImg = itemView.findViewById(R.id.bookImg);
            bookName = itemView.findViewById(R.id.bookName);
            chapterTV = itemView.findViewById(R.id.chapterTV);
            authorNameTV = itemView.findViewById(R.id.authorNameTV);
            dateTV = itemView.findViewById(R.id.dateTV);
        }
    }
}
