/*
 * Plain holder for a user's id, head image, name, flag and wb_uid, with no logic beyond getters
 * and setters.
 */
package com.ixsatro.gameshow.model;

public class WBKey {
	/**
	 * Kept as a String here, while User stores uid as an int.
	 */
	private String uid;
	private String user_head_image;
	private String user_name;
	private String user_flag;
	private String wb_uid;
	public void setUid(String uid){
		this.uid = uid;
	}
	public void setUser_head_image(String user_head_image){
		this.user_head_image = user_head_image;
	}
	public void setUser_name(String user_name){
		this.user_name = user_name;
	}
	public void setUser_flag(String user_flag){
		this.user_flag = user_flag;
	}
	public void setWb_uid(String wb_uid){
		this.wb_uid = wb_uid;
	}
	public String getUid(){
		return uid;
	}
	public String getUser_head_image(){
		return user_head_image;
	}
	public String getUser_name(){
		return user_name;
	}
	public String getUser_flag(){
		return user_flag;
	}
	public String getWb_uid(){
		return wb_uid;
	}
}
