/*
 * Shows a full-screen popup as soon as it is constructed, offering to open a one-to-one chat with
 * the sender of a given message. The caller passes the host Activity as an Object, the view whose
 * window anchors the popup, and the message. The popup's button starts P2PMessageActivity for the
 * sender's account and closes the popup; tapping its blank area only closes it.
 */
package com.yu.wktflipcourse.yunxin;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yu.wktflipcoursephone.R;

//点击消息直接进行聊天的弹框
public class SendButtonWindow {
    //弹框显示位置的参照视图
    private View mote;
    private PopupWindow popupWindow;
    private Activity activity;

    public SendButtonWindow(Object object, View mote, IMMessage imMessage) {
        //自定义显示区域
        this.mote = mote;
        openModifyPopupwin(object, mote, imMessage);
    }

    //控制弹出框
    private void openModifyPopupwin(Object object, View mote, IMMessage imMessage) {
        // A non-null object that is not an Activity throws here; a null one returns before
        // anything is shown.
        activity = (Activity) object;
        if (activity == null) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.send_button_popview, null, true);

        //直接发消息
        Button textButton = (Button) linearLayout.findViewById(R.id.sendMessage_bnt);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the overload without a nickname, passing null customization, so the chat
                // title is not preset.
                P2PMessageActivity.start(activity, imMessage.getFromAccount(),
                        SessionTypeEnum.P2P, null);
                popupWindow.dismiss();
            }
        });

        //点击其他空白区域时收回
        View empty_linear = linearLayout.findViewById(R.id.empty_linear);
        empty_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( popupWindow!= null){
                    popupWindow.dismiss();
                }
            }
        });

        // Fills the whole window and is focusable, so the popup's blank area covers the screen and
        // catches taps meant to dismiss it.
        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Centered on the anchor view's window with no offset; since the popup fills the window,
        // the anchor only selects the window.
        popupWindow.showAtLocation(mote, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

}
