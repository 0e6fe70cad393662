/*
 * Carries a record of forty string values, each with a getter and setter, and implements Android's
 * Parcelable so an instance can be flattened into a Parcel and rebuilt elsewhere. writeToParcel
 * writes the fields as a fixed sequence of strings, and CREATOR.createFromParcel makes a new
 * instance and reads them back in the same sequence, assigning the private fields directly. The
 * parcel holds no field names, so write order and read order must stay in step: a field inserted,
 * removed or moved on one side only shifts every later value into the wrong field.
 */
package com.lannelor.changda.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has only the implicit no-argument constructor; createFromParcel uses it and then sets the
 * private fields itself, which it can do because the anonymous Creator is nested inside this
 * class.
 */
public class EwfData implements Parcelable {

    /**
     * Most fields start with a capital letter, which is why setters such as setOrderId can assign
     * without this.: the parameter orderId differs in case from the field OrderId. Where the
     * parameter name matches the field exactly, as with proxyUserID, the setter needs this. or it
     * would assign the parameter to itself.
     */
    private String OrderId;
    private String TypeID;
    private String TypeName;
    private String TypeImg;
    private String OcompanyId;
    private String OcompanyName;
    private String OfactoryId;
    private String OfactoryName;
    private String OdepartmentId;
    private String OdepartmentName;
    private String ModId;
    private String ModName;
    private String Status;
    private String StatusName;
    private String CurrUserId;
    private String CurrUserName;
    private String CuserId;
    private String CuserName;
    private String UuserId;
    private String UuserName;
    private String UuserAvatar;
    private String UuserBackground;
    /**
     * CdateTime and UdateTime are plain strings; nothing here parses them or checks their format,
     * so any text passes through the setters and the parcel unchanged.
     */
    private String CdateTime;
    private String UdateTime;
    private String AddTemplate;
    private String RepTemplate;
    private String AppTemplate;
    private String AppRepTemplate;
    private String TableEnname;
    private String DetailsTable;
    private String IsPetition;
    private String Issign;
    private String Isproxy;
    private String proxyUserID;
    private String proxyUserName;
    /**
     * isCuserIdUuserId is stored, not computed: nothing here compares CuserId with UuserId, so its
     * value is only what a setter or the parcel supplied and can disagree with those two fields.
     */
    private String isCuserIdUuserId;
    private String CurrUserCuserId;
    private String CurrUserAvatar;
    private String isprocess;
    private String issearchall;

    public String getOrderId() {
        return OrderId;
    }

    /**
     * Stores the argument as given, null included, with no trimming or validation; writeToParcel
     * later copies the stored reference's text unchanged.
     */
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeImg() {
        return TypeImg;
    }

    public void setTypeImg(String typeImg) {
        TypeImg = typeImg;
    }

    public String getOcompanyId() {
        return OcompanyId;
    }

    public void setOcompanyId(String ocompanyId) {
        OcompanyId = ocompanyId;
    }

    public String getOcompanyName() {
        return OcompanyName;
    }

    public void setOcompanyName(String ocompanyName) {
        OcompanyName = ocompanyName;
    }

    public String getOfactoryId() {
        return OfactoryId;
    }

    public void setOfactoryId(String ofactoryId) {
        OfactoryId = ofactoryId;
    }

    public String getOfactoryName() {
        return OfactoryName;
    }

    public void setOfactoryName(String ofactoryName) {
        OfactoryName = ofactoryName;
    }

    public String getOdepartmentId() {
        return OdepartmentId;
    }

    public void setOdepartmentId(String odepartmentId) {
        OdepartmentId = odepartmentId;
    }

    public String getOdepartmentName() {
        return OdepartmentName;
    }

    public void setOdepartmentName(String odepartmentName) {
        OdepartmentName = odepartmentName;
    }

    public String getModId() {
        return ModId;
    }

    public void setModId(String modId) {
        ModId = modId;
    }

    public String getModName() {
        return ModName;
    }

    public void setModName(String modName) {
        ModName = modName;
    }

