/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: a message row of the chat list
 * (layout nim_message_item): the sender's name as a clickable head, then the text. A click on
 * the head goes to the callback the app registered, with the row's message.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderBase {

	private static ClickHeadViewManager clickHeadViewManager;

	private final TextView head;
	private final TextView content;

	public MsgViewHolderBase(View row) {
		head = row.findViewById(R.id.message_item_head);
		content = row.findViewById(R.id.message_item_content);
	}

	public void bind(final IMMessage message) {
		head.setText(UserInfoHelper.getUserTitleName(message.getFromAccount(), SessionTypeEnum.P2P));
		content.setText(message.getContent());
		head.setOnClickListener(v -> {
			if (clickHeadViewManager != null) {
				clickHeadViewManager.clicked(message);
			}
		});
	}

	public static void registClickHeadViewManagerCallBack(ClickHeadViewManager manager) {
		clickHeadViewManager = manager;
	}

	public interface ClickHeadViewManager {

		void clicked(IMMessage message);
	}
}
