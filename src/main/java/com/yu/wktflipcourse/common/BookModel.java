package com.yu.wktflipcourse.common;

/**
 * Plain field holder. Every value, counts, dates and percentages included, is a String, so numbers
 * must be parsed before any arithmetic.
 */
public class BookModel{
	/**
	 * This class sets no field; any of them may be null until filled in.
	 */
	public String book_id;
	
	/** Online books homework inside the type url for parameters */
	public String out_book_url;
	/** Online books homework inside the type of picture url for parameters */
	public String out_book_pic;

	/** book name */
	public String book_name;

	/** The name of the publisher */
	public String name;

	/** shcool name */
	public String school_Name;

	/** book introduction */
	public String introduction;

	/** Whether the end of a book journey */
	public String book_state_s;

	/** book subject */
	public String subject;

	/** Semester books */
	public String sort_id;

	/**Several published subjects */
	public String subject_num;

	/**Number of students */
	public String stu_num;

	/** A few answer the home page and then assign */
	public String answer_num;
	/** The latest update home page date */
	public String update_time;

	/**last_update_Section url*/
	public String last_update_section_url;
	
	/**last_update_section_title*/
	public String last_update_section_title;
	
	/**Number of students answer the page between 1-100 */
	public String progress_num;
	
	/**The author of the book*/
	public String author;
	
	/**Speaker*/
	public String leading_role;
	
	/**Book publisher time*/
	public String pupulish_time;
	
	/**Accuracy*/
	public String right_percent;
	
	/**Submission rate*/
	public String answer_percent;
	
	/**The selected rate*/
	public String selecte_percent;
	/**Questions included topic*/
	public String answer_id;
	/**The problem of id*/
	public String question_id;
}
