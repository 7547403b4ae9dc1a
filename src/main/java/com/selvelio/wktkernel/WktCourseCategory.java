/*
 * Mirrors a native course category. The Java fields hold stage, grade and subject numbers plus
 * their display names. Each public setter first updates those fields and then pushes the full set
 * to a native object identified by the integer ref. The native object is created lazily on the
 * first push via Attach, so the no-argument constructor leaves ref at zero until a setter runs.
 * finalize releases it with Detach.
 */
package com.selvelio.wktkernel;

/**
 * C++ 类WktCourseCategory的映射类。
 */
public class WktCourseCategory {
    /**
     * Zero means no native object has been attached yet; getRef returns it as-is.
     */
    private int ref = 0;

    public int getRef() {
        return ref;
    }

    public WktCourseCategory() {
    }

	/**
	 * Each setter pushes all six values natively, so the first push sends the empty default names
	 * until SetCategoryName runs second.
	 */
	public WktCourseCategory(int stage, int grade, int subject,
                             String stageName, String gradeName, String subjectName) {
        SetCategory(stage, grade, subject);
        SetCategoryName(stageName, gradeName, subjectName);
    }


	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		// Skips Detach for instances on which no setter was ever called.
		if (ref != 0) {
			Detach(ref);
		}
	}

	public int stage;

	public int grade;

    /**
     * 课程科目。
     */
	public int subject;

	/**
	 * Empty defaults keep toString and the native name push from seeing null before
	 * SetCategoryName runs.
	 */
	public String stageName = "";
	public String gradeName = "";
	public String subjectName = "";

    public int getStage() {
        return stage;
    }

    public int getGrade() {
        return grade;
    }

    public int getSubject() {
        return subject;
    }

    public String getStageName() {
        return stageName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSubjectName() {
        return subjectName;
    }

	private void SetCategoryNoRef(int stage, int grade, int subject) {
		this.stage = stage;
		this.grade = grade;
		this.subject = subject;
	}

    private void SetCategoryNameNoRef(String stageName, String gradeName, String subjectName) {
        this.stageName = stageName;
        this.gradeName = gradeName;
        this.subjectName = subjectName;
    }

    /**
     * 设置分类。
     * @param stage 阶段（整数）。
     * @param grade 年级（整数）。
     * @param subject 课程科目（整数）。
     */
	public void SetCategory(int stage, int grade, int subject) {
		SetCategoryNoRef(stage, grade, subject);
		SetCategoryRef();
	}

    /**
     * 设置分类名称。
     * @param stageName 阶段名称。
     * @param gradeName 年级名称。
     * @param subjectName 课程科目名称。
     */
    public void SetCategoryName(String stageName, String gradeName, String subjectName) {
        SetCategoryNameNoRef(stageName, gradeName, subjectName);
        SetCategoryRef();
    }

    /**
     * 重新设置C++对象，保证一致。
     */
	private void SetCategoryRef() {
		// Attaching here rather than in the constructor lets either public setter be the first
		// call.
		if (ref == 0) {
			ref = Attach();
		}

		// Both native setters run every time, so changing only the numbers also resends the
		// current names, keeping the native copy in step with every Java field.
		SetCategoryRef(ref, stage, grade, subject);
        SetCategoryNameRef(ref, stageName, gradeName, subjectName);
	}

	@Override
	public String toString() {
        // Joins the names with no separator, e.g. "A", "B" and "C" give "ABC"; the result is empty
        // until names are set.
        return stageName + gradeName + subjectName;
	}

    /**
     * 通过C++库创建其的C++对象。
     * @return 创建的C++对象的引用。
     */
	public native int Attach();

	/**
	 * 释放C++ 对象。
	 * 
	 * @param ref
	 *            C++对象的引用。
	 */
	public native void Detach(int ref);


    /**
     * 设置C++对象的分类。
     * @param ref C++对象的引用。
     * @param stage 阶段（整数）。
     * @param grade 年级（整数）。
     * @param subject 课程科目（整数）。
     */
	public native void SetCategoryRef(int ref, int stage, int grade, int subject);


    /**
     * 设置C++对象的分类名称。可参考SetCategoryName。
     */
    public native void SetCategoryNameRef(int ref, String stageName, String gradeName, String subjectName);
}
