/*
 * Supplies a ViewPager with four order-list fragments, one per title, and keeps a reference to
 * each live instance so that it can configure it. getItem creates the fragment for a position.
 * Only for firstPage does it set resetMode 1, an order state and the position as request code, and
 * make that fragment currentFragment. instantiateItem picks up fragments that the FragmentManager
 * restores without calling getItem, and destroyItem drops the reference when a page is removed.
 * The caller must register pageChangeListener on the pager; on each selection it reconfigures the
 * chosen fragment and calls onRetryClick on it.
 */
package com.bradavik.recins.views.carOrder.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.views.carOrder.fragment.AllSubmitCarOrderFragment;
import com.bradavik.recins.views.carOrder.fragment.DelayCommentsCarFragment;
import com.bradavik.recins.views.carOrder.fragment.DelayDeliveryCarFragment;
import com.bradavik.recins.views.carOrder.fragment.DelayPayCarFragment;
import com.bradavik.recins.views.carOrder.fragment.SubmitOrderBaseCarFragment;

public class CarOrderPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	public SubmitOrderBaseCarFragment currentFragment;
	/**
	 * Array order fixes the page positions, and getCount is taken from its length.
	 */
	public static final String[] titles = { "全部", "待核保", "待付款", "已付款" };
	private AllSubmitCarOrderFragment allFragment;
	private DelayPayCarFragment payFragment;
	private DelayDeliveryCarFragment deliveryFragment;
	private DelayCommentsCarFragment commentsFragment;
	/**
	 * Position treated as the selected page. onPageSelected updates it, so a fragment created
	 * later by getItem for the newly selected page still gets configured.
	 */
	private int firstPage;

	public CarOrderPagerAdapter(Context context, FragmentManager fm,
			int firstPage) {
		super(fm);
		this.context = context;
		this.firstPage = firstPage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Clearing the field by position means the selection handler skips this page until getItem
		// or instantiateItem supplies it again.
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
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		LogUtil.info("Fragment", "SubmittedCarOrderListActivity-Fragment="
				+ position + ",firstPage=" + firstPage);
		Fragment fragment = null;
		switch (position) {
		case 0: {
			if (allFragment == null) {
				allFragment = new AllSubmitCarOrderFragment();
			}
			fragment = allFragment;
			if (firstPage == position) {
				allFragment.resetMode = 1;
				allFragment.setOrderState(-1);
				allFragment.setRequestCode(position);
				currentFragment = allFragment;
			}

			break;
		}

		case 1: {
			if (payFragment == null) {
				payFragment = new DelayPayCarFragment();
			}
			fragment = payFragment;
			if (firstPage == position) {
				payFragment.resetMode = 1;
				payFragment.setRequestCode(position);
				payFragment.setOrderState(0);
				currentFragment = payFragment;
			}

			break;
		}

		case 2: {
			if (deliveryFragment == null) {
				deliveryFragment = new DelayDeliveryCarFragment();
			}
			fragment = deliveryFragment;
			if (firstPage == position) {
				deliveryFragment.resetMode = 1;
				deliveryFragment.setRequestCode(position);
				deliveryFragment.setOrderState(1);
				currentFragment = deliveryFragment;
			}

			break;
		}

		case 3: {
			if (commentsFragment == null) {
				commentsFragment = new DelayCommentsCarFragment();
			}
			fragment = commentsFragment;
			if (firstPage == position) {
				commentsFragment.resetMode = 1;
				commentsFragment.setRequestCode(position);
				commentsFragment.setOrderState(2);
				currentFragment = commentsFragment;
			}
			break;
		}
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	/**
	 * Every held fragment first drops to resetMode 2, so only the selected one ends with 1. If the
	 * selected fragment does not exist yet, nothing loads here; getItem will configure it later
	 * because firstPage has already been updated.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (null != allFragment) {
				allFragment.resetMode = 2;
			}
			if (null != payFragment) {
				payFragment.resetMode = 2;
			}
			if (null != deliveryFragment) {
				deliveryFragment.resetMode = 2;
			}
			if (null != commentsFragment) {
				commentsFragment.resetMode = 2;
			}
			firstPage = position;
			switch (position) {
			case 0:
				if (null != allFragment) {
					allFragment.resetMode = 1;
					allFragment.setOrderState(-1);
					allFragment.setRequestCode(position);
					allFragment.onRetryClick();
					currentFragment = allFragment;
				}
				break;
			case 1:
				if (null != payFragment) {
					payFragment.resetMode = 1;
					payFragment.setOrderState(0);
					payFragment.setRequestCode(position);
					payFragment.onRetryClick();
					currentFragment = payFragment;
				}
				break;
			case 2:
				if (null != deliveryFragment) {
					deliveryFragment.resetMode = 1;
					deliveryFragment.setOrderState(1);
					deliveryFragment.setRequestCode(position);
					deliveryFragment.onRetryClick();
					currentFragment = deliveryFragment;
				}
				break;
			case 3:
				if (null != commentsFragment) {
					commentsFragment.resetMode = 1;
					commentsFragment.setOrderState(2);
					commentsFragment.setRequestCode(position);
					commentsFragment.onRetryClick();
					currentFragment = commentsFragment;
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super may hand back a fragment restored from saved state, so the matching field is
		// refilled here. The exact class comparison would not match subclasses.
		Object object = super.instantiateItem(container, position);
		if (null != object) {
			if (object.getClass() == AllSubmitCarOrderFragment.class) {
				allFragment = (AllSubmitCarOrderFragment) object;
			} else if (object.getClass() == DelayPayCarFragment.class) {
				payFragment = (DelayPayCarFragment) object;
			} else if (object.getClass() == DelayDeliveryCarFragment.class) {
				deliveryFragment = (DelayDeliveryCarFragment) object;
			} else if (object.getClass() == DelayCommentsCarFragment.class) {
				commentsFragment = (DelayCommentsCarFragment) object;
			}
		}
		return object;
	}
}
