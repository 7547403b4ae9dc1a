package com.selvelio.wktkernel;

/**
 * C++ 类WktQuestionSubActivity的映射类。
 * @see Question
 */
public class WktQuestionSubActivity extends WktSubActivity {
	/**
	 * The base class keeps its own copy of the same reference. Each instance therefore holds two
	 * native counts: one from the base constructor and one from this constructor.
	 */
	private int ref = 0;

    public WktQuestionSubActivity(int ref) {
		super(ref);
		this.ref = ref;
        // This is the second count on the same native object. It pairs with the Release below.
        AddRef(ref);
    }

	@Override
	public int getRef() {
		return ref;
	}

	@Override
	protected void finalize() throws Throwable {
		// super.finalize releases the count taken by the base constructor, and this Release drops
		// the second one.
		super.finalize();

		if (ref != 0) {
			Release(ref);
		}
	}

    public void setQuestion(Question question) {
        // A null question is ignored, and the current question stays as it was.
        if (question == null) {
            return;
        }
        set_question(ref, question.getRef());
    }

    /**
     * Returns null when the native side reports no question. Otherwise a new wrapper is created on
     * every call.
     */
    public Question getQuestion() {
        int questionRef = question(ref);
        if (0 == questionRef) {
            return null;
        }

        return new Question(questionRef, true);
    }

    public int getQuestionType() {
        return question_type(ref);
    }

    public String getQuestionGuid() {
        return question_guid(ref);
    }

    /**
     * Returns null when the native side returns 0 for this student index.
     */
    public AnswerPackage getAnswerPackage(int i) {
        int answerPackageRef = answer(ref, i);
        if (0 == answerPackageRef) {
            return null;
        }
        return new AnswerPackage(answerPackageRef, true);
    }

        public String getAnswerPackageGuid(int i) {
        return answer_guid(ref, i);
    }

    /**
     * answerPackage must not be null, because its reference is read directly.
     */
    public void setAnswerPackage(int i, AnswerPackage answerPackage) {
        set_answer(ref, i, answerPackage.getRef());
    }

    public void setCommentedStudent(int id) {
        set_commented_student(ref, id);
    }

    public int getCommentedStudentCount(int i) {
        return commented_student_count(ref, i);
    }

    public int getCommentedStudent(int i) {
        return commented_student(ref, i);
    }

    public int getSubQuestionCount() {
        return sub_question_count(ref);
    }

    /**
     * Looks up by position. getSubQuestionByNo looks up by sub-question number. Both return null
     * on 0. The wrapper takes its own count, which its finalize releases.
     */
    public WktSubQuestion getSubQuestionByIndex(int i) {
        int subQuestionRef = sub_question(ref, i);
        if (0 != subQuestionRef) {
            return new WktSubQuestion(subQuestionRef, true);
        }

        return null;
    }
    public WktSubQuestion getSubQuestionByNo(int i) {
        int subQuestionRef = sub_question_by_no(ref, i);
        if (0 != subQuestionRef) {
            return new WktSubQuestion(subQuestionRef, true);
        }

        return null;
    }

    public int getAnsweredStudentCount() {
        return answered_student_count(ref);
    }

    /**
     * 增加C++ WktSubActivity 的引用计数。
     * @param subActivityRef WktSubActivity C++对象的引用。
     *
     * @see #Release
     */
    private native int AddRef(int subActivityRef);

    /**
     * 减少C++ WktSubActivity 的引用计数。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     *
     * @see #AddRef
     */
    private native int Release(int subActivityRef);

    /**
     * 设置所要活动的题目。
     * @param questionRef WktQuestion C++对象的引用。
     */
    private native void set_question(int subActivityRef, int questionRef);

    /**
     * 取得正在活动的题目。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     */
    private native int question(int subActivityRef);

    /**
     * 取得活动的题目类型。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @return 题目类型整数。
     */
    private native int question_type(int subActivityRef);

    /**
     * 取得活动题目的guid。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @return Guid字符串。
     */
    private native String question_guid(int subActivityRef);

    /**
     * 根据学生索引取得答案包。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     *
     */
    private native int answer(int subActivityRef, int idStudent);

    /**
     * 根据学生索引取得答案包的GUID。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     *
     */
    private native String answer_guid(int subActivityRef, int idStudent);

    /**
     * 设置学生的答案包。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @param answer AnswerPackage C++对象的引用。
     *
     */
    private native void set_answer(int subActivityRef, int idStudent, int answer);

    /**
     * 标记已经批注了答案包。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @param idStudent 学生索引。
     */
    private native void set_commented_student(int subActivityRef, int idStudent);

    /**
     * 取得学生的答案包批注状态。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @param idStudent 学生索引。
     */
    private native int commented_student(int subActivityRef, int idStudent);

    /**
     * 取得学生答案的批注计数。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @param idStudent 学生索引。
     */

    private native int commented_student_count(int subActivityRef, int idStudent);

    /**
     * 取得子题的个数。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     */
    private native int sub_question_count(int subActivityRef);

    /**
     * 通过索引取得子题。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     */
    private native int sub_question(int subActivityRef, int idx);

    /**
     * 通过子题号取得子题。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @param idSbuQuestion 子题号。
     * @return WktSubQuestion C++对象的引用。
     */
    private native int sub_question_by_no(int subActivityRef, int idSbuQuestion);

    /**
     * 取得已经回答练习的学生个数。
     * @param subActivityRef WktQuestionSubActivity C++对象的引用。
     * @return 已经回答的学生个数。
     */
    private native int answered_student_count(int subActivityRef);
}
