package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.OpenBanner;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local cache tables for push messages, banners, menus, list data and sign data. Every read, write
 * and delete is scoped by myuserid, taken from the "commonUserId" setting at call time, so the
 * rows of other users on the same device are never touched.
 */
public class DataHelper implements Closeable {
    private SQLiteDatabase database;

    //删除推送消息
    public void deletePushMessageList(String strMessageid) {
        // The connection is opened on first use. Every public method repeats this check, so the
        // first call from any method is enough.
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        // String.valueOf turns a null messageid into the text "null", so a null id only deletes a
        // row whose id is literally "null".
        sQLiteDatabase.delete("changdaimpushmessage", "myuserid = ? AND messageid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(strMessageid)
        });
    }

    //获取消息列表
    public ArrayList<PushMessageList> getPushMessageList(String category, String appcode, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<PushMessageList> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM changdaimpushmessage WHERE myuserid = ? AND category = ? AND appcode = ? order by datatime desc  Limit 20 Offset ");
        // 20 rows per page, newest first: pageID 2 gives offset 40, i.e. messages 41-60. A
        // negative pageID gives a negative offset.
        sb.append(pageID * 20);
        // The bind values are passed as they are, without String.valueOf. A null user id, category
        // or appcode is rejected by the SQLite binder instead of matching anything.
        Cursor rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), category, appcode});
        if (rawQuery != null) {
            // The cursor is closed only after the loop finishes. An exception from the mapping
            // leaves it open.
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToPushMessage(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    //插入推送消息
    public boolean insertPushMessage(PushMessageList pushMessageList) {
        if (this.database == null) {
            open();
        }
        // A handle that exists but has been closed is reopened, so inserts still work after close.
        if (!this.database.isOpen()) {
            open();
        }
        // Only the presence of a matching row is checked. The ORDER BY does not affect the result.
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimpushmessage WHERE messageid = ? and myuserid = ? order by datatime desc", new String[]{
                String.valueOf(pushMessageList.getMessageid()),
                Common.get(IndexActivity.myIndexActivity, "commonUserId")
        });
        boolean isNew = true;
        // If the lookup cursor is null, isNew stays true and the row is inserted without an
        // existence check.
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("messageid", pushMessageList.getMessageid());
                contentValues.put("typedataid", pushMessageList.getTypedataid());
                contentValues.put("typedataname", pushMessageList.getTypedataname());
                contentValues.put("content", pushMessageList.getContent());
                contentValues.put("category", pushMessageList.getCategory());
                contentValues.put("appcode", pushMessageList.getAppcode());
                contentValues.put("ext", pushMessageList.getExt());
                contentValues.put("datatime", pushMessageList.getDatatime());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                // The WHERE clause repeats the lookup key, so one call updates every row sharing
                // that messageid for this user.
                sQLiteDatabase.update("changdaimpushmessage", contentValues, "messageid = ? and myuserid = ?", new String[]{
                        String.valueOf(pushMessageList.getMessageid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("messageid", pushMessageList.getMessageid());
            contentValues2.put("typedataid", pushMessageList.getTypedataid());
            contentValues2.put("typedataname", pushMessageList.getTypedataname());
            contentValues2.put("content", pushMessageList.getContent());
            contentValues2.put("category", pushMessageList.getCategory());
            contentValues2.put("appcode", pushMessageList.getAppcode());
            contentValues2.put("ext", pushMessageList.getExt());
            contentValues2.put("datatime", pushMessageList.getDatatime());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimpushmessage", null, contentValues2);
        }
        return true;
    }

    //解析消息实体
    private PushMessageList cursorToPushMessage(Cursor cursor) {
        PushMessageList pushMessageList = new PushMessageList();
        pushMessageList.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
        pushMessageList.setTypedataid(cursor.getString(cursor.getColumnIndex("typedataid")));
        pushMessageList.setTypedataname(cursor.getString(cursor.getColumnIndex("typedataname")));
        pushMessageList.setContent(cursor.getString(cursor.getColumnIndex("content")));
        pushMessageList.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        pushMessageList.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        pushMessageList.setExt(cursor.getString(cursor.getColumnIndex("ext")));
        pushMessageList.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        return pushMessageList;
    }

    //删除轮播
    public void deleteOpenBanner() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenbanner", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
     * Clears only the banners of one app code and blocid for the current user.
     */
    public void deleteOpenBanner(String appcode, String blocid) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenbanner", "myuserid = ? AND appcode = ? AND blocid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode),
                String.valueOf(blocid)
        });
    }

    //获取轮播
    public ArrayList<OpenBanner> getOpenBannerList(String appcode, String blocid, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<OpenBanner> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM changdaimopenbanner WHERE myuserid = ? AND appcode = ? AND blocid = ? order by banid asc  Limit 20 Offset ");
        // 20 banners per page in banid order: pageID 1 gives offset 20, i.e. rows 21-40.
        sb.append(pageID * 20);
        Cursor rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, blocid});
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToOpenBanner(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    //插入轮播数据
    public boolean insertOpenBanner(OpenBanner openBanner) {
        if (this.database == null) {
            open();
        }
        if (!this.database.isOpen()) {
            open();
        }
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenbanner WHERE banid = ? and myuserid = ? and blocid = ? order by banid asc", new String[]{
                String.valueOf(openBanner.getBanid()),
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                openBanner.getBlocid()
        });
        boolean isNew = true;
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("banid", openBanner.getBanid());
                contentValues.put("bantitle", openBanner.getBantitle());
                contentValues.put("banpath", openBanner.getBanpath());
                contentValues.put("banurl", openBanner.getBanurl());
                contentValues.put("appcode", openBanner.getAppcode());
                contentValues.put("blocid", openBanner.getBlocid());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                sQLiteDatabase.update("changdaimopenbanner", contentValues, "banid = ? and myuserid = ? and blocid = ?", new String[]{
                        String.valueOf(openBanner.getBanid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(openBanner.getBlocid())
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("banid", openBanner.getBanid());
            contentValues2.put("bantitle", openBanner.getBantitle());
            contentValues2.put("banpath", openBanner.getBanpath());
            contentValues2.put("banurl", openBanner.getBanurl());
            contentValues2.put("appcode", openBanner.getAppcode());
            contentValues2.put("blocid", openBanner.getBlocid());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimopenbanner", null, contentValues2);
        }
        return true;
    }

    //解析轮播
    private OpenBanner cursorToOpenBanner(Cursor cursor) {
        OpenBanner openBanner = new OpenBanner();
        openBanner.setBanid(cursor.getString(cursor.getColumnIndex("banid")));
        openBanner.setBantitle(cursor.getString(cursor.getColumnIndex("bantitle")));
        openBanner.setBanpath(cursor.getString(cursor.getColumnIndex("banpath")));
        openBanner.setBanurl(cursor.getString(cursor.getColumnIndex("banurl")));
        openBanner.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openBanner.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return openBanner;
    }

    //删除APP菜单
    public void deleteOpenMenu() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenmenu", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
     * Clears every menu row of one app code for the current user, at all levels.
     */
    public void deleteOpenMenu(String appcode) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenmenu", "myuserid = ? AND appcode = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode)
        });
    }

    /**
     * Despite the parameter name, menuid is matched against the fatherid column, so this removes
     * the child menus of that menu within the given app code and blocId, not the menu row itself.
     */
    public void deleteOpenMenu(String appcode, String menuid, String blocId) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenmenu", "myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode),
                String.valueOf(menuid),
                String.valueOf(blocId)
        });
    }

    //获取APP菜单
    public ArrayList<OpenMenu> getOpenMenuList(String appcode, String fatherid, String blocid, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<OpenMenu> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // The page window is up to 200 rows but the offset advances in steps of 20: pageID 0
        // returns rows 1-200, pageID 1 returns rows 21-220, so consecutive pages overlap.
        sb.append("SELECT * FROM changdaimopenmenu WHERE myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ? order by sortvalue asc  Limit 200 Offset ");
        sb.append(pageID * 20);
        Cursor rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, fatherid, blocid});
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToOpenMenu(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    //插入APP菜单数据
    public boolean insertOpenMenu(OpenMenu openMenu) {
        if (this.database == null) {
            open();
        }
        if (!this.database.isOpen()) {
            open();
        }
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenmenu WHERE menuid = ? and myuserid = ? and blocid = ? order by menuid asc", new String[]{
                String.valueOf(openMenu.getMenuid()),
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                openMenu.getBlocid()
        });
        boolean isNew = true;
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("menuid", openMenu.getMenuid());
                contentValues.put("menuname", openMenu.getMenuname());
                contentValues.put("menuimg", openMenu.getMenuimg());
                contentValues.put("menuurl", openMenu.getMenuurl());
                contentValues.put("ispublic", openMenu.getIspublic());
                contentValues.put("publiclist", openMenu.getPubliclist());
                contentValues.put("childcount", openMenu.getChildcount());
                contentValues.put("fatherid", openMenu.getFatherid());
                contentValues.put("menutype", openMenu.getMenutype());
                contentValues.put("appcode", openMenu.getAppcode());
                contentValues.put("blocid", openMenu.getBlocid());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                sQLiteDatabase.update("changdaimopenmenu", contentValues, "menuid = ? and myuserid = ? and blocid = ?", new String[]{
                        String.valueOf(openMenu.getMenuid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(openMenu.getBlocid())
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("menuid", openMenu.getMenuid());
            contentValues2.put("menuname", openMenu.getMenuname());
            contentValues2.put("menuimg", openMenu.getMenuimg());
            contentValues2.put("menuurl", openMenu.getMenuurl());
            contentValues2.put("ispublic", openMenu.getIspublic());
            contentValues2.put("publiclist", openMenu.getPubliclist());
            contentValues2.put("childcount", openMenu.getChildcount());
            contentValues2.put("fatherid", openMenu.getFatherid());
            contentValues2.put("menutype", openMenu.getMenutype());
            contentValues2.put("appcode", openMenu.getAppcode());
            contentValues2.put("blocid", openMenu.getBlocid());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimopenmenu", null, contentValues2);
        }
        return true;
    }

    //解析APP菜单
    private OpenMenu cursorToOpenMenu(Cursor cursor) {
        OpenMenu openMenu = new OpenMenu();
        openMenu.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        openMenu.setMenuname(cursor.getString(cursor.getColumnIndex("menuname")));
        openMenu.setMenuimg(cursor.getString(cursor.getColumnIndex("menuimg")));
        openMenu.setMenuurl(cursor.getString(cursor.getColumnIndex("menuurl")));
        openMenu.setIspublic(cursor.getString(cursor.getColumnIndex("ispublic")));
        openMenu.setPubliclist(cursor.getString(cursor.getColumnIndex("publiclist")));
        openMenu.setChildcount(cursor.getString(cursor.getColumnIndex("childcount")));
        openMenu.setFatherid(cursor.getString(cursor.getColumnIndex("fatherid")));
        openMenu.setMenutype(cursor.getString(cursor.getColumnIndex("menutype")));
        openMenu.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openMenu.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return openMenu;
    }

    //删除内容列表
    public void deleteOpenListData() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenlistdata", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
     * Clears the list data of one menu in one app code for the current user.
     */
    public void deleteOpenListData(String appcode, String menuid) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenlistdata", "myuserid = ? AND appcode = ? AND menuid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode),
                String.valueOf(menuid)
        });
    }

    //获取内容列表
    public ArrayList<OpenListData> getOpenListData(String appcode, String menuid, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<OpenListData> arrayList = new ArrayList<>();
        Cursor rawQuery;
        // An empty menuid means "all menus of this app code". A null menuid throws here before any
        // query runs.
        if (menuid.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? order by dataid asc  Limit 200 Offset ");
            // The window is 200 rows and the offset steps by 20, the same overlapping paging as
            // the menu list.
            sb.append(pageID * 20);
            rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode});
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? order by dataid asc  Limit 200 Offset ");
            sb2.append(pageID * 20);
            rawQuery = this.database.rawQuery(sb2.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, menuid});
        }
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToOpenListData(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    /**
     * Returns only the dataname, while getDataIdToName2 also returns datadata for the same lookup.
     */
    public String getDataIdToName(String appcode, String menuid, String dataname) {
        if (this.database == null) {
            open();
        }
        String result = "";
        // LIKE with a leading % matches any dataid that ends with dataname: "12" matches "12",
        // "A12" and "312". A % or _ inside dataname also acts as a wildcard.
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? AND dataid like ? order by dataid desc ", new String[]{
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                appcode,
                menuid,
                "%" + dataname
        });
        if (rawQuery != null) {
            // Every match overwrites result, and rows come in descending dataid order, so the
            // value returned is the dataname of the lowest matching dataid. No match returns "".
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                result = cursorToOpenListData(rawQuery).getDataname();
            }
            rawQuery.close();
        }
        return result;
    }

    public String getDataIdToName2(String appcode, String menuid, String dataname) {
        if (this.database == null) {
            open();
        }
        String result = "";
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? AND dataid like ? order by dataid desc ", new String[]{
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                appcode,
                menuid,
                "%" + dataname
        });
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                OpenListData cursorToOpenListData = cursorToOpenListData(rawQuery);
                // The result is "dataname,datadata" from the last row visited, the lowest matching
                // dataid. A comma inside dataname makes the two parts ambiguous to split, and a
                // NULL column is appended as the text "null".
                StringBuilder sb2 = new StringBuilder();
                sb2.append(cursorToOpenListData.getDataname());
                sb2.append(",");
                sb2.append(cursorToOpenListData.getDatadata());
                result = sb2.toString();
            }
            rawQuery.close();
        }
        return result;
    }

    //插入内容列表数据
    public boolean insertOpenListData(OpenListData openListData) {
        if (this.database == null) {
            open();
        }
        if (!this.database.isOpen()) {
            open();
        }
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenlistdata WHERE menuid = ? and dataid = ? and myuserid = ? order by dataid asc", new String[]{
                String.valueOf(openListData.getMenuid()),
                openListData.getDataid(),
                Common.get(IndexActivity.myIndexActivity, "commonUserId")
        });
        boolean isNew = true;
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("menuid", openListData.getMenuid());
                contentValues.put("dataid", openListData.getDataid());
                contentValues.put("dataname", openListData.getDataname());
                contentValues.put("datadata", openListData.getDatadata());
                contentValues.put("datadata1", openListData.getDatadata1());
                contentValues.put("datadata2", openListData.getDatadata2());
                contentValues.put("datadata3", openListData.getDatadata3());
                contentValues.put("datadata4", openListData.getDatadata4());
                contentValues.put("dataurl", openListData.getDataurl());
                contentValues.put("appcode", openListData.getAppcode());
                contentValues.put("dataid2", openListData.getDataid2());
                contentValues.put("datatime", openListData.getDatatime());
                contentValues.put("dataurl2", openListData.getDataurl2());
                contentValues.put("category", openListData.getCategory());
                contentValues.put("dtypeid", openListData.getDtypeid());
                contentValues.put("dtypename", openListData.getDtypename());
                contentValues.put("datacount", openListData.getDatacount());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                sQLiteDatabase.update("changdaimopenlistdata", contentValues, "menuid = ? and dataid = ? and myuserid = ?", new String[]{
                        String.valueOf(openListData.getMenuid()),
                        String.valueOf(openListData.getDataid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("menuid", openListData.getMenuid());
            contentValues2.put("dataid", openListData.getDataid());
            contentValues2.put("dataname", openListData.getDataname());
            contentValues2.put("datadata", openListData.getDatadata());
            contentValues2.put("datadata1", openListData.getDatadata1());
            contentValues2.put("datadata2", openListData.getDatadata2());
            contentValues2.put("datadata3", openListData.getDatadata3());
            contentValues2.put("datadata4", openListData.getDatadata4());
            contentValues2.put("dataurl", openListData.getDataurl());
            contentValues2.put("appcode", openListData.getAppcode());
            contentValues2.put("dataid2", openListData.getDataid2());
            contentValues2.put("datatime", openListData.getDatatime());
            contentValues2.put("dataurl2", openListData.getDataurl2());
            contentValues2.put("category", openListData.getCategory());
            contentValues2.put("dtypeid", openListData.getDtypeid());
            contentValues2.put("dtypename", openListData.getDtypename());
            contentValues2.put("datacount", openListData.getDatacount());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimopenlistdata", null, contentValues2);
        }
        return true;
    }

    //解析内容列表数据
    private OpenListData cursorToOpenListData(Cursor cursor) {
        OpenListData openListData = new OpenListData();
        openListData.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        openListData.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        openListData.setDataname(cursor.getString(cursor.getColumnIndex("dataname")));
        openListData.setDatadata(cursor.getString(cursor.getColumnIndex("datadata")));
        openListData.setDatadata1(cursor.getString(cursor.getColumnIndex("datadata1")));
        openListData.setDatadata2(cursor.getString(cursor.getColumnIndex("datadata2")));
        openListData.setDatadata3(cursor.getString(cursor.getColumnIndex("datadata3")));
        openListData.setDatadata4(cursor.getString(cursor.getColumnIndex("datadata4")));
        openListData.setDataurl(cursor.getString(cursor.getColumnIndex("dataurl")));
        openListData.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openListData.setDataid2(cursor.getString(cursor.getColumnIndex("dataid2")));
        openListData.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        openListData.setDataurl2(cursor.getString(cursor.getColumnIndex("dataurl2")));
        openListData.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        openListData.setDtypeid(cursor.getString(cursor.getColumnIndex("dtypeid")));
        openListData.setDtypename(cursor.getString(cursor.getColumnIndex("dtypename")));
        openListData.setDatacount(cursor.getString(cursor.getColumnIndex("datacount")));
        return openListData;
    }

    //删除标签数据
    public void deleteOpenSign() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopensign", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

}
