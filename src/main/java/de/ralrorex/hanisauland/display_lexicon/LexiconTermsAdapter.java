package de.ralrorex.hanisauland.display_lexicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Adapter for the List of all Terms
public class LexiconTermsAdapter extends RecyclerView.Adapter<LexiconTermsAdapter.TermViewHolder>
                                implements View.OnClickListener, SectionIndexer {

    // the flag whether the device is in Arabic mode:
    private boolean isArabic = false;
    private List<LexiconEntry> lexiconTermCollectionList = new ArrayList<>();
    /**
     * Static, so the last setOnItemClickListener call decides the receiver for every adapter
     * instance.
     */
    private static OnItemClickListener mItemClickListener;
    private Context mContext;

    // consists the valid letters of current selected language, that are used to the index bar:
    private String mSections;
    /**
     * Index 0 is "#", which getPositionForSection always maps to position 0.
     */
    private String mSectionsDe = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String mSectionsAr = "\u0627\u0628\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u064a";

    // the map to be constructed of (the index)-linked to-(the first position in that index)
    private Map<String, Integer> mapIndex;


    public LexiconTermsAdapter(Context context) {
        this.mContext = context;
    }

    // set the local language ar or de:
    public void setLocale(String locale) {
       // Only the exact lowercase "ar" selects Arabic. Any other value, including "AR", means
       // German.
       isArabic = locale.equals("ar");
    }

    public class TermViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lexicon_term_title) HanisaulandTextView lexiconTermTitle;
        @BindView(R.id.img_lexicon_simple_explained) ImageView lexiconSimpleExplainedImage;
        @BindView(R.id.rl_lexicon_term_row) View lexiconTermRowContainer;

        public TermViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lexicon_terms_list_row, parent, false);
        return new TermViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TermViewHolder itemHolder, int position) {
        // Runs on every bind because holders are recycled, so each row starts from the same
        // padding.
        prepareUI(itemHolder, isArabic);

        final LexiconEntry lexiconEntry = lexiconTermCollectionList.get(itemHolder.getAdapterPosition());

        itemHolder.lexiconTermTitle.setText(lexiconEntry.getTerm());
        itemHolder.lexiconSimpleExplainedImage.setVisibility(lexiconEntry.isHasSimpleVersion() ? View.VISIBLE : View.GONE);
        itemHolder.lexiconTermRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at click time so the entry still matches after the
                // list was replaced or reversed. The listener gets the entry id, not a position.
                // While a change awaits its layout the row has no position, and a tap is ignored.
                if (itemHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                LexiconEntry newEntry = lexiconTermCollectionList.get(itemHolder.getAdapterPosition());
                LexiconTermsAdapter.mItemClickListener.onItemClick(view, newEntry.getId(), isArabic);
            }
        });
    }

    /**
     * Prepares the padding and margins of UI elements in correct "RTL" format (Arabic), Do nothing for (German)
     * @param itemHolder
     * @param isArabic  flag to check whether the device in Arabic mode
     */
    private void prepareUI(final TermViewHolder itemHolder, boolean isArabic) {

       // Horizontal padding is zeroed and the vertical padding is kept.
       itemHolder.lexiconTermTitle.setPadding(0, itemHolder.lexiconTermTitle.getPaddingTop(),
               0, itemHolder.lexiconTermTitle.getPaddingBottom());

        if (isArabic) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    itemHolder.lexiconTermRowContainer.getLayoutParams();
            // Arabic rows get a 40 dp left margin and no right margin.
            params.setMargins(AndroidUtil.dpToPx(mContext, 40),  // left
                    0,
                    0,  // right
                    0);
            itemHolder.lexiconTermRowContainer.setLayoutParams(params);
        }

    }

    /**
     * Add the result of search query to the current collections and update the indexer list.
     * @param lexiconEntriesCollection the result of search
     */
    public void addLexiconTermCollection(List<LexiconEntry> lexiconEntriesCollection) {
        // The old count is taken before clearing. A first fill animates as an insertion, and any
        // later replacement redraws everything.
        final int listCount = getItemCount();
        lexiconTermCollectionList.clear();
        lexiconTermCollectionList.addAll(lexiconEntriesCollection);
        // The index must be rebuilt before notifying so fast scrolling sees the new positions.
        buildAlphabeticIndex();
        // Animation made when adding the result of search to the terms before notifyDataSetChanged()
        if (listCount == 0) {
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (lexiconTermCollectionList == null) ? 0 : lexiconTermCollectionList.size();
    }

    @Override
    public void onClick(View v) {
        Collections.reverse(lexiconTermCollectionList); // reverse the list
        // The index bar's letters now start at the reversed positions.
        buildAlphabeticIndex();
        // Notify any registered observers that the item count  items starting at position positionStart.
        notifyItemRangeChanged(0, lexiconTermCollectionList.size()); // count = size
    }

    // Sets the listener shared by all adapter instances:
    void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        LexiconTermsAdapter.mItemClickListener = mItemClickListener;
    }

    // Event handling interface working with simple onClickListener:
    public interface OnItemClickListener {
      void onItemClick(View view, int termId, Boolean isArabic);
    }

    /**
     *  Constructs the hash-map that links each index to first position in that index
     */
    private void buildAlphabeticIndex() {
        // Keeps the first position of each index key. Entries must be grouped by index for that to
        // be the section start, e.g. indices A, A, B give {A=0, B=2}.
        mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < lexiconTermCollectionList.size(); i++) {
            String index = lexiconTermCollectionList.get(i).getIndex();
            if (mapIndex.get(index) == null) {
                // if the index is not added yet:
                mapIndex.put(index, i);
            }
        }
    }

    /**
     *  Overridden method of SectionIndexer interface
     */
    @Override
    public Object[] getSections() {
        // Pick the index letters of the current language:
        setSectionsString(isArabic);
        // One single-character string per letter of the current language. This also sets mSections
        // for getPositionForSection.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    /**
     * This method produces the index array in corresponding language
     * @param isArabic if the app is on Arabic mode
    */
    private String setSectionsString(boolean isArabic) {
        if (isArabic) {
            mSections = mSectionsAr;
            return mSections;
        }
        else {
            mSections = mSectionsDe;
        }
        return this.mSections;
    }

    /* Overridden method of SectionIndexer interface
    */
    @Override
    public int getPositionForSection(int section) {
        // if it the first section ("#"), return 0:
        if (section == 0) return section;

        // Iterate to find the first occurred index, backward:
        for (int i = section; i >= 0; i--) {
            // Walks back to the nearest earlier letter that has entries. For example, if "C" has
            // no terms and "B" starts at 12, section "C" returns 12.
            String letter = "" + mSections.charAt(i);
            Integer pos = mapIndex.get(letter);
            if (pos != null)
                return pos; // return the first occurrence in the current index
        }
        return 0; // return the first lexicon TERM
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }


}
