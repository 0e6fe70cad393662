/*
 * Holds one person's profile as 28 mutable strings covering identity, company, role, location and
 * account values. It implements Parcelable so that a Contact can travel in an Intent or Bundle.
 * writeToParcel and CREATOR work as a pair: the writer emits every field with writeString in a
 * fixed sequence, and the reader assigns them back in that same sequence. The parcel carries no
 * field names or count. Unset fields come back as null, because readString returns null for a null
 * written string.
 */
package com.lannelor.changda.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No constructor is declared, so every field starts null. The creator builds instances through the
 * implicit no-argument constructor.
 */
public class Contact implements Parcelable {
    private String areaId;
    private String blocId;
    private String cityId;
    private String contactAvatar;
    private String contactBackGroup;
    private String contactGender;
    private String contactID;
    private String contactName;
    private String demand;
    private String experience;
    private String interest;
    private String password;
    private String provide;
    private String provinceId;
    private String regionName;
    private String roleId;
    private String roleValue;
    private String smscode;
    private String token;
    private String userCompanyID;
    private String userCompanyImg;
    private String userCompanyName;
    private String userGroupID;
    private String userIndustryid;
    private String userJob;
    private String userMobile;
    private String userResume;
    /**
     * Last in both the write and the read sequence. A new field has to be added to writeToParcel
     * and createFromParcel at the same position, or every string after it lands in the wrong
     * field.
     */
    private String namepinyin;

    /**
     * The accessors below store and return references as given, with no trimming, checks or null
     * handling. Parcel round trips bypass them.
     */
    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBlocId() {
        return blocId;
    }

    public void setBlocId(String blocId) {
        this.blocId = blocId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getContactAvatar() {
        return contactAvatar;
    }

    public void setContactAvatar(String contactAvatar) {
        this.contactAvatar = contactAvatar;
    }

    public String getContactBackGroup() {
        return contactBackGroup;
    }

    public void setContactBackGroup(String contactBackGroup) {
        this.contactBackGroup = contactBackGroup;
    }

    public String getContactGender() {
        return contactGender;
    }

    public void setContactGender(String contactGender) {
        this.contactGender = contactGender;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleValue() {
        return roleValue;
    }

    public void setRoleValue(String roleValue) {
        this.roleValue = roleValue;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserCompanyID() {
        return userCompanyID;
    }

    public void setUserCompanyID(String userCompanyID) {
        this.userCompanyID = userCompanyID;
    }

    public String getUserCompanyImg() {
        return userCompanyImg;
    }

    public void setUserCompanyImg(String userCompanyImg) {
        this.userCompanyImg = userCompanyImg;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public String getUserGroupID() {
        return userGroupID;
    }

    public void setUserGroupID(String userGroupID) {
        this.userGroupID = userGroupID;
    }

    public String getUserIndustryid() {
        return userIndustryid;
    }

    public void setUserIndustryid(String userIndustryid) {
        this.userIndustryid = userIndustryid;
    }

    public String getUserJob() {
        return userJob;
    }

    public void setUserJob(String userJob) {
        this.userJob = userJob;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserResume() {
        return userResume;
    }

    public void setUserResume(String userResume) {
        this.userResume = userResume;
    }

    public String getNamepinyin() {
        return namepinyin;
    }

    public void setNamepinyin(String namepinyin) {
        this.namepinyin = namepinyin;
    }

    /**
     * Ignores flags and writes exactly 28 strings. Since the parcel holds only values, their order
     * is the format. For example, suppose a write for a new field were inserted after userJob but
     * never read back. createFromParcel would then put the new value into userMobile, userMobile's
     * value into userResume, and userResume's into namepinyin.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaId);
        dest.writeString(blocId);
        dest.writeString(cityId);
        dest.writeString(contactAvatar);
        dest.writeString(contactBackGroup);
        dest.writeString(contactGender);
        dest.writeString(contactID);
        dest.writeString(contactName);
        dest.writeString(demand);
        dest.writeString(experience);
        dest.writeString(interest);
        dest.writeString(password);
        dest.writeString(provide);
        dest.writeString(provinceId);
        dest.writeString(regionName);
        dest.writeString(roleId);
        dest.writeString(roleValue);
        dest.writeString(smscode);
        dest.writeString(token);
        dest.writeString(userCompanyID);
        dest.writeString(userCompanyImg);
        dest.writeString(userCompanyName);
        dest.writeString(userGroupID);
        dest.writeString(userIndustryid);
        dest.writeString(userJob);
        dest.writeString(userMobile);
        dest.writeString(userResume);
        dest.writeString(namepinyin);
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a Contact, so
     * the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {

        @Override
        public Contact createFromParcel(Parcel source) {
            // Assigns fields directly rather than through setters. The setters do nothing more, so
            // the result is the same.
            Contact contact = new Contact();
            // Reads must follow writeToParcel field for field, starting with areaId.
            contact.areaId = source.readString();
            contact.blocId = source.readString();
            contact.cityId = source.readString();
            contact.contactAvatar = source.readString();
            contact.contactBackGroup = source.readString();
            contact.contactGender = source.readString();
            contact.contactID = source.readString();
            contact.contactName = source.readString();
            contact.demand = source.readString();
            contact.experience = source.readString();
            contact.interest = source.readString();
            contact.password = source.readString();
            contact.provide = source.readString();
            contact.provinceId = source.readString();
            contact.regionName = source.readString();
            contact.roleId = source.readString();
            contact.roleValue = source.readString();
            contact.smscode = source.readString();
            contact.token = source.readString();
            contact.userCompanyID = source.readString();
            contact.userCompanyImg = source.readString();
            contact.userCompanyName = source.readString();
            contact.userGroupID = source.readString();
            contact.userIndustryid = source.readString();
            contact.userJob = source.readString();
            contact.userMobile = source.readString();
            contact.userResume = source.readString();
            contact.namepinyin = source.readString();
            return contact;
        }

        @Override
        public Contact[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel uses when it reads an
            // array of Contact.
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no special objects such as file descriptors, which holds because every field
        // is a String.
        return 0;
    }
}
