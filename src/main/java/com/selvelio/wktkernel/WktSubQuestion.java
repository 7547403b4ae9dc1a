/*
 * Wraps a native sub-question held by integer ref. Its type, guid, number, statistics, answer
 * rates and per-student answers are each read through a private native call that takes ref. The
 * constructor adopts an existing reference and optionally raises its native reference count.
 * finalize calls Release whenever ref is nonzero, so passing addRef false hands one existing count
 * over to this object.
 */
package com.selvelio.wktkernel;

/**
 * C++ 类WktSubQuestion的映射类。
 * 这个是子题目的类型对应。
 *
 */
public class WktSubQuestion {
	private int ref;
    /**
     * Flag values passed to Stat(int). 0x100001 contains the 0x100000 bit, so the last two are not
     * independent bits.
     */
    public static final int kWktSubQuestionStatFlagNone = 0;
    public static final int kWktSubQuestionStatFlagBase = 0x1;
    public static final int kWktSubQuestionStatFlagAnswerList = 0x2;

    public static final int kWktSubQuestionStatFlagErrorAnswerStudentList = 0x100000;
    public static final int kWktSubQuestionStatFlagNoAnswerStudentList = 0x100001;

    private native int AddRef(int subQuestionRef);
    private native int Release(int subQuestionRef);

    private native int question_type(int subQuestionRef);

    public int getRef() {
        return ref;
    }

    /**
     * With addRef true, the native count is raised so the later Release in finalize balances it.
     * With false, this object takes over a count the caller already holds.
     */
    public WktSubQuestion(int initRef, boolean addRef) {
        ref = initRef;
        if (addRef) {
            AddRef(ref);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (ref != 0) {
            Release(ref);
        }
    }

    public int getQuestionType() {
        return question_type(ref);
    }

    private native String guid(int subQuestionRef);

    public String getGuid() {
        return guid(ref);
    }

    private native int no(int subQuestionRef);

    public int getNo() {
        return no(ref);
    }

    private native String Stat(int subQuestionRef, int flag);
    /**
     * Returns the native side's string for the given flag, e.g. kWktSubQuestionStatFlagBase.
     */
    public String Stat(int flag) {
        return Stat(ref, flag);
    }

    private native float answered_rate(int subQuestionRef);

    public float getAnsweredRate() {
        return answered_rate(ref);
    }


    private native float correct_rate(int subQuestionRef);

    public float getCorrectRate() {
        return correct_rate(ref);
    }

    private native boolean is_objective(int subQuestionRef);

    public boolean getIsObjective() {
        return is_objective(ref);
    }

    private native int objective_answer(int subQuestionRef);

    public int getObjectiveAnswer() {
        return objective_answer(ref);
    }

    private native int student_objective_answer(int subQuestionRef, int idStudent);

    /**
     * i is passed on as the native idStudent argument.
     */
    public int getStudentObjectiveAnswer(int i) {
        return student_objective_answer(ref, i);
    }


    private native boolean student_subjective_answered(int subQuestionRef, int idStudent);

    public boolean getStudentSubjectiveAnswered(int i) {
        return student_subjective_answered(ref, i);
    }
}
