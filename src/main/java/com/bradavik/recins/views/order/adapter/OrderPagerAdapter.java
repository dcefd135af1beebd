/*
 * Supplies the four order-tab fragments to a ViewPager, one per entry in TITLES, and keeps a field
 * for each live fragment. getItem creates that fragment, instantiateItem re-captures whatever the
 * FragmentManager returns, and destroyItem clears the field. Only the page equal to firstPage is
 * configured inside getItem. After that, pageChangeListener, which the owner must attach to the
 * ViewPager, marks every live fragment with resetFragment 2. It then gives the selected one
 * resetFragment 1, its status and request code, calls loadData and records it as currentFragment.
 */
package com.bradavik.recins.views.order.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.views.order.fragment.AllSubmitOrderFragment;
import com.bradavik.recins.views.order.fragment.DelayCommentsFragment;
import com.bradavik.recins.views.order.fragment.DelayDeliveryFragment;
import com.bradavik.recins.views.order.fragment.DelayPayFragment;
import com.bradavik.recins.views.order.fragment.SubmitOrderBaseFragment;

/**
 * 已购订单
 */
public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    private AllSubmitOrderFragment allFragment;

    private DelayPayFragment payFragment;

    private DelayDeliveryFragment deliveryFragment;

    private DelayCommentsFragment commentsFragment;


    /**
     * The array length sets getCount to four, and each index is the position used in every switch;
     * index 0 gets status -1 and indexes 1 to 3 get status 1 to 3.
     */
    public static final String[] TITLES = new String[]{"全部", "已支付", "已发货",
            "已签收"};

    private Context context;

    /**
     * Set only for the page configured as firstPage in getItem, or for a selected page whose
     * fragment exists, so it can still point at the previous page.
     */
    public SubmitOrderBaseFragment currentFragment; // 当前页

    /**
     * 从哪一页进来
     */
    private int firstPage;

    /**
     * firstPage is the position to configure when its fragment is first supplied; onPageSelected
     * later overwrites it with the selected index.
     */
    public OrderPagerAdapter(Context context, FragmentManager fragmentManager, int firstPage) {
        super(fragmentManager);
        this.context = context;
        this.firstPage = firstPage;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass removes the fragment first; dropping the field afterwards makes the next
        // getItem for this position build a new fragment instead of returning the removed one.
        super.destroyItem(container, position, object);
        switch (position) {
            case 0:
                allFragment = null;
                break;
            case 1:
                payFragment = null;
                break;
            case 2:
                deliveryFragment = null;
                break;
            case 3:
                commentsFragment = null;
                break;

        }

    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.info("Fragment", "SubmittedOrderListActivity-Fragment=" + position + ",firstPage=" + firstPage);
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (null == allFragment) {
                    allFragment = new AllSubmitOrderFragment();
                }
                fragment = allFragment;
                // The ViewPager also requests neighbouring pages in advance; those come back
                // unconfigured, since only the position matching firstPage gets resetFragment 1, a
                // status and a request code, and becomes currentFragment. No loadData call is made
                // here.
                if (firstPage == position) {
                    allFragment.resetFragment = 1;
                    allFragment.setStatus(-1);
                    allFragment.setRequestCode(position);
                    currentFragment = allFragment;
                }
                break;
            case 1:
                if (null == payFragment) {
                    payFragment = new DelayPayFragment();
                }
                fragment = payFragment;
                if (firstPage == position) {
                    payFragment.resetFragment = 1;
                    payFragment.setRequestCode(position);
                    payFragment.setStatus(1);
                    currentFragment = payFragment;
                }
                break;
            case 2:
                if (null == deliveryFragment) {
                    deliveryFragment = new DelayDeliveryFragment();
                }
                fragment = deliveryFragment;
                if (firstPage == position) {
                    deliveryFragment.resetFragment = 1;
                    deliveryFragment.setRequestCode(position);
                    deliveryFragment.setStatus(2);
                    currentFragment = deliveryFragment;
                }
                break;
            case 3:
                if (null == commentsFragment) {
                    commentsFragment = new DelayCommentsFragment();
                }
                fragment = commentsFragment;
                if (firstPage == position) {
                    commentsFragment.resetFragment = 1;
                    commentsFragment.setRequestCode(position);
                    commentsFragment.setStatus(3);
                    currentFragment = commentsFragment;
                }
                break;

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment the FragmentManager kept or restored from saved
        // state without calling getItem, so the fields are refreshed here by exact runtime class;
        // a subclass of these fragments would not match the == comparison.
        Object obj = super.instantiateItem(container, position);
        if (obj != null) {
            if (obj.getClass() == AllSubmitOrderFragment.class) {
                allFragment = (AllSubmitOrderFragment) obj;
            } else if (obj.getClass() == DelayPayFragment.class) {
                payFragment = (DelayPayFragment) obj;
            } else if (obj.getClass() == DelayDeliveryFragment.class) {
                deliveryFragment = (DelayDeliveryFragment) obj;
            } else if (obj.getClass() == DelayCommentsFragment.class) {
                commentsFragment = (DelayCommentsFragment) obj;
            }

        }
        return obj;
    }

    /* 页卡改变监听事件 */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Every live fragment is first marked 2 so that only the newly selected one ends up
            // marked 1. Swiping from page 0 to page 2, for example, sets 2 on all existing
            // fragments, then gives deliveryFragment 1, status 2 and request code 2, loads its
            // data and makes it currentFragment. If the selected field is still null, nothing is
            // loaded and currentFragment is left unchanged.
            if (null != allFragment) {
                allFragment.resetFragment = 2;

            }
            if (null != payFragment) {
                payFragment.resetFragment = 2;

            }
            if (null != deliveryFragment) {
                deliveryFragment.resetFragment = 2;

            }
            if (null != commentsFragment) {
                commentsFragment.resetFragment = 2;

            }
            // Stored so that, if this position's fragment is only created later by getItem, it is
            // configured there as the selected page.
            firstPage = index;
            switch (index) {
                case 0:
                    if (null != allFragment) {
                        allFragment.resetFragment = 1;
                        allFragment.setStatus(-1);
                        allFragment.setRequestCode(index);
                        allFragment.loadData();
                        currentFragment = allFragment;
                    }
                    break;
                case 1:
                    if (null != payFragment) {
                        payFragment.resetFragment = 1;
                        payFragment.setStatus(1);
                        payFragment.setRequestCode(index);
                        payFragment.loadData();
                        currentFragment = payFragment;
                    }
                    break;
                case 2:
                    if (null != deliveryFragment) {
                        deliveryFragment.resetFragment = 1;
                        deliveryFragment.setStatus(2);
                        deliveryFragment.setRequestCode(index);
                        deliveryFragment.loadData();
                        currentFragment = deliveryFragment;
                    }
                    break;
                case 3:
                    if (null != commentsFragment) {
                        commentsFragment.resetFragment = 1;
                        commentsFragment.setStatus(3);
                        commentsFragment.setRequestCode(index);
                        commentsFragment.loadData();
                        currentFragment = commentsFragment;
                    }
                    break;

                default:
                    break;
            }


        }
    };

}
