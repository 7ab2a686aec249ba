package de.ralrorex.hanisauland.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView element "text view" with little style customisations
 */
public class HanisaulandTextView extends AppCompatTextView {

    /**
     * This constructor skips initView, so no font from FontManager is applied.
     */
    public HanisaulandTextView(Context context) {
        super(context);
    }

    public HanisaulandTextView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0 so that initView runs and the font is applied.
        this(context, attrs, 0);
    }


    public HanisaulandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Apply the font according to the set attributes
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    private void initView(Context context, AttributeSet attrs) {

        // the font manager has to be initialised in the layout editor
        if (this.isInEditMode())
            FontManager.init(getContext().getAssets());

        // Get the font path from attributes
        FontManager.getInstance().setFont(context, attrs, this);
    }

}
