/*
 * Holds one delivery address as plain fields with getters and setters. Each place level from
 * province down to building is stored twice, as an int code and a name string, and the two are set
 * separately. The bean adds contact data: detail, consignee and phone number.
 */
package com.norralio.model;

/**
 * 收货地址
 */
public class AddressModel {
    private int id;
    /**
     * Code and name are separate fields, so nothing here keeps a province code in step with its
     * provinceName; the same holds for city, district and school.
     */
    private int province;
    private String provinceName;
    private int city;
    private String cityName;
    private int district;
    private String districtName;
    private int school;
    private String schoolName;
    /**
     * buildid pairs with buildingName in the same way as the levels above.
     */
    private int buildid;
    private String buildingName;
    /**
     * sid and bid are independent ints; no code here ties them to school or buildid.
     */
    private int sid;
    private int bid;
    private String detail;
    private String consignee;
    /**
     * Kept as a String, so leading zeros and a plus sign survive unchanged.
     */
    private String phoneNumber;
    /**
     * An int rather than a boolean, so callers compare it with a number; a bean never set reads 0.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getSchool() {
        return school;
    }

    public void setSchool(int school) {
        this.school = school;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getBuildid() {
        return buildid;
    }

    public void setBuildid(int buildid) {
        this.buildid = buildid;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
