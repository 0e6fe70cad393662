package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.ClassRoomDown;
import com.lannelor.changda.bean.ClassRoomRecord;
import com.lannelor.changda.bean.LabelsList;
import com.lannelor.changda.bean.RecommandLearn;
import com.lannelor.changda.bean.ShareList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local cache of classroom downloads, recent study records, recommended lessons, labels and circle
 * shares. Every row carries a myuserid column holding the current user id, and every read, update
 * and delete here filters on it, so several accounts can share one database without seeing each
 * other's rows.
 */
public class DataHelper implements Closeable {

	private SQLiteDatabase database;

    /**
     * 取得课堂下载列表数据
     */
    public ArrayList<ClassRoomDown> getClassRoomDown(String datatype, int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ClassRoomDown> classroomList = new ArrayList<ClassRoomDown>();
        Cursor cursor = null;
        // A datatype of "0" means no datatype filter, and any other value restricts rows to that
        // datatype. datatype must not be null because equals is called on it. Pages hold 20 rows
        // at offset pageID * 20, so pageID 0 returns the first 20 rows by downid descending and
        // pageID 2 skips 40.
        if (datatype.equals("0")) {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomdown WHERE myuserid = ? order by downid desc Limit 20 Offset " + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        } else {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomdown WHERE myuserid = ? and datatype = ? order by downid desc Limit 20 Offset " + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype });
        }
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClassRoomDown classRoomDown = cursorToClassRoomDown(cursor);
                classroomList.add(classRoomDown);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classroomList;
    }

    /**
     * 插入或更新一条下载课堂数据
     */
    public boolean insertClassRoomDown(ClassRoomDown classRoomDown) {
        if (database == null) {
            this.open();
        }
        // Writes also reopen when the held database is no longer open. Read methods check only for
        // null.
        if (!database.isOpen()) {
            this.open();
        }
        // result stays 1 unless a row with this downid already exists for the current user. If the
        // query returns a null cursor it also stays 1, and a new row is inserted.
        int result = 1;
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclassroomdown WHERE downid = ? and myuserid = ? order by downid desc",
                new String[] { String.valueOf(classRoomDown.getDownid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("downid", classRoomDown.getDownid());
                initialValues.put("dataid", classRoomDown.getDataid());
                initialValues.put("datatype", classRoomDown.getDatatype());
                initialValues.put("eclasstitle", classRoomDown.getEclasstitle());
                initialValues.put("eclassimg", classRoomDown.getEclassimg());
                initialValues.put("eclasstip", classRoomDown.getEclasstip());
                initialValues.put("eclasstipname", classRoomDown.getEclasstipname());
                initialValues.put("createtime", classRoomDown.getCreatetime());
                initialValues.put("downpath", classRoomDown.getDownpath());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The update uses the same key as the lookup, downid plus myuserid, so only this
                // user's copy changes. myuserid is written back with the value it already holds.
                database.update("changdaimclassroomdown", initialValues, "downid = ? and myuserid = ?",
                        new String[] { String.valueOf(classRoomDown.getDownid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });

            }
            cursor.close();
        }
        // Insert runs only when the lookup found no row, so repeated calls with one downid leave a
        // single row for this user.
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("downid", classRoomDown.getDownid());
            initialValues.put("dataid", classRoomDown.getDataid());
            initialValues.put("datatype", classRoomDown.getDatatype());
            initialValues.put("eclasstitle", classRoomDown.getEclasstitle());
            initialValues.put("eclassimg", classRoomDown.getEclassimg());
            initialValues.put("eclasstip", classRoomDown.getEclasstip());
            initialValues.put("eclasstipname", classRoomDown.getEclasstipname());
            initialValues.put("createtime", classRoomDown.getCreatetime());
            initialValues.put("downpath", classRoomDown.getDownpath());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomdown", null, initialValues);
        }
        // Always returns true. The results of update and insert are not checked.
        return true;

    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. myuserid is not
     * copied into the bean.
     */
    private ClassRoomDown cursorToClassRoomDown(Cursor cursor) {
        ClassRoomDown classRoomDown = new ClassRoomDown();
        classRoomDown.setDownid(cursor.getString(cursor.getColumnIndex("downid")));
        classRoomDown.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        classRoomDown.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        classRoomDown.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        classRoomDown.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        classRoomDown.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        classRoomDown.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        classRoomDown.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        classRoomDown.setDownpath(cursor.getString(cursor.getColumnIndex("downpath")));
        return classRoomDown;
    }

    /**
     * 删除课堂最近学习的数据
     */
    public void deleteClassRoomRecord() {
        if (database == null) {
            this.open();
        }
        // Removes only the current user's study records. Rows cached for other users stay.
        database.delete("changdaimclassroomrecord", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得课堂最近学习列表数据
     */
    public ArrayList<ClassRoomRecord> getClassRoomRecord(String datatype, int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ClassRoomRecord> classroomList = new ArrayList<ClassRoomRecord>();
        Cursor cursor = null;
        // Same filtering and paging rules as the download list, ordered by recordid descending.
        if (datatype.equals("0")) {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomrecord WHERE myuserid = ? order by recordid desc Limit 20 Offset " + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        } else {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomrecord WHERE myuserid = ? and datatype = ? order by recordid desc Limit 20 Offset "
                            + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype });
        }
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClassRoomRecord classRoomRecord = cursorToClassRoomRecord(cursor);
                classroomList.add(classRoomRecord);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classroomList;
    }

    /**
     * 插入或更新一条课堂最近学习的数据
     */
    public boolean insertClassRoomRecord(ClassRoomRecord classRoomRecord) {
        if (database == null) {
            this.open();
        }
        if (!database.isOpen()) {
            this.open();
        }
        // Same upsert rule as downloads, keyed on recordid plus the current user id. A null cursor
        // leads to an insert.
        int result = 1;
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclassroomrecord WHERE recordid = ? and myuserid = ? order by recordid desc",
                new String[] { String.valueOf(classRoomRecord.getRecordid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("recordid", classRoomRecord.getRecordid());
                initialValues.put("eclassid", classRoomRecord.getEclassid());
                initialValues.put("datatype", classRoomRecord.getDatatype());
                initialValues.put("eclasstitle", classRoomRecord.getEclasstitle());
                initialValues.put("eclasstip", classRoomRecord.getEclasstip());
                initialValues.put("eclasstipname", classRoomRecord.getEclasstipname());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // Updates only the row matched by the lookup above, so at most this user's record
                // with this recordid changes.
                database.update("changdaimclassroomrecord", initialValues,
                        "recordid = ? and myuserid = ?",
                        new String[] { String.valueOf(classRoomRecord.getRecordid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
            }
            cursor.close();
        }
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("recordid", classRoomRecord.getRecordid());
            initialValues.put("eclassid", classRoomRecord.getEclassid());
            initialValues.put("datatype", classRoomRecord.getDatatype());
            initialValues.put("eclasstitle", classRoomRecord.getEclasstitle());
            initialValues.put("eclasstip", classRoomRecord.getEclasstip());
            initialValues.put("eclasstipname", classRoomRecord.getEclasstipname());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomrecord", null, initialValues);
        }
        // Always returns true, whether a row was updated or inserted.
        return true;

    }

    /**
     * Only the six record columns are copied. myuserid stays in the table.
     */
    private ClassRoomRecord cursorToClassRoomRecord(Cursor cursor) {
        ClassRoomRecord classRoomRecord = new ClassRoomRecord();
        classRoomRecord.setRecordid(cursor.getString(cursor.getColumnIndex("recordid")));
        classRoomRecord.setEclassid(cursor.getString(cursor.getColumnIndex("eclassid")));
        classRoomRecord.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        classRoomRecord.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        classRoomRecord.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        classRoomRecord.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        return classRoomRecord;
    }

    /**
     * 删除课堂推荐学习
     */
    public void deleteRecommandLearn() {
        if (database == null) {
            this.open();
        }
        // Clears only the current user's recommended lessons.
        database.delete("changdaimclassroomrecommand", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得课堂推荐学习列表数据
     */
    public ArrayList<RecommandLearn> getRecommandLearn() {
        if (database == null) {
            this.open();
        }
        ArrayList<RecommandLearn> classroomList = new ArrayList<RecommandLearn>();
        Cursor cursor = null;
        // No paging. All of the user's recommended rows are returned, ordered by eclassid
        // descending.
        cursor = database.rawQuery("SELECT * FROM changdaimclassroomrecommand WHERE myuserid = ? order by eclassid desc",
                new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecommandLearn recommandLearn = cursorToRecommandLearn(cursor);
                classroomList.add(recommandLearn);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classroomList;
    }

    /**
     * 获取推荐学习数据
     */
    public RecommandLearn getRecommandLearnItem(String EclassId) {
        if (database == null) {
            this.open();
        }
        RecommandLearn returnItem = new RecommandLearn();
        Cursor cursor = null;
        cursor = database.rawQuery("SELECT * FROM changdaimclassroomrecommand WHERE myuserid = ? and eclassid = ? order by eclassid desc",
                new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), EclassId });
        if (cursor != null) {
            cursor.moveToFirst();
            // Every matching row is read and the last one wins. With no match, the freshly
            // constructed empty RecommandLearn is returned, never null.
            while (!cursor.isAfterLast()) {
                RecommandLearn recommandLearn = cursorToRecommandLearn(cursor);
                returnItem = recommandLearn;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return returnItem;
    }

    /**
     * 插入或更新一条课堂推荐学习数据
     */
    public boolean insertRecommandLearn(RecommandLearn recommandLearn) {
        if (database == null) {
            this.open();
        }
        if (!database.isOpen()) {
            this.open();
        }
        int result = 1;
        // Existing rows are matched on eclassid plus the current user id. A hit updates all twenty
        // fields in place, and a miss inserts a new row.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclassroomrecommand WHERE eclassid = ? and myuserid = ? order by eclassid desc",
                new String[] { String.valueOf(recommandLearn.getEclassid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("eclassid", recommandLearn.getEclassid());
                initialValues.put("datatype", recommandLearn.getDatatype());
                initialValues.put("eclasstitle", recommandLearn.getEclasstitle());
                initialValues.put("eclassimg", recommandLearn.getEclassimg());
                initialValues.put("eclasstip", recommandLearn.getEclasstip());
                initialValues.put("eclasstipname", recommandLearn.getEclasstipname());
                initialValues.put("eclasscontents", recommandLearn.getEclasscontents());
                initialValues.put("mediaimg", recommandLearn.getMediaimg());
                initialValues.put("mediaurl", recommandLearn.getMediaurl());
                initialValues.put("lectorid", recommandLearn.getLectorid());
                initialValues.put("lectorname", recommandLearn.getLectorname());
                initialValues.put("lectorphoto", recommandLearn.getLectorphoto());
                initialValues.put("lectortip", recommandLearn.getLectortip());
                initialValues.put("houor", recommandLearn.getHouor());
                initialValues.put("professback", recommandLearn.getProfessback());
                initialValues.put("classtime", recommandLearn.getClasstime());
                initialValues.put("eclassrole", recommandLearn.getEclassrole());
                initialValues.put("rolevalue", recommandLearn.getRolevalue());
                initialValues.put("isexturl", recommandLearn.getIsexturl());
                initialValues.put("iscollect", recommandLearn.getIscollect());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclassroomrecommand", initialValues,
                        "eclassid = ? and myuserid = ?",
                        new String[] { String.valueOf(recommandLearn.getEclassid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
            }
            cursor.close();
        }
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("eclassid", recommandLearn.getEclassid());
            initialValues.put("datatype", recommandLearn.getDatatype());
            initialValues.put("eclasstitle", recommandLearn.getEclasstitle());
            initialValues.put("eclassimg", recommandLearn.getEclassimg());
            initialValues.put("eclasstip", recommandLearn.getEclasstip());
            initialValues.put("eclasstipname", recommandLearn.getEclasstipname());
            initialValues.put("eclasscontents", recommandLearn.getEclasscontents());
            initialValues.put("mediaimg", recommandLearn.getMediaimg());
            initialValues.put("mediaurl", recommandLearn.getMediaurl());
            initialValues.put("lectorid", recommandLearn.getLectorid());
            initialValues.put("lectorname", recommandLearn.getLectorname());
            initialValues.put("lectorphoto", recommandLearn.getLectorphoto());
            initialValues.put("lectortip", recommandLearn.getLectortip());
            initialValues.put("houor", recommandLearn.getHouor());
            initialValues.put("professback", recommandLearn.getProfessback());
            initialValues.put("classtime", recommandLearn.getClasstime());
            initialValues.put("eclassrole", recommandLearn.getEclassrole());
            initialValues.put("rolevalue", recommandLearn.getRolevalue());
            initialValues.put("isexturl", recommandLearn.getIsexturl());
            initialValues.put("iscollect", recommandLearn.getIscollect());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomrecommand", null, initialValues);
        }
        // Always returns true.
        return true;

    }

    /**
     * Each field is read by column name, so reading rolevalue before eclassrole has no effect on
     * the result.
     */
    private RecommandLearn cursorToRecommandLearn(Cursor cursor) {
        RecommandLearn recommandLearn = new RecommandLearn();
        recommandLearn.setEclassid(cursor.getString(cursor.getColumnIndex("eclassid")));
        recommandLearn.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        recommandLearn.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        recommandLearn.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        recommandLearn.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        recommandLearn.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        recommandLearn.setEclasscontents(cursor.getString(cursor.getColumnIndex("eclasscontents")));
        recommandLearn.setMediaimg(cursor.getString(cursor.getColumnIndex("mediaimg")));
        recommandLearn.setMediaurl(cursor.getString(cursor.getColumnIndex("mediaurl")));
        recommandLearn.setLectorid(cursor.getString(cursor.getColumnIndex("lectorid")));
        recommandLearn.setLectorname(cursor.getString(cursor.getColumnIndex("lectorname")));
        recommandLearn.setLectorphoto(cursor.getString(cursor.getColumnIndex("lectorphoto")));
        recommandLearn.setLectortip(cursor.getString(cursor.getColumnIndex("lectortip")));
        recommandLearn.setHouor(cursor.getString(cursor.getColumnIndex("houor")));
        recommandLearn.setProfessback(cursor.getString(cursor.getColumnIndex("professback")));
        recommandLearn.setClasstime(cursor.getString(cursor.getColumnIndex("classtime")));
        recommandLearn.setRolevalue(cursor.getString(cursor.getColumnIndex("rolevalue")));
        recommandLearn.setEclassrole(cursor.getString(cursor.getColumnIndex("eclassrole")));
        recommandLearn.setIsexturl(cursor.getString(cursor.getColumnIndex("isexturl")));
        recommandLearn.setIscollect(cursor.getString(cursor.getColumnIndex("iscollect")));
        return recommandLearn;
    }

    /**
     * 删除课堂标签数据
     */
    public void deleteClassLabelsList() {
        if (database == null) {
            this.open();
        }
        // Clears only the current user's labels.
        database.delete("changdaimclasslabels", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得课堂标签列表数据
     */
    public ArrayList<LabelsList> getClassLabelsList() {
        if (database == null) {
            this.open();
        }
        ArrayList<LabelsList> classlabelsList = new ArrayList<LabelsList>();
        Cursor cursor = null;
        // Returns every label for the current user without paging, ordered by dictid descending.
        cursor = database.rawQuery("SELECT * FROM changdaimclasslabels WHERE myuserid = ? order by dictid desc",
                new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LabelsList labelsList = cursorToClassLabelsList(cursor);
                classlabelsList.add(labelsList);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classlabelsList;
    }

    /**
     * 插入或更新一条课堂标签数据
     */
    public boolean insertClassLabelsList(LabelsList labelsList) {
        if (database == null) {
            this.open();
        }
        if (!database.isOpen()) {
            this.open();
        }
        int result = 1;
        // Labels are keyed on dictid plus the current user id. An existing label has its dictname
        // rewritten, and a new one is inserted.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclasslabels WHERE dictid = ? and myuserid = ? order by dictid desc",
                new String[] { String.valueOf(labelsList.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("dictid", labelsList.getDictid());
                initialValues.put("dictname", labelsList.getDictname());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclasslabels", initialValues,
                        "dictid = ? and myuserid = ?",
                        new String[] { String.valueOf(labelsList.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
            }
            cursor.close();
        }
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("dictid", labelsList.getDictid());
            initialValues.put("dictname", labelsList.getDictname());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclasslabels", null, initialValues);
        }
        // Always returns true.
        return true;

    }

    private LabelsList cursorToClassLabelsList(Cursor cursor) {
        LabelsList labelsList = new LabelsList();
        labelsList.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
        labelsList.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
        return labelsList;
    }

    /**
     * 删除圈子列表数据
     */
    public void deleteShareList() {
        if (database == null) {
            this.open();
        }
        // Clears only the current user's cached circle shares, across all circles.
        database.delete("changdaimsharelist", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得圈子列表数据
     */
    public ArrayList<ShareList> getShareList(String circleId, int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ShareList> shareList = new ArrayList<ShareList>();

        // Limited to one circle by circleId, newest shareid first. pageID 1 returns rows 21 to 40.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimsharelist WHERE myuserid = ? and circleid = ? order by shareid desc Limit 20 Offset " + pageID * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleId});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShareList item = cursorToShareList(cursor);
                shareList.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return shareList;
    }

    /**
     * 根据shareid取得圈子单个分享数据
     */
    public ShareList getShareItem(String shareid) {
        if (database == null) {
            this.open();
        }
        // Starts as an empty ShareList so callers get an object even when nothing matches.
        ShareList shareItem = new ShareList();

        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimsharelist WHERE myuserid = ? and shareid= ? order by shareid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), shareid});

        if (cursor != null) {
            cursor.moveToFirst();
            // Only the first matching row is used. With no match, an empty ShareList is returned
            // rather than null.
            if (!cursor.isAfterLast()) {
                shareItem = cursorToShareList(cursor);
            }
            cursor.close();
        }
        return shareItem;
    }

    /**
     * 取得自己发布的圈子列表数据
     */
    public ArrayList<ShareList> getMyShareList(int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ShareList> shareList = new ArrayList<ShareList>();

        // The current user id is bound to both myuserid and userid, so this returns only shares
        // this user published, within this user's cached rows. Paging matches the other lists: 20
        // rows at offset pageID * 20.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimsharelist WHERE myuserid = ? and userid = ? order by shareid desc Limit 20 Offset " + pageID * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "commonUserId")});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShareList item = cursorToShareList(cursor);
                shareList.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return shareList;
    }

}
