/*
 * Collects one integer score per comment type for a comment being written, along with the comment
 * text. Each call to addCourseCommentDetailParamViewModel updates the list and then notifies the
 * listener given at construction. isRatingAll reads the list size to report whether three types
 * have been scored.
 */
package com.yu.wktflipcourse.bean;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentCommiteViewModel {
    private String mCommentInfo;
    /**
     * Flag that lasts for one add call only. It is set when an entry with a matching type is
     * found, and it is reset at the end of that call.
     */
    private boolean mIsContain = false;
    private RatingChangListener mRatingChangListener;

    public CourseCommentCommiteViewModel(RatingChangListener ratingChangListener) {
        mRatingChangListener = ratingChangListener;
    }

    public String getCommentInfo() {
        return mCommentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        mCommentInfo = commentInfo;
    }

    /**
     * Entries added through addCourseCommentDetailParamViewModel keep distinct CommentTypeId
     * values, because a second score for the same type overwrites the stored one instead of being
     * appended.
     */
    public List<CourseCommentDetailParamViewModel> mCourseCommentDetailParamViewModels = new ArrayList<>();

    /**
     * If the list already holds the argument's CommentTypeId, the stored entry's score is
     * overwritten; otherwise the argument is appended. For example, with types 1 and 2 held,
     * adding (score 4, type 2) changes the type-2 score to 4 and the size stays 2. Adding (score
     * 5, type 3) then appends it and the size becomes 3.
     */
    public void addCourseCommentDetailParamViewModel(CourseCommentDetailParamViewModel courseCommentDetailParamViewModel) {
        for (int i = 0; i < mCourseCommentDetailParamViewModels.size(); i++) {
            CourseCommentDetailParamViewModel each = mCourseCommentDetailParamViewModels.get(i);
            int commentTypeId = each.CommentTypeId;
            if (courseCommentDetailParamViewModel.CommentTypeId == commentTypeId) {
                mIsContain = true;
                each.setScore(courseCommentDetailParamViewModel.Score);
            }
        }
        if (!mIsContain) {
            mCourseCommentDetailParamViewModels.add(courseCommentDetailParamViewModel);
        }
        // The reset lets the next call start unmatched. Without it, every later new type would be
        // taken as already present and would not be appended.
        mIsContain = false;
        // The listener may be null, and then the change is made with no notification. It fires on
        // both updates and appends.
        if (mRatingChangListener != null) {
            mRatingChangListener.ratingChanged();
        }
    }

    public boolean isRatingAll() {
        // Returns true only when exactly three entries are held, which means three distinct types
        // have been scored through the add method.
        if(mCourseCommentDetailParamViewModels.size() == 3) {
            return true;
        } else {
            return false;
        }
    }

    public interface RatingChangListener {
        void ratingChanged();
    }
}
