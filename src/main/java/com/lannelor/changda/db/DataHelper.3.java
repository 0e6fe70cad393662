package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.CircleAlbum;
import com.lannelor.changda.bean.CirclePhoto;
import com.lannelor.changda.bean.CircleSystem;
import com.lannelor.changda.bean.ClassRoomCollect;
import com.lannelor.changda.bean.ClassRoomList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local per-user cache over several tables. Every read, write and delete filters on myuserid,
 * taken from Common.get(IndexActivity.myIndexActivity, "commonUserId"), so rows stored under one
 * user id are never returned or removed for another.
 */
public class DataHelper implements Closeable {

    private SQLiteDatabase database;

    //CircleAlbum ---------------------------------------------------------------------------------------------------
    public boolean insertCircleAlbum(CircleAlbum entity) {

        // The null check must come first, so that isOpen() below is never called on a null field.
        // The second check calls open() again when the handle exists but has been closed.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert keyed on albumid and the current user. If a matching row exists, it is
        // overwritten with the entity's fields; otherwise a new row is inserted below.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclealbum WHERE albumid = ? and myuserid = ? order by albumid desc", new String[]{String.valueOf(entity.getAlbumid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("circleid", entity.getCircleid());
                values.put("albumid", entity.getAlbumid());
                values.put("albumname", entity.getAlbumname());
                values.put("imgpath", entity.getImgpath());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclealbum", values, "albumid = ? and myuserid = ?", new String[]{String.valueOf(entity.getAlbumid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("circleid", entity.getCircleid());
            values.put("albumid", entity.getAlbumid());
            values.put("albumname", entity.getAlbumname());
            values.put("imgpath", entity.getImgpath());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclealbum", null, values);
        }

