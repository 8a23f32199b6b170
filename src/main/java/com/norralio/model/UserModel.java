/*
 * Holds one user's account and profile data as plain fields with getters and setters. No method
 * validates or converts anything; each setter stores its argument and each getter returns it.
 */
package com.norralio.model;

/**
 * 用户model
 */
public class UserModel {
    private int id;
    private String userCode;
    private String passWord;
    private String nickName;
    /**
     * Int code with no range check here; the same holds for userType.
     */
    private int gender;
    private String phoneNumber;
    private String email;
    /**
     * Kept as text, so no date parsing or validation happens in this class.
     */
    private String birthDay;
    private String pic;
    private int userType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
