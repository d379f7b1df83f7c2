/*
 * Click handler for one category cell. Every category except the last opens directly. The last one
 * opens only when LaunchUI.isLoggedIn() finds a stored avatar URL or nickname; otherwise the
 * no_login toast is shown.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;

import com.alsavex.dining.R;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.CustomToast;

class CategoryClickListener implements View.OnClickListener {
    private final int position;
    final CategoryAdapter adapter;

    CategoryClickListener(CategoryAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (position != adapter.categoryNames.length - 1) {
            adapter.openCategory(position);
        } else {
            if (LaunchUI.isLoggedIn()) {
                adapter.openCategory(position);
            } else {
                CustomToast.show(adapter.context, adapter.context
                        .getResources().getString(R.string.no_login));
            }
        }
    }
}
