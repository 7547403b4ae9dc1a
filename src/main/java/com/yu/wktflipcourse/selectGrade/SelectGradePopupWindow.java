/*
 * Full-screen grade picker with a title, a grid of grades, and save and cancel buttons. setData
 * stores the class id and the grades and installs a fresh GradeGridViewAdapter. Tapping a cell
 * records the position both here and in the adapter and enables save. Save reports the selected
 * GradeInfo and class id through SelectCallback.onSelect, and cancel calls onCancel; neither
 * closes the window, which dismissPopupWindow does. setData must run before the window is shown,
 * or the grid has no adapter.
 */
package com.yu.wktflipcourse.selectGrade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

import java.util.List;

public class SelectGradePopupWindow {
    private SelectCallback mCallback;
    private Context mContext;
    private PopupWindow mPopupWindow;

    private TextView mMainText;
    private GridView mGradeGrid;
    private Button mSaveButton;
    private int mClassId;

    /**
     * Selected grid position, or -1 when none; it is kept alongside the adapter's own selection
     * and is used to index mGradeInfos on save.
     */
    private int mSelectorPosition = -1;

    private List<GradeInfo> mGradeInfos;

    public SelectGradePopupWindow(Context context) {
        this.mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View customView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_select_grade, null, true);

        mSaveButton = (Button) customView.findViewById(R.id.save);
        Button cancel = (Button) customView.findViewById(R.id.cancel);
        mMainText = (TextView) customView.findViewById(R.id.text_main);
        mGradeGrid = (GridView) customView.findViewById(R.id.grade_grid);
        // The transparent selector hides the grid's default press highlight, so the adapter's
        // backgrounds are the only selection cue.
        mGradeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Save gets its listener only once a cell is chosen, in setSaveButtonState.
        cancel.setOnClickListener(mClickListener);
    }

    public void setData(List<GradeInfo> gradeInfos, int classId, String className) {
        this.mClassId = classId;
        this.mGradeInfos = gradeInfos;
        initData(gradeInfos, className);
    }

    private void initData(List<GradeInfo> gradeInfos, String className) {
        mMainText.setText(className);
        // A new adapter per call starts with no highlighted cell.
        final GradeGridViewAdapter adapter = new GradeGridViewAdapter(mContext, gradeInfos);
        mGradeGrid.setAdapter(adapter);
        mGradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.changeState(position);
                mSelectorPosition = position;
                setSaveButtonState();
            }
        });
    }


    /**
     * While nothing is selected, save is disabled and its text greyed. Otherwise it is enabled
     * with white text and the shared listener is attached.
     */
    private void setSaveButtonState() {
        if (mSaveButton == null) {
            return;
        }
        if (mSelectorPosition < 0) {
            mSaveButton.setClickable(false);
            mSaveButton.setTextColor(Color.parseColor("#919191"));
        } else {
            mSaveButton.setClickable(true);
            mSaveButton.setTextColor(Color.WHITE);
            mSaveButton.setOnClickListener(mClickListener);
        }
    }

    public void setCallback(SelectCallback callback) {
        this.mCallback = callback;
    }

    public void showNewPopupWindow(View rootView) {
        // Clears the stored selection so save starts disabled; calling showPopupWindow alone keeps
        // the previous selection.
        mSelectorPosition = -1;
        showPopupWindow(rootView);
    }

    public void showPopupWindow(View rootView) {
        setSaveButtonState();
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public interface SelectCallback {
        void onSelect(GradeInfo gradeInfo, int classId);

        void onCancel();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();


            if (i == R.id.save) {
                // Relies on save being clickable only while a cell is selected, so
                // mSelectorPosition is a valid index here; e.g. tapping the third cell gives index
                // 2.
                if (mCallback != null && mGradeInfos != null && mGradeInfos.size() > 0) {
                    mCallback.onSelect(mGradeInfos.get(mSelectorPosition), mClassId);
                }

            } else {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }

        }
    };
}
