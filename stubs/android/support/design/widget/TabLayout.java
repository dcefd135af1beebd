// Replacement for the design library's TabLayout: a row of tabs (page titles or custom views) bound to a
// ViewPager, with an optional bar drawn under the selected tab.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int selected = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Indicator height is fixed at 2dp and colour at a fixed blue, and no tab attributes are
        // read from attrs, unlike the design library's TabLayout, which takes these from the
        // layout or theme.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFF3F51B5);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab();
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(adapter.getPageTitle(i));
            tab.view.addView(text);
            final int index = i;
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int index) {
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == index);
        }
        invalidate();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Tab tab = getTabAt(selected);
        if (tab != null && indicatorHeight > 0) {
            canvas.drawRect(tab.view.getLeft(), getHeight() - indicatorHeight, tab.view.getRight(), getHeight(), indicatorPaint);
        }
    }

    public class Tab {
        final FrameLayout view = new FrameLayout(getContext());
        private View customView;

        /**
         * Returns nothing here, unlike the design library's Tab.setCustomView, which returns the
         * Tab for chaining.
         */
        public void setCustomView(int layoutId) {
            view.removeAllViews();
            customView = LayoutInflater.from(getContext()).inflate(layoutId, view, false);
            view.addView(customView);
        }

        public View getCustomView() {
            return customView;
        }
    }
}
