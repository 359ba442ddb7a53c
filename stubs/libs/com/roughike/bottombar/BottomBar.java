// Stand-in for BottomBar 2.3.1 (com.roughike:bottom-bar, not served): a row of tabs read from an XML resource,
// one selected at a time, with listeners, an interceptor, badges and the shy (hide/show) settings.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.IdRes;
import androidx.annotation.XmlRes;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private final ShySettings shySettings = new ShySettings(this);
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    private TabSelectionInterceptor tabSelectionInterceptor;
    private int currentTabId;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The tab file is the layout's app:bb_tabXmlResource, looked up by name so the stand-in needs no R.
        int attr = context.getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[] {attr});
            int xmlRes = values.getResourceId(0, 0);
            values.recycle();
            if (xmlRes != 0) setItems(xmlRes);
        }
    }

    /** Replaces the tabs with those of an XML file of {@code <tab id icon title/>} entries; the first is selected. */
    public void setItems(@XmlRes int xmlRes) {
        removeAllViews();
        tabs.clear();
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                BottomBarTab tab = new BottomBarTab(getContext());
                tab.setId(parser.getAttributeResourceValue(null, "id", NO_ID));
                int title = parser.getAttributeResourceValue(null, "title", 0);
                tab.setTitle(title != 0 ? getResources().getText(title) : parser.getAttributeValue(null, "title"));
                tab.setIconResId(parser.getAttributeResourceValue(null, "icon", 0));
                tab.setOnClickListener(v -> select((BottomBarTab) v));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the tabs of resource " + xmlRes, e);
        }
        currentTabId = tabs.isEmpty() ? NO_ID : tabs.get(0).getId();
        updateSelection();
    }

    private void select(BottomBarTab tab) {
        int newTabId = tab.getId();
        if (newTabId == currentTabId) {
            if (onTabReselectListener != null) onTabReselectListener.onTabReSelected(newTabId);
            return;
        }
        if (tabSelectionInterceptor != null
                && tabSelectionInterceptor.shouldInterceptTabSelection(currentTabId, newTabId)) {
            return;
        }
        currentTabId = newTabId;
        updateSelection();
        if (onTabSelectListener != null) onTabSelectListener.onTabSelected(newTabId);
    }

    private void updateSelection() {
        for (BottomBarTab tab : tabs) tab.setSelected(tab.getId() == currentTabId);
    }

    /** The tab with that id, or null when the bar has none. */
    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) return tab;
        }
        return null;
    }

    @IdRes
    public int getCurrentTabId() {
        return currentTabId;
    }

    /** The listener hears the current tab at once, then every change of tab. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) listener.onTabSelected(currentTabId);
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        tabSelectionInterceptor = interceptor;
    }

    public ShySettings getShySettings() {
        return shySettings;
    }
}
