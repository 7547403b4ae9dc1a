/*
 * Binds a list of third-party binding models to list rows, each showing a name and an unbind
 * button, and runs the unbind flow for a row. getView inflates or reuses a row, stores the row
 * position in the button's tag and fills in the name. A button click asks for confirmation, and on
 * the positive choice thirdUnbinding sends a command to the shared StartThread.sMakeWork worker.
 * The command's listener reports the outcome with a toast and, on success, calls the registered
 * ThirdUnBindListener so its holder can react.
 */
package com.yu.wktflipcourse.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ThirdInfoListViewModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class ThirdInfoAdapter extends BaseAdapter {

    /**
     * 认证列表适配器类
     */

    private static final String TAG = "MyAdapter";


    /**
     * Optional; it stays null until setThirdUnBindListener is called, and the success path checks
     * for null before using it.
     */
    private ThirdUnBindListener mThirdUnBindListener;

    /**
     * Passed to Utils.showProgressBar when an unbind request starts.
     */
    private ProgressBar mProgressBar;

    private Context mContext;

    private ListView mListView;

    private LayoutInflater mInflater;  // 成员变量

    /**
     * Row count reported by getCount. It is set once from the list size in the constructor and is
     * public, so it changes only if a caller assigns it; e.g. a list of 3 models gives 3 rows even
     * if the list later grows.
     */
    public int mCount;

    private List<ThirdInfoListViewModel> mThirdInfoListViewModels;

    /**
     * Passed as both the first and the third constructor argument of the unbind command.
     */
    private static final int THIRD_UNBINDING = 169;

    /**
     * A null list throws NullPointerException at size(). An inflater failure is only printed, and
     * getView calls LayoutInflater.from(mContext) itself rather than using mInflater.
     */
    public ThirdInfoAdapter(Context context, List<ThirdInfoListViewModel> thirdInfoListViewModels, ProgressBar progressBar) {
        try {
            mInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressBar = progressBar;
        mThirdInfoListViewModels = thirdInfoListViewModels;
        mContext = context;
        mCount = thirdInfoListViewModels.size();
    }

    @Override
    public int getCount() {
        return mCount;
    }


    /**
     * Returns the boxed position itself, not the model at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        public TextView mOrganNameTxt;
        public TextView mIsBindTxt;
        public Button mBindBnt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);
        if (convertView == null) {
            // Inflated with the parent but with attachToRoot false, so the row gets the parent's
            // layout params without being added to it here; the list view adds it.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.organ_list_item,
                    parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.mOrganNameTxt = convertView
                    .findViewById(R.id.organ_name_text);
            viewHolder.mIsBindTxt = convertView
                    .findViewById(R.id.is_bind_text);
            viewHolder.mBindBnt = convertView
                    .findViewById(R.id.bind_bnt);
            // Attached once per inflated row and kept when the row is recycled, so it reads the
            // position from the button tag at click time instead of capturing position.
            viewHolder.mBindBnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer stored in getView for the row currently bound to this
                    // button.
                    final int clickedPosition = (Integer) v.getTag();
                    ShowSystemAlertDialog.show(mContext.getString(R.string.unbind), mContext.getString(R.string.ensure_unbind), mContext.getString(R.string.sure), "", mContext.getString(com.lib.baselib.R.string.cancel), new ShowSystemAlertDialog.ShowListener() {
                        @Override
                        public void doPositive() {
                            // Only the positive choice starts the request; the other three
                            // callbacks do nothing.
                            thirdUnbinding(clickedPosition);
                        }

                        @Override
                        public void doNegative() {

                        }

                        @Override
                        public void doNatural() {

                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, whether fresh or recycled, so a recycled button points at its new
        // row; e.g. a row first shown at 0 and reused for position 7 then unbinds model 7.
        viewHolder.mBindBnt.setTag(position);

        ThirdInfoListViewModel thirdInfoListViewModel = mThirdInfoListViewModels.get(position);
        viewHolder.mOrganNameTxt.setText(thirdInfoListViewModel.ThirdName);

        return convertView;
    }

    /**
     * 第三方解绑
     * @param position
     */
    private void thirdUnbinding(int position) {
        // Shows the progress bar, then builds a command carrying the model at position and hands
        // it to the shared worker; the result arrives later in onStateChange.
        Utils.showProgressBar(mProgressBar, true);
        Commond commond = new Commond(THIRD_UNBINDING, mThirdInfoListViewModels.get(position), THIRD_UNBINDING);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond theCommond) {
                // A return type of "Success", in any letter case, means getObject holds a Boolean;
                // any other type means it holds an error message String.
                if (theCommond.getReturnType().equalsIgnoreCase("Success")) {
                    boolean isSuccess = (boolean) theCommond.getObject();
                    // A false result does nothing, with no toast and no listener call.
                    if (isSuccess) {
                        ErrorToast.showToast(mContext, mContext.getString(R.string.unbind_success));
                        if (mThirdUnBindListener != null) {
                            mThirdUnBindListener.unbindComplete();
                        }
                    }
                } else {
                    String errorMsg = (String) theCommond.getObject();
                    ErrorToast.showToast(mContext, errorMsg);
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Replaces any previous listener; passing null stops success notifications.
     */
    public void setThirdUnBindListener(ThirdUnBindListener listener) {
        mThirdUnBindListener = listener;
    }

    public interface ThirdUnBindListener {
        void unbindComplete();
    }

}
