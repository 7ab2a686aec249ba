/*
 * Shows a list of films under a single header row in a RecyclerView: position 0 is the header and
 * positions 1 onward map to list entries shifted by one. The header's button reverses the list in
 * place and redraws the item rows, and each row's preview calls back into its holder, which opens
 * the film's address or shows a notice when no connection is permitted. addFilmCollection replaces
 * the list, and detaching the adapter from its view empties it.
 */
package de.ralrorex.hanisauland.display_comic.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.AndroidUtil;
import de.ralrorex.hanisauland.util.Connection;
import de.ralrorex.hanisauland.util.NavigationUtil;
import de.ralrorex.hanisauland.video.VideoPreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FilmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds films in display order; onClick reverses it in place, so the row order depends on how
     * many times the header button was pressed.
     */
    private List<Film> filmCollection = new ArrayList<>();
    private Context mContext;
    private RoundedCornersTransformation imageCornerTransformation;
    private String title;

    public FilmAdapter(Context context, String title) {
        this.mContext = context;
        // Rounds only the top corners of thumbnails, with the radius dimension converted through
        // pxToDp; the single instance is shared by every row.
        this.imageCornerTransformation = new RoundedCornersTransformation(context,
                AndroidUtil.pxToDp(context, (int) context.getResources().getDimension(R.dimen.round_corner_radius)), 0,
                RoundedCornersTransformation.CornerType.TOP);
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // Reversing and then notifying from position 1 for size rows redraws exactly the item
        // rows; with six films, positions 1 to 6 are rebound and the header at 0 is left alone.
        Collections.reverse(filmCollection);
        // Items start at position 1, after the header
        notifyItemRangeChanged(1, filmCollection.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_header, parent, false);
            final TextView header = headerView.findViewById(R.id.subtitle_comic);
            header.setText(title);
            return new Header(headerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_view_film_menu_item, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter registers itself as the button listener each time the header is bound, so a
        // press runs onClick.
        if (viewHolder instanceof Header) {
            Header header = (Header) viewHolder;
            header.title.setText(title);
            header.revertListButton.setOnClickListener(this);
        } else if (viewHolder instanceof FilmAdapter.ViewHolder) {
            ViewHolder holder = (FilmAdapter.ViewHolder) viewHolder;
            Film film = filmCollection.get(position - 1); // Section 0 is header section, not item
            holder.filmTitle.setText(film.getTitle());
            holder.filmImage.setThumbnail(film.getImg(), imageCornerTransformation);
            // The tag carries the film address to play(), which reads it back from the view rather
            // than from the list.
            holder.filmImage.setTag(film.getUrl());
            holder.filmImage.setOnPlaySelectedListener(holder); // Implements click handling
        }
    }

    public void addFilmCollection(List<Film> films) {
        // Replaces rather than appends: any earlier films are dropped first.
        filmCollection.clear();
        filmCollection.addAll(films);
        notifyItemRangeInserted(getItemCount() + 1, getItemCount());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Emptying the list on detach drops getItemCount to 1, leaving just the header if the
        // adapter is attached again.
        filmCollection.clear();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still yields a count of 1 and a single
        // header row.
        return filmCollection == null ? 0 : filmCollection.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Non-static so play() can reach the adapter's context.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements VideoPreview.OnPlaySelectedListener {
        @BindView(R.id.film_row_title)
        TextView filmTitle;
        @BindView(R.id.film_row_image)
        VideoPreview filmImage;
        @BindView(R.id.film_row)
        View filmRowContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Handles click on film.
         */
        @Override
        public void play() {
            if (!Connection.isConnectionPermitted()) {
                Toast.makeText(FilmAdapter.this.mContext, R.string.status_no_connection_no_video, Toast.LENGTH_LONG).show();
            } else {
                // Relies on the tag set in onBindViewHolder; its string form is passed on as the
                // video address.
                NavigationUtil.playVideo(mContext, filmImage.getTag().toString());
            }
        }
    }

    static class Header extends RecyclerView.ViewHolder {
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
