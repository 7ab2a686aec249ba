/*
 * Shows a list of lexicon questions under one header row in a RecyclerView, in one of two modes
 * fixed at construction. Position 0 is the header and position p > 0 shows question p - 1. So
 * getItemCount is the question count plus one, and getItemViewType picks the holder from the
 * position alone. In term-question mode the header shows the terms title, and rows show the
 * question in bold with its HTML answer. Otherwise the header shows the title and subtitle, and
 * rows show the linked term on an orange background.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.handle_data.lexicon.Question;
import de.ralrorex.hanisauland.util.LinksUtils;

import java.util.ArrayList;
import java.util.List;

public class LexiconQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder; the header type is
     * used only for position 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Starts empty, so getItemCount is 1 and only the header shows until data is added.
     */
    private List<Question> lexiconQuestionCollectionList = new ArrayList<>();

    @BindBool (R.bool.isTabletMode)
    boolean isTabletMode;

    private Context mContext;
    /**
     * Unboxed in each bind and never reassigned, so the mode stays fixed for the adapter's
     * lifetime.
     */
    private Boolean termQuestionMode;

    public LexiconQuestionsAdapter(Context context, Boolean isTermQuestionMode) {
        this.mContext = context;
        this.termQuestionMode = isTermQuestionMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lexicon_questions_list_header, parent, false);
            return new Header(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lexicon_questions_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The header's titles are switched both ways, so a rebind leaves only the titles of the
        // current mode visible.
        if (holder instanceof Header){
            Header header = (Header) holder;
            if (termQuestionMode){
                header.titleForTerms.setVisibility(View.VISIBLE);
                header.title.setVisibility(View.GONE);
                header.subtitle.setVisibility(View.GONE);
            } else {
                header.title.setVisibility(View.VISIBLE);
                header.subtitle.setVisibility(View.VISIBLE);
                header.titleForTerms.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolder){

            // position 0 is the header, so list items are shifted by one
            final int position = pos - 1;

            ViewHolder mHolder = (ViewHolder) holder;
            // Sets which views this mode uses before they are filled.
            prepareUi(mHolder);

            Log.d("Q ADAPTER", "position = " + position);

            // For example, adapter position 3 reads question index 2.
            Question question = lexiconQuestionCollectionList.get(position);
            mHolder.lexiconQuestionName.setText(question.getSurname());
            mHolder.lexiconQuestionAge.setText((String.valueOf(question.getAge())));
            mHolder.lexiconQuestionText.setText(question.getQuestion());
            // The answer is filled only in this mode. In the other mode the term goes into the
            // title through LinksUtils, which renders HTML links. Bold is added on top of the
            // view's current typeface.
            if (termQuestionMode) {
                mHolder.lexiconQuestionText.setTypeface(mHolder.lexiconQuestionText.getTypeface(), Typeface.BOLD);
                LinksUtils.setTextViewHTML(mHolder.lexiconQuestionAnswer, question.getAnswer(), mContext);
            }
            else LinksUtils.setTextViewHTML(mHolder.lexiconQuestionTitle, question.getTerm(), mContext);

            // With three questions getItemCount is 4, so position 2, the last question, matches 4
            // - 2 and gets the orange divider.
            if (position == getItemCount() - 2) {
                int cardDevider = ContextCompat.getColor(mContext, R.color.colorExtraLightOrange);
                mHolder.lexiconQuestionsCartDevider.setBackgroundColor(cardDevider);
            } else {
                // A recycled holder of the last row gets the layout's white divider back.
                mHolder.lexiconQuestionsCartDevider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            }
        }
    }

    /**
     * Term mode shows the redaction label and answer and hides the title; the other mode does the
     * reverse and tints the whole row orange. Term mode leaves the row background as the layout
     * sets it.
     */
    private void prepareUi(ViewHolder mHolder) {
        if (termQuestionMode) {
            mHolder.lexiconQuestionTitle.setVisibility(View.GONE);
            mHolder.lexiconQuestionRedaction.setVisibility(View.VISIBLE);
            mHolder.lexiconQuestionAnswer.setVisibility(View.VISIBLE);
        } else {
            mHolder.lexiconQuestionRedaction.setVisibility(View.GONE);
            mHolder.lexiconQuestionAnswer.setVisibility(View.GONE);
            mHolder.lexiconQuestionTitle.setVisibility(View.VISIBLE);

            int color = ContextCompat.getColor(mContext, R.color.colorExtraLightOrange);
            mHolder.lexiconQuestionRowContainer.setBackgroundColor(color);
        }
    }

    /**
     * Replaces the current questions with the given list rather than appending to them. startIndex
     * is the count before the change, which includes the header. The list must not be null,
     * because its size is logged first.
     */
    void addLexiconQuestionsCollection(List<Question> lexiconQuestionCollection) {
        Log.d("Q ADAPTER", "lexiconQuestionCollection size = " + lexiconQuestionCollection.size());
        int startIndex = this.getItemCount();

        this.lexiconQuestionCollectionList.clear();
        this.lexiconQuestionCollectionList.addAll(lexiconQuestionCollection);
        Log.d("Q ADAPTER", "lexiconQuestionCollectionList size = " + lexiconQuestionCollectionList.size());
        if (startIndex == 0) this.notifyItemRangeInserted(this.getItemCount(), this.getItemCount() - 1);
        else this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the header row, which is always present.
        int count = 1;
        if (lexiconQuestionCollectionList != null) count += lexiconQuestionCollectionList.size();
        Log.d("Q ADAPTER", "itemcount = " + count);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the position, so a header can appear only at the top.
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * Holds the header's container and its three titles, looked up by the binding in the
     * constructor.
     */
    class Header extends RecyclerView.ViewHolder {
        @BindView(R.id.lexicon_question_layout_headers) LinearLayout lexiconQuestionsHeadersContainer;
        @BindView(R.id.lexicon_question_list_title) TextView title;
        @BindView(R.id.lexicon_question_list_subtitle) TextView subtitle;
        @BindView(R.id.lexicon_question_terms_title) TextView titleForTerms;


        public Header(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of one question row. They are bound once when the holder is made and reused
     * as RecyclerView recycles it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_lexicon_question_row) View lexiconQuestionRowContainer;
        @BindView(R.id.lexicon_question_title) HanisaulandTextView lexiconQuestionTitle;
        @BindView(R.id.lexicon_question_name) HanisaulandTextView lexiconQuestionName;
        @BindView(R.id.lexicon_question_age) HanisaulandTextView lexiconQuestionAge;
        @BindView(R.id.lexicon_question_text) HanisaulandTextView lexiconQuestionText;
        @BindView(R.id.lexicon_question_redaction) HanisaulandTextView lexiconQuestionRedaction;
        @BindView(R.id.lexicon_question_answer) HanisaulandTextView lexiconQuestionAnswer;
        @BindView(R.id.cardListDevider) View lexiconQuestionsCartDevider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
