/*
 * Shows one conversation's messages as a two-line list, with the sender's title above the content,
 * and refills it from the messaging SDK's message search each time the search button is pressed.
 * start puts the session id and type into the intent under "account" and "type", and onCreate
 * reads them back, so the screen must be opened with those extras. onCreate builds the adapter
 * over mMessages and then runs one search with an empty keyword; every later search clears that
 * shared list, adds the SDK's results and notifies the adapter.
 */
package com.yu.wktflipcourse.yunxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息：一个会话的全部消息，输入关键字后只列出含有它的消息。
 */
public class SearchMessageActivity extends Activity {
    /**
     * Backing list of the adapter, changed in place by search so the adapter keeps the same
     * reference.
     */
    private final List<IMMessage> mMessages = new ArrayList<IMMessage>();
    private ArrayAdapter<IMMessage> mAdapter;
    private String mSessionId;
    private SessionTypeEnum mSessionType;

    public static void start(Activity activity, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(activity, SearchMessageActivity.class);
        intent.putExtra("account", sessionId);
        intent.putExtra("type", sessionType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunxin_search_message);
        mSessionId = getIntent().getStringExtra("account");
        mSessionType = (SessionTypeEnum) getIntent().getSerializableExtra("type");
        ((TextView) findViewById(R.id.title_name)).setText(R.string.history_message);
        findViewById(R.id.back_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivity(SearchMessageActivity.this);
            }
        });
        // Uses the stock two-line row with text1 as the field ArrayAdapter fills; getView then
        // writes both lines itself.
        mAdapter = new ArrayAdapter<IMMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mMessages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super inflates or recycles the row and puts the message's toString into text1,
                // which is overwritten just below.
                View row = super.getView(position, convertView, parent);
                IMMessage message = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(
                        UserInfoHelper.getUserTitleName(message.getFromAccount(), SessionTypeEnum.P2P));
                ((TextView) row.findViewById(android.R.id.text2)).setText(message.getContent());
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.search_message_list);
        // Shown instead of the list whenever a search returns no messages.
        listView.setEmptyView(findViewById(R.id.search_message_empty));
        listView.setAdapter(mAdapter);
        final EditText keywordEdit = (EditText) findViewById(R.id.search_message_edit);
        findViewById(R.id.search_message_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed first, so "  hi " is searched as "hi".
                search(keywordEdit.getText().toString().trim());
            }
        });
        search("");
    }

    /**
     * notifyDataSetChanged is needed because the list is edited directly rather than through the
     * adapter's own add methods.
     */
    private void search(String keyword) {
        mMessages.clear();
        mMessages.addAll(NIMClient.getService(MsgService.class).searchMessages(mSessionId, mSessionType, keyword));
        mAdapter.notifyDataSetChanged();
    }
}