    /**
     * Status and StatusName are separate fields; setting one leaves the other as it was.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCurrUserName() {
        return CurrUserName;
    }

    public void setCurrUserName(String currUserName) {
        CurrUserName = currUserName;
    }

    public String getCuserName() {
        return CuserName;
    }

    public void setCuserName(String cuserName) {
        CuserName = cuserName;
    }

    public String getUuserName() {
        return UuserName;
    }

    public void setUuserName(String uuserName) {
        UuserName = uuserName;
    }

    public String getCdateTime() {
        return CdateTime;
    }

    public void setCdateTime(String cdateTime) {
        CdateTime = cdateTime;
    }

    public String getUdateTime() {
        return UdateTime;
    }

    public void setUdateTime(String udateTime) {
        UdateTime = udateTime;
    }

    public String getAddTemplate() {
        return AddTemplate;
    }

    public void setAddTemplate(String addTemplate) {
        AddTemplate = addTemplate;
    }

    public String getRepTemplate() {
        return RepTemplate;
    }

    public void setRepTemplate(String repTemplate) {
        RepTemplate = repTemplate;
    }

    public String getAppTemplate() {
        return AppTemplate;
    }

    public void setAppTemplate(String appTemplate) {
        AppTemplate = appTemplate;
    }

    public String getAppRepTemplate() {
        return AppRepTemplate;
    }

    public void setAppRepTemplate(String appRepTemplate) {
        AppRepTemplate = appRepTemplate;
    }

    public String getDetailsTable() {
        return DetailsTable;
    }

    public void setDetailsTable(String detailsTable) {
        DetailsTable = detailsTable;
    }

    public String getTableEnname() {
        return TableEnname;
    }

    public void setTableEnname(String tableEnname) {
        TableEnname = tableEnname;
    }

    public String getIsPetition() {
        return IsPetition;
    }

    public void setIsPetition(String isPetition) {
        IsPetition = isPetition;
    }

    public String getIssign() {
        return Issign;
    }

    public void setIssign(String issign) {
        Issign = issign;
    }

    public String getIsproxy() {
        return Isproxy;
    }

    public void setIsproxy(String isproxy) {
        Isproxy = isproxy;
    }

    public String getProxyUserID() {
        return proxyUserID;
    }

    public void setProxyUserID(String proxyUserID) {
        this.proxyUserID = proxyUserID;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public void setProxyUserName(String proxyUserName) {
        this.proxyUserName = proxyUserName;
    }

    /**
     * Returns the stored text; see the note on the field about it not being derived from CuserId
     * and UuserId.
     */
    public String getIsCuserIdUuserId() {
        return isCuserIdUuserId;
    }

    public void setIsCuserIdUuserId(String isCuserIdUuserId) {
        this.isCuserIdUuserId = isCuserIdUuserId;
    }

    public String getCurrUserId() {
        return CurrUserId;
    }

    public void setCurrUserId(String currUserId) {
        CurrUserId = currUserId;
    }

    public String getCuserId() {
        return CuserId;
    }

    public void setCuserId(String cuserId) {
        CuserId = cuserId;
    }

    public String getUuserId() {
        return UuserId;
    }

    public void setUuserId(String uuserId) {
        UuserId = uuserId;
    }

    public String getUuserBackground() {
        return UuserBackground;
    }

