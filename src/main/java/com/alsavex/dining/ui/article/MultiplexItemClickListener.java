/*
 * Opens the comments of the multiplex article screen for a click on any item; position and id are
 * ignored.
 */
package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

class MultiplexItemClickListener implements AdapterView.OnItemClickListener {

    final MultiplexArticleUI articleUI;

    MultiplexItemClickListener(MultiplexArticleUI articleUI) {
        this.articleUI = articleUI;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        articleUI.openComments();
    }
}