        // Always returns true, whichever branch ran. The results of update() and insert() are not
        // passed back to the caller.
        return true;
    }

    /**
     * The cursor must already sit on a row. Each column is looked up by name, so the query must
     * select circleid, albumid, albumname and imgpath. The myuserid column is not copied into the
     * entity.
     */
    private CircleAlbum cursorToCircleAlbum(Cursor cursor) {
        CircleAlbum entity = new CircleAlbum();
        entity.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        entity.setAlbumid(cursor.getString(cursor.getColumnIndex("albumid")));
        entity.setAlbumname(cursor.getString(cursor.getColumnIndex("albumname")));
        entity.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
        return entity;
    }

    //CirclePhoto -----------------------------------------------------------------------------------------------------
    public void deleteCirclePhoto() {

        if (database == null) {
            open();
        }

        // Removes only the current user's photo rows; rows stored under other user ids stay in the
        // table.
        database.delete("changdaimcirclephoto", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<CirclePhoto> getCirclePhoto(String albumid) {

        if (database == null) {
            open();
        }

        ArrayList<CirclePhoto> entityArrayList = new ArrayList<>();
        // Returns an empty list, never null, when the user has no photos for this album.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclephoto WHERE myuserid = ? and albumid = ? order by albumid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), albumid});
        if (cursor != null) {
            cursor.moveToFirst();
            // moveToFirst() on an empty result leaves the cursor after the last row, so this loop
            // adds nothing.
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToCirclePhoto(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public boolean insertCirclePhoto(CirclePhoto entity) {

        // The same two-step open check as the album insert: first a null field, then a closed
        // handle.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert decided by albumid and the current user only. Whether a row exists for that album
        // picks update or insert; the imgid is not part of the lookup.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclephoto WHERE albumid = ? and myuserid = ? order by imgid desc", new String[]{String.valueOf(entity.getAlbumid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("albumid", entity.getAlbumid());
                values.put("imgid", entity.getImgid());
                values.put("imgpath", entity.getImgpath());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclephoto", values, "albumid = ? and myuserid = ?", new String[]{String.valueOf(entity.getAlbumid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("albumid", entity.getAlbumid());
            values.put("imgid", entity.getImgid());
            values.put("imgpath", entity.getImgpath());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclephoto", null, values);
        }

        // Always true; callers cannot tell an update from an insert, or learn whether either one
        // changed a row.
        return true;
    }

    /**
     * Expects a cursor positioned on a row of changdaimcirclephoto. It reads albumid, imgid and
     * imgpath by column name, all as text.
     */
    private CirclePhoto cursorToCirclePhoto(Cursor cursor) {
        CirclePhoto entity = new CirclePhoto();
        entity.setAlbumid(cursor.getString(cursor.getColumnIndex("albumid")));
        entity.setImgid(cursor.getString(cursor.getColumnIndex("imgid")));
        entity.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
        return entity;
    }

    //CircleSystem --------------------------------------------------------------------------------------------------
    public void deleteCircleSystem() {

        if (database == null) {
            open();
        }

        // Clears the current user's system rows only.
        database.delete("changdaimcirclesystem", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<CircleSystem> getCircleSystem(String circleid) {

        if (database == null) {
            open();
        }

        ArrayList<CircleSystem> entityArrayList = new ArrayList<>();
        // Returns an empty list, never null, when no rows match both the user and the circleid.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclesystem WHERE myuserid = ? and circleid = ? order by configkey desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToCircleSystem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public boolean insertCircleSystem(CircleSystem entity) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert decided by circleid and the current user only. The configkey is not part of the
        // lookup, so it does not choose between update and insert.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclesystem WHERE circleid = ? and myuserid = ? order by configkey desc", new String[]{String.valueOf(entity.getCircleid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("circleid", entity.getCircleid());
                values.put("configkey", entity.getConfigkey());
                values.put("configvalue", entity.getConfigvalue());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclesystem", values, "circleid = ? and myuserid = ?", new String[]{String.valueOf(entity.getCircleid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("circleid", entity.getCircleid());
            values.put("configkey", entity.getConfigkey());
            values.put("configvalue", entity.getConfigvalue());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclesystem", null, values);
        }

        return true;
    }

    /**
     * Expects a cursor positioned on a row of changdaimcirclesystem. The circleid, configkey and
     * configvalue columns are read as text.
     */
    private CircleSystem cursorToCircleSystem(Cursor cursor) {
        CircleSystem entity = new CircleSystem();
        entity.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        entity.setConfigkey(cursor.getString(cursor.getColumnIndex("configkey")));
        entity.setConfigvalue(cursor.getString(cursor.getColumnIndex("configvalue")));
        return entity;
    }

    //ClassRoomList ---------------------------------------------------------------------------------------------------
    public void deleteClassRoomList() {

        if (database == null) {
            open();
        }

        // Clears the current user's class list rows only. Paged reads will return empty lists
        // until new rows are inserted.
        database.delete("changdaimclassroomlist", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<ClassRoomList> getClassRoomList(String datatype, int PageIndex) {

        if (database == null) {
            open();
        }

        ArrayList<ClassRoomList> entityArrayList = new ArrayList<>();

        Cursor cursor = null;
        // A datatype of "0" means no datatype filter. Any other value must match the datatype
        // column exactly. A null datatype throws here, before any query runs.
        if (datatype.equals("0")) {
            // Pages hold 20 rows, newest eclassid first. The offset is PageIndex * 20; for
            // example, PageIndex 2 gives Offset 40 and returns rows 41 to 60. The page number is
            // an int joined into the SQL, while the user id stays a bound argument.
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE myuserid = ? order by eclassid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        } else {
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE myuserid = ? and datatype = ? order by eclassid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToClassRoomList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public ClassRoomList getClassRoomItem(String eclassid) {

        if (database == null) {
            open();
        }

        // With no matching row, the caller gets this empty ClassRoomList with every field unset,
        // never null.
        ClassRoomList model = new ClassRoomList();

        // eclassid plus myuserid should match at most one row. If several match, the loop below
        // keeps the last one read.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE myuserid = ? and eclassid= ? order by eclassid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), eclassid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                model = cursorToClassRoomList(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return model;
    }

    public boolean insertClassRoomList(ClassRoomList entity) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert keyed on eclassid and the current user. The lookup decides whether the row is
        // updated in place or inserted. A null cursor is treated the same as no match, so the row
        // is inserted.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE eclassid = ? and myuserid = ? order by eclassid desc", new String[]{String.valueOf(entity.getEclassid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("eclassid", entity.getEclassid());
                values.put("datatype", entity.getDatatype());
                values.put("eclasstitle", entity.getEclasstitle());
                values.put("eclassimg", entity.getEclassimg());
                values.put("eclasstip", entity.getEclasstip());
                values.put("eclasstipname", entity.getEclasstipname());
                values.put("eclasscontents", entity.getEclasscontents());
                values.put("mediaimg", entity.getMediaimg());
                values.put("mediaurl", entity.getMediaurl());
                values.put("lectorid", entity.getLectorid());
                values.put("lectorname", entity.getLectorname());
                values.put("lectorphoto", entity.getLectorphoto());
                values.put("lectortip", entity.getLectortip());
                values.put("houor", entity.getHouor());
                values.put("professback", entity.getProfessback());
                values.put("classtime", entity.getClasstime());
                values.put("isexturl", entity.getIsexturl());
                // keep the stored view count when the new one is empty or zero
                if (entity.getViewcount() != null && !entity.getViewcount().equals("") && !entity.getViewcount().equals("0")) {
                    values.put("viewcount", entity.getViewcount());
                } else {
                    // The cursor still sits on the first matching row, so the stored count is read
                    // from it here. This must run before cursor.close() further down; closing the
                    // cursor earlier would lose the value kept for an empty or "0" count.
                    values.put("viewcount", cursorToClassRoomList(cursor).getViewcount());
                }
                values.put("iscollect", entity.getIscollect());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclassroomlist", values, "eclassid = ? and myuserid = ?", new String[]{String.valueOf(entity.getEclassid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("eclassid", entity.getEclassid());
            values.put("datatype", entity.getDatatype());
            values.put("eclasstitle", entity.getEclasstitle());
            values.put("eclassimg", entity.getEclassimg());
            values.put("eclasstip", entity.getEclasstip());
            values.put("eclasstipname", entity.getEclasstipname());
            values.put("eclasscontents", entity.getEclasscontents());
            values.put("mediaimg", entity.getMediaimg());
            values.put("mediaurl", entity.getMediaurl());
            values.put("lectorid", entity.getLectorid());
            values.put("lectorname", entity.getLectorname());
            values.put("lectorphoto", entity.getLectorphoto());
            values.put("lectortip", entity.getLectortip());
            values.put("houor", entity.getHouor());
            values.put("professback", entity.getProfessback());
            values.put("classtime", entity.getClasstime());
            values.put("isexturl", entity.getIsexturl());
            values.put("viewcount", entity.getViewcount());
            values.put("iscollect", entity.getIscollect());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomlist", null, values);
        }

        // Always true, whether the row was updated, inserted or left unchanged.
        return true;
    }

    /**
     * Expects a cursor positioned on a row that has every listed column. All values, including
     * viewcount and iscollect, come back as strings.
     */
    private ClassRoomList cursorToClassRoomList(Cursor cursor) {
        ClassRoomList entity = new ClassRoomList();

        entity.setEclassid(cursor.getString(cursor.getColumnIndex("eclassid")));
        entity.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        entity.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        entity.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        entity.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        entity.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        entity.setEclasscontents(cursor.getString(cursor.getColumnIndex("eclasscontents")));
        entity.setMediaimg(cursor.getString(cursor.getColumnIndex("mediaimg")));
        entity.setMediaurl(cursor.getString(cursor.getColumnIndex("mediaurl")));
        entity.setLectorid(cursor.getString(cursor.getColumnIndex("lectorid")));
        entity.setLectorname(cursor.getString(cursor.getColumnIndex("lectorname")));
        entity.setLectorphoto(cursor.getString(cursor.getColumnIndex("lectorphoto")));
        entity.setLectortip(cursor.getString(cursor.getColumnIndex("lectortip")));
        entity.setHouor(cursor.getString(cursor.getColumnIndex("houor")));
        entity.setProfessback(cursor.getString(cursor.getColumnIndex("professback")));
        entity.setClasstime(cursor.getString(cursor.getColumnIndex("classtime")));
        entity.setIsexturl(cursor.getString(cursor.getColumnIndex("isexturl")));
        entity.setViewcount(cursor.getString(cursor.getColumnIndex("viewcount")));
        entity.setIscollect(cursor.getString(cursor.getColumnIndex("iscollect")));
        return entity;
    }

    //ClassRoomCollect --------------------------------------------------------------------------------------------
    public void deleteClassRoomCollect() {

        if (database == null) {
            open();
        }

        // Clears the current user's collected items only.
        database.delete("changdaimclassroomcollect", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<ClassRoomCollect> getClassRoomCollect(String datatype, int PageIndex) {

        if (database == null) {
            open();
        }

        ArrayList<ClassRoomCollect> entityArrayList = new ArrayList<>();

        Cursor cursor = null;
        // A datatype of "0" lists every collected item for the user; any other value filters on
        // it. A null datatype throws here.
        if (datatype.equals("0")) {
            // Pages hold 20 rows ordered by favorid, newest first. For example, PageIndex 1 gives
            // Offset 20 and returns rows 21 to 40.
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomcollect WHERE myuserid = ? order by favorid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        } else {
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomcollect WHERE myuserid = ? and datatype = ? order by favorid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToClassRoomCollect(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public boolean insertClassRoomCollect(ClassRoomCollect entity) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert keyed on favorid and the current user. A match rewrites every column of that row;
        // no match inserts a new one.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimclassroomcollect WHERE favorid = ? and myuserid = ? order by favorid desc", new String[]{String.valueOf(entity.getFavorid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("favorid", entity.getFavorid());
                values.put("dataid", entity.getDataid());
                values.put("datatype", entity.getDatatype());
                values.put("eclasstitle", entity.getEclasstitle());
                values.put("eclassimg", entity.getEclassimg());
                values.put("eclasstip", entity.getEclasstip());
                values.put("eclasstipname", entity.getEclasstipname());
                values.put("createtime", entity.getCreatetime());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclassroomcollect", values, "favorid = ? and myuserid = ?", new String[]{String.valueOf(entity.getFavorid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("favorid", entity.getFavorid());
            values.put("dataid", entity.getDataid());
            values.put("datatype", entity.getDatatype());
            values.put("eclasstitle", entity.getEclasstitle());
            values.put("eclassimg", entity.getEclassimg());
            values.put("eclasstip", entity.getEclasstip());
            values.put("eclasstipname", entity.getEclasstipname());
            values.put("createtime", entity.getCreatetime());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomcollect", null, values);
        }

        return true;
    }

    /**
     * Expects a cursor positioned on a row of changdaimclassroomcollect. The myuserid column is
     * not copied into the entity.
     */
    private ClassRoomCollect cursorToClassRoomCollect(Cursor cursor) {
        ClassRoomCollect entity = new ClassRoomCollect();
        entity.setFavorid(cursor.getString(cursor.getColumnIndex("favorid")));
        entity.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        entity.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        entity.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        entity.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        entity.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        entity.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        entity.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        return entity;
    }

    //ClassRoomDown ----------------------------------------------------------------------------------------------
    public void deleteClassRoomDown() {

        if (database == null) {
            open();
        }

        // Clears the current user's rows in changdaimclassroomdown; no other method here reads or
        // writes that table.
        database.delete("changdaimclassroomdown", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

}