    public void setUuserBackground(String uuserBackground) {
        UuserBackground = uuserBackground;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getUuserAvatar() {
        return UuserAvatar;
    }

    public void setUuserAvatar(String uuserAvatar) {
        UuserAvatar = uuserAvatar;
    }

    /**
     * CurrUserCuserId is likewise a stored string and is not derived from CurrUserId or CuserId.
     */
    public String getCurrUserCuserId() {
        return CurrUserCuserId;
    }

    public void setCurrUserCuserId(String currUserCuserId) {
        CurrUserCuserId = currUserCuserId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every value written is a string and none is a file descriptor; the
        // CONTENTS_FILE_DESCRIPTOR bit applies only when one is.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these calls is the wire format: the value written first here is read first
        // in createFromParcel into OrderId, the second into TypeID, and so on down the list.
        dest.writeString(OrderId);
        dest.writeString(TypeID);
        dest.writeString(TypeName);
        dest.writeString(TypeImg);
        dest.writeString(OcompanyId);
        dest.writeString(OcompanyName);
        dest.writeString(OfactoryId);
        dest.writeString(OfactoryName);
        dest.writeString(OdepartmentId);
        dest.writeString(OdepartmentName);
        dest.writeString(ModId);
        dest.writeString(ModName);
        dest.writeString(Status);
        dest.writeString(StatusName);
        dest.writeString(CurrUserId);
        dest.writeString(CurrUserName);
        dest.writeString(CuserId);
        dest.writeString(CuserName);
        dest.writeString(UuserId);
        dest.writeString(UuserName);
        dest.writeString(UuserAvatar);
        dest.writeString(UuserBackground);
        dest.writeString(CdateTime);
        dest.writeString(UdateTime);
        dest.writeString(AddTemplate);
        dest.writeString(RepTemplate);
        dest.writeString(AppTemplate);
        dest.writeString(AppRepTemplate);
        dest.writeString(TableEnname);
        dest.writeString(DetailsTable);
        dest.writeString(IsPetition);
        dest.writeString(Issign);
        dest.writeString(Isproxy);
        dest.writeString(proxyUserID);
        dest.writeString(proxyUserName);
        dest.writeString(isCuserIdUuserId);
        dest.writeString(CurrUserCuserId);
        // isprocess is the last value written and also the last one read; appending any new field
        // after it on both sides keeps every earlier position meaning the same thing.
        dest.writeString(isprocess);
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling, so its name and its
     * Parcelable.Creator<EwfData> type must stay as they are.
     */
    public static Parcelable.Creator<EwfData> CREATOR = new Parcelable.Creator<EwfData>() {
        @Override
        public EwfData createFromParcel(Parcel source) {
            // Starts from a blank instance, so any field not assigned below keeps its default null
            // in the rebuilt copy.
            EwfData data = new EwfData();
            // Each readString consumes the next string in the parcel; if, say, the TypeName write
            // were dropped, TypeName here would receive TypeImg's text and every later field would
            // take its neighbour's value.
            data.OrderId = source.readString();
            data.TypeID = source.readString();
            data.TypeName = source.readString();
            data.TypeImg = source.readString();
            data.OcompanyId = source.readString();
            data.OcompanyName = source.readString();
            data.OfactoryId = source.readString();
            data.OfactoryName = source.readString();
            data.OdepartmentId = source.readString();
            data.OdepartmentName = source.readString();
            data.ModId = source.readString();
            data.ModName = source.readString();
            data.Status = source.readString();
            data.StatusName = source.readString();
            data.CurrUserId = source.readString();
            data.CurrUserName = source.readString();
            data.CuserId = source.readString();
            data.CuserName = source.readString();
            data.UuserId = source.readString();
            data.UuserName = source.readString();
            data.UuserAvatar = source.readString();
            data.UuserBackground = source.readString();
            data.CdateTime = source.readString();
            data.UdateTime = source.readString();
            data.AddTemplate = source.readString();
            data.RepTemplate = source.readString();
            data.AppTemplate = source.readString();
            data.AppRepTemplate = source.readString();
            data.TableEnname = source.readString();
            data.DetailsTable = source.readString();
            data.IsPetition = source.readString();
            data.Issign = source.readString();
            data.Isproxy = source.readString();
            data.proxyUserID = source.readString();
            data.proxyUserName = source.readString();
            data.isCuserIdUuserId = source.readString();
            data.CurrUserCuserId = source.readString();
            data.isprocess = source.readString();
            // The result is a new object, so changing it does not affect the instance that was
            // written into the parcel.
            return data;
        }

        @Override
        public EwfData[] newArray(int size) {
            // Returns an array of the requested length with every slot null; the caller fills it
            // using createFromParcel.
            return new EwfData[size];
        }
    };

    /**
     * CurrUserAvatar keeps its own accessor pair like the other fields and can be read and set
     * directly.
     */
    public String getCurrUserAvatar() {
        return CurrUserAvatar;
    }

    public void setCurrUserAvatar(String currUserAvatar) {
        CurrUserAvatar = currUserAvatar;
    }

    public String getIsprocess() {
        return isprocess;
    }

    public void setIsprocess(String isprocess) {
        this.isprocess = isprocess;
    }

    /**
     * issearchall is the last declared field; like the others it is null until setIssearchall
     * runs.
     */
    public String getIssearchall() {
        return issearchall;
    }

    public void setIssearchall(String issearchall) {
        this.issearchall = issearchall;
    }
}
