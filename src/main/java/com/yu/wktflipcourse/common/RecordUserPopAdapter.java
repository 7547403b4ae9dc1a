package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.database.DBHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the remembered-names drop-down under a login field (accounts, organisation codes or
 * organisation accounts, by flag). Keys and view ids are bound as in SimpleAdapter: the first
 * "from" key is the row text, the second the delete icon. Tapping the text fills the field and
 * closes the drop-down; tapping the icon forgets that name.
 */
public class RecordUserPopAdapter extends SimpleAdapter {

	// Record flags, as used by DBHelper and the login screen.
	private static final int RECODE_NAME_FLAG = 10;// 帐号记录
	private static final int ORGAN_CODE_FLAG = 11;// 机构代码记录
	private static final int ORGAN_NAME_FLAG = 12;// 机构帐号记录

	private final List<HashMap<String, Object>> mList;
	private final String mNameKey;
	private final int mTextId;
	private final int mDeleteId;

	private PopupWindow mPopupWindow;
	private DBHelper mDBHelper;
	private EditText mEditText;
	private int mPopupFlag;

	private DeleteAccountListener mDeleteAccountListener;
	private OrganCodeChanged mOrganCodeChanged;

	public interface DeleteAccountListener {
		/**
		 * Called with the names still remembered after one was deleted.
		 */
		void deleteAccountComplete(String[] remainingNames);
	}

	public interface OrganCodeChanged {
		/**
		 * An organisation code was picked from the list; the field holds the new code.
		 */
		void organCodeChanged(int flag);
	}

	public RecordUserPopAdapter(Activity activity, List<HashMap<String, Object>> list, int resource,
			String[] from, int[] to) {
		super(activity, list, resource, from, to);
		mList = list;
		mNameKey = from[0];
		mTextId = to[0];
		mDeleteId = to[1];
	}

	/**
	 * usernames is the list the rows were built from; the rows themselves are the source used
	 * here.
	 */
	public void setData(PopupWindow popWindow, DBHelper dbHelper, EditText editText, String[] usernames,
			int popupFlag) {
		mPopupWindow = popWindow;
		mDBHelper = dbHelper;
		mEditText = editText;
		mPopupFlag = popupFlag;
	}

	public void setDeleteAccountListener(DeleteAccountListener listener) {
		mDeleteAccountListener = listener;
	}

	public void setOrganCodeChanged(OrganCodeChanged organCodeChanged) {
		mOrganCodeChanged = organCodeChanged;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final String name = getName(position);
		View textView = view.findViewById(mTextId);
		if (textView != null) {
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectName(name);
				}
			});
		}
		View deleteView = view.findViewById(mDeleteId);
		if (deleteView != null) {
			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteName(position, name);
				}
			});
		}
		return view;
	}

	private String getName(int position) {
		Map<String, Object> item = mList.get(position);
		Object name = item.get(mNameKey);
		return name == null ? "" : name.toString();
	}

	private void selectName(String name) {
		if (mEditText != null) {
			mEditText.setText(name);
			mEditText.setSelection(name.length());
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// A new code means a new organisation name has to be looked up.
		if (mPopupFlag == ORGAN_CODE_FLAG && mOrganCodeChanged != null) {
			mOrganCodeChanged.organCodeChanged(mPopupFlag);
		}
	}

	private void deleteName(int position, String name) {
		if (mDBHelper != null) {
			mDBHelper.delete(name, mPopupFlag);
		}
		if (position < mList.size() && name.equals(getName(position))) {
			mList.remove(position);
		}
		notifyDataSetChanged();
		if (mList.isEmpty() && mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (mDeleteAccountListener != null) {
			mDeleteAccountListener.deleteAccountComplete(queryRemainingNames());
		}
	}

	private String[] queryRemainingNames() {
		String[] names = null;
		if (mDBHelper != null) {
			if (mPopupFlag == RECODE_NAME_FLAG) {
				names = mDBHelper.queryAllUserName();
			} else if (mPopupFlag == ORGAN_CODE_FLAG) {
				names = mDBHelper.queryAllOrganCode();
			} else if (mPopupFlag == ORGAN_NAME_FLAG) {
				names = mDBHelper.queryAllOrganName();
			}
		}
		if (names == null) {
			// Without the database the rows left in the list are the remaining names.
			names = new String[mList.size()];
			for (int i = 0; i < mList.size(); i++) {
				names[i] = getName(i);
			}
		}
		return names;
	}
}
