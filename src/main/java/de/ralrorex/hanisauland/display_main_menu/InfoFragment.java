/*
 * Shows three tabs of text in one shared text view inside a scroll view. The info and imprint
 * texts come from string resources and the privacy text from an HTML asset. onCreateView inflates
 * the layout, builds the tabs with a content factory that fills the text for the first tab shown,
 * styles the headers and restores the index in mCurrentTab. Only then does it register the
 * fragment as tab change listener. Later switches go through onTabChanged, which refills the same
 * text view, scrolls to the top and records the index.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.util.LinksUtils;

import java.io.IOException;
import java.io.InputStream;

public class InfoFragment extends Fragment implements OnTabChangeListener {

    private final String TAG = "InfoFragment";

    /**
     * Single view shared by all three tabs; the factory looks it up and each tab change replaces
     * its text.
     */
    private HanisaulandTextView tvTabContent;
    private TabHost mTabHostSimple;
    private View view;
    /**
     * Index of the last selected tab, 0 to 2 in the order the tabs are added; it starts at 0 and
     * is applied in onCreateView.
     */
    private int mCurrentTab;
    private Typeface tabFont;

    private static final String TAB_INFO = "Tab1";
    private static final String TAB_PRIVACY = "Tab2";
    private static final String TAB_IMPRESSUM = "Tab3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_list_menu_info_fragment, container, false);

        // Loaded before setTabStyle runs, because setTabTextStyle applies it to each tab header.
        tabFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf");

        initialiseTabHost();

        setTabStyle(mTabHostSimple);

        mTabHostSimple.getTabWidget().setDividerDrawable(null);
        // The listener is registered after this call, so selecting the stored tab here does not go
        // through onTabChanged; the content factory fills the text instead.
        mTabHostSimple.setCurrentTab(mCurrentTab);
        mTabHostSimple.setOnTabChangedListener(this);

        return view;
    }

    private void initialiseTabHost() {
        mTabHostSimple = (TabHost) view.findViewById(R.id.tab_host);
        // setup must run before tabs are added to a TabHost found with findViewById.
        mTabHostSimple.setup();

        TabSpec tabSpecInfo = newTab(TAB_INFO, R.string.title_tab_info);
        TabSpec tabSpecPrivacy = newTab(TAB_PRIVACY, R.string.title_tab_data_privacy);
        TabSpec tabSpecImpressum = newTab(TAB_IMPRESSUM, R.string.title_tab_impressum);

        // The order of adding fixes the tab indices 0, 1 and 2 that onTabChanged stores in
        // mCurrentTab.
        mTabHostSimple.addTab(tabSpecInfo);
        mTabHostSimple.addTab(tabSpecPrivacy);
        mTabHostSimple.addTab(tabSpecImpressum);
    }

    private TabSpec newTab(String tag, int labelId) {
        String label = getString(labelId);
        TabSpec tabSpec = mTabHostSimple.newTabSpec(tag);
        tabSpec.setIndicator(label);
        tabSpec.setContent(TabFactory);
        return tabSpec;
    }

    /**
     * Every tag gets the same text view back, so the factory sets that view's text for the tag as
     * it builds the content; an unknown tag returns the view unchanged.
     */
    TabContentFactory TabFactory = new TabContentFactory() {
        @Override
        public View createTabContent(String tag) {

            tvTabContent = (HanisaulandTextView) view.findViewById(R.id.tab_text);

            if (TAB_INFO.equals(tag))
                updateTab(R.string.tab_info);

            else if (TAB_PRIVACY.equals(tag))
                updateTab(loadAssetAsString("text/data-privacy.html"));

            else if (TAB_IMPRESSUM.equals(tag))
                updateTab(R.string.tab_impressum);

            return tvTabContent;
        }
    };

    /**
     * Reads the whole asset into one string in the platform default charset. On an IOException it
     * logs and returns an empty string, so the tab shows no text.
     */
    public String loadAssetAsString(String filename) {
        String result = "";
        try {
            InputStream inputStream = getActivity().getAssets().open(filename);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (IOException e) {
            Log.e(TAG, "Error: Can't read Content of file: " + filename, e);
        }
        return result;
    }

    /**
     * Both updateTab overloads render the text as HTML through LinksUtils into the shared text
     * view. They then scroll to the top, so a new tab does not open at the previous scroll offset.
     */
    private void updateTab(int resourceId) {
        ScrollView scrollViewTab = (ScrollView) view.findViewById(R.id.scrollViewTab);
        String text = getString(resourceId);
        LinksUtils.setTextViewHTML(tvTabContent, text, getContext());
        scrollViewTab.scrollTo(0, 0);
    }

    private void updateTab(String text) {
        ScrollView scrollViewTab = (ScrollView) view.findViewById(R.id.scrollViewTab);
        LinksUtils.setTextViewHTML(tvTabContent, text, getContext());
        scrollViewTab.scrollTo(0, 0);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTabChanged(String tabId) {
        // An unknown tab id changes neither the text nor mCurrentTab.
        if (TAB_INFO.equals(tabId)) {
            updateTab(R.string.tab_info);
            this.mCurrentTab = 0;
        } else if (TAB_PRIVACY.equals(tabId)) {
            updateTab(loadAssetAsString("text/data-privacy.html"));
            this.mCurrentTab = 1;
        } else if (TAB_IMPRESSUM.equals(tabId)) {
            updateTab(R.string.tab_impressum);
            this.mCurrentTab = 2;
        }
    }

    /**
     * Sets the style of the tabs.
     *
     * @param tabHost The tabhost containing the styled tabs.
     */
    @SuppressWarnings("deprecation")
    private void setTabStyle(TabHost tabHost) {
        // Runs after initialiseTabHost, when the tab widget holds one child per added tab.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tabView = tabHost.getTabWidget().getChildAt(i);
            tabView.setBackgroundResource(R.drawable.tab_selector_v16);
            setTabTextStyle(tabView);
        }
    }

    /**
     * Sets the TextView of a tab to the Lato font and colour colorDarkGray, centered and not in caps.
     *
     * @param view The tab containing the TextView to style.
     */
    private void setTabTextStyle(View view) {
        View tabTextView = view.findViewById(android.R.id.title);
        if (tabTextView instanceof TextView) {
            TextView textView = (TextView) tabTextView;
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorDarkGray, null));
            textView.setTypeface(tabFont);
            textView.setAllCaps(false);
            textView.setGravity(Gravity.CENTER);
            textView.setScrollY(0);
        }
    }

    /**
     * The Fragment's UI is being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Set to null to avoid references to the old view
        mTabHostSimple = null;
    }
}
