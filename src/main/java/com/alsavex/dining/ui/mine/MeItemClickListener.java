/*
 * Opens the article for a tapped row of MeUI's liked list. It passes the row's artId, tname and
 * tename as extras to MultiplexArticleUI and slides the new screen in from the right.
 */
package com.alsavex.dining.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.ui.article.MultiplexArticleUI;

class MeItemClickListener implements AdapterView.OnItemClickListener {
    final MeUI meUI;

    MeItemClickListener(MeUI meUI) {
        this.meUI = meUI;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(meUI, MultiplexArticleUI.class);
        // position indexes likeList directly, so the adapter must show likeList in the same order
        // and with no header rows.
        intent.putExtra("artId", meUI.likeList.get(position).artId);
        intent.putExtra("tname", meUI.likeList.get(position).tname);
        intent.putExtra("tename", meUI.likeList.get(position).tename);
        meUI.startActivity(intent);
        TransitionUtils.slideInFromRight(meUI);
    }
}
