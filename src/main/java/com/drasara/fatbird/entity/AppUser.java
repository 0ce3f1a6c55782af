/*
 * Holds one app user's account and body profile as a mutable bean that can be serialized and
 * cloned. A no-argument instance starts with set values for birth date, age, height, weight,
 * stride and gender. Two getters reach into the shared CurrentApp state. getId falls back to the
 * first AppUser row from CurrentApp.daoSession when its own id is 0. getPhone fills
 * CurrentApp.user from that same query when that field is null.
 */
package com.drasara.fatbird.entity;

import com.drasara.fatbird.app.CurrentApp;

import java.io.Serializable;
import java.util.List;

public class AppUser implements Cloneable, Serializable {
    /**
     * Keeping this fixed at 1L lets serialized instances be read back after field changes that
     * Java serialization tolerates.
     */
    private static final long serialVersionUID = 1L;
    
    
    private long id;
    private String email;
    private String nickname;
    private String passWord;
    private String phone;
	/**
     * 姓名
     */
    private String name;
    /**
     * 生日
     */
    private String birthDate = "1990-01";
    /**
     * 年龄
     */
    private Integer age = 25;
    /**
     * 身高
     */
    private Integer height = 170;
    /**
     * 体重
     */
    private Float weight = 55f;
    /**
     * 步长
     */
    private Integer stride = 75;
    /**
     * 性别
     */
    private Short gender = 0;
    /**
     * 头像
     */
    private String photoUrl;
    /**
     * 登录密钥
     */
    private String loginKey;
    /**
     * 最后一次登录时间
     */
    private String lastLoginDate;
    /**
     * 注册时间
     */
    private String regDate;
    /**
     * 语言
     */
    private String language;
    private Short userState;
    private Short verifyStates;
    private String keyValidityDate;
    /**
     * Assigns every field from its argument with no checks. Passing null for a boxed field such as
     * age or weight replaces its default with null.
     */
    public AppUser(long id, String email, String nickname, String passWord,
            String phone, String name, String birthDate, Integer age,
            Integer height, Float weight, Integer stride, Short gender,
            String photoUrl, String loginKey, String lastLoginDate,
            String regDate, String language, Short userState,
            Short verifyStates, String keyValidityDate) {
        this.id = id;
        this.email = email;
        this.nickname = nickname;
        this.passWord = passWord;
        this.phone = phone;
        this.name = name;
        this.birthDate = birthDate;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.stride = stride;
        this.gender = gender;
        this.photoUrl = photoUrl;
        this.loginKey = loginKey;
        this.lastLoginDate = lastLoginDate;
        this.regDate = regDate;
        this.language = language;
        this.userState = userState;
        this.verifyStates = verifyStates;
        this.keyValidityDate = keyValidityDate;
    }
    /**
     * Keeps the field defaults: birth date "1990-01", age 25, height 170, weight 55, stride 75 and
     * gender 0. The other references stay null, and id stays 0, which getId treats as unset.
     */
    public AppUser() {
    }
    public long getId() {
    	// An id of 0 makes this query every AppUser row and return the first row's id. The result
    	// is not stored here, so each call repeats the query until setId is called. With no rows,
    	// 0 is returned.
    	if (id==0){
    		List<AppUser> user = CurrentApp.daoSession.getAppUserDao().queryBuilder().list();
    		if (user!=null && user.size()>0) {
    			return user.get(0).getId();
    		}
    	}
        return id;
    }
    public void setId(long id) {
        this.id = id;
    } 
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getPhone() {
		// Unlike the other getters, this one has a side effect. When CurrentApp.user is null, it
		// loads the first AppUser row into that shared field. The value returned is still this
		// object's own phone, not the loaded row's.
		if (CurrentApp.user==null) {
    		List<AppUser> user = CurrentApp.daoSession.getAppUserDao().queryBuilder().list();
    		if (user!=null && user.size()>0) {
    			CurrentApp.user = user.get(0);
    		}
    	}
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
	public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getStride() {
        return stride;
    }

    public void setStride(Integer stride) {
        this.stride = stride;
    }

    public Short getGender() {
        return gender;
    }

    public void setGender(Short gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	public String getLoginKey() {
		return loginKey;
	}
	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}
	
	public String getLastLoginDate() {
		return lastLoginDate;
	}
	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public Short getUserState() {
		return userState;
	}

	public void setUserState(Short userState) {
		this.userState = userState;
	}

	public Short getVerifyStates() {
		return verifyStates;
	}

	public void setVerifyStates(Short verifyStates) {
		this.verifyStates = verifyStates;
	}
	
	public String getKeyValidityDate() {
		return keyValidityDate;
	}

	public void setKeyValidityDate(String keyValidityDate) {
		this.keyValidityDate = keyValidityDate;
	}

	/**
	 * The copy is shallow: both objects refer to the same String and boxed values. Because the
	 * class implements Cloneable, super.clone does not throw here. If the catch ever ran, stu
	 * would stay null and null would be returned.
	 */
	@Override
	public AppUser clone() {
        AppUser stu = null;
        try{
            stu = (AppUser) super.clone();  //浅复制
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
   }    
}
