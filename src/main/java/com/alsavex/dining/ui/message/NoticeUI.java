/*
 * Lists the user's notices page by page; each one can be opened, deleted by swipe, or all marked
 * read at once. The package-level fields are state shared with the helper classes. messages is the
 * list the adapter draws and every callback edits, while pageMode and lastMsgId shape the next
 * list request. initViews requests the first page with pageMode 0 and lastMsgId 0. Later pages go
 * LoadMoreListener, then LoadMoreHandler, then loadMessages, and every reply reaches
 * MessageListCallback.
 */
package com.alsavex.dining.ui.message;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MeMessageBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.adapter.MessageListAdapter;
import com.alsavex.dining.ui.view.DropDownListView;
import com.alsavex.dining.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeUI extends Activity implements View.OnClickListener
{
    private DropDownListView listView;

    private ImageView backButton;

    private RelativeLayout closeLayout;

    private TextView readAllButton;

    private String noticeTitle, noticeContent, noticeTime;

    MessageListAdapter adapter;

    /**
     * 0 for the first page. LoadMoreHandler sets it to 1 before each later page, and nothing shown
     * resets it.
     */
    int pageMode = 0;

    boolean loadingMore = false;
    /**
     * Id of the last loaded message, sent so the server continues after it; it stays 0 until a
     * later page is requested.
     */
    int lastMsgId = 0;

    LoadingView statusView;

    /**
     * Owned by this activity and shared by reference with the adapter, so callbacks change it and
     * then call notifyDataSetChanged.
     */
    List<MeMessageBean.Data> messages = new ArrayList<MeMessageBean.Data>();

    /**
     * Written by MessageListCallback: 0 after a successful reply, 1 after a failure.
     */
    int loadState;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.notice_main);
        initViews();
        bindListeners();

    }

    private void bindListeners() {
        closeLayout.setOnClickListener(this);
        readAllButton.setOnClickListener(this);

        listView.setOnMenuItemClickListener(new DeleteMenuClickListener(this));
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    private void initViews() {
        DeleteMenuCreator menuCallback = new DeleteMenuCreator(this);
        listView = findViewById(R.id.notice_lv);
        closeLayout = findViewById(R.id.notice_main_rl);
        readAllButton = findViewById(R.id.nt_read);
        listView.setMenuCreator(menuCallback);
        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setDelete(true);
        listView.setOnLoadListener(new LoadMoreListener(this));
        backButton = findViewById(R.id.notice_back);
        // The adapter and status view must exist before loadMessages runs, because its callback
        // uses both.
        adapter = new MessageListAdapter(this, messages);
        listView.setAdapter(adapter);
        statusView = new LoadingView(this, listView);
        statusView.showLoading();
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_main_rl:
                this.finish();
                TransitionUtils.slideInFromLeft(this);
                break;
            case R.id.nt_read:
                markAllRead();
                break;
        }
    }

    final void loadMessages() {
        // userTag is URL-encoded; the two numbers are appended as plain decimals, for example
        // msgId=0&pageMode=0 for the first page.
        String url = "https://dining.example/diningapi2.0/message/list.htm?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&msgId=" + lastMsgId
                + "&pageMode=" + pageMode;
        HttpClient.get(url, new MessageListCallback(this), CacheMode.ONLY_NETWORK);
    }

    final int dipToPx(int dips) {
        // Example: 90 dp on a screen with density 2.0 gives 180 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
    }

    final void deleteMessage(int msgId, int position) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userTag", LaunchUI.getUserTag());
        data.put("msgId", msgId + "");
        // DeleteCallback reads messages.get(position) here, when the request is made, not when the
        // reply arrives.
        HttpClient.post("https://dining.example/diningapi2.0/message/delete.htm", new DeleteCallback(this, position), data);
    }

    private void markAllRead() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userTag", LaunchUI.getUserTag());
        HttpClient.post("https://dining.example/diningapi2.0/message/update/allunread.htm", new MarkAllReadCallback(this), data);
    }

    /**
     * Created during field initialization, before onCreate, on the thread that builds the
     * activity, so its messages are handled on that thread's looper.
     */
    Handler loadMoreHandler = new LoadMoreHandler(this);

    final void onLoadComplete() {
        // The first page is not started from the load-more footer, so only paging requests close
        // the footer.
        if (pageMode == 1) {
            listView.finishLoadMore();
        }
    }
}
