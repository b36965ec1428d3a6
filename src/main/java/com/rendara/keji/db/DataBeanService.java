/*
 * Stores HomeNearbyBean.DataBean objects as Java-serialized blobs in the SQLite table classtable,
 * each paired with a local file path, and reads them back. Each public operation gets a database
 * from the shared SongDbHelper instance, keeps it in the database field and closes it at the end.
 * Listing deserializes rows by descending _id, returns only beans whose file still exists on disk,
 * and passes the paths of missing files to deletePathUrl so those rows are removed. The single
 * lookup builds an absolute path under external storage before it matches the pathurl column.
 */
package com.rendara.keji.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.rendara.R;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBeanService {


	/**
	 * Shared by every method and reassigned on each call, so closeDatabase closes whichever
	 * instance was opened last.
	 */
	private SQLiteDatabase database;
	Context context;
	/**
	 * The shared helper instance, fetched again by some methods before use.
	 */
	private SongDbHelper dbhelper;

	public DataBeanService(Context context) {
		this.context = context;
		dbhelper = SongDbHelper.getInstens(context);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		if (database != null)
			database.close();
	}

	/**
	 * 保存发送的内容
	 *
	 * @param DataBean
	 */
	public void saveObject(HomeNearbyBean.DataBean DataBean, String pathurl) {
		// The bean is serialized into memory first so that the whole byte array can be bound as
		// one blob value in the insert.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(DataBean);
			oos.flush();
			byte[] bytes = baos.toByteArray();
			oos.close();
			baos.close();
			dbhelper = SongDbHelper.getInstens(context);
			database = dbhelper.getWritableDatabase();
			// Values are bound as ? arguments, so the path text is not spliced into the SQL; the
			// _id column is left for the database to fill, and listing later orders by it.
			database.execSQL("insert into classtable (classtabledata,pathurl) values(?,?)", new Object[]{bytes, pathurl});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not serialization and the insert succeeded.
			if (database != null)
				database.close();
		}
	}

	/**
	 * 返回歌单列表
	 *
	 * @return
	 */
	public List<HomeNearbyBean.DataBean> getListSqlSongList() {
		// lists collects the beans whose file exists; pathUrlList collects the paths of rows whose
		// file is gone, to be deleted after the loop.
		List<HomeNearbyBean.DataBean> lists = new ArrayList<HomeNearbyBean.DataBean>();
		List<String> pathUrlList = new ArrayList<>();
		database = dbhelper.getReadableDatabase();
		dbhelper = SongDbHelper.getInstens(context);
		Cursor cursor = database.rawQuery(
				"select * from classtable order by _id desc", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				byte[] DataBean = cursor
						.getBlob(cursor.getColumnIndex("classtabledata"));
				String pathurl = cursor.getString(cursor.getColumnIndex("pathurl"));
				ByteArrayInputStream bais = new ByteArrayInputStream(DataBean);
				ObjectInputStream ois;
				try {
					ois = new ObjectInputStream(bais);
					// A row whose blob fails to deserialize is only logged and skipped; it is
					// neither returned nor deleted.
					HomeNearbyBean.DataBean send = (HomeNearbyBean.DataBean) ois.readObject();
					ois.close();
					bais.close();
					// Example: for a row saved with path /sdcard/x/a.mp3, if that file was
					// removed, the bean is dropped and the path is queued for deletion; if the
					// file exists, musicUrl is overwritten with the stored path, so the returned
					// bean points at the local file.
					if (FileUtil.fileIsExists(pathurl)) {
						send.musicUrl = pathurl;
						lists.add(send);
					} else {
						pathUrlList.add(pathurl);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			// Closed once the cursor has read every row; then the rows of missing files go.
			if (database != null)
				database.close();
			deletePathUrl(pathUrlList);
		}
		return lists;
	}


	/**
	 * 按本地路径返回单个歌曲
	 *
	 * @return
	 */
	public HomeNearbyBean.DataBean getSqlSongBean(String pathUrl) {
		HomeNearbyBean.DataBean send = null;
		// Stored paths are absolute, so the caller passes a name relative to the folder named by
		// the PATH string resource: "a.mp3" becomes the external storage root, then PATH, then
		// "/a.mp3".
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator
				+ context.getResources().getString(R.string.PATH) + "/";
		pathUrl = path + pathUrl;
		database = dbhelper.getReadableDatabase();
		dbhelper = SongDbHelper.getInstens(context);
		Cursor cursor = database.rawQuery("select * from classtable where pathurl = ?", new String[]{pathUrl});
		if (cursor != null) {
			// Only the first matching row is read; with no match, null is returned.
			if (cursor.moveToFirst()) {
				byte[] DataBean = cursor
						.getBlob(cursor.getColumnIndex("classtabledata"));
				String pathurl = cursor.getString(cursor.getColumnIndex("pathurl"));
				ByteArrayInputStream bais = new ByteArrayInputStream(DataBean);
				ObjectInputStream ois;
				try {
					ois = new ObjectInputStream(bais);
					// If deserialization fails, send stays null and the caller receives null.
					send = (HomeNearbyBean.DataBean) ois.readObject();
					ois.close();
					bais.close();
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					if (database != null)
						database.close();
				}
			}
		}
		return send;
	}


	/**
	 * 删除本地sql中指定的路径记录
	 *
	 * @param pathUrlList
	 */
	public void deletePathUrl(List<String> pathUrlList) {
		// A null list does nothing, and an empty list still opens and closes the database. Each
		// delete removes every row carrying that path, so duplicate rows for one path all go at
		// once.
		if (pathUrlList != null) {
			database = dbhelper.getReadableDatabase();
			for (int i = 0; i < pathUrlList.size(); i++) {
				database.delete("classtable", "pathurl=?", new String[]{pathUrlList.get(i)});
			}
			if (database != null)
				database.close();
		}
	}


	/**
	 * 检查数据库中是否存在表且表中有数据
	 */
	private boolean sqlTableIsExist(String tableName) {
		// Scans sqlite_master for a table with exactly this name, then queries its rows; the
		// result is true only when the table exists and holds at least one row. The method uses
		// the database field as it stands and does not open it.
		boolean isTableName = false;
		// 查询所有的表名
		Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' ", null);
		while (cursor.moveToNext()) {
			// 遍历出表名
			String name = cursor.getString(0);
			if (name.equals(tableName)) {
				isTableName = true;
			}
			Log.i("System.out", name);
		}

		if (isTableName) {
			Cursor statictiscCursor = database.query(tableName, null, null, null, null, null, null);
			int count = statictiscCursor.getCount();
			if (count > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
