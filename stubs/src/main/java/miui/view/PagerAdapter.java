/*
 * Stand-in for the MIUI SDK's pager adapter: the support library's PagerAdapter.
 */
package miui.view;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
