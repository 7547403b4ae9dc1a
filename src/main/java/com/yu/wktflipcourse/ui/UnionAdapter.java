/*
 * Builds one scrolling list of a student's answers, followed by a header row that counts extra
 * materials, followed by one row per material. UnionData holds both lists and the class and course
 * ids. Positions below the answer count are answer rows, the position equal to that count is the
 * header, and later positions index the material list after subtracting the answer count plus one.
 * Clicking an answer row opens AnswerActivity with arrays describing every answer. Material rows
 * bind text, a thumbnail and play or document controls chosen from string keys in each map.
 * getCount is answers plus materials plus one, so the header row appears even when both lists are
 * empty.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class UnionAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader;
    private UnionData mData;
    private LayoutInflater inflater;
    /**
     * Three row kinds. Because getViewTypeCount returns 3, a recycled view is only handed back for
     * a row of the same kind, which is what lets getView cast its tag to that kind's holder.
     */
    private final int VIEW_TYPE_COUNT = 3;
    private final int TYPE_QUESTION = 0;
    private final int TYPE_MORE_INFO_TITLE = 1;
    private final int TYPE_MORE_INFO = 2;

    public UnionAdapter(Context context, UnionData data) {
        mContext = context;
        mData = data;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the backing data without calling notifyDataSetChanged.
     */
    public void setData(UnionData data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.getSize();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 answers, positions 0 to 2 are answer rows, 3 is the header and 4 onward are
        // material rows.
        int vt = 0;
        if (position < mData.getAnswerSize()) {
            vt = TYPE_QUESTION;
        } else if (position == mData.getAnswerSize()) {
            vt = TYPE_MORE_INFO_TITLE;
        } else {
            vt = TYPE_MORE_INFO;
        }
        return vt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QuestionViewHolder questionViewHolder = null;
        MoreInfoTitleViewHolder moreInfoTitleViewHolder = null;
        MoreInfoViewHolder moreInfoViewHolder = null;
        final int viewType = getItemViewType(position);
        // A new row inflates the layout for its kind and stores the matching holder as its tag; a
        // recycled row only reads that holder back.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            if (viewType == TYPE_QUESTION) {
                convertView = inflater.inflate(R.layout.student_second_right_item, null);     //加载自定义的界面
                questionViewHolder = new QuestionViewHolder();
                questionViewHolder.mQuestionId = (TextView)convertView.findViewById(R.id.question_id);
                questionViewHolder.mFlag = (TextView) convertView.findViewById(R.id.flag);
                questionViewHolder.mImg = (TextView) convertView.findViewById(R.id.img);
                questionViewHolder.mResult = (TextView) convertView.findViewById(R.id.result);
                convertView.setTag(questionViewHolder);
            } else if (viewType == TYPE_MORE_INFO_TITLE) {
                convertView = inflater.inflate(R.layout.student_second_class_right_more_info, null);  //加载自定义的界面
                moreInfoTitleViewHolder = new MoreInfoTitleViewHolder();
                moreInfoTitleViewHolder.mInfoCount = (TextView)convertView.findViewById(R.id.extends_num_text);
                // Header and material rows are set not clickable; answer rows get a click listener
                // bound further down.
                convertView.setClickable(false);
                convertView.setTag(moreInfoTitleViewHolder);
            } else if (viewType == TYPE_MORE_INFO) {
                convertView = inflater.inflate(R.layout.student_second_right_more_info_item, null);  //加载自定义的界面
                moreInfoViewHolder = new MoreInfoViewHolder();
                moreInfoViewHolder.mInfoNameTxt = (TextView)convertView.findViewById(R.id.type_name);
                moreInfoViewHolder.mInfoContentTxt = (TextView)convertView.findViewById(R.id.info_content);

                moreInfoViewHolder.mImageView = (ImageView)convertView.findViewById(R.id.iv_image);
                moreInfoViewHolder.mImagePlayLogo = (ImageView)convertView.findViewById(R.id.iv_image_playloge);
                moreInfoViewHolder.mMediaLogo = (ImageView)convertView.findViewById(R.id.media_logo);
                moreInfoViewHolder.mCourseRelative = (RelativeLayout)convertView.findViewById(R.id.relative);
                convertView.setClickable(false);
                convertView.setTag(moreInfoViewHolder);
            }
        } else {
            if (viewType == TYPE_QUESTION) {
                questionViewHolder = (QuestionViewHolder)convertView.getTag();
            } else if (viewType == TYPE_MORE_INFO_TITLE) {
                moreInfoTitleViewHolder = (MoreInfoTitleViewHolder)convertView.getTag();
            } else if (viewType == TYPE_MORE_INFO) {
                moreInfoViewHolder = (MoreInfoViewHolder)convertView.getTag();
            }
        }

        if (viewType == TYPE_QUESTION) {
            // Answer rows are bound only when the position falls inside the answer list.
            if (mData.getAnswerList() != null && position >= 0 && position < mData.getAnswerList().size()) {
                // The square w-by-w params size the right or wrong icon, and the wider w1-by-w
                // params size the score text.
                int w = (int)mContext.getResources().getDimension(R.dimen._24);
                int w1 = (int)mContext.getResources().getDimension(R.dimen._44);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(w, w);
                LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(w1, w);
                // Clears the flag text and icon first, because a recycled row may still show
                // another question's values.
                questionViewHolder.mFlag.setText("");
                questionViewHolder.mImg.setBackgroundDrawable(new BitmapDrawable());

                AnswerListViewModel mAnswerListViewModel = mData.getAnswerList().get(position);
                int bigNo = mAnswerListViewModel.BigQuestionNo;
                int smallNo = mAnswerListViewModel.SmallQuestionNo;
                String str = "";
                // A small number of 0 means the question has no sub-part. Big 5 gives 第5题, and big
                // 5 with small 2 gives 第5-2题.
                if (smallNo == 0) {
                    str = "第" + bigNo + "题";
                } else {
                    str = "第" + bigNo + "-" + smallNo + "题";
                }
                questionViewHolder.mQuestionId.setText(str);

                // For types 3, 6 and 10 the flag text is shown instead of the icon. The result
                // reads 已批阅 (marked) or 已作答 (answered) when AnswerPic is non-empty, depending on
                // IsMark, and 未作答 (unanswered) otherwise.
                if(mAnswerListViewModel.QuestionType == 3 ||
                        mAnswerListViewModel.QuestionType == 6 ||
                        mAnswerListViewModel.QuestionType == 10) {

                    questionViewHolder.mFlag.setVisibility(View.VISIBLE);
                    questionViewHolder.mImg.setVisibility(View.GONE);

                    if (mAnswerListViewModel.AnswerPic != null && !"".equalsIgnoreCase(mAnswerListViewModel.AnswerPic)) {
                        if (mAnswerListViewModel.IsMark) {
                            questionViewHolder.mResult.setText("已批阅");
                        } else {
                            questionViewHolder.mResult.setText("已作答");
                        }
                        // Only types 3 and 10 show a score. An Answer of -1 leaves the flag empty;
                        // any other value is cast to int and shown with a 分 suffix in the wider
                        // box.
                        if (mAnswerListViewModel.QuestionType == 3 || mAnswerListViewModel.QuestionType == 10) {
                            if (mAnswerListViewModel.Answer != -1) {
                                questionViewHolder.mFlag.setLayoutParams(mLayoutParams1);
                                questionViewHolder.mFlag.setText((int)mAnswerListViewModel.Answer + "分");
                            } else {
                                questionViewHolder.mFlag.setText("");
                            }
                        }
                    } else {
                        questionViewHolder.mResult.setText("未作答");
                    }
                    // Type 6 hides the flag that was made visible above.
                    if (mAnswerListViewModel.QuestionType == 6) {
                        questionViewHolder.mFlag.setVisibility(View.GONE);
                    }
                } else {
                    // For all other types, Answer 0 means unanswered. Otherwise the result text
                    // comes from Utils.getAnswer, and for type 7 the values 1 and 2 are shown as
                    // 正确 (correct) and 错误 (wrong).
                    questionViewHolder.mFlag.setVisibility(View.GONE);
                    questionViewHolder.mImg.setVisibility(View.VISIBLE);
                    if (mAnswerListViewModel.Answer != 0) {
                        questionViewHolder.mResult.setText(Utils.getAnswer(mAnswerListViewModel.Answer));
                        if (mAnswerListViewModel.QuestionType == 7) {
                            if (mAnswerListViewModel.Answer == 1) {
                                questionViewHolder.mResult.setText("正确");
                            } else if (mAnswerListViewModel.Answer == 2) {
                                questionViewHolder.mResult.setText("错误");
                            }
                        }

                    } else {
                        questionViewHolder.mResult.setText("未作答");
                    }

                    // The icon is the right mark when Answer equals RightAnswer and the wrong mark
                    // otherwise. Types 4 and 5 then clear the icon whatever the result.
                    if (mAnswerListViewModel.Answer != 0) {
                        if (mAnswerListViewModel.Answer == mAnswerListViewModel.RightAnswer) {
                            questionViewHolder.mImg.setLayoutParams(mLayoutParams);
                            questionViewHolder.mImg.setBackgroundResource(R.drawable.student_answer_icon_right);
                        } else if (mAnswerListViewModel.Answer != mAnswerListViewModel.RightAnswer) {
                            questionViewHolder.mImg.setLayoutParams(mLayoutParams);
                            questionViewHolder.mImg.setBackgroundResource(R.drawable.student_answer_icon_wrong);
                        }
                    } else {
                        questionViewHolder.mImg.setBackgroundDrawable(new BitmapDrawable());
                    }
                    if (mAnswerListViewModel.QuestionType == 4) {
                        questionViewHolder.mImg.setBackgroundDrawable(new BitmapDrawable());
                    }
                    if (mAnswerListViewModel.QuestionType == 5) {
                        questionViewHolder.mImg.setBackgroundDrawable(new BitmapDrawable());
                    }
                }
                // The listener captures this row's model and is rebound on every bind, so a
                // recycled view opens the question it now shows.
                convertView.setOnClickListener(getAnswerListener(mAnswerListViewModel));
            }
        } else if (viewType == TYPE_MORE_INFO_TITLE) {
            // Header text is the current material count followed by 个.
            moreInfoTitleViewHolder.mInfoCount.setText(mData.getMoreInfoSize() + "个");
        } else if (viewType == TYPE_MORE_INFO) {
            // Material rows stop early when no material list is set.
            if (mData.getMoreInfoList() == null || position < 0) {
                return convertView;
            }

            // Maps the list position to a material index: with 3 answers, position 6 gives index
            // 2.
            int moreInfoIndex = position - mData.getAnswerSize() - 1;
            HashMap<String, String> mHashMap = mData.getMoreInfoList().get(moreInfoIndex);
            if (mData.getMoreInfoList() != null && mData.getMoreInfoList().size() != 0) {
                // Each material is a map read by string keys. infoType and courseType are parsed
                // with Integer.parseInt on every bind, so both must be numeric strings or the bind
                // throws.
                String typeName = mHashMap.get("name");
                moreInfoViewHolder.mInfoNameTxt.setText(typeName);
                String imgUrl = mHashMap.get("picUrl");
                int infoType = Integer.parseInt(mHashMap.get("infoType")); //更多信息类型
                // infoType picks the content area: 1 shows the "text" value, 2 the "url" value, 3
                // shows the course block instead of text, and 5 relabels the row 关联附件 (attachment)
                // and shows the attachment value. Any other value leaves the recycled visibility
                // as it was.
                if (infoType == 1 || infoType == 2) {
                    moreInfoViewHolder.mInfoContentTxt.setVisibility(View.VISIBLE);
                    moreInfoViewHolder.mCourseRelative.setVisibility(View.GONE);
                    if (infoType == 1) {
                        moreInfoViewHolder.mInfoContentTxt.setText(mHashMap.get("text"));
                    } else {
                        moreInfoViewHolder.mInfoContentTxt.setText(mHashMap.get("url"));
                    }
                } else if (infoType == 3) {
                    moreInfoViewHolder.mInfoContentTxt.setVisibility(View.GONE);
                    moreInfoViewHolder.mCourseRelative.setVisibility(View.VISIBLE);
                } else if (infoType == 5) {
                    moreInfoViewHolder.mInfoNameTxt.setText("关联附件");
                    moreInfoViewHolder.mInfoContentTxt.setText(mHashMap.get("attatchment"));
                    moreInfoViewHolder.mInfoContentTxt.setVisibility(View.VISIBLE);
                    moreInfoViewHolder.mCourseRelative.setVisibility(View.GONE);
                }
                Resources r = mContext.getResources();
                // courseType is handled separately from infoType and sets the thumbnail and the
                // play control. Types 1 and 2 load picUrl, falling back to the media drawable when
                // it is null or empty, and show the play button. Type 3 shows the homework image
                // and hides the play button with its listener removed.
                int courseType = Integer.parseInt(mHashMap.get("courseType"));
                String courseId = mHashMap.get("guid");
                if (courseType == 1) {
                    if (imgUrl != null && !"".equals(imgUrl)) {
                        mImageLoader.displayImage(imgUrl, moreInfoViewHolder.mImageView);
                    } else {
                        moreInfoViewHolder.mImageView.setImageDrawable(r.getDrawable(R.drawable.media));
                    }
                    moreInfoViewHolder.mImagePlayLogo.setVisibility(View.VISIBLE);
                    moreInfoViewHolder.mMediaLogo.setVisibility(View.GONE);
                    // For courseType 1, courseLocationType 2 routes the play button through
                    // getImagePlayLogoListener, and 1 through the cloud player keyed by guid. Any
                    // other value keeps whatever listener the recycled view already had.
                    int courseLocationType = Integer.parseInt(mHashMap.get("courseLocationType"));

                    if (courseLocationType == 2) {
                        moreInfoViewHolder.mImagePlayLogo.setOnClickListener(getImagePlayLogoListener(position));
                    } else if (courseLocationType == 1) {
                        moreInfoViewHolder.mImagePlayLogo.setOnClickListener(Utils.getCloudPlayerListener(courseId, mContext));
                    }

                } else if (courseType == 2) {
                    if (imgUrl != null && !"".equals(imgUrl)) {
                        mImageLoader.displayImage(imgUrl, moreInfoViewHolder.mImageView);
                    } else {
                        moreInfoViewHolder.mImageView.setImageDrawable(r.getDrawable(R.drawable.media));
                    }
                    moreInfoViewHolder.mImagePlayLogo.setVisibility(View.VISIBLE);
                    moreInfoViewHolder.mMediaLogo.setBackgroundResource(R.drawable.teacher_video);
                    moreInfoViewHolder.mMediaLogo.setVisibility(View.VISIBLE);
                    // courseType 2 adds the teacher-video badge and plays this material's guid
                    // within the data's course id.
                    moreInfoViewHolder.mImagePlayLogo.setOnClickListener(Utils.getPlayVideoListener(mContext, courseId, mData.getCourseId(), ContextUtil.getInstance()));
                } else if (courseType == 3) {
                    moreInfoViewHolder.mMediaLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
                    moreInfoViewHolder.mMediaLogo.setVisibility(View.VISIBLE);
                    moreInfoViewHolder.mImageView.setImageDrawable(r.getDrawable(R.drawable.homework_default));
                    moreInfoViewHolder.mImagePlayLogo.setVisibility(View.GONE);
                    moreInfoViewHolder.mImagePlayLogo.setOnClickListener(null);
                }

            }
        }
        return convertView;
    }

    /**
     * On click, copies the id, guid, big and small numbers and answer id of every answer into
     * parallel arrays, so AnswerActivity gets the whole set in list order along with the clicked
     * question's big number, id and formatted answer. classId and courseId are parsed to int here,
     * so they must be numeric strings. Nothing happens when the answer list is empty.
     */
    private android.view.View.OnClickListener getAnswerListener(final AnswerListViewModel anListViewModel) {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = mData.getAnswerSize();
                if (count > 0) {
                    String[] ids = new String[count];
                    String[] guiIds = new String[count];
                    int[] bigNos = new int[count];
                    int[] smallNos = new int[count];
                    int[] answerIds = new int[count];
                    for (int i = 0; i < count; ++i) {
                        AnswerListViewModel model = mData.getAnswerList().get(i);
                        ids[i] = model.Id + "";
                        guiIds[i] = model.Guid;
                        bigNos[i] = model.BigQuestionNo;
                        smallNos[i] = model.SmallQuestionNo;
                        answerIds[i] = model.AnswerId;
                    }

                    Intent intent = new Intent().setClass(mContext, AnswerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("answerNum", count);
                    intent.putExtra("idArray", ids);
                    intent.putExtra("questionGuidArray", guiIds);
                    bundle.putInt("questionId", anListViewModel.getBigQuestionNo());
                    bundle.putInt("classId", Integer.parseInt(mData.getClassId()));
                    bundle.putInt("courseId", Integer.parseInt(mData.getCourseId()));
                    bundle.putIntArray("answerIdArray", answerIds);
                    intent.putExtra("bigNoArray", bigNos);
                    intent.putExtra("smallNoArray", smallNos);
                    bundle.putString("id", anListViewModel.Id + "");
                    bundle.putString("result", Utils.getAnswer(anListViewModel.Answer));
                    bundle.putString("flag", "false");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        };
    }

    /**
     * The argument is a row position. Only material rows, whose positions are at least 1, use this
     * listener, so isSubmit is true wherever it is called.
     */
    private android.view.View.OnClickListener getImagePlayLogoListener(final int size) {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSubmit = size > 0;
                Utils.getCourseFileInfo(mData.getCourseId()+"", mData.getClassId()+"", mData.getAnswerSize(), true, isSubmit, mContext, ContextUtil.getInstance());
            }
        };
    }

    /**
     * mImg is a TextView used only to show a background icon.
     */
    class QuestionViewHolder {
        TextView mQuestionId;
        TextView mFlag;
        TextView mImg;
        TextView mResult;
    }

    class MoreInfoTitleViewHolder {
        TextView mInfoCount;    //更多个数
    }

    class MoreInfoViewHolder {
        TextView mInfoNameTxt;
        TextView mInfoContentTxt;
        ImageView mImageView;    //图片
        ImageView mImagePlayLogo;   //播放音视频logo
        ImageView mMediaLogo;    //音视频
        RelativeLayout mCourseRelative;
    }

    /**
     * Holds the two row sources and the ids behind the adapter. The size getters recompute from
     * the lists on every call and treat a null list as empty, so the size fields only keep the
     * last computed values.
     */
    public static class UnionData {
        private String mClassId;
        private String mCourseId;
        private int mAnswerSize;
        private int mMoreInfoSize;
        private int mSize;
        private List<AnswerListViewModel> mAnswerList;
        private ArrayList<HashMap<String, String>> mMoreInfoList;

        /**
         * Empties the existing lists in place rather than dropping them, so every other holder of
         * those same list objects also sees them empty. Both ids become null.
         */
        public void clearData() {
            clearAnswerList();
            clearMoreList();
            mClassId = null;
            mCourseId = null;
        }

        private void clearAnswerList() {
            if (mAnswerList != null) {
                mAnswerList.clear();
            }
        }

        private void clearMoreList() {
            if (mMoreInfoList != null) {
                mMoreInfoList.clear();
            }
        }

        public String getClassId() {
            return mClassId;
        }

        public void setClassId(String mClassId) {
            this.mClassId = mClassId;
        }

        public String getCourseId() {
            return mCourseId;
        }

        public void setCourseId(String mCourseId) {
            this.mCourseId = mCourseId;
        }

        public int getAnswerSize() {
            if (mAnswerList == null) {
                mAnswerSize = 0;
            } else {
                mAnswerSize = mAnswerList.size();
            }
            return mAnswerSize;
        }

        public int getMoreInfoSize() {
            if (mMoreInfoList == null) {
                mMoreInfoSize = 0;
            } else {
                mMoreInfoSize = mMoreInfoList.size();
            }
            return mMoreInfoSize;
        }

        public int getSize() {
            // The extra 1 is the header row: 3 answers and 2 materials give 6 rows.
            mSize = getAnswerSize() + getMoreInfoSize() + 1;
            return mSize;
        }

        public List<AnswerListViewModel> getAnswerList() {
            return mAnswerList;
        }

        /**
         * Stores the caller's list itself, so later changes to it appear in the adapter once the
         * list view refreshes.
         */
        public void setAnswerList(List<AnswerListViewModel> list) {
            mAnswerList = list;
        }

        public ArrayList<HashMap<String, String>> getMoreInfoList() {
            return mMoreInfoList;
        }

        public void setMoreInfoList(ArrayList<HashMap<String, String>> list) {
            mMoreInfoList = list;
        }
    }
}
