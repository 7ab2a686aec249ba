/*
 * Feeds a RecyclerView with one header row at adapter position 0 and one row per comic after it,
 * so the comic at list index i sits at position i + 1 in every lookup, id and notify call. The
 * header shows a title and a button whose clicks reverse the comic list in place and flip the
 * stored order flag. Comic rows show number, title, description, topics, status icons and a
 * rounded-corner image loaded with Glide. Clicking a comic row hands that comic to the registered
 * OnComicSelectedListener. Callers replace the whole list through addComicCollection and update
 * single entries through setComicOfflineAvailable.
 */
package de.ralrorex.hanisauland.display_comic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.ExpandablePanel;
import de.ralrorex.hanisauland.util.AndroidUtil;
import de.ralrorex.hanisauland.util.Connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adapter for the comic list: a header row followed by one row per comic.
 */
public class ComicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type used only for position 0; onCreateViewHolder inflates the header layout for it.
     */
    private static final int TYPE_HEADER = 0;


    /**
     * View type for every position above 0, bound to the comic at index position - 1.
     */
    private static final int TYPE_ITEM = 1;
    // the comics shown below the header
    private List<Comic> comicCollection = new ArrayList<>();
    /**
     * Placeholder Glide shows in each comic image until the real image has loaded; being static,
     * it is shared by every adapter instance.
     */
    private static int previewResId = R.drawable.gray_bg_left_round;

    private Context mContext;
    /**
     * Built once in the constructor and reused for every image load, rounding only the left
     * corners.
     */
    private RoundedCornersTransformation imageCornerTransformation;
    private OnComicSelectedListener onComicSelectedListener;
    private String title;
    /**
     * True when the comics are in descending order; the fragment reads it through isComicOrderDesc
     * when saving its state.
     */
    private boolean comicOrderDesc;
    /**
     * Holds the flag as read at the last header click. It is still false when the constructor
     * passes it on, so a new adapter starts with comicOrderDesc false until setComicOrderStatus is
     * called.
     */
    private boolean COMIC_ORDER_DESC;

    public ComicAdapter(Context c, String title) {
        mContext = c;
        // The corner radius dimension comes back in pixels and is cast to int, then passed through
        // AndroidUtil.pxToDp before the transformation receives it.
        imageCornerTransformation = new RoundedCornersTransformation(mContext, AndroidUtil.pxToDp(mContext, (int) mContext.getResources().getDimension(R.dimen.round_corner_radius)), 0, RoundedCornersTransformation.CornerType.LEFT);
        this.title = title;
        // Stable ids come from getItemId: 0 for the header and Comic.getId for each comic row.
        setHasStableIds(true);
        setComicOrderStatus(COMIC_ORDER_DESC);
    }

    public boolean isComicOrderDesc() {
        return comicOrderDesc;
    }

    public void setComicOrderStatus(boolean comicOrderDesc) {
        this.comicOrderDesc = comicOrderDesc;
    }

    @Override
    public void onClick(View v) {
        //do swap data
        Collections.reverse(comicCollection);
        // Reversal and flag flip happen together so the flag keeps describing the visible order;
        // for example a descending list with the flag true becomes ascending with the flag false.
        COMIC_ORDER_DESC = isComicOrderDesc();
        setComicOrderStatus(!COMIC_ORDER_DESC);
        // Start 1 and count size cover every comic row and leave the header at position 0
        // untouched.
        notifyItemRangeChanged(1, comicCollection.size());
    }

    public void setTitle(String title) {
        this.title = title;
        // The header always sits at position 0, so only that row is rebound to show the new title.
        notifyItemChanged(0);
    }

    public void setOnComicSelectedListener(OnComicSelectedListener onComicSelectedListener) {
        this.onComicSelectedListener = onComicSelectedListener;
    }

    /**
     * The comic must already be in the list, as judged by Comic.equals. The stored entry is
     * replaced so its offline flag shows on rebind. If it is absent, indexOf gives -1 and set
     * throws. Its row sits one below its list index because of the header.
     */
    public void setComicOfflineAvailable(Comic comic) {
        int position = comicCollection.indexOf(comic);
        comicCollection.set(position, comic);
        notifyItemChanged(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 is the header, whose id is 0; comic rows take the comic's own id from index
        // position - 1.
        if (position == 0) {
            return position;
        }
        // An empty list answers 0 instead of indexing into it.
        return (comicCollection.size() == 0) ? 0 :
                comicCollection.get(position - 1).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_header, parent, false);
            return new Header(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_view_comic_menu_item, parent, false);
            return new ViewHolder(layoutView);
        }
    }

    /**
     * Rows are recycled, so the status icons are hidden, the topics cleared and an expanded panel
     * collapsed before each bind. Without this a reused row would keep the icons or expanded state
     * of the comic shown in it before.
     */
    private void resetViewHolder(ViewHolder holder) {
        holder.readStatusIcon.setVisibility(View.GONE);
        holder.newStatusIcon.setVisibility(View.GONE);
        holder.offlineStatusIcon.setVisibility(View.GONE);
        holder.comicTopics.setText("");
        if (holder.panel != null && holder.panel.isExpanded()) {
            holder.panel.collapse();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof Header) {
            Header header = (Header) viewHolder;
            header.title.setText(title);
            // The adapter itself listens to the button, so header clicks land in onClick and
            // reverse the comic list.
            header.revertListButton.setOnClickListener(this);
        } else if (viewHolder instanceof ViewHolder) {
            ViewHolder view = (ViewHolder) viewHolder;

            resetViewHolder(view);

            // Subtracting one skips the header: position 1 binds the comic at index 0.
            final Comic comic = comicCollection.get(position - 1);
            view.comicNum.setText(comic.getEpisodeString());
            view.comicTitle.setText(comic.getTitle());
            view.description.setText(comic.getDescription());
            view.comicTopics.setText("Themen: " + comic.getTopics());

            //Image Status
            if (comic.isAlreadyRead()) {
                // Read takes precedence over new: a comic that is both read and new shows only the
                // read icon.
                view.readStatusIcon.setVisibility(View.VISIBLE);
                view.readStatusIcon.invalidate();
            } else if (comic.isNew()) {
                view.newStatusIcon.setVisibility(View.VISIBLE);
            }

            // The offline icon does not depend on the read and new flags and can show alongside
            // either.
            if (comic.isOfflineAvailable()) {
                view.offlineStatusIcon.setVisibility(View.VISIBLE);
            }
            view.offlineStatusIcon.invalidate();

            Glide.with(mContext)
                    .load(comic.getImage())
                    .placeholder(previewResId)
                    .bitmapTransform(imageCornerTransformation)
                    .diskCacheStrategy(Connection.isConnectionPermitted() ? DiskCacheStrategy.ALL : DiskCacheStrategy.SOURCE)
                    .into(view.comicImage);

            // A fresh listener per bind captures this row's current comic. The selection listener
            // is read at click time, so one registered later still receives clicks, and clicks are
            // ignored while it is null.
            view.filmRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onComicSelectedListener != null) {
                        onComicSelectedListener.onComicSelected(comic);
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Detaching empties the list, so a reattached adapter shows only the header until
        // addComicCollection runs again.
        comicCollection.clear();
    }

    /**
     * Replaces rather than appends: the old comics are cleared and the given list's elements
     * copied in, so later changes to comicList itself do not reach the adapter.
     */
    public void addComicCollection(List<Comic> comicList) {
        int totalItemCount = getItemCount();
        this.comicCollection.clear();
        this.comicCollection.addAll(comicList);

        if (totalItemCount == 0) {
            notifyItemRangeInserted(getItemCount(), getItemCount() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1 because the header always counts; for example 12 comics give 13 rows.
        return comicCollection != null ? comicCollection.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holds one comic row's views. When both the panel and the expand button exist, expanding
     * turns the button to 45 degrees and collapsing turns it back to 0.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comic_row_image)
        ImageView comicImage;

        @BindView(R.id.comic_num)
        TextView comicNum;

        @BindView(R.id.comic_row_title)
        TextView comicTitle;

        @BindView(R.id.comic_element_tv_themes)
        TextView comicTopics;

        @BindView(R.id.comic_row)
        View filmRowContainer;

        @BindView(R.id.comic_element_tv_descrtiption)
        TextView description;

        @BindView(R.id.expand_button)
        TextView expandButton;

        @BindView(R.id.new_status_icon)
        View newStatusIcon;

        @BindView(R.id.read_status_icon)
        View readStatusIcon;

        @BindView(R.id.offline_status_icon)
        View offlineStatusIcon;

        @BindView(R.id.comic_expand_description)
        ExpandablePanel panel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (panel != null) {
                panel.setOnExpandingListener(new ExpandablePanel.OnExpandingListener() {
                    @Override
                    public void Expanded() {
                        if (expandButton != null)
                            expandButton.setRotation(45);
                    }

                    @Override
                    public void Collapsed() {
                        if (expandButton != null)
                            expandButton.setRotation(0);
                    }
                });
            }
        }
    }

    /**
     * Holds the header's title text and its revert-list button, both bound from the header layout.
     */
    class Header extends RecyclerView.ViewHolder {
        @BindView(R.id.subtitle_comic)
        TextView title;

        @BindView(R.id.revert_list)
        View revertListButton;

        public Header(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
