/*
 * Holds six string attributes of a grade with plain accessors and a toString that lists all of
 * them.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GradeEntity extends BaseEntity<GradeEntity>
{
	/**
	 * All six fields are free-form Strings with no validation or default; each reads null until
	 * its setter is called.
	 */
	private String grade;
	private String gradeCn;
	private String prefixName;
	private String prefixNameEn;
	/**
	 * status is a String here, so callers compare its text rather than a numeric or boolean value.
	 */
	private String status;
	private String gradeEn;

	public String getGrade() {
		return grade;
	}

	public String getGradeCn() {
		return gradeCn;
	}

	public String getGradeEn() {
		return gradeEn;
	}

	public String getPrefixName() {
		return prefixName;
	}

	public String getPrefixNameEn() {
		return prefixNameEn;
	}

	public String getStatus() {
		return status;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setGradeCn(String gradeCn) {
		this.gradeCn = gradeCn;
	}

	public void setGradeEn(String gradeEn) {
		this.gradeEn = gradeEn;
	}

	public void setPrefixName(String prefixName) {
		this.prefixName = prefixName;
	}

	public void setPrefixNameEn(String prefixNameEn) {
		this.prefixNameEn = prefixNameEn;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order, not the alphabetical getter order; e.g. after only
		// setGrade("1") the output is GradeEntity(grade=1, gradeCn=null, prefixName=null,
		// prefixNameEn=null, status=null, gradeEn=null).
		return "GradeEntity(grade=" + getGrade() + ", gradeCn=" + getGradeCn()
				+ ", prefixName=" + getPrefixName() + ", prefixNameEn="
				+ getPrefixNameEn() + ", status=" + getStatus() + ", gradeEn="
				+ getGradeEn() + ")";
	}

}
