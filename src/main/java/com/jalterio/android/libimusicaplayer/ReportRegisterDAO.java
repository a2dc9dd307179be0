package com.jalterio.android.libimusicaplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Controla o acesso a table de registros de streaming IMK_REPORTS
 * 
 * @see GenericDAO
 */
public class ReportRegisterDAO extends GenericDAO{

	public ReportRegisterDAO(Context context) {
		super(context);
	}

	/**
	 * Converte um cursor em um obejto ReportRegister.
	 * Utilizado como auxiliar para montar a lista de fonogramas para envio de metricas.
	 */
	private ReportRegister cursorToRegister(Cursor cursor) {
		// The indexes follow the column order of the CREATE TABLE in resetTable, which SELECT *
		// returns.
		ReportRegister register = new ReportRegister();
		register.setId(cursor.getInt(0));
		register.setPhonogramId(cursor.getLong(1));
		register.setStreamingDate(cursor.getString(2));
		register.setStreamingDuration(cursor.getInt(3));
		register.setNetType(cursor.getInt(4));
		register.setStreamingType(cursor.getInt(5));
		register.setAddType(cursor.getInt(6));
		register.setAddTypeArgs(cursor.getString(7));

		return register;
	}
	
	public int countReports(){
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM IMK_REPORTS", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Apaga os registros de IMK_REPORTS que atendem a clausula WHERE informada.
	 * 
	 * @param filter clausula WHERE; vazia nao apaga nada
	 */
	public void deleteUnsentData(String filter) {
		// The filter is appended as raw SQL, so it must be a complete WHERE expression. A null
		// filter throws NullPointerException.
		if(filter.isEmpty()) return;
		
		String sql = "DELETE FROM IMK_REPORTS WHERE " + filter;
		database.execSQL(sql);		
	}

	/**
	 * Método para recuperar o historico de transmissões não enviadas para o portal.
	 * 
	 * @param limit A quantidade máxima de registros retornada na consulta. Zero indica para não limitar o número de registros.
	 *
	 */
	public List<ReportRegister> fetchUnsentData(int limit) {
		// Any limit of zero or less returns every row.
		String limitStr="";
		String[] selectionArgs = null;

		if (limit>0) {
			limitStr=" LIMIT ?";

			selectionArgs = new String[] {String.valueOf(limit)};
		}
		
		List<ReportRegister> reports = new ArrayList<ReportRegister>();

		// Rows come oldest first by ID, e.g. a limit of 50 gives the 50 lowest IDs.
		String selectQuery = "SELECT * FROM IMK_REPORTS ORDER BY ID ASC " + limitStr;

		Cursor cursor = database.rawQuery(selectQuery, selectionArgs);

		// On an empty table isAfterLast() is already true, so an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ReportRegister register = cursorToRegister(cursor);
			reports.add(register);
			cursor.moveToNext();
		}
		cursor.close();

		return reports;
	}


	/**
	 * Cria um registro novo para um fonograma tocado.
	 * 
	 * @return boolean - true se inseriu com sucesso.
	 */
	public boolean insertStreamingRecord(Long phonogram_id,
			String streamingDate,
			Integer streamingDuration,
			Integer netType,
			Integer streamingType,
			Integer addType,
			String addTypeArgs 
			){
		ContentValues initialValues = new ContentValues();

		initialValues.put("PHONOGRAM_ID", phonogram_id);
		initialValues.put("STREAMING_DATE", streamingDate);
		initialValues.put("STREAMING_DURATION", streamingDuration);
		initialValues.put("NET_TYPE", netType);
		initialValues.put("STREAMING_TYPE", streamingType);
		initialValues.put("STREAMING_ADD_TYPE", addType);
		initialValues.put("STREAMING_ADD_TYPE_ARGS", addTypeArgs);
		// insert returns -1 on failure; AUTOINCREMENT IDs start at 1, so any value of 0 or less
		// counts as a failure.
		long insertedId = database.insert("IMK_REPORTS", null, initialValues);
		
		if(insertedId == -1 || insertedId <= 0)
			return false;
		else
			return true;
	}

	
	@Override
	public void resetTable() {
		// Drops every stored report before recreating the empty table.
		database.execSQL("DROP TABLE IF EXISTS IMK_REPORTS");
		database.execSQL("CREATE TABLE IF NOT EXISTS IMK_REPORTS (ID INTEGER PRIMARY KEY AUTOINCREMENT, PHONOGRAM_ID INTEGER, STREAMING_DATE DATETIME, STREAMING_DURATION INTEGER, NET_TYPE INTEGER, STREAMING_TYPE INTEGER, STREAMING_ADD_TYPE INTEGER, STREAMING_ADD_TYPE_ARGS TEXT );");
	}

}
