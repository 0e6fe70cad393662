package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.ActivityMore;
import com.lannelor.changda.bean.ActivityUser;
import com.lannelor.changda.bean.CircleAlbum;
import com.lannelor.changda.bean.CircleList;
import com.lannelor.changda.bean.CircleMore;
import com.lannelor.changda.bean.CircleUser;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Database operations for the activity, circle, circle-member and album tables:
 * deleting, querying and inserting or updating rows for the current user.
 */
public class DataHelper implements Closeable {

    /**
     * This is opened lazily. Each method calls open() when it is still null, and the insert
     * methods also call it when the handle exists but has been closed.
     */
    private SQLiteDatabase database;

    public void deleteActivityMore(){
        if (null == database) {
            open();
        }
        // Only rows stored under the current commonUserId are removed; rows written for other
        // users stay in the table.
        database.delete("changdaimactivitymore",   "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This returns all rows for one activity and datatype under the current user; neither argument
     * may be null.
     */
    public ArrayList<ActivityMore> getActivityMore(String stractid, String strDataType) {
        if (null == database) {
            open();
        }
        ArrayList<ActivityMore> details = new ArrayList<ActivityMore>();

        // Every bind argument must be non-null, because SQLiteDatabase.rawQuery rejects a null
        // bind value with an IllegalArgumentException. That covers stractid, strDataType and the
        // stored user id.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitymore WHERE myuserid = ? and actid = ? and datatype = ? order by actid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), stractid, strDataType });
        if (cursor != null) {

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityMore info = cursorToActivityMore(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }
    /**
     * This writes the bean for the current user, replacing stored rows that share its key. It
     * returns true in every case.
     */
    public boolean insertActivityMore(ActivityMore actmoreobj) {
        if (null == database) {
            open();
        }
        // The null check alone would miss a handle that was closed after being opened, so the
        // insert path reopens in that case too.
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        // This is an update-or-insert keyed on actid, myuserid and datatype. If any row matches,
        // every matching row is overwritten. Otherwise, or when no cursor comes back, a new row is
        // inserted. The lookup and the write are separate statements.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitymore WHERE actid = ? and myuserid = ? and datatype = ? order by actid desc" , new String[] {String.valueOf(actmoreobj.getActid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                actmoreobj.getDatatype()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("actid", actmoreobj.getActid());
                values.put("datatype", actmoreobj.getDatatype());
                values.put("userid", actmoreobj.getUserid());
                values.put("username", actmoreobj.getUsername());
                // The user photo goes into the actphoto column, and cursorToActivityMore reads it
                // back from that same column. A rename has to change both places together.
                values.put("actphoto",  actmoreobj.getUserphoto());
                values.put("createtime", actmoreobj.getCreatetime());
                // myuserid is always taken from the current commonUserId, never from the bean. The
                // get and delete methods filter on that column, so after a user change these rows
                // stop being visible to them.
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimactivitymore", values, "actid = ? and myuserid = ? and datatype = ?", new String[] {String.valueOf(actmoreobj.getActid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(actmoreobj.getDatatype())});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("actid", actmoreobj.getActid());
            values.put("datatype", actmoreobj.getDatatype());
            values.put("userid", actmoreobj.getUserid());
            values.put("username", actmoreobj.getUsername());
            values.put("actphoto",  actmoreobj.getUserphoto());
            values.put("createtime", actmoreobj.getCreatetime());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimactivitymore", null, values);
        }
        // Every path returns true, so the return value says nothing about whether a row was
        // written.
        return true;
    }


    /**
     * Each column must exist in changdaimactivitymore. getColumnIndex returns -1 for an unknown
     * name, and getString then fails instead of yielding null.
     */
    private ActivityMore cursorToActivityMore(Cursor cursor) {
        ActivityMore info = new ActivityMore();
        info.setActid(cursor.getString(cursor.getColumnIndex("actid")));
        info.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setUserphoto(cursor.getString(cursor.getColumnIndex("actphoto")));
        info.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        return info;
    }


    public void deleteActivityUser(){
        if (null == database) {
            open();
        }
        database.delete("changdaimactivityuser",  "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This deletes only the members of one activity for the current user; the overload without
     * arguments clears all of them.
     */
    public void deleteActivityUser(String stractid){
        if (null == database) {
            open();
        }
        database.delete("changdaimactivityuser",  "myuserid = ? and actid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(stractid)});
    }
    /**
     * This returns the stored members of one activity, or an empty list when nothing is stored for
     * it.
     */
    public ArrayList<ActivityUser> getActivityUser(String stractid) {
        if (null == database) {
            open();
        }
        ArrayList<ActivityUser> details = new ArrayList<ActivityUser>();

        // Members come back ordered by userid descending. Values are compared as stored, so text
        // ids sort by character, not by number.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivityuser WHERE myuserid = ? and actid = ? order by userid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), stractid });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityUser info = cursorToActivityUser(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }

    /**
     * This writes one activity member for the current user, either replacing the stored row for
     * that member or adding a new one.
     */
    public boolean insertActivityUser(ActivityUser actuserobj) {
        if (null == database) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        // The key here is actid, myuserid and userid, so each activity keeps one row per member
        // for the current user.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivityuser WHERE actid = ? and myuserid = ? and userid = ? order by userid desc" , new String[] {String.valueOf(actuserobj.getActid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                actuserobj.getUserid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("actid", actuserobj.getActid());
                values.put("userid", actuserobj.getUserid());
                values.put("username", actuserobj.getUsername());
                values.put("userphoto",  actuserobj.getUserphoto());
                values.put("companyname",  actuserobj.getCompanyname());
                values.put("phone",  actuserobj.getPhone());
                values.put("wx",  actuserobj.getWx());
                values.put("qq",  actuserobj.getQq());
                values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // only the row of this user in the activity is replaced
                database.update("changdaimactivityuser", values, "actid = ? and myuserid = ? and userid = ?", new String[] {String.valueOf(actuserobj.getActid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(actuserobj.getUserid())});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("actid", actuserobj.getActid());
            values.put("userid", actuserobj.getUserid());
            values.put("username", actuserobj.getUsername());
            values.put("userphoto",  actuserobj.getUserphoto());
            values.put("companyname",  actuserobj.getCompanyname());
            values.put("phone",  actuserobj.getPhone());
            values.put("wx",  actuserobj.getWx());
            values.put("qq",  actuserobj.getQq());
            values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimactivityuser", null, values);
        }
        return true;
    }


    /**
     * Column names must match those written by insertActivityUser, such as userphoto and
     * companyname.
     */
    private ActivityUser cursorToActivityUser(Cursor cursor) {
        ActivityUser info = new ActivityUser();
        info.setActid(cursor.getString(cursor.getColumnIndex("actid")));
        info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
        info.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
        info.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        info.setWx(cursor.getString(cursor.getColumnIndex("wx")));
        info.setQq(cursor.getString(cursor.getColumnIndex("qq")));
        return info;
    }

    public void deleteCircleList(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcirclelist",   "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This removes one circle for the current user. insertCircleList does the same when it is
     * given status "2".
     */
    public void deleteCircleList(String strCircleId){
        if (null == database) {
            open();
        }
        // String.valueOf is applied to the circle id before binding, so the delete call always
        // receives a non-null argument string.
        database.delete("changdaimcirclelist",   "myuserid = ? and circleid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(strCircleId)});
    }
    /**
     * This looks up a single circle of the current user by id.
     */
    public CircleList getCircleItem(String circleid) {
        if (null == database) {
            open();
        }
        CircleList details = new CircleList();
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclelist WHERE myuserid = ? and circleid= ? order by circleid desc", new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each matching row overwrites details, so the last row in circleid-descending
                // order wins. With no match, the freshly built CircleList is returned, so the
                // result is never null.
                details = cursorToCircleList(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }

    /**
     * This returns one page of the current user's stored circles, newest circleid first.
     */
    public ArrayList<CircleList> getMyCircleList(int pageID) {
        if (null == database) {
            open();
        }
        ArrayList<CircleList> details = new ArrayList<CircleList>();
        // Pages are 50 rows each and pageID counts from 0. For example, pageID 2 gives Offset 100,
        // which returns rows 101 to 150 in circleid-descending order. A page past the end returns
        // an empty list.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclelist WHERE myuserid = ? order by circleid desc Limit 50 Offset " + (pageID * 50) , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleList info = cursorToCircleList(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }


    /**
     * This removes, updates or inserts one circle depending on its status. It returns true in
     * every case.
     */
    public boolean insertCircleList(CircleList circleobj) {
        if (null == database) {
            open();
        }
        // This reopens a handle that is no longer open; the null check above only covers the first
        // use.
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;

        // status "2" means the circle was removed
        if(circleobj.getStatus() !=null && !circleobj.getStatus().equals("") && circleobj.getStatus().equals("2")) {
            // This status only deletes the stored row for this circle and current user; nothing is
            // inserted or updated afterwards. The null check has to run before equals. Every other
            // status, including null or empty, goes to the update-or-insert branch and is stored
            // as given in circlestatus.
            database.delete("changdaimcirclelist", "myuserid = ? AND circleid = ?", new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(circleobj.getCircleid())});
        }else {
            // The key is circleid plus myuserid, so each circle is stored once per current user.
            Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclelist WHERE circleid = ? and myuserid = ? order by circleid desc", new String[]{String.valueOf(circleobj.getCircleid()), Common.get(IndexActivity.myIndexActivity,
                    "commonUserId")});
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {

                    ContentValues values = new ContentValues();
                    values.put("circleid", circleobj.getCircleid());
                    values.put("circlename", circleobj.getCirclename());
                    values.put("circlesummery", circleobj.getCirclesummery());
                    values.put("circlelabel", circleobj.getCirclelabel());
                    values.put("ciclebackimg", circleobj.getCiclebackimg());
                    values.put("circleimg", circleobj.getCircleimg());
                    values.put("circlevideo", circleobj.getCirclevideo());
                    values.put("createtime", circleobj.getCreatetime());
                    values.put("circlemasterid", circleobj.getCirclemasterid());
                    values.put("circlemastername", circleobj.getCirclemastername());
                    values.put("circlemasterphoto", circleobj.getCirclemasterphoto());
                    values.put("circleimagelist", circleobj.getCircleimagelist());
                    values.put("circleuserlist", circleobj.getCircleuserlist());
                    values.put("circlestatus", circleobj.getStatus());
                    values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    // The update writes every column, including circlestatus, so fields left null
                    // in circleobj overwrite stored values with null.
                    database.update("changdaimcirclelist", values, "circleid = ? and myuserid = ?", new String[] {String.valueOf(circleobj.getCircleid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                } else
                    inserttable = true;
                cursor.close();
            } else
                inserttable = true;

            if (inserttable) {
                ContentValues values = new ContentValues();
                values.put("circleid", circleobj.getCircleid());
                values.put("circlename", circleobj.getCirclename());
                values.put("circlesummery", circleobj.getCirclesummery());
                values.put("circlelabel", circleobj.getCirclelabel());
                values.put("ciclebackimg", circleobj.getCiclebackimg());
                values.put("circleimg", circleobj.getCircleimg());
                values.put("circlevideo", circleobj.getCirclevideo());
                values.put("createtime", circleobj.getCreatetime());
                values.put("circlemasterid", circleobj.getCirclemasterid());
                values.put("circlemastername", circleobj.getCirclemastername());
                values.put("circlemasterphoto", circleobj.getCirclemasterphoto());
                values.put("circleimagelist", circleobj.getCircleimagelist());
                values.put("circleuserlist", circleobj.getCircleuserlist());
                values.put("circlestatus", circleobj.getStatus());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.insert("changdaimcirclelist", null, values);
            }
        }


        return true;
    }


    /**
     * This must read the same column names that insertCircleList writes, including the spellings
     * circlesummery and ciclebackimg.
     */
    private CircleList cursorToCircleList(Cursor cursor) {
        CircleList info = new CircleList();
        info.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));

        info.setCirclename(cursor.getString(cursor.getColumnIndex("circlename")));
        info.setCirclesummery(cursor.getString(cursor.getColumnIndex("circlesummery")));
        info.setCirclelabel(cursor.getString(cursor.getColumnIndex("circlelabel")));

        info.setCiclebackimg(cursor.getString(cursor.getColumnIndex("ciclebackimg")));
        info.setCircleimg(cursor.getString(cursor.getColumnIndex("circleimg")));
        info.setCirclevideo(cursor.getString(cursor.getColumnIndex("circlevideo")));
        info.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));

        info.setCirclemasterid(cursor.getString(cursor.getColumnIndex("circlemasterid")));
        info.setCirclemastername(cursor.getString(cursor.getColumnIndex("circlemastername")));
        info.setCirclemasterphoto(cursor.getString(cursor.getColumnIndex("circlemasterphoto")));

        info.setCircleimagelist(cursor.getString(cursor.getColumnIndex("circleimagelist")));
        info.setCircleuserlist(cursor.getString(cursor.getColumnIndex("circleuserlist")));
        info.setStatus(cursor.getString(cursor.getColumnIndex("circlestatus")));
        return info;
    }


    public void deleteCircleMore(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcirclemore",   "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This returns the extra rows of one circle for one datatype, scoped to the current user.
     * circleid and strDataType must not be null.
     */
    public ArrayList<CircleMore> getCircleMore(String circleid, String strDataType) {
        if (null == database) {
            open();
        }
        ArrayList<CircleMore> details = new ArrayList<CircleMore>();

        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclemore WHERE myuserid = ? and circleid= ? and datatype= ? order by circleid desc", new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid, strDataType });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleMore info = cursorToCircleMore(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }
    /**
     * This is an update-or-insert for one circle and datatype. A cursor with rows leads to an
     * update, while an empty or null cursor leads to an insert.
     */
    public boolean insertCircleMore(CircleMore obj) {
        if (null == database) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        // The key is circleid, myuserid and datatype, the same columns getCircleMore filters on.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclemore WHERE circleid = ? and myuserid = ? and datatype= ? order by circleid desc" , new String[] {String.valueOf(obj.getCircleid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                obj.getDatatype()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("circleid", obj.getCircleid());
                values.put("datatype", obj.getDatatype());
                values.put("userid", obj.getUserid());
                values.put("username", obj.getUsername());
                values.put("userphoto",  obj.getUserphoto());
                values.put("createtime", obj.getCreatetime());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclemore", values, "circleid = ? and myuserid = ? and datatype= ?", new String[] {String.valueOf(obj.getCircleid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(obj.getDatatype())});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("circleid", obj.getCircleid());
            values.put("datatype", obj.getDatatype());
            values.put("userid", obj.getUserid());
            values.put("username", obj.getUsername());
            values.put("userphoto",  obj.getUserphoto());
            values.put("createtime", obj.getCreatetime());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclemore", null, values);
        }
        return true;
    }


    /**
     * The columns read here must match those written by insertCircleMore; any missing column makes
     * getString fail.
     */
    private CircleMore cursorToCircleMore(Cursor cursor) {
        CircleMore obj = new CircleMore();
        obj.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        obj.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        obj.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        obj.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        obj.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
        obj.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        return obj;
    }


    public void deleteCircleUser(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcircleuser",  "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This returns the stored members of one circle for the current user, ordered by userid
     * descending; it gives an empty list when there are none.
     */
    public ArrayList<CircleUser> getCircleUser(String circleid) {
        if (null == database) {
            open();
        }
        ArrayList<CircleUser> details = new ArrayList<CircleUser>();

        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcircleuser WHERE myuserid = ? and circleid = ? order by userid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleUser info = cursorToCircleUser(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }
    public boolean insertCircleUser(CircleUser actuserobj) {
        if (null == database) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcircleuser WHERE userid = ? and myuserid = ? order by userid desc" , new String[] {String.valueOf(actuserobj.getUserid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("circleid", actuserobj.getCircleid());
                values.put("userid", actuserobj.getUserid());
                values.put("username", actuserobj.getUsername());
                values.put("userphoto",  actuserobj.getUserphoto());
                values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcircleuser", values, "circleid = ? and myuserid = ?", new String[] {String.valueOf(actuserobj.getCircleid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("circleid", actuserobj.getCircleid());
            values.put("userid", actuserobj.getUserid());
            values.put("username", actuserobj.getUsername());
            values.put("userphoto",  actuserobj.getUserphoto());
            values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcircleuser", null, values);
        }
        return true;
    }
    private CircleUser cursorToCircleUser(Cursor cursor) {
        CircleUser info = new CircleUser();
        info.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
        return info;
    }


    /**
     * This clears all album rows of the current user across every circle.
     */
    public void deleteCircleAlbum(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcirclealbum",  "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    public ArrayList<CircleAlbum> getCircleAlbum(String circleid) {
        if (null == database) {
            open();
        }
        ArrayList<CircleAlbum> details = new ArrayList<CircleAlbum>();

        // Albums come back newest albumid first, scoped to the current user and to one circle.
        // circleid must not be null.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclealbum WHERE myuserid = ? and circleid = ? order by albumid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleAlbum info = cursorToCircleAlbum(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }

}
