/*
 * Handles a link whose scheme is "m" and whose host is "com.yu.wktflipcourse". It reads a JSON
 * object from the "data" query parameter and keeps its guid. Unless course_type is 3, it posts a
 * command to the shared worker. When the worker reports success, it opens PlayerAnswerActivity for
 * that guid with answering off and "cloud" playback, then closes itself. The static block sets up
 * the worker thread, the kernel and the web-service client when the class loads.
 */
package com.yu.wktflipcourse.ui;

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

	private static final int GET_ROOT_URL_LIST = 2;

	private String mGuid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if ("m".equals(uri.getScheme())
				&& "com.yu.wktflipcourse".equals(uri.getHost())) {
			String data = uri.getQueryParameter("data");
			try {
				// A missing "data" parameter becomes an empty string, which JSONObject rejects, so
				// the flow ends in the catch below.
				JSONObject obj = new JSONObject(data == null ? "" : data);
				mGuid = obj.getString("guid");
				int type = obj.getInt("course_type");
				// When course_type is 3, nothing further is started from here.
				if (type != 3) {
					getRootUrl();
				}
			} catch (JSONException e) {
				// Bad JSON or missing keys are logged, an error toast is shown and this screen closes.
				e.printStackTrace();
				ErrorToast.showToast(this, "播放出错");
				finish();
			}
		} else {
			ErrorToast.showToast(this, "播放出错");
		}
	}

	private void getRootUrl() {
		Commond pw = new Commond(GET_ROOT_URL_LIST, null, 2);
		pw.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond p) {
				// "Success" is matched case-insensitively. Any other return type treats the
				// command's object as the error message string.
				if (p.getReturnType().equalsIgnoreCase("Success")) {
					turnToPlayer();
				} else {
					ErrorToast.showToast(OpenPlayerFromWeb.this, (String) p.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(pw);
	}

	private void turnToPlayer() {
		Intent playerIntent = new Intent();
		playerIntent.setClass(this, PlayerAnswerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("answer", "false");
		bundle.putString("online", "cloud");
		bundle.putString("guid", mGuid);
		playerIntent.putExtras(bundle);
		startActivity(playerIntent);
		finish();
	}

	static {
		// Runs once when the class is loaded, before onCreate. This way sMakeWork and the kernel
		// exist by the time getRootUrl posts its command.
		StartThread.doThread();
		WktKernel.Init();
		CommonModel.sCallWebService = new CallWebService();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
