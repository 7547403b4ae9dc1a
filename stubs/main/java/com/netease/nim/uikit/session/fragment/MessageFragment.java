/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the chat of one session (arguments
 * "account": its id, "type": its SessionTypeEnum), layout nim_message_fragment: the session's
 * messages, oldest first, a text box and a send button. While resumed the session is open at the
 * IM service (ImCloud): it is read, and what arrives there is read and listed.
 */
package com.netease.nim.uikit.session.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TFragment {

	private final List<IMMessage> messages = new ArrayList<>();
	private String sessionId;
	private SessionTypeEnum sessionType;
	private EditText edit;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
				row.setTag(new MsgViewHolderBase(row));
			}
			((MsgViewHolderBase) row.getTag()).bind(messages.get(position));
			return row;
		}
	};

	private final Observer<List<IMMessage>> incomingObserver = arrived -> {
		for (IMMessage message : arrived) {
			if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
				refreshMessageList();
				return;
			}
		}
	};

	public MessageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionId = getArguments().getString("account");
		sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nim_message_fragment, container, false);
		((ListView) view.findViewById(R.id.message_list_view)).setAdapter(adapter);
		edit = view.findViewById(R.id.message_edit);
		view.findViewById(R.id.message_send).setOnClickListener(v -> send());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		ImCloud.open(sessionId, sessionType);
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
		refreshMessageList();
	}

	@Override
	public void onPause() {
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
		ImCloud.close(sessionId, sessionType);
		super.onPause();
	}

	/** Lists the session's messages again, as the IM service has them. */
	public void refreshMessageList() {
		messages.clear();
		messages.addAll(NIMClient.getService(MsgService.class).searchMessages(sessionId, sessionType, null));
		adapter.notifyDataSetChanged();
	}

	/** Sends the box's text from the logged-in account; blank text (or no login) sends nothing. */
	private void send() {
		String text = edit.getText().toString();
		if (text.trim().isEmpty() || !ImCloud.send(ImCloud.account(), sessionId, text)) {
			return;
		}
		edit.setText("");
		refreshMessageList();
	}
}
