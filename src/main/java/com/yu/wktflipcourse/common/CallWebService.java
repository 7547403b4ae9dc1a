/*
 * Sends JSON GET and POST requests with 20-second connect and read timeouts, and wraps each
 * outcome in an HttpReturnModel holding a status-based code and, for 200, the body text. A 401 on
 * the first pass triggers one silent re-login through loginAgain, which stores a fresh token in
 * CommonModel.sToken; the request is then sent once more with that token. Failures are mapped
 * through ExceptionManager.excuteException. A 504 posts a message to sHandler, whose handler calls
 * showAlert.
 */
package com.yu.wktflipcourse.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AccountViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.LoginByThirdParamViewModel;
import com.yu.wktflipcourse.ui.LoginActivity;
import com.yu.wktflipcoursephone.R;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CallWebService {
	/**
	 * Shared by every request: each call sets both timeouts to 20000 ms on it and attaches it to
	 * its request.
	 */
	static HttpParams sParams = new BasicHttpParams();
	private static final int LOGIN_2 = 105;
	private static final int LOGIN_BY_THIRD = 165;
	private static Integer sWaitSign = 100;

	private static Handler sHandler;

	/**
	 * sHandler is assigned only here, so an instance must exist before any request meets a 504;
	 * the Handler binds to the looper of the thread running this constructor, so showAlert runs on
	 * that thread.
	 */
	public CallWebService() {
		sHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					 showAlert(sWaitSign);
				}

			}
		};

	}

	public static HttpReturnModel doGetParse(String getUrl) {
		HttpReturnModel returnModel = new HttpReturnModel();
		// The counter is decremented at the top of each pass, so the first pass sees 0. Only a 401
		// at 0 triggers re-login, and a successful re-login sets it to 100 so the loop runs again;
		// that pass decrements it to 99, so a second 401 is not re-logged in and the loop ends.
		// Example: 401, re-login succeeds, then 200 gives two requests and the second body.
		int retryTimes = 1;
		HttpResponse httpResponse = null;
		HttpGet httpGet = new HttpGet(getUrl);
		httpGet.setHeader("Content-Type", "application/json; charset=UTF-8");

		HttpConnectionParams.setConnectionTimeout(
				sParams, 20000);
		HttpConnectionParams.setSoTimeout(sParams, 20000);
		httpGet.setParams(sParams);
		HttpClient httpClient = new DefaultHttpClient();
		do {
			retryTimes--;
			try {
				httpResponse = httpClient.execute(httpGet);
				// The HTTP status becomes the exception code, so 200 means success and any other
				// status stays in the model unless a branch below maps it.
				if (httpResponse != null)
					returnModel.setExceptionCode(httpResponse.getStatusLine()
							.getStatusCode());
				else{
					returnModel.setExceptionCode(400);
					returnModel = ExceptionManager.excuteException(returnModel);
				}
			} catch (ConnectTimeoutException e) {
				returnModel
						.setExceptionCode(403);
				returnModel = ExceptionManager.excuteException(returnModel);
			} catch (ClientProtocolException e) {
				// A protocol error is only logged, leaving the exception code as it stood before
				// this attempt.
				e.printStackTrace();
			} catch (IOException e2) {
				returnModel.setExceptionCode(400);
				returnModel = ExceptionManager.excuteException(returnModel);
				e2.printStackTrace();
			}

			// The body is read only for 200; a timeout while reading becomes 403, and a parse or
			// I/O failure becomes 402.
			if (returnModel.getExceptionCode() == 200) {
				try {
					returnModel.setResultString(EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8"));
				} catch (ConnectTimeoutException e) {
					returnModel
							.setExceptionCode(403);
					returnModel = ExceptionManager.excuteException(returnModel);
				} catch (ParseException | IOException e) {
					returnModel
							.setExceptionCode(402);
					returnModel = ExceptionManager.excuteException(returnModel);
				}
			} else if (retryTimes == 0
					&& returnModel.getExceptionCode() == 401) {
				// The client's one connection is freed for the resend.
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				// A failed re-login turns the 401 into code 402 and ends the loop.
				boolean isSuc = loginAgain();
				if (!isSuc) {
					returnModel
							.setExceptionCode(402);
					returnModel = ExceptionManager.excuteException(returnModel);
				} else {
					httpGet.setHeader("Token", CommonModel.sToken);
					retryTimes = 100;
				}
			} else if (returnModel.getExceptionCode() == 504) {
				// A 504 is not retried; the code stays 504 and the UI handler is asked to show the
				// alert.
				doShow();
			} 
		} while (retryTimes == 100);
		return returnModel;
	}

	/**
	 * Same retry rule as the one-argument form, but the token is sent from the first request.
	 */
	public static HttpReturnModel doGetParse(String getUrl, String token) {
		HttpReturnModel returnModel = new HttpReturnModel();
		int retryTimes = 1;
		HttpResponse httpResponse = null;
		HttpGet httpGet = new HttpGet(getUrl);
		// The caller's token goes out with the first request; a re-login replaces it with
		// CommonModel.sToken.
		httpGet.setHeader("Token", token);
		httpGet.setHeader("Content-Type", "application/json; charset=UTF-8");

		HttpConnectionParams.setConnectionTimeout(
				sParams, 20000);
		HttpConnectionParams.setSoTimeout(sParams, 20000);
		httpGet.setParams(sParams);
		HttpClient httpClient = new DefaultHttpClient();
		do {
			retryTimes--;
			try {
				httpResponse = httpClient.execute(httpGet);
				if (httpResponse != null)
					returnModel.setExceptionCode(httpResponse.getStatusLine()
							.getStatusCode());
				else{
					returnModel.setExceptionCode(400);
					returnModel = ExceptionManager.excuteException(returnModel);
				}
					
				if (returnModel.getExceptionCode() == 200) {
					try {
						returnModel.setResultString(EntityUtils.toString(
								httpResponse.getEntity(), "UTF-8"));
					} catch (ConnectTimeoutException e) {
						returnModel
								.setExceptionCode(403);
						returnModel = ExceptionManager
								.excuteException(returnModel);
					} catch (ParseException | IOException e) {
						returnModel
								.setExceptionCode(402);
						returnModel = ExceptionManager
								.excuteException(returnModel);
					}
				} else if (retryTimes == 0
						&& returnModel.getExceptionCode() == 401) {
					EntityUtils.consumeQuietly(httpResponse.getEntity());
					boolean isSuc = loginAgain();
					if (!isSuc) {
						returnModel
								.setExceptionCode(402);
						returnModel = ExceptionManager
								.excuteException(returnModel);
					} else {
						httpGet.setHeader("Token", CommonModel.sToken);
						retryTimes = 100;
					}
				} else if (returnModel.getExceptionCode() == 504) {
					doShow();
				}

			} catch (ConnectTimeoutException e) {
				returnModel
						.setExceptionCode(403);
				returnModel = ExceptionManager.excuteException(returnModel);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e2) {
				returnModel.setExceptionCode(400);
				returnModel = ExceptionManager.excuteException(returnModel);
				e2.printStackTrace();
			}
		} while (retryTimes == 100);

		return returnModel;
	}

	public static HttpReturnModel doPostParse(String postUrl, String postBody,
			String token) {
		HttpReturnModel returnModel = new HttpReturnModel();
		HttpResponse httpResponse = null;
		HttpPost httppost = new HttpPost(postUrl);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-Type", "application/json; charset=UTF-8");
		httppost.setHeader("Token", token);

		HttpConnectionParams.setConnectionTimeout(
				sParams, 20000);
		HttpConnectionParams.setSoTimeout(sParams, 20000);
		httppost.setParams(sParams);

		int retryTimes = 1;

		StringEntity Request = null;
		do {
			retryTimes--;
			try {
				// The entity is rebuilt from postBody on each pass, so the resend after a re-login
				// carries the same body.
				Request = new StringEntity(postBody, "UTF-8");
			} catch (UnsupportedCharsetException e1) {

				e1.printStackTrace();
			}

			httppost.setEntity(Request);

			// A new client is made for each pass, and its connection manager is shut down at the
			// end of that pass, after the body has been read.
			DefaultHttpClient client = new DefaultHttpClient();

			try {

				httpResponse = client.execute(httppost);
				if (httpResponse != null)
					returnModel.setExceptionCode(httpResponse.getStatusLine()
							.getStatusCode());
				else{
					returnModel.setExceptionCode(400);
					returnModel = ExceptionManager.excuteException(returnModel);
				}
			} catch (ConnectTimeoutException e) {
				returnModel
						.setExceptionCode(403);
				returnModel = ExceptionManager.excuteException(returnModel);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e2) {
				returnModel.setExceptionCode(400);
				returnModel = ExceptionManager.excuteException(returnModel);
				e2.printStackTrace();
			}

			if (returnModel.getExceptionCode() == 200) {

				try {
					returnModel.setResultString(EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8"));
				} catch (ConnectTimeoutException e) {
					returnModel
							.setExceptionCode(403);
					returnModel = ExceptionManager.excuteException(returnModel);
				} catch (ParseException | IOException e) {
					returnModel
							.setExceptionCode(402);
					returnModel = ExceptionManager.excuteException(returnModel);
				}

			} else if (retryTimes == 0
					&& returnModel.getExceptionCode() == 401) {

				// Unlike the GET forms, the 401 entity is not consumed first; the per-pass client
				// shutdown below releases its connection.
				boolean isLoginSuc = loginAgain();
				if (!isLoginSuc) {
					returnModel
							.setExceptionCode(402);
					returnModel = ExceptionManager.excuteException(returnModel);
				} else { //Token refreshed, the request is sent again
					httppost.setHeader("Token", CommonModel.sToken);
					retryTimes = 100;

				}
			} else if (returnModel.getExceptionCode() == 504) {
				doShow();
			}
			client.getConnectionManager().shutdown();

		} while (retryTimes == 100);
		return returnModel;
	}

	private static void doShow() {
		Message msg = new Message();
		msg.arg1 = 1;
		sHandler.sendMessage(msg);
	}


	// Logs in again to get a new token
	public static boolean loginAgain() {
		// While a system alert is showing, no login is tried and the caller treats this as a
		// failed re-login.
		if (ShowSystemAlertDialog.sIsShowing) {
			return false;
		}
		Commond commond;
		boolean sign = true;
		// Sets StrictMode for this thread, where disk and network access is only logged, and for
		// the whole VM, where a leaked SQLite object is logged as well.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy policy2 = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog()
				.build();
		StrictMode.setVmPolicy(policy2);
		// CommonModel.sIsThird chooses between account-and-password login and third-party login;
		// both pass the value 2 and the device token.
		if (!CommonModel.sIsThird) {
			User user = new User(CommonModel.sAccount, CommonModel.sPassword, 2,
					CommonModel.sDeviceToken);
			commond = new Commond(LOGIN_2, user, LOGIN_2);
			ExcuteService.login(commond);
		} else {
			LoginByThirdParamViewModel model = new LoginByThirdParamViewModel(
					CommonModel.sThirdCode, CommonModel.sThirdAccount,
					CommonModel.sThirdPass, 2, CommonModel.sDeviceToken);
			commond = new Commond(LOGIN_BY_THIRD, model,
					LOGIN_BY_THIRD);
			ExcuteService.loginByThird(commond);
		}
		// The return type is read as soon as the login call returns, so that call must fill the
		// command before returning; anything but "Success" leaves sToken untouched.
		String returnState = commond.getReturnType();
		if (returnState.equalsIgnoreCase("Success")) {
			doAccountReturn(commond);
		} else {
			sign = false;
		}
		return sign;
	}

	public static void doAccountReturn(Commond command) {
		AccountViewModel account = (AccountViewModel) command.getObject();
		// The new token goes into the shared CommonModel.sToken, which the request loops copy into
		// their Token header before resending.
		CommonModel.sToken = account.Token;
	}

	public static void showAlert(Integer sign) {
		
		// The stored token and the in-memory one are cleared on every call, even when an alert is
		// already up and the method returns early.
		Utils.clearToken(ContextUtil.getInstance());
		CommonModel.sToken = null;
		if (CommonModel.sIsLoginAlertShowing)
			return;
		ShowSystemAlertDialog.show(ContextUtil.getInstance().getString(R.string.hint),
				ContextUtil.getInstance().getString(R.string.login_elsewhere),
				ContextUtil.getInstance().getString(R.string.login_again), null,
				ContextUtil.getInstance().getString(R.string.quit),
				new ShowSystemAlertDialog.ShowListener() {

					@Override
					public void doPositive() {
						CommonModel.sIsLoginAlertShowing = false;
					}

					@Override
					public void doNegative() {
						CommonModel.sIsLoginAlertShowing = false;
						// Quitting logs the app out and opens LoginActivity;
						// FLAG_ACTIVITY_NEW_TASK is added because the start goes through the
						// ContextUtil context, not an Activity.
						Utils.logoutApp(ContextUtil.getInstance());

						Intent intent = new Intent();
						intent.setClass(ContextUtil.getInstance(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ContextUtil.getInstance().startActivity(intent);
					}

					@Override
					public void doNatural() {
						CommonModel.sIsLoginAlertShowing = false;
					}

					@Override
					public void doCancel() {
						CommonModel.sIsLoginAlertShowing = false;
					}
				});
		// Set after show, so the check above blocks a second alert until one of the four callbacks
		// resets the flag.
		CommonModel.sIsLoginAlertShowing = true;
	}
}
