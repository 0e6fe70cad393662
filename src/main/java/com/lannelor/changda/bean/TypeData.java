/*
 * Holds nine String properties describing a type and lets Android pass them between components as
 * a Parcelable. writeToParcel writes every field in one fixed order, and CREATOR rebuilds a new
 * instance by reading the fields back in that same order, so the two sequences must stay aligned.
 */
package com.lannelor.changda.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeData implements Parcelable {

    private String typeId;
    private String typeName;
    private String tableEnname;
    private String detailsTable;
    private String addTemplate;
    private String repTemplate;
    private String appTemplate;
    private String apprepTemplate;
    private String imgurl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTableEnname() {
        return tableEnname;
    }

    public void setTableEnname(String tableEnname) {
        this.tableEnname = tableEnname;
    }

    public String getDetailsTable() {
        return detailsTable;
    }

    public void setDetailsTable(String detailsTable) {
        this.detailsTable = detailsTable;
    }

    public String getAddTemplate() {
        return addTemplate;
    }

    public void setAddTemplate(String addTemplate) {
        this.addTemplate = addTemplate;
    }

    public String getRepTemplate() {
        return repTemplate;
    }

    public void setRepTemplate(String repTemplate) {
        this.repTemplate = repTemplate;
    }

    public String getAppTemplate() {
        return appTemplate;
    }

    public void setAppTemplate(String appTemplate) {
        this.appTemplate = appTemplate;
    }

    public String getApprepTemplate() {
        return apprepTemplate;
    }

    public void setApprepTemplate(String apprepTemplate) {
        this.apprepTemplate = apprepTemplate;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }


    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, so every call produces the same output. A new field must be written here
     * and read in createFromParcel at the same position, or later reads shift. For example,
     * writing a new value between typeId and typeName without a matching read would load that
     * value into typeName and load typeName's value into tableEnname.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeString(tableEnname);
        dest.writeString(detailsTable);
        dest.writeString(addTemplate);
        dest.writeString(repTemplate);
        dest.writeString(appTemplate);
        dest.writeString(apprepTemplate);
        dest.writeString(imgurl);

    }

    /**
     * Android finds this object by the field name CREATOR, so the name must stay as it is.
     */
    public static Parcelable.Creator<TypeData> CREATOR = new Parcelable.Creator<TypeData>() {
        @Override
        public TypeData createFromParcel(Parcel source) {
            // Fills the fields directly rather than through the setters. writeString accepts null
            // and readString returns it, so a null field comes back as null after the round trip.
            TypeData typeData = new TypeData();
            typeData.typeId = source.readString();
            typeData.typeName = source.readString();
            typeData.tableEnname = source.readString();
            typeData.detailsTable = source.readString();
            typeData.addTemplate = source.readString();
            typeData.repTemplate = source.readString();
            typeData.appTemplate = source.readString();
            typeData.apprepTemplate = source.readString();
            typeData.imgurl = source.readString();
            return typeData;
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public TypeData[] newArray(int size) {
            return new TypeData[size];
        }
    };


}
