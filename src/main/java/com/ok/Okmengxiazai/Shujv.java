package com.ok.Okmengxiazai;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download records. Each row of table xiangqing is one episode: its DownloadManager task id,
 * album, episode title, album picture and details, whether it has finished ('0' or '1') and its
 * size in bytes once finished.
 */
public class Shujv extends SQLiteOpenHelper{

	public Shujv(Context context){
		// Version 1. Raising it calls onUpgrade, which does nothing, so an existing table keeps
		// its old columns.
		super(context, "okmengxiazai.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// 是否完成 is the text '0' or '1' and is compared as text in every query below. 任务id is text
		// too, so lookups pass it as a string.
		db.execSQL("CREATE TABLE xiangqing (任务id TEXT, 专辑 TEXT, 标题 TEXT, 图片 TEXT, 详情 TEXT, 是否完成 TEXT, 大小 INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}

	/**
	 * Runs a query and gives all its values as one text: the columns of a row joined by 列分隔,
	 * the rows joined by 行分隔. No rows give "".
	 */
	public String 数据库查询(String sql, String 列分隔, String 行分隔){
		Cursor c = getReadableDatabase().rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		try{
			while(c.moveToNext()){
				// getPosition is 0 on the first row, so separators go only between rows. With ','
				// and ';', rows (a,b) and (c) give "a,b;c".
				if(c.getPosition()>0){
					sb.append(行分隔);
				}
				for(int i=0;i<c.getColumnCount();i++){
					if(i>0){
						sb.append(列分隔);
					}
					String v = c.getString(i);
					// NULL values become empty text.
					sb.append(v==null?"":v);
				}
			}
		}finally{
			c.close();
		}
		return sb.toString();
	}

	/** A new unfinished episode of an album; 集 is its title. */
	public void set添加记录(String 图片, String 任务id, String 专辑, String 集, String 详情){
		ContentValues cv = new ContentValues();
		cv.put("任务id", 任务id);
		cv.put("专辑", 专辑);
		cv.put("标题", 集);
		cv.put("图片", 图片);
		cv.put("详情", 详情);
		cv.put("是否完成", "0");
		// The size stays 0 until set修改完成 records it.
		cv.put("大小", 0);
		getWritableDatabase().insert("xiangqing", null, cv);
	}

	/** Marks a task finished with its size in bytes. */
	public void set修改完成(String 任务id, String 大小){
		ContentValues cv = new ContentValues();
		cv.put("是否完成", "1");
		// parseLong throws NumberFormatException on text that is not a number, before anything is
		// written.
		cv.put("大小", Long.parseLong(大小));
		// Changes every row with this task id, and none if the id is unknown.
		getWritableDatabase().update("xiangqing", cv, "任务id=?", new String[]{任务id});
	}

	/** Drops the finished episodes of an album; its unfinished ones keep downloading. */
	public void set删除专辑(String 专辑){
		getWritableDatabase().delete("xiangqing", "专辑=? and 是否完成='1'", new String[]{专辑});
	}

	public void 删除任务id(String 任务id){
		getWritableDatabase().delete("xiangqing", "任务id=?", new String[]{任务id});
	}

	/** Albums that still have unfinished episodes, in the order they were first added. */
	public List<Map<String,Object>> get专辑记录(){
		return 取专辑("0");
	}

	/** Albums that have finished episodes, in the order they were first added. */
	public List<Map<String,Object>> get专辑记录2(){
		return 取专辑("1");
	}

	// Each album once, as 标题 (the album name), 图片 and 详情.
	private List<Map<String,Object>> 取专辑(String 是否完成){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		// GROUP BY gives one row per album. With MIN as the aggregate, SQLite takes 图片 and 详情 from
		// the row with the smallest rowid, which is the album's first-added episode. Ordering by
		// that rowid keeps the order in which albums first appeared.
		Cursor c = getReadableDatabase().rawQuery("SELECT 专辑, 图片, 详情, MIN(rowid) FROM xiangqing WHERE 是否完成=? GROUP BY 专辑 ORDER BY MIN(rowid)", new String[]{是否完成});
		try{
			while(c.moveToNext()){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("标题", 空为空文本(c.getString(0)));
				map.put("图片", 空为空文本(c.getString(1)));
				map.put("详情", 空为空文本(c.getString(2)));
				list.add(map);
			}
		}finally{
			c.close();
		}
		return list;
	}

	public long 取专辑记录数(String 专辑){
		return 取记录数(专辑, "1");
	}

	public long 取未完成专辑记录数(String 专辑){
		return 取记录数(专辑, "0");
	}

	private long 取记录数(String 专辑, String 是否完成){
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM xiangqing WHERE 专辑=? and 是否完成=?", new String[]{专辑, 是否完成});
		try{
			// COUNT(*) always yields exactly one row.
			return c.moveToFirst() ? c.getLong(0) : 0;
		}finally{
			c.close();
		}
	}

	/** Bytes of the finished episodes of an album as text, "" when it has none. */
	public String 取专辑已完成大小(String 专辑){
		Cursor c = getReadableDatabase().rawQuery("SELECT SUM(大小) FROM xiangqing WHERE 专辑=? and 是否完成='1'", new String[]{专辑});
		try{
			// SUM over no rows is NULL, not 0, which is why the null check gives "".
			if(c.moveToFirst() && !c.isNull(0)){
				return String.valueOf(c.getLong(0));
			}
			return "";
		}finally{
			c.close();
		}
	}

	/** The unfinished episodes of an album, each as 标题 and 任务id. */
	public List<Map<String,Object>> 取未完成专辑(String 专辑){
		return 取集(专辑, "0");
	}

	/** The finished episodes of an album, each as 标题, 任务id and 详情. */
	public List<Map<String,Object>> 取已完成专辑(String 专辑){
		return 取集(专辑, "1");
	}

	private List<Map<String,Object>> 取集(String 专辑, String 是否完成){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		// Ordered by rowid, which is the insertion order.
		Cursor c = getReadableDatabase().rawQuery("SELECT 标题, 任务id, 详情 FROM xiangqing WHERE 专辑=? and 是否完成=? ORDER BY rowid", new String[]{专辑, 是否完成});
		try{
			while(c.moveToNext()){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("标题", 空为空文本(c.getString(0)));
				map.put("任务id", 空为空文本(c.getString(1)));
				map.put("详情", 空为空文本(c.getString(2)));
				list.add(map);
			}
		}finally{
			c.close();
		}
		return list;
	}

	private static String 空为空文本(String s){
		return s==null?"":s;
	}
}
