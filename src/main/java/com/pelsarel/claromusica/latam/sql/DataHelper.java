/*
 * Wraps one SQLite database behind a single shared instance and turns rows into maps of column
 * name to string value. Insert, update and delete helpers build SQL text from such maps. Most
 * public methods first call dtOpenConnection, which lazily opens the db handle and then reuses it,
 * and end with dtCloseConnection, which leaves it open; only dtClearConnection actually closes it.
 * The string "null" counts as no value: it is dropped when building inserts and WHERE clauses and
 * read back as Java null. Most failures are caught and printed, so callers get empty results or
 * nothing written instead of an exception.
 */
package com.pelsarel.claromusica.latam.sql;

import com.draralor.imk.sql.SQL;
import com.draralor.imk.sql.mQuery;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHelper {

	/**
	 * Created once in the constructor; it is the source of db each time the handle has to be
	 * reopened.
	 */
	private SQL openHelper;
	/**
	 * Shared by all methods; null or closed until the first successful dtOpenConnection.
	 */
	private SQLiteDatabase db;	
	public final String TABLE_DOWNLOADS = "tb_downloads";
	public final String TABLE_LISTA_DOWNLOADS = "tb_lista_downloads";	
	public final String TABLE_ALBUM = "tb_album";
	public final String TABLE_ARTIST = "tb_artist";	
	public final String TABLE_MUSIC = "tb_music";
	public final String TABLE_PHOTOS = "tb_photos";	
	public final String TABLE_LISTA_REPRODUCAO = "tb_lista_reproducao";
	public final String TABLE_PLAYLISTS = "tb_playlists";
	public final String TABLE_PLAYLIST_MUSICS = "tb_playlist_musics";
	public final String TABLE_MUSIC_ARTIST = "tb_music_artist";	
	/**
	 * Lazily set by getInstance; the Context passed on later calls is ignored because the first
	 * instance is kept.
	 */
	private static DataHelper instance;

	private DataHelper(Context context) {
		openHelper = new SQL(context);
	}

	/**
	 * Synchronized so two threads asking at once cannot build two helpers that hold separate
	 * handles to the same database.
	 */
	public static synchronized DataHelper getInstance(Context ctx) {
		if (instance == null) 
			instance = new DataHelper(ctx);
		return instance;
	}

	@Override
	protected void finalize() throws Throwable {
		// Runs only if the garbage collector finalizes the instance; with the static reference
		// held, that does not normally happen.
		dtClearConnection();
		super.finalize();
	}

	/**
	 * Returns true at once if the cached handle is still open. Otherwise it calls verfyDB and then
	 * openDataBase, and reports whether the new handle is open. Any exception is printed and turns
	 * into false, so callers skip their work without any error.
	 */
	private boolean dtOpenConnection() {
		try {
			if (db != null && db.isOpen())
				return true;
			else {
				openHelper.verfyDB();
				db = openHelper.openDataBase();
				if (db != null)
					return db.isOpen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// The connection is kept open between calls; dtClearConnection releases it.
	public void dtCloseConnection() {
	}

	public void dtClearConnection() {
		try {
			// Closing is skipped while a transaction is active, so an open transaction keeps the
			// handle alive.
			if (db != null && db.isOpen() && !db.inTransaction()) {
				db.close();
				if (openHelper != null)
					openHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCursor(Cursor cursor) {
		try {
			// The isClosed check makes a second call harmless. The query methods rely on this
			// because they close inside try and again in finally.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row becomes one map. With encode true, every non-null value is form-encoded with
	 * URLEncoder, so "a b&c" comes back as "a+b%26c". A null or empty query returns an empty list
	 * without touching the database.
	 */
	public ArrayList<HashMap<String, String>> dtSelectDefault(String query_select,boolean encode) {
		ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		if (query_select != null && !query_select.isEmpty()) {
			try {
				if (dtOpenConnection()) {
					cursor = db.rawQuery(query_select, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							HashMap<String, String> v = new HashMap<String, String>();
							String[] cols = cursor.getColumnNames();
							for (int i = 0; i < cols.length; i++) {
								String id = cols[i];
								int col_index = cursor.getColumnIndex(id);
								String value = cursor.getString(col_index);
									// SQL NULL and the literal text "null" both end up as a null
									// map value, and they are never encoded.
									if (value != null
										&& !value.equals("null"))
									value = (encode ? URLEncoder.encode(value) :  value);
								else
									value =null;
								v.put(cols[i],value);
							}
							// A row with no columns would give an empty map and is left out of the
							// result.
							if (v.size() > 0)
								values.add(v);

						} while (cursor.moveToNext());
					}
					closeCursor(cursor);						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				closeCursor(cursor);	
			}
			dtCloseConnection();
		}
		return values;
	}

	public HashMap<String, String> dtSelectMusicsDownload(String query_select) {
		return dtSelectMusicsDownload(query_select, null);
	}

	/**
	 * Loads the cell values of every row into one map, using each value as both key and value.
	 * Callers only test the size, which is above zero when the query returns at least one row with
	 * a column.
	 */
	private HashMap<String, String> dtSelectMusicsDownload(String query_select, String[] selectionArgs) {

		HashMap<String, String> values = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			if (dtOpenConnection()) {
				// selectionArgs bind to the ? placeholders, so the ids passed by the hasPhonogram
				// methods are not pasted into the SQL text.
				cursor = db.rawQuery(query_select, selectionArgs);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] cols = cursor.getColumnNames();
						for (int i = 0; i < cols.length; i++) {
							String id = cols[i];
							int col_index = cursor.getColumnIndex(id);
							String value = cursor.getString(col_index);
							if (value == null || value.equals("null"))
								value = null;
							values.put(value, value);
						}
					} while (cursor.moveToNext());
				}
				closeCursor(cursor);					
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			closeCursor(cursor);	
		}
		dtCloseConnection();


		return values;

	}


	public String dtSelectPhoto(String table_name, String tagId, String tagPhoto) {
		String photo = null;
		Cursor cursor = null;
		try {
			if (dtOpenConnection()) {
				String query_select = "select " + tagId + "  ";
				cursor = db.rawQuery(query_select, null);
				if (cursor != null && cursor.moveToFirst()) {
					// If tagPhoto is not one of the result columns, getColumnIndex gives -1 and
					// getString throws. The catch then leaves photo as null.
					int col_index = cursor.getColumnIndex(tagPhoto);
					photo = cursor.getString(col_index);
				}
				closeCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			closeCursor(cursor);
		}
		dtCloseConnection();
		return photo;
	}

	public void deleteInfo(String table_name, String where) {
		try {
			if (dtOpenConnection()) {
				// where is appended as raw text and must carry its own keyword, e.g. "WHERE id =
				// 3". An empty where deletes every row in the table.
				String delete = "DELETE FROM " + table_name + " " + where;
				db.execSQL(delete);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		dtCloseConnection();
	}

	/**
	 * Empties the downloads, download list and music-artist tables in that order. There is no
	 * try/catch here, so a SQL error reaches the caller and leaves the later tables uncleared.
	 */
	public void deleteDownloadMusicsAll() {
		if (dtOpenConnection()) {
			String delete = "DELETE FROM " + TABLE_DOWNLOADS + " ";
			String delete_lista = "DELETE FROM " + TABLE_LISTA_DOWNLOADS + " ";
			String delete__music_artist = "DELETE FROM " + TABLE_MUSIC_ARTIST + " ";
			db.execSQL(delete);
			db.execSQL(delete_lista);
			db.execSQL(delete__music_artist);
		}
		dtCloseConnection();
	}

	public void deleteDownloadMusics(ArrayList<String> musics) {
		if (dtOpenConnection()) {
			if (musics == null)
				return;
			// del each music
			for (int i = 0; i < musics.size(); i++) {
				try {
					String delete = "DELETE FROM " + TABLE_DOWNLOADS
							+ "  WHERE music_id = ?";
					String delete_lista = "DELETE FROM "
							+ TABLE_LISTA_DOWNLOADS
							+ " WHERE download_music_id = ?";
					db.execSQL(delete, new Object[] { musics.get(i) });
					db.execSQL(delete_lista, new Object[] { musics.get(i) });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		dtCloseConnection();
	}

	public void insertInto(HashMap<String, String> values, String table_name,
			String tagWhere) {
		try {
			if (dtOpenConnection()) {
				if (values == null || values.size() == 0)
					return;
				// "insert or replace" replaces an existing row whose unique key matches instead of
				// failing.
				String sqlInsert = "insert or replace INTO  " + table_name
						+ formatValuesInsertIntoTable(values) + ";";

				// The placeholders and insertArgs come from the same map with the same filter, so
				// the columns and bound values line up in count and order.
				db.execSQL(sqlInsert, insertArgs(values));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dtCloseConnection();
	}

	public void insertInfo(ArrayList<HashMap<String, String>> values,
			String table_name) {
		if (values == null || values.size() == 0)
			return;
		if (dtOpenConnection()) {
			for (int i = 0; i < values.size(); i++) {
				try {
					// Each map is a separate plain INSERT. A row that breaks a constraint is
					// printed and skipped, and the remaining rows are still inserted.
					String sqlData = "INSERT INTO  " + table_name
							+ formatValuesInsertIntoTable(values.get(i))
							+ ";";
					db.execSQL(sqlData, insertArgs(values.get(i)));


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		dtCloseConnection();
	}
	
	/**
	 * Inserts every map in one statement. The column list comes from the first map's keys plus a
	 * leading "id" that is given NULL, and each map adds one row to a SELECT ... UNION chain. The
	 * maps must have the same keys in the same iteration order, because the arguments are
	 * flattened row by row.
	 */
	public void insertInfoDirect(List<Map<String, String>> values,
			String table_name) {
		if (values == null || values.size() == 0)
			return;
		String sqlData = "INSERT INTO " + table_name
				+ " (\"id\" , " + getFormatedGroupInsertHashMap(values.get(0), true) + ")"
				+ " " + formatValuesInsertIntoTable(values)
				+ " ;";
		Object[] args = groupInsertArgs(values);
		if (dtOpenConnection()) {
			try {
					db.execSQL(sqlData, args);
				} catch (Exception e) {
					e.printStackTrace();
			} 
		}
		dtCloseConnection();
	}

	public void insertOrReplaceInfo(ArrayList<HashMap<String, String>> values,
			String table_name) {
		if (values == null || values.size() == 0)
			return;
		if (dtOpenConnection()) {
			for (int i = 0; i < values.size(); i++) {
				try {
					String sqlData = "insert or replace INTO  " + table_name
							+ formatValuesInsertIntoTable(values.get(i))
							+ ";";
					db.execSQL(sqlData, insertArgs(values.get(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		dtCloseConnection();
	}

	public void updateWhere(HashMap<String, String> update,
			HashMap<String, String> where, String table_name) {
		if (update == null || update.size() == 0 || where == null
				|| where.size() == 0)
			return;
		if (dtOpenConnection()) {
			try {
				// SET values are pasted in without quoting, so callers must pass SQL literals such
				// as "'abc'" or "5". WHERE values are escaped by formatValuesWhere.
				String sqlData = "UPDATE " + table_name + " SET "
						+ formatValuesSet(update) + " WHERE "
						+ formatValuesWhere(where) + ";";
				db.execSQL(sqlData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dtCloseConnection();
	}

	public void insertIntoNoDuplicate(HashMap<String, String> values,
			String table_name) {
		boolean repeated = false;
		try {
			if (dtOpenConnection()) {
				if (values == null || values.size() == 0)
					return;
				// The duplicate test matches every usable pair in values with =. The insert runs
				// only if no row matches all of them.
				String sqlSelect = "SELECT * FROM " + table_name + " WHERE "
						+ formatValuesWhere(values) + ";";
				Cursor c = db.rawQuery(sqlSelect, null);
				if (c.getCount() > 0)
					repeated = true;
				closeCursor(c);
				if (!repeated) {
					String sqlInsert = "insert or replace INTO  " + table_name
							+ formatValuesInsertIntoTable(values) + ";";
					db.execSQL(sqlInsert, insertArgs(values));
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dtCloseConnection();
	}

	// Builds "SELECT ... AS col UNION SELECT ..." rows for a multi-row insert.
	private String formatValuesInsertIntoTable(List<Map<String, String>> values) {
		String qr = "";
		boolean start = true;
		String keys = getFormatedGroupInsertHashMap(values.get(0), true);
		for(Map<String, String> vl:values){
			if(start) {
				String []k = keys.split(",");
				qr = qr + " SELECT NULL AS \"id\" , ";
				for(int i = 0;i<k.length;i++){
					if(i!=0) qr = qr + " , ";
					qr = qr + " ? AS " + k[i];
				}
			}else{
				qr= qr + " UNION SELECT NULL , " + groupPlaceholders(vl.size());
			}
			start = false;
		}
		return  qr;
	}

	/**
	 * groupPlaceholders(3) gives "? , ? , ?", and 0 gives an empty string.
	 */
	private String groupPlaceholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i != 0) sb.append(" , ");
			sb.append("?");
		}
		return sb.toString();
	}

	private Object[] groupInsertArgs(List<Map<String, String>> values) {
		List<Object> args = new ArrayList<Object>();
		for (Map<String, String> vl : values) {
			for (Map.Entry<String, String> entry : vl.entrySet()) {
				// String.valueOf turns a null value into the text "null", so every entry still
				// supplies one argument and the count matches the placeholders.
				args.add(String.valueOf(entry.getValue()));
			}
		}
		return args.toArray();
	}

	/**
	 * Skips null keys, null values and values equal to "null" in any case, which is the same
	 * filter that formatValuesInsertIntoTable(HashMap) uses when it emits its ? placeholders.
	 */
	private Object[] insertArgs(Map<String, String> values) {
		List<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key != null && value != null
					&& !value.equalsIgnoreCase("null")) {
				args.add(value);
			}
		}
		return args.toArray();
	}
	
	/**
	 * Quotes each key (or each value when key is false) and joins them with " , ". For {a=1, b=2}
	 * this gives "a" , "b".
	 */
	private String getFormatedGroupInsertHashMap(Map<String, String> v, boolean key){
		String result = "";
		boolean start = true;
		for (Map.Entry<String, String> entry : v.entrySet()) {
			String value = (key?entry.getKey():entry.getValue());
			if(!start) result+=" , ";
			result+=("\"" + value + "\"");
			start = false;
		}
		return result;			
	}
	
	/**
	 * For {a=1, b=null, c=x} this gives (a,c) VALUES (?,?). Entries with a null or "null" value
	 * add neither a column nor a placeholder.
	 */
	private String formatValuesInsertIntoTable(HashMap<String, String> values) {
		String columns = "";
		String vals = "";
		boolean start = true;
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key != null && value != null
					&& !value.equalsIgnoreCase("null")) {
				if (!start) {
					columns += ",";
					vals += ",";
				}
				columns += key;
				if (value != null && !value.equals("null"))
					vals += "?";
				else
					vals += (String)null;
				
				start = false;
			} 
		}
		return "(" + columns + ") VALUES (" + vals + ")";
	}

	/**
	 * A null or empty list selects " * ". ["a","b"] gives " a, b".
	 */
	private String formatValuesSelect(ArrayList<String> values) {
		String response = "";
		if (values == null || values.size() == 0)
			response = " * ";
		else {
			for (int i = 0; i < values.size(); i++) {
				response += " " + values.get(i);
				if (i != values.size() - 1)
					response += ",";
			}
		}

		return response;
	}

	/**
	 * Each usable pair becomes key = 'value', quoted and with apostrophes doubled by
	 * sqlEscapeString, and pairs are joined with AND. {id=7} gives " id = '7' ".
	 */
	private String formatValuesWhere(HashMap<String, String> values) {
		String qr = " ";
		String clause = "";
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key != null && value != null
					&& !value.equalsIgnoreCase("null") && !value.equals("null")) {
				if (clause.length() > 0)
					qr += " AND ";
				clause = key + " = " + DatabaseUtils.sqlEscapeString(value);
				qr += clause + " ";
			}
		}
		return qr;
	}

	private String formatValuesSet(HashMap<String, String> values) {
		int i = 0;
		int size = values.size();
		String qr = " ";
		String clause = "";
		// i counts every entry, including skipped ones, so the " , " separator follows every entry
		// but the last.
		for (Map.Entry<String, String> entry : values.entrySet()) {
			++i;
			String key = entry.getKey();
			String value = entry.getValue();
			if (key != null && value != null
					&& !value.equalsIgnoreCase("null") && !value.equals("null"))
				clause = key + " = " + value;
			qr += clause + " ";

			if (i != size)
				qr += " , ";
		}
		return qr;
	}

	/**
	 * All rows of the query are merged into one map. When there are several rows, the last row's
	 * value wins for each column name.
	 */
	public HashMap<String, String> getInfosToNotification(String music_id) {
		HashMap<String, String> values = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			if (dtOpenConnection()) {
				cursor = db.rawQuery(mQuery.QR_SELECT_LISTA_REP_INFO(music_id), null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] cols = cursor.getColumnNames();
						for (int i = 0; i < cols.length; i++) {
							String id = cols[i];
							int col_index = cursor.getColumnIndex(id);
							String value = cursor.getString(col_index);
							if (value == null || value.equals("null"))
								value = null;
							values.put(id, value);
						}
					} while (cursor.moveToNext());
				}
				closeCursor(cursor);					
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			closeCursor(cursor);	
		}
		dtCloseConnection();
		return values;
	}

	public ArrayList<HashMap<String, String>> selectWhere(ArrayList<String> selectValues, HashMap<String, String> whereValues, String tableName){
		ArrayList<HashMap<String, String>> response = new ArrayList<HashMap<String,String>>();
		Cursor cursor = null;
		try {
			if(dtOpenConnection()) {
				// Built from formatValuesSelect and formatValuesWhere, so only the WHERE values
				// are escaped. Column and table names go in as given.
				String str = "SELECT " + formatValuesSelect(selectValues) + " FROM " + tableName + " WHERE " + formatValuesWhere(whereValues);  
				cursor = db.rawQuery(str, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] cols = cursor.getColumnNames();
						HashMap<String, String> line = new HashMap<String, String>();
						for(int i = 0; i < cols.length; i++) {
							String id = cols[i];
							int col_index = cursor.getColumnIndex(id);
							String value = cursor.getString(col_index);
							if (value == null || value.equals("null"))
								value = null;
							line.put(id, value);
						}
						// Rows with no columns are not added, so the list holds one map per
						// non-empty result row.
						if(line.size() != 0)
							response.add(line);
					} while (cursor.moveToNext());	
				}
			}

		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		dtCloseConnection();

		return response;
	}

	/**
	 * Returns true when tb_downloads has at least one row for this id.
	 */
	public boolean hasPhonogramDownloaded(String phonogramId){
		String query = "SELECT * FROM tb_downloads WHERE music_id = ?";
		HashMap<String, String> result = dtSelectMusicsDownload(query, new String[] { phonogramId });
		return result.size() > 0;
	}
	
	public boolean hasPhonogramDownloadList(String phonogramId){
		String query = "SELECT * FROM tb_lista_downloads WHERE download_music_id = ?";
		HashMap<String, String> result = dtSelectMusicsDownload(query, new String[] { phonogramId });
		return result.size() > 0;
	}
	
	/**
	 * ["1","2","3"] gives "1 , 2 , 3". An empty list gives an empty string, and a null list throws
	 * NullPointerException.
	 */
	public String arraysInComma(ArrayList<String> array){
		String response = "";
		if(array.size()>0)
			response += array.get(0);
		for(int i = 1; i < array.size(); i++){
			response += " , " + array.get(i);
		}
		return response;
	}

}
