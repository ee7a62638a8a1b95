/*
 * Holds one user's profile, account and level data as a Sugar ORM record that is also
 * Java-serializable, so the same object can be stored in the local table and passed around in
 * serialized form. The two password fields are kept out of both the table and serialization.
 * Equality and hashing use the same ten profile fields and leave out the counters, levels and
 * record id. update(User) merges another copy with the same uid into this instance, taking only
 * non-null or non-zero values, and then writes the record back through SugarRecord.
 */
package com.ixsatro.gameshow.model;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class User extends SugarRecord implements Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable after compatible field changes; changing it
	 * makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Application-level user id, separate from the row id SugarRecord keeps; update(User) only
	 * merges a copy whose uid matches this one.
	 */
	private int uid;
	private String username;

	@Ignore
	private transient String userpwd;
	private String nick;
	private int nature;
	private int sex;
	private long birthday;
	private String head_image_url;
	private String signature;
	private int province;
	private int city;
	private int area;
	private String openid;
	private long add_time;
	private long v_count;
	private long f_count;
	private String need_update_info;
	private String wb_uid;
	private String user_flag;
	private double hot_index;
	private String type;
	private String nature_test;
	private boolean isQQlogin;
	private int new_focus;
	private int focus_user_state;
	private int anchor_id;// 主播Id
	private int anchor;// 是否是主播（1是0否）
	private String share_url;// 分享链接
	private String mobile;
	/**
	 * Nested object that is neither part of equals and hashCode nor taken over by update(User).
	 */
	private Integral integral;

	private String user_level;
	private String user_group;
	private String style;
	private String name_color;
	private int promote_experience;// 升级所需经验
	private String yb;// 游币
	private String xd;// 熊掸
	private int experience;// 当前经验
	private int max_experience;// 经验上限

    /**
     * Same treatment as userpwd: never stored in the table and null after deserialization.
     */
    @Ignore
    private transient String password;


    public String getWb_uid() {
		return wb_uid;
	}

	public String getUser_flag() {
		return user_flag;
	}

	public void setWb_uid(String wb_uid) {
		this.wb_uid = wb_uid;
	}

	public void setUser_flag(String user_flag) {
		this.user_flag = user_flag;
	}

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public double getHot_index() {
		return hot_index;
	}

	public void setHot_index(double hot_index) {
		this.hot_index = hot_index;
	}

	public long getV_count() {
		return v_count;
	}

	public void setV_count(long v_count) {
		this.v_count = v_count;
	}

	public long getF_count() {
		return f_count;
	}

	public void setF_count(long f_count) {
		this.f_count = f_count;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getNature() {
		return nature;
	}

	public void setNature(int nature) {
		this.nature = nature;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getHead_image_url() {
		return head_image_url;
	}

	public void setHead_image_url(String head_image_url) {
		this.head_image_url = head_image_url;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getNeed_update_info() {
		return need_update_info;
	}

	public void setNeed_update_info(String need_update_info) {
		this.need_update_info = need_update_info;
	}

	/**
	 * Lists only part of the fields, from uid to hot_index in that order; type, the anchor fields,
	 * mobile and the level and experience values are left out, and null values print as the word
	 * null.
	 */
	@Override
	public String toString() {
		return "User [uid=" + uid + ", username=" + username + ", userpwd="
				+ userpwd + ", nick=" + nick + ", nature=" + nature + ", sex="
				+ sex + ", birthday=" + birthday + ", head_image_url="
				+ head_image_url + ", signature=" + signature + ", province="
				+ province + ", city=" + city + ", area=" + area + ", openid="
				+ openid + ", add_time=" + add_time + ", v_count=" + v_count
				+ ", f_count=" + f_count + ", need_update_info="
				+ need_update_info + ", hot_index=" + hot_index + "]";
	}

	public boolean isQQlogin() {
		return isQQlogin;
	}

	public void setQQlogin(boolean isQQlogin) {
		this.isQQlogin = isQQlogin;
	}

	public int getFocus_user_state() {
		return focus_user_state;
	}

	public void setFocus_user_state(int focus_user_state) {
		this.focus_user_state = focus_user_state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNature_test() {
		return nature_test;
	}

	public void setNature_test(String nature_test) {
		this.nature_test = nature_test;
	}

	public int getNew_focus() {
		return new_focus;
	}

	public void setNew_focus(int new_focus) {
		this.new_focus = new_focus;
	}

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Combines the same ten fields that equals compares, each step multiplying by 31 and adding
     * the field's hash (0 for a null string, the raw value for an int), so any two users equals
     * accepts get the same hash. Row id and counters take no part, and changing one of these
     * fields changes the hash, which matters while a user sits in a HashSet or is a HashMap key.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((head_image_url == null) ? 0 : head_image_url.hashCode());
		result = prime * result + nature;
		result = prime * result + ((nature_test == null) ? 0 : nature_test.hashCode());
		result = prime * result + ((nick == null) ? 0 : nick.hashCode());
		result = prime * result + ((openid == null) ? 0 : openid.hashCode());
		result = prime * result + sex;
		result = prime * result + ((signature == null) ? 0 : signature.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + uid;
		result = prime * result + ((username == null) ? 0 : username.hashCode());
		return result;
	}

	/**
	 * Mixes early returns with the resulte flag: a differing string returns false at once, while a
	 * differing nature, sex or uid sets the flag and skips the checks nested below it. Both paths
	 * give false, so the route doesn't change the answer. The exact class must match, so a
	 * subclass instance never equals a User.
	 */
	@Override
	public boolean equals(Object obj) {
		// Starts true so the same-reference case, whose branch is empty, falls through and returns
		// true.
		boolean resulte = true;
		if (this == obj){

		}else if(obj == null){
			resulte = false;
		}else if(getClass() != obj.getClass()){
			resulte = false;
		}else{
			User other = (User) obj;
			if (head_image_url == null) {
				if (other.head_image_url != null){
					 return false;
				}
			} else if (!head_image_url.equals(other.head_image_url)){
				return false;
			}
			// Example: nature 1 against 2 sets resulte to false and skips nature_test through
			// username entirely.
			if (nature != other.nature){
				resulte = false;
			}else{
				if (nature_test == null) {
					if (other.nature_test != null){
						return false;						
					}
				} else if (!nature_test.equals(other.nature_test)){
					return false;
				}
				if (nick == null) {
					if (other.nick != null){
						return false;
					}
				} else if (!nick.equals(other.nick)){
					return false;
				}
				if (openid == null) {
					if (other.openid != null){
						return false;
					}
				} else if (!openid.equals(other.openid)){
					return false;
				}
				if (sex != other.sex){
					resulte = false;
				}else{
					if (signature == null) {
						if (other.signature != null){
							return false;						
						}
					} else if (!signature.equals(other.signature)){
						return false;						
					}

					if (type == null) {
						if (other.type != null){
							return false;
						}
					} else if (!type.equals(other.type)){
						return false;
					}
					// uid is compared before username; username only decides the result when both
					// uids match.
					if (uid != other.uid){
						resulte = false;
					}else if (username == null) {
						if (other.username != null){
							resulte = false;
						}
					} else if (!username.equals(other.username)){
						resulte = false;
					}
				}
			}
		}
		return resulte;
	}

	public int getAnchor_id() {
		return anchor_id;
	}

	public void setAnchor_id(int anchor_id) {
		this.anchor_id = anchor_id;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public Integral getIntegral() {
		return integral;
	}

	public void setIntegral(Integral integral) {
		this.integral = integral;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_group() {
		return user_group;
	}

	public void setUser_group(String user_group) {
		this.user_group = user_group;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getName_color() {
		return name_color;
	}

	public void setName_color(String name_color) {
		this.name_color = name_color;
	}

	public int getPromote_experience() {
		return promote_experience;
	}

	public void setPromote_experience(int promote_experience) {
		this.promote_experience = promote_experience;
	}

	public String getYb() {
		return yb;
	}

	public void setYb(String yb) {
		this.yb = yb;
	}

	public String getXd() {
		return xd;
	}

	public void setXd(String xd) {
		this.xd = xd;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getMax_experience() {
		return max_experience;
	}

	public void setMax_experience(int max_experience) {
		this.max_experience = max_experience;
	}

    /**
     * Does nothing when the copy is null or its uid differs. A null string or a zero int in the
     * copy means keep the current value, so this method can't clear a field or set a number back
     * to 0. Fields such as nature, sex, birthday, the counts and hot_index are never taken over.
     */
    public void update(User user) {
        if (user == null || user.getUid() != uid) return;
        if (user.getUsername() != null)
            setUsername(user.getUsername());
        if (user.getNick() != null)
            setNick(user.getNick());
        if (user.getHead_image_url() != null)
            setHead_image_url(user.getHead_image_url());
        if (user.getSignature() != null)
            setSignature(user.getSignature());
        if (user.getType() != null)
            setType(user.getType());
        if (user.getOpenid() != null)
            setOpenid(user.getOpenid());
        if (user.getMobile() != null)
            setMobile(user.getMobile());
        // Example: a copy with anchor_id 0 and experience 120 leaves anchor_id as it is and sets
        // experience to 120.
        if (user.getAnchor_id() != 0)
            setAnchor_id(user.getAnchor_id());
        if (user.getAnchor() != 0)
            setAnchor(user.getAnchor());
        if (user.getUser_level() != null)
            setUser_level(user.getUser_level());
        if (user.getUser_group() != null)
            setUser_group(user.getUser_group());
        if (user.getStyle() != null)
            setStyle(user.getStyle());
        if (user.getName_color() != null)
            setName_color(user.getName_color());
        if (user.getPromote_experience() != 0)
            setPromote_experience(user.getPromote_experience());
        if (user.getYb() != null)
            setYb(user.getYb());
        if (user.getXd() != null)
            setXd(user.getXd());
        if (user.getExperience() != 0)
            setExperience(user.getExperience());
        if (user.getMax_experience() != 0)
            setMax_experience(user.getMax_experience());
        // Persists once, after every field has been merged, through the override below.
        update();
    }

    /**
     * Only delegates to SugarRecord's update and returns its result; update(User) relies on it to
     * save the merge.
     */
    @Override
    public long update() {
        return super.update();
    }
}
