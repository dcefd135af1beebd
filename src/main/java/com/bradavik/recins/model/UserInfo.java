/*
 * Carries a user's profile as Strings and can travel two ways. Java serialization includes every
 * non-transient field. An Android Parcel goes through writeToParcel and CREATOR. Those two methods
 * must write and read the same fields in the same order, because a Parcel holds values by
 * position, not by name. The Parcel path covers nine of the twelve fields: user_head_url,
 * free_integral and url are not written, so a UserInfo rebuilt from a Parcel has them null.
 */
package com.bradavik.recins.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfo  implements Parcelable, Serializable {
	/**
	 * Fixed ID so serialized data stays readable after compatible changes to the class. Changing
	 * it makes data serialized earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 9007183277196845894L;

	private String user_name;
	private String user_id;
	private String user_name_true;
	private String user_workno;
	private String user_sex;
	private String user_card;

	private String dept_id;
	private String dept_name;

	private String referee_man_name;
	private String user_head_url;
	private String free_integral;//免费积分
	private String url;


	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name_true() {
		return user_name_true;
	}

	public void setUser_name_true(String user_name_true) {
		this.user_name_true = user_name_true;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_card() {
		return user_card;
	}

	public void setUser_card(String user_card) {
		this.user_card = user_card;
	}

	public String getUser_workno() {
		return user_workno;
	}

	public void setUser_workno(String user_workno) {
		this.user_workno = user_workno;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getReferee_man_name() {
		return referee_man_name;
	}

	public void setReferee_man_name(String referee_man_name) {
		this.referee_man_name = referee_man_name;
	}

	public String getUser_head_url() {
		return user_head_url;
	}

	public void setUser_head_url(String user_head_url) {
		this.user_head_url = user_head_url;
	}

	public String getFree_integral() {
		return free_integral;
	}

	public void setFree_integral(String free_integral) {
		this.free_integral = free_integral;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	@Override
	public int describeContents() {
		// Zero means the flattened object contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order is user_name, user_id, user_name_true, dept_id, user_sex, user_card,
		// user_workno, referee_man_name, dept_name, and it must match createFromParcel. For
		// example, swapping dept_id and user_sex only here would put the sex value into dept_id on
		// reading.
		out.writeString(user_name);
		out.writeString(user_id);
		out.writeString(user_name_true);
		out.writeString(dept_id);
		out.writeString(user_sex);
		out.writeString(user_card);
		out.writeString(user_workno);
		out.writeString(referee_man_name);
		out.writeString(dept_name);
	}
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo[] newArray(int size) {
			return null;
		}

		@Override
		public UserInfo createFromParcel(Parcel in) {
			// Sets fields directly rather than through setters, reading strictly in the sequence
			// writeToParcel used. A new field must be read at the same position it is written.
			UserInfo userInfo = new UserInfo();
			userInfo.user_name = in.readString();
			userInfo.user_id = in.readString();
			userInfo.user_name_true = in.readString();
			userInfo.dept_id = in.readString();
			userInfo.user_sex = in.readString();
			userInfo.user_card = in.readString();

			userInfo.user_workno = in.readString();
			userInfo.referee_man_name = in.readString();
			userInfo.dept_name = in.readString();
			return userInfo;
		}
	};
}
