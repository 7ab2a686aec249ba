/*
 * Restyles a platform search view as it is built. It looks up the framework's plate, magnifier and
 * close views by resource name and recolours them or replaces their images, then turns every text
 * view in its tree black. The keyboard's search action is routed straight to a query listener that
 * this class stores itself.
 */
package de.ralrorex.hanisauland.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import de.ralrorex.hanisauland.R;

public class CustomSearchView extends SearchView implements TextView.OnEditorActionListener {

    private EditText searchText;
    private View searchPlate;
    private ImageView mSearchButton;
    private ImageView closeButtonImage;
    private OnQueryTextListener listener;

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public CustomSearchView(Context context) {
        super(context);
        initViews();
        fixEmptySearchResultSubmit();
        adjustTextColor(this);

    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        fixEmptySearchResultSubmit();
        adjustTextColor(this);

    }

    private void fixEmptySearchResultSubmit() {
        // getIdentifier returns 0 when the framework has no view of that name, so the result is
        // checked before use; the same check guards the plate, the icon and the close button.
        int searchTextId = getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        if (searchTextId > 0) {
            searchText = (EditText) findViewById(searchTextId);
            // Replacing the edit text's action listener lets the search key reach the stored
            // listener even when the text is empty.
            searchText.setOnEditorActionListener(this);
        }
    }

    private void initViews() {
        adjustSearchPlate();
        adjustSearchButton();
        adjustSearchCloseButton();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
            listener.onQueryTextSubmit(v.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the text view's default handling for it
        // still runs.
        return false;
    }

    /**
     * Recurses through the tree: each TextView, including the search edit text, is set to black
     * and each ViewGroup's children are visited; other views are left as they are.
     */
    public void adjustTextColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.BLACK);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustTextColor(group.getChildAt(i));
            }
        }
    }

    private void adjustSearchPlate() {
        int searchPlateID = getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        if (searchPlateID > 0) {
            searchPlate = findViewById(searchPlateID);
            searchPlate.setBackgroundColor(Color.WHITE);
        }
    }

    private void adjustSearchButton() {
        int id = getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        if (id > 0) {
            mSearchButton = findViewById(id);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mSearchButton.setLayoutParams(lp);
            mSearchButton.setImageResource(R.drawable.search_icon_android);
        }
    }

    private void adjustSearchCloseButton() {
        int searchCloseButton = this.getResources().getIdentifier("android:id/search_close_btn", null, null);
        if (searchCloseButton > 0) {
            closeButtonImage = findViewById(searchCloseButton);
            closeButtonImage.setImageResource(R.drawable.close_icon_android);
        }
    }
}
