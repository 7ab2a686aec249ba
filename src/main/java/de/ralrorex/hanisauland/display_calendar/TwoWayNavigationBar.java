package de.ralrorex.hanisauland.display_calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.ralrorex.hanisauland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation bar of a previous button, a title and a next button, all built in code. A tap on a
 * button is passed to every registered {@link TwoWayNavigationListerner}. The next title change
 * slides in from the side set by {@link #setAnimationDirection(AnimationDirection)}.
 */
public class TwoWayNavigationBar extends LinearLayout implements IAnimationDirection {

    private TextSwitcher titleSwitcher;
    private List<TwoWayNavigationListerner> navigationListeners = new ArrayList<>();
    /**
     * Used by the next setTitle only, then reset to None.
     */
    private AnimationDirection animationDirection = AnimationDirection.None;

    public TwoWayNavigationBar(Context context) {
        this(context, null);
    }

    public TwoWayNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final int textColor = ContextCompat.getColor(context, R.color.colorBlack);
        final float textSize = getResources().getDimension(R.dimen.text_default);

        TextView prevButton = createButton(context, "<", textColor, textSize);
        prevButton.setOnClickListener(view -> prevButtonClicked());

        titleSwitcher = new TextSwitcher(context);
        titleSwitcher.setFactory(() -> {
            TextView titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(textColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return titleView;
        });

        TextView nextButton = createButton(context, ">", textColor, textSize);
        nextButton.setOnClickListener(view -> nextButtonClicked());

        addView(prevButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleSwitcher, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createButton(Context context, String text, int textColor, float textSize) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(textColor);
        // Twice the title size, with padding as large again, gives the finger enough room.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 2);
        int padding = Math.round(textSize);
        button.setPadding(padding, 0, padding, 0);
        button.setClickable(true);
        return button;
    }

    public void setTitle(String title) {
        switch (animationDirection) {
            case Left:
                titleSwitcher.setInAnimation(getContext(), R.anim.slide_in_right);
                titleSwitcher.setOutAnimation(getContext(), R.anim.slide_out_left);
                titleSwitcher.setText(title);
                break;
            case Right:
                titleSwitcher.setInAnimation(getContext(), R.anim.slide_in_left);
                titleSwitcher.setOutAnimation(getContext(), R.anim.slide_out_right);
                titleSwitcher.setText(title);
                break;
            default:
                titleSwitcher.setCurrentText(title);
                break;
        }
        animationDirection = AnimationDirection.None;
    }

    @Override
    public void setAnimationDirection(AnimationDirection direction) {
        animationDirection = direction;
    }

    /**
     * A listener added twice is still called once per tap.
     */
    public void addNavigationListener(TwoWayNavigationListerner listener) {
        if (!navigationListeners.contains(listener)) {
            navigationListeners.add(listener);
        }
    }

    public void removeNavigationListener(TwoWayNavigationListerner listener) {
        navigationListeners.remove(listener);
    }

    /**
     * Acts as a tap on the next button.
     */
    public void nextButtonClicked() {
        for (TwoWayNavigationListerner listener : navigationListeners) {
            listener.onForward();
        }
    }

    /**
     * Acts as a tap on the previous button.
     */
    public void prevButtonClicked() {
        for (TwoWayNavigationListerner listener : navigationListeners) {
            listener.onBackward();
        }
    }
}
