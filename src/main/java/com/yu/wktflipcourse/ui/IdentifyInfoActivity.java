/*
 * Collects a teacher's verification details and an optional ID photo, then submits them through
 * the shared `StartThread.sMakeWork` command queue. On creation it binds the views and listeners,
 * then requests the list of paper types; the reply fills the list that the paper-type dialog
 * shows. Tapping commit first uploads the chosen photo, if there is one, and then calls `commit`
 * with the returned file URL, or with an empty URL when no photo was picked. `commit` checks that
 * four fields are non-empty before it sends the request. On success the screen closes. On failure,
 * a numeric error code marks the rejected fields red through `changeView`.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.AuthenticationInfoByClientViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonTypeViewModel;
import com.yu.wktflipcourse.bean.UploadFileResultViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.List;

public class IdentifyInfoActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Each request code is passed as both the first and the last `Commond` argument of its
	 * request.
	 */
	private static final int GET_COMMON_TYPE_LIST = 199;
	private static final int UPLOAD_AUTHENTICATION_BY_CLIENT = 201;
	private static final int ADD_AUTHENTICATION_BY_CLIENT = 203;
	/**
	 * Request code for the image picker; `onActivityResult` does not compare it, so any OK result
	 * that carries data is treated as the picked photo.
	 */
	private static final int ID_PIC = 1001;
	/**
	 * Null means no usable photo; it is set only when `Utils.adjustPicture` accepts the picked
	 * file.
	 */
	private String mBitmapPath;
	private Button mCancelBnt;
	private ProgressBar mProgressBarCenter;
	private EditText mSchoolNameEditText;
	private EditText mIdNumberEditText;
	private EditText mTeacherNameEditText;
	private EditText mMobileNumberEditText;
	private EditText mPaperNumberEditText;
	private RelativeLayout mIdentifyInfoCommitRelative;
	private RelativeLayout mOtherPaperRelative;
	private TextView mOtherPaperText;
	private TextView mPaperPhotoText;
	private TextView mAddPhotoText;
	/**
	 * Built in the same order as `mCommonTypeViewModels`, so a list position indexes both.
	 */
	private String[] mOtherPaperNameArray;
	private ListView mNewListView;
	private List<CommonTypeViewModel> mCommonTypeViewModels;// 下拉列表是从这里面解析出来的
	/**
	 * Copies the tapped name into `mOtherPaperText`; `getOtherPaperType` later maps that shown
	 * name back to a type code.
	 */
	private final AdapterView.OnItemClickListener mNewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			mOtherPaperText.setText(mOtherPaperNameArray[position]);
			if (mDialog != null) {
				mDialog.dismiss();
			}

		}
	};
	/**
	 * Any focus change, gained or lost, restores the normal text color, which clears the red that
	 * `changeView` set on that field.
	 */
	private final View.OnFocusChangeListener mEditFocusChangedListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			EditText edit = (EditText) v;
			edit.setTextColor(getResources().getColor(
					R.color.teacher_class_text_color));
		}
	};
	/**
	 * Created on the first `showOtherPaperDialog` call and shown again on later calls.
	 */
	private AlertDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identify_info_view);
		mCancelBnt = (Button) findViewById(R.id.identify_cancle_bnt);
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		mSchoolNameEditText = (EditText) findViewById(R.id.shcool_name_edit);
		mIdNumberEditText = (EditText) findViewById(R.id.id_number_eidt);
		mTeacherNameEditText = (EditText) findViewById(R.id.teacher_name_edit);
		mMobileNumberEditText = (EditText) findViewById(R.id.mobile_number_eidt);
		mPaperNumberEditText = (EditText) findViewById(R.id.paper_number_edit);
		mIdentifyInfoCommitRelative = (RelativeLayout) findViewById(R.id.identify_info_commite_relative);
		mOtherPaperRelative = (RelativeLayout) findViewById(R.id.other_paper_relative);
		final TextView accountText = (TextView) findViewById(R.id.account_text);
		final Intent accountIntent = getIntent();
		// The account extra is optional; without it the account text keeps its layout value.
		String account= accountIntent.getStringExtra("account");
		if(account!=null){
			accountText.setText(account);
		}
		mOtherPaperText = (TextView) findViewById(R.id.other_paper_text);
		mPaperPhotoText = (TextView) findViewById(R.id.paper_photo_text);
		mAddPhotoText = (TextView) findViewById(R.id.add_photo_text);
		registerClick();
		// Until this request's callback builds `mNewListView`, tapping the paper-type row does
		// nothing, because `showOtherPaperDialog` returns on a null list.
		getData();
	}

	private void getData() {
		// The callback hides the progress bar on both success and failure.
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_COMMON_TYPE_LIST,
				30, GET_COMMON_TYPE_LIST);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase(
						"Success")) {
					// The list is kept in a field because `getOtherPaperType` searches it again at
					// commit time.
					mCommonTypeViewModels = (List<CommonTypeViewModel>) commond
							.getObject();
					initOtherPaperList(mCommonTypeViewModels);
				} else {
					ErrorToast.showToast(IdentifyInfoActivity.this,
							(String) commond.getObject());
				}
			}
		});
		// Queues the command; its listener runs when the worker reports a result.
		StartThread.sMakeWork.setMessage(commond);
	}

	private void uploadClassImg() {
		// With no photo the upload step is skipped, and the request goes out with an empty photo
		// URL.
		if (mBitmapPath == null) {
			commit("");
			return;
		}
		File f = new File(mBitmapPath);
		Commond commond = new Commond(UPLOAD_AUTHENTICATION_BY_CLIENT, f,
				UPLOAD_AUTHENTICATION_BY_CLIENT);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase(
						"Success")) {
					UploadFileResultViewModel uploadFileResultViewModel = (UploadFileResultViewModel) commond
							.getObject();
					// The uploaded file's URL becomes the photo URL of the verification request.
					commit(uploadFileResultViewModel.SourceFileUrl);
				} else {
					ErrorToast.showToast(IdentifyInfoActivity.this,
							(String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void commit(String suUrl) {
		// The progress bar is shown before validation, so each early return below has to hide it
		// again.
		Utils.showProgressBar(mProgressBarCenter, true);
		int studentId = getCreateId();
		Editable nameEditable = mTeacherNameEditText.getText();
		// String concatenation turns each `Editable` into a plain `String` for the empty checks
		// and the model.
		String teacherName = "" + nameEditable;

		Editable mobileNumberEditable = mMobileNumberEditText.getText();
		String mobileNumber = "" + mobileNumberEditable;
		Editable schoolNameEditable = mSchoolNameEditText.getText();
		String schoolName = "" + schoolNameEditable;
		Editable idNumberEditable = mIdNumberEditText.getText();
		String idNumber = "" + idNumberEditable;
		// Empty when no paper type was chosen or the list never loaded.
		final String otherPaperType = getOtherPaperType();
		final Editable mEditableother = mPaperNumberEditText.getText();
		String paperNumber = "" + mEditableother;
		// Checks run in this order and stop at the first empty field, so only one message shows
		// per tap; paper type, paper number and photo are not checked.
		if ("".equals(schoolName)) {
			Utils.showProgressBar(mProgressBarCenter, false);
			ErrorToast.showToast(this, "认证学校不能为空");
			return;
		}
		if ("".equals(idNumber)) {
			Utils.showProgressBar(mProgressBarCenter, false);
			ErrorToast.showToast(this, "身份证号不能为空");
			return;
		}
		if ("".equals(teacherName)) {
			Utils.showProgressBar(mProgressBarCenter, false);
			ErrorToast.showToast(this, "姓名不能为空");
			return;
		}
		if ("".equals(mobileNumber)) {
			Utils.showProgressBar(mProgressBarCenter, false);
			ErrorToast.showToast(this, "手机号不能为空");
			return;
		}

		AuthenticationInfoByClientViewModel authenticationInfoByClientViewModel = new AuthenticationInfoByClientViewModel(
				studentId, teacherName, mobileNumber, schoolName, idNumber,
				suUrl, otherPaperType, paperNumber);
		Commond commond = new Commond(ADD_AUTHENTICATION_BY_CLIENT,
				authenticationInfoByClientViewModel,
				ADD_AUTHENTICATION_BY_CLIENT);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase(
						"Success")) {
					ErrorToast.showToast(IdentifyInfoActivity.this, "提交成功");
					finish();
				} else {
					String error_id = (String) commond.getObject();
					// A missing, empty or "0" code carries no field information, so only the
					// return type is shown.
					if (error_id == null || "".equalsIgnoreCase(error_id)
							|| "0".equalsIgnoreCase(error_id)) {
						ErrorToast.showToast(IdentifyInfoActivity.this,
								commond.getReturnType());
					} else {
						// The error id is a bit mask of the fields that failed validation
						int errorBits = Integer.parseInt(error_id);
						// For example, code "5" gives "101", which marks the school name and the
						// teacher name.
						final String binaryError = Integer.toBinaryString(errorBits);
						changeView(binaryError);
						ErrorToast.showToast(IdentifyInfoActivity.this,
								commond.getReturnType());
					}
				}
			}

		});
		StartThread.sMakeWork.setMessage(commond);
	}

	/**
	 * Reverses the binary text so index `i` holds bit `i`, then maps bits 0 to 3 to the school, ID
	 * number, teacher name and mobile fields. For example, "1010" reverses to "0101", which marks
	 * the ID number and mobile fields red. Bits above 3 are ignored.
	 */
	private void changeView(final String binaryStirng) {
		int len = binaryStirng.length();
		char[] strTemp = new char[len];
		int k = 0;
		// Reverse so that index 0 holds the lowest bit
		for (int i = len - 1; i >= 0; i--) {
			if (k < len) {
				strTemp[k] = binaryStirng.charAt(i);
				k++;
			}
		}
		// `Integer.toBinaryString` never returns an empty string, so index 0 always exists. The
		// length checks below stop reads past the end for shorter codes.
		if (("" + strTemp[0]).equalsIgnoreCase("1")) {
			mSchoolNameEditText.setTextColor(Color.RED);
		}
		if (len < 2) {
			return;
		}
		if (("" + strTemp[1]).equalsIgnoreCase("1")) {
			mIdNumberEditText.setTextColor(Color.RED);
		}
		if (len < 3) {
			return;
		}
		if (("" + strTemp[2]).equalsIgnoreCase("1")) {
			mTeacherNameEditText.setTextColor(Color.RED);
		}
		if (len < 4) {
			return;
		}
		if (("" + strTemp[3]).equalsIgnoreCase("1")) {
			mMobileNumberEditText.setTextColor(Color.RED);
		}
	}

	private int getCreateId() {
		// Reads the static student id shared through `CommonModel`.
		final int id = CommonModel.sStudentId;
		return id;
	}

	/**
	 * Matches the shown name case-insensitively; if several entries match, the last one's code
	 * wins, and no match gives an empty string.
	 */
	private String getOtherPaperType() {
		String typeCode = "";
		String otherPaperName = "" + mOtherPaperText.getText();
		if (mCommonTypeViewModels == null) {
			return "";
		}
		for (int i = 0; i < mCommonTypeViewModels.size(); i++) {
			if (otherPaperName.equalsIgnoreCase(mCommonTypeViewModels.get(i).Name)) {
				typeCode = mCommonTypeViewModels.get(i).TypeCode;
			}
		}
		return typeCode;
	}

	private void initOtherPaperList(
			final List<CommonTypeViewModel> commonTypeViewModels) {
		if (commonTypeViewModels != null) {
			int size = commonTypeViewModels.size();
			mOtherPaperNameArray = new String[size];
			for (int i = 0; i < size; i++) {
				mOtherPaperNameArray[i] = commonTypeViewModels.get(i).Name;
			}
		}
		// A new `ListView` is built each time the list loads; `showOtherPaperDialog` receives it
		// as its argument.
		mNewListView = new ListView(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.activity_list_item, android.R.id.text1,
				this.mOtherPaperNameArray);
		mNewListView.setAdapter(adapter);
		mNewListView.setOnItemClickListener(mNewItemClickListener);
		mNewListView.setBackgroundResource(R.drawable.spinner_corners_bg);
	}

	private void registerClick() {
		mCancelBnt.setOnClickListener(this);
		mIdentifyInfoCommitRelative.setOnClickListener(this);
		mOtherPaperRelative.setOnClickListener(this);
		mCancelBnt.setOnClickListener(this);
		mAddPhotoText.setOnClickListener(this);
		mSchoolNameEditText.setOnFocusChangeListener(mEditFocusChangedListener);
		mIdNumberEditText.setOnFocusChangeListener(mEditFocusChangedListener);
		mTeacherNameEditText.setOnFocusChangeListener(mEditFocusChangedListener);
		mMobileNumberEditText.setOnFocusChangeListener(mEditFocusChangedListener);
	}

	/**
	 * The first call builds the dialog around the given list and sizes its window from two
	 * dimension resources. Later calls only re-show that same dialog.
	 */
	private void showOtherPaperDialog(ListView buyTypeLV) {
		WindowManager.LayoutParams lp;
		if (buyTypeLV == null) {
			return;
		}
		if (mDialog != null) {
			mDialog.show();
			return;
		}
		mDialog = new AlertDialog.Builder(this).setTitle("请选择证件类型")
				.setView(buyTypeLV).show();
		// The size is applied after `show()`, on the window of the dialog that is already showing.
		lp = mDialog.getWindow().getAttributes();
		lp.width = (int) getResources().getDimension(R.dimen._600);
		lp.height = (int) getResources().getDimension(R.dimen._450);
		mDialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no OK result, so any earlier path stays as it was.
		if (resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			mBitmapPath = Utils.getPath(this, selectedImage);
			// A file that `adjustPicture` rejects clears the path, so the commit step will not
			// upload it.
			if (Utils.adjustPicture(mBitmapPath)) {
				mPaperPhotoText.setText(mBitmapPath);
			} else {
				mBitmapPath = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.identify_info_commite_relative:
			// Commit always goes through the upload step, which decides whether a photo is sent
			// first.
			uploadClassImg();
			break;
		case R.id.other_paper_relative:
			showOtherPaperDialog(mNewListView);
			break;
		case R.id.identify_cancle_bnt:
			finish();
			break;
		case R.id.add_photo_text:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, ID_PIC);
			break;
		}
	}
}
