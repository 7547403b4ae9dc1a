/*
 * Left pane for the location mode of the message center: a titled panel with a back button and one
 * system-notice header. Creating the view posts a request for the newest notice to
 * StartThread.sMakeWork. On success, refreshNotifyDatas writes the first result's content and time
 * into the header, whose text views findViews creates in onActivityCreated. Tapping the header
 * reloads the notice and asks the activity to open detailed notices.
 */
package com.yu.wktflipcourse.yunxin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class MsgCenterLocationLeftFragment extends TFragment {
    private static final String ARGUMENT = "argument";
    private static final int GET_NEW_NOTIFY     = 175;
    private LinearLayout            mSystemMsgLinear;
    private TextView mTvMsgContent;
    private TextView mTvMsgTime;

    public MsgCenterLocationLeftFragment() {
        // Sets the container this pane is placed into when the activity switches to it.
        setContainerId(R.id.message_center_left);
    }

    public static MsgCenterLocationLeftFragment newInstance(String arg) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, arg);
        MsgCenterLocationLeftFragment instance = new MsgCenterLocationLeftFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.yunxin_message_center_location_left, container, false);
        // Local view, not the field naming style; the title is set once from a string resource.
        TextView mTitle = (TextView) contentView.findViewById(R.id.title_name);
        mTitle.setText(ContextUtil.getInstance().getString(R.string.exchange_centre));
        mSystemMsgLinear = (LinearLayout) contentView.findViewById(R.id.system_msg_linear);
        contentView.findViewById(R.id.back_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivity(getActivity());
            }
        });
        // Sent before onActivityCreated creates the header views that the reply is written into.
        initDatas();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    private void initDatas() {
        // Sends 0 as the second Commond argument; the reply comes back to the listener below.
        Commond commond = new Commond(GET_NEW_NOTIFY, 0, GET_NEW_NOTIFY);
        commond.setListener(new MakeWork.Listener() {

            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase(
                        "Success")) {
                    refreshNotifyDatas(commond);
                } else {
                    String msg = (String) commond.getObject();
                    ErrorToast.showToast(getActivity(), msg);
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Uses only the first entry of the result list, so a null or empty list leaves the header text
     * unchanged. The creation time is formatted by Utils.getFormatTime and then passed through
     * Utils.getCreateTime.
     */
    private void refreshNotifyDatas(Commond commond) {
        MessageNotify data = (MessageNotify) commond.getObject();
        List<MessageNotify.ResultEntity> result = data.getResult();
        if (result == null || result.size() == 0) {
            return;
        }
        MessageNotify.ResultEntity entity = result.get(0);
        String content = entity.getContent();
        String formatTime = Utils.getFormatTime(entity.getCreateTime(), entity);
        String timeStr = Utils.getCreateTime(formatTime);
        mTvMsgContent.setText(content);
        mTvMsgTime.setText(timeStr);
    }

    private void findViews() {
        // Inflated without a parent, so it only becomes visible once added to mSystemMsgLinear
        // below.
        View TopheaderView = getActivity().getLayoutInflater().inflate(R.layout.yunxin_sys_msg_header, null);
        mTvMsgContent = (TextView)TopheaderView.findViewById(R.id.tv_msg_content);
        mTvMsgTime = (TextView)TopheaderView.findViewById(R.id.tv_msg_time);
        TopheaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap refreshes the header notice and requests the detail screen for index 0,
                // which getDetailedNotify turns into type code 1.
                initDatas();
                MsgCenterActivity.getDetailedNotify(getActivity(), 0);
            }
        });
        View otherNotifyView = getActivity().getLayoutInflater().inflate(R.layout.yunxin_notify_header, null);
        otherNotifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 becomes type code 2 in getDetailedNotify.
                MsgCenterActivity.getDetailedNotify(getActivity(), 1);
            }
        });
        mSystemMsgLinear.addView(TopheaderView);
    }

    /**
     * Always reports back as unhandled.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onClick(View view) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
