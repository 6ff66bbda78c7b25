// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), which no registry here serves: what a MagicIndicator shows.
package net.lucode.hackware.magicindicator;

import android.view.View;

public interface IPagerNavigator {

    View getView();

    void onPageSelected(int position);

    void notifyDataSetChanged();
}
