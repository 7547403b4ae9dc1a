/*
 * Hosts the right-hand pane for a team chat. onCreate reads the account, session type and
 * customization from the arguments. onCreateView wires the back and history buttons, registers
 * team, team-member, friend and head-click callbacks, and embeds a TeamMessageFragment in
 * message_content when an account is present. Each onResume loads the team from TeamDataCache or
 * fetches it, and updateTeamInfo hands it to the message fragment and sets a "name(N人)" title.
 * Team updates reapply that info, member and friend changes refresh the message list, and the
 * cache observers are removed in onDestroy.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class MsgCenterRightTeamFragment extends TFragment implements RecentListFragment.DefultViewManager,GroupListFragment.GroupDefultViewManager
,MsgViewHolderBase.ClickHeadViewManager
{

	public MsgCenterRightTeamFragment() 
	{
		// Fixes the container id that this fragment reports through getContainerId to
		// message_center_right.
		super.setContainerId(R.id.message_center_right);
	}


	/**
	 * The caller supplies the session type, which is passed on to the message fragment; the
	 * history button always searches with SessionTypeEnum.Team.
	 */
	public static MsgCenterRightTeamFragment newInstance(String sessionId,SessionTypeEnum sessionTypeEnum, SessionCustomization customization) 
	{
		Bundle args = new Bundle();
		args.putString("account", sessionId);
		args.putSerializable("type", sessionTypeEnum);
		args.putSerializable("customization", customization);
		MsgCenterRightTeamFragment fragment = new MsgCenterRightTeamFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// 聊天对象
	private String mSessionId; 
	// 会话类型
	private SessionTypeEnum mSessionType; 
	
	// message
	private TeamMessageFragment mMessageFragment;
	private SessionCustomization mCustomization;

	private TextView mTitle;

	// 群数据
	private com.netease.nimlib.sdk.team.model.Team mTeam;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) 
		{
			mSessionId = bundle.getString("account");
			mSessionType = (SessionTypeEnum) bundle.getSerializable("type");
			mCustomization = (SessionCustomization) bundle.getSerializable("customization");
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.yunxin_message_center_right, container, false);
		mTitle = (TextView)contentView.findViewById(R.id.title_name);
		RecentListFragment.registDefultViewManagerCallBack(this);
		GroupListFragment.registGroupDefultViewManagerCallBack(this);
		// Registers for message head clicks, which arrive in clicked.
		MsgViewHolderBase.registClickHeadViewManagerCallBack(this);

		registerTeamUpdateObserver(true);

		contentView.findViewById(R.id.back_bnt).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Utils.exitActivity(getActivity());
			}
			
		});

		Button history_bnt = (Button)contentView.findViewById(R.id.history_message_bnt);
		history_bnt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mSessionId == null) 
				{
					return;
				}
				SearchMessageActivity.start(getActivity(), mSessionId, SessionTypeEnum.Team);
			}
		});
		
        // check
        if (mSessionId == null) 
        {
        	// Without an account no TeamMessageFragment is created and the pane keeps only its
        	// header.
        	Log.e("mSessionId", "null");
        } 
        else 
        {
	        // bundle args
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("type", mSessionType);
	        bundle.putString("account", mSessionId);
	        bundle.putSerializable("customization", mCustomization);
	        
	        // fragment
	        mMessageFragment = new TeamMessageFragment();
	        mMessageFragment.setArguments(bundle);
            // The team child shares the type, account and customization from the arguments and is
            // placed in message_content through switchContent.
            mMessageFragment.setContainerId(R.id.message_content);
	        
	        // add to fragment
	        switchContent(mMessageFragment);
        }
		
		return contentView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results only when a TeamMessageFragment was embedded.
		if (mMessageFragment != null) 
		{
			mMessageFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 切换主界面
	 */
	protected TFragment switchContent(TFragment fragment) {
		// Replaces the contents of the fragment's own container through the host's manager;
		// commitAllowingStateLoss avoids the exception thrown after state is saved, and other
		// failures are only logged.
		android.support.v4.app.FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(fragment.getContainerId(), fragment);
		try {
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            Log.e("exchange center","error");
        }

		return fragment;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		registerTeamUpdateObserver(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Team info is reloaded on every resume, so the title reflects changes made while the
		// fragment was hidden.
		requestTeamInfo();
	}

	private void requestTeamInfo() 
	{
		// 请求群基本信息
		Team t = TeamDataCache.getInstance().getTeamById(mSessionId);
		
		// A cache hit is applied at once. A miss fetches asynchronously and either applies the
		// result or, on failure or a null team, shows a toast.
		if (t != null) 
		{
			updateTeamInfo(t);
		} 
		else 
		{
			TeamDataCache.getInstance().fetchTeamById(mSessionId, new SimpleCallback<Team>() 
			{
				@Override
				public void onResult(boolean success, Team result) 
				{
					if (success && result != null) 
					{
						updateTeamInfo(result);
					} 
					else 
					{
						onRequestTeamInfoFailed();
					}
				}
			});
		}
	}

	private void onRequestTeamInfoFailed() 
	{
		Toast.makeText(getActivity(),ContextUtil.getInstance().getString(R.string.failed_to_get_group_information), Toast.LENGTH_SHORT).show();
	}

	private void updateTeamInfo(final Team t) 
	{
		// A null team is ignored. A non-null team is stored in mTeam, which the team-update
		// observer uses to match ids; for example, a team "Math" with 30 members gets the title
		// "Math(30人)".
		if (t == null) 
		{
			return;
		}
		
		mTeam = t;
		
		// update ui
		mMessageFragment.setTeam(mTeam);
		setTitle(mTeam == null ? mSessionId : mTeam.getName() + "(" + mTeam.getMemberCount() + "人)");
	}
	
	private void setTitle(String title) 
	{
		mTitle.setText(title);
	}

	private void registerTeamUpdateObserver(boolean register) 
	{
		if (register) 
		{
			// Cache observers are added here and removed in the else branch; the friend observer
			// further down takes the flag directly.
			TeamDataCache.getInstance().registerTeamDataChangedObserver(mTeamDataChangedObserver);
			TeamDataCache.getInstance().registerTeamMemberDataChangedObserver(mTeamMemberDataChangedObserver);
		} 
		else 
		{
			TeamDataCache.getInstance().unregisterTeamDataChangedObserver(mTeamDataChangedObserver);
			TeamDataCache.getInstance().unregisterTeamMemberDataChangedObserver(mTeamMemberDataChangedObserver);
		}

		FriendDataCache.getInstance().registerFriendDataChangedObserver(mFriendDataChangedObserver, register);
	}

	TeamDataCache.TeamDataChangedObserver mTeamDataChangedObserver = new TeamDataCache.TeamDataChangedObserver() 
	{
		@Override
		public void onUpdateTeams(List<Team> teams) 
		{
			// Updates arriving before the first updateTeamInfo are ignored. After that, only the
			// first team whose id matches the current team is applied.
			if (mTeam == null) {
				return;
			}

			for (Team t : teams) 
			{
				if (t.getId().equals(mTeam.getId())) 
				{
					updateTeamInfo(t);
					break;
				}
			}
		}

		@Override
		public void onRemoveTeam(Team team) 
		{
		}
	};

	TeamDataCache.TeamMemberDataChangedObserver mTeamMemberDataChangedObserver = new TeamDataCache.TeamMemberDataChangedObserver() 
	{
		@Override
		public void onUpdateTeamMember(List<TeamMember> members) 
		{
			// Any member change re-renders the message list, whichever team the member belongs to.
			mMessageFragment.refreshMessageList();
		}

		@Override
		public void onRemoveTeamMember(TeamMember member) 
		{
		}
	};

	FriendDataCache.FriendDataChangedObserver mFriendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() 
	{
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) 
		{
			// Every friend-data change re-renders the team message list regardless of which
			// accounts changed.
			mMessageFragment.refreshMessageList();
		}

		@Override
		public void onDeletedFriends(List<String> accounts) 
		{
			mMessageFragment.refreshMessageList();
		}

		@Override
		public void onAddUserToBlackList(List<String> account) 
		{
			mMessageFragment.refreshMessageList();
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> account) 
		{
			mMessageFragment.refreshMessageList();
		}
	};
	
	@Override
	public void clicked(IMMessage object_id){
		// Null messages are ignored; otherwise a SendButtonWindow is built from the activity, the
		// title view and the clicked message.
		if(object_id != null){
			new SendButtonWindow(getActivity(),mTitle,object_id);
		}
	}

	/**
	 * Contract for a callback that receives an IMMessage to send.
	 */
	public interface SendMessageManager
	{
		public void send(IMMessage object_id);
	}
	
	public static void registerSendMessageManagerCallBack(SendMessageManager callBack)
	{
	}

	@Override
	public void isVisible(boolean isVisible) {
		if(isVisible)
		{
			// A true value exits the activity through Utils.exitActivity; false is ignored.
			Utils.exitActivity(getActivity());
		}
	}
}
