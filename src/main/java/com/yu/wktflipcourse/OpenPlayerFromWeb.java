/*
 * Handles a link from a web page: it expects a URI with scheme m and host com.yu.wktflipcourse
 * whose data query parameter holds JSON with guid and course_type. The static block loads the
 * native wktkernel library and initializes the kernel, the worker thread and the web-service
 * client once, when the class loads. After parsing, getRootUrl posts a command to the shared
 * worker, and on a "Success" reply turnToPlayer opens PlayerAnswerActivity for the cloud course
 * and closes this activity.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selvelio.wktkernel.WktKernel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.CallWebService;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPlayerFromWeb extends FragmentActivity {

	static {
		System.loadLibrary("wktkernel");// 必须static{}加载;
		StartThread.doThread();
		WktKernel.Init();
		CallWebService callWebService = new CallWebService();
		CommonModel.callWebService = callWebService;
	}
	/**
	 * Sent as the command code in getRootUrl; what it selects is decided by the worker that
	 * receives it.
	 */
	private final static int GetRootUrlList = 2;
	/**
	 * 课程guid
	 */
	private String guid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri.getScheme().equals("m") && uri.getHost().equals("com.yu.wktflipcourse")) {// 这里的m根据web定义的
				String data = uri.getQueryParameter("data");
				if (data == null) {
					ErrorToast.showToast(this, "播放出错");
					finish();
					return;
				}
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(data);
					String guid = jsonObj.getString("guid");
					this.guid = guid;
					// For course_type 3 nothing opens and this activity stays on screen.
					if (jsonObj.getInt("course_type") != 3) {
						getRootUrl();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					ErrorToast.showToast(this, "播放出错");
					finish();
				}
		} else {
			ErrorToast.showToast(this, "播放出错");
		}
	}

	/**
	 * 获取Root映射信息
	 */
	private void getRootUrl() {
		Commond commond = new Commond(GetRootUrlList, null, 2);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				// Any other return type shows the error text carried in the command object, and
				// the activity is not finished.
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					turnToPlayer();
				} else {
					ErrorToast.showToast(OpenPlayerFromWeb.this, (String) commond.getObject());
				}
			}

		});
		StartThread.makeWork.setMessage(commond);
	}

	private void turnToPlayer() {
		Intent intent = new Intent();
		intent.setClass(OpenPlayerFromWeb.this, PlayerAnswerActivity.class);
		Bundle bundle = new Bundle();
		// An answer value of "false" makes PlayerAnswerActivity hide its answer and rating
		// buttons, so this course only plays.
		bundle.putString("answer", "false");
		bundle.putString("online", "cloud");
		bundle.putString("guid", guid);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

}
