/*
 * Feeds a list of Game items to an AdapterView, showing each game as a row with its title, its
 * description and a cover image that Glide loads with rounded corners. Rows are recycled: the
 * ViewHolder kept as the row's tag holds the bound child views, so getView only puts new data into
 * them. A row click goes to the listener set by attachListener; before that, or after
 * detachListener, clicks do nothing.
 */
package de.ralrorex.hanisauland.display_game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import de.ralrorex.hanisauland.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GamesMenuAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so a null list given to the constructor still leaves a working,
     * empty adapter.
     */
    private ArrayList<Game> gameItems = new ArrayList<>();
    private GameMenuFragment.OnGameSelectedListener mListener;
    private RequestManager glide;
    private final RoundedCornersTransformation roundedCornersTransformation;

    static class ViewHolder {
        @BindView(R.id.iv_games_menu_image) ImageView gameImage;
        @BindView(R.id.tv_games_menu_title) TextView gameTitle;
        @BindView(R.id.tv_games_menu_description) TextView gameDescription;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public GamesMenuAdapter(Context context, ArrayList<Game> items) {
        // The corner radius is the round_corner_radius dimension in pixels; the margin is 0.
        roundedCornersTransformation = new RoundedCornersTransformation(
                context,
                (int)context.getResources().getDimension(R.dimen.round_corner_radius),
                0
        );

        if (items!=null) {
            // The caller's list is kept as it is, so the adapter reads from that same list object.
            this.gameItems = items;
        }
        glide = Glide.with(context);
    }

    @Override
    public int getCount() {
        return gameItems != null ? gameItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gameItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the returned row to the parent
            // itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_carusel_item, parent, false);
            holder = new GamesMenuAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder, so no view lookups are repeated.
            holder = (GamesMenuAdapter.ViewHolder) convertView.getTag();
        }

        Game gameItem = gameItems.get(position);
        holder.gameTitle.setText(gameItem.getTitleRes());
        holder.gameDescription.setText(gameItem.getDescriptionRes());

        // dontAnimate stops Glide's fade-in, so a recycled row does not animate each time it is
        // rebound.
        glide.load(gameItem.getCoverSource())
                .dontAnimate()
                .bitmapTransform(roundedCornersTransformation)
                .into(holder.gameImage);

        // A new listener is set on every bind, so a recycled row reports the position it shows now
        // and not its old one.
        convertView.setOnClickListener(onClickListener(position));

        return convertView;
    }

    private View.OnClickListener onClickListener(final int position) {

        // The game is read from the list when the click happens, using the captured position.
        return view -> {
            if (mListener != null) {
                mListener.onGameSelected(gameItems.get(position));
            }
        };
    }

    public void attachListener(GameMenuFragment.OnGameSelectedListener listener) {
        mListener = listener;
    }

    public void detachListener() {
        mListener = null;
    }

}
