/*
 * Stores and reads rows in an SQLite database whose tables, unique indexes and named queries are
 * described in a properties file from the app assets. init must run first: it parses the
 * properties into the tables and views maps and creates the DatabaseHelper, which builds the
 * schema when the database is created or upgraded. getData builds a SELECT from a table's config,
 * or falls back to a view, passes it through buildWhereClause and hands it to readRows. readRows
 * turns each cursor row into a DataObject of strings and maps it to the requested class, while
 * replaceRows and deleteRows write through the helper's writable database.
 */
package com.pelrivo.android.library.data.source.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.DataMapper;
import unnamed.DataObject;
import unnamed.DataSource2;
import unnamed.Logger;
import org.apache.commons.lang3.StringUtils;

/**
 * DataSource implementation storing data in a sqlite database.
 * !!! methods are not thread safe !!
 * 
 * The configuration is read from a properties file in the assets:
 * 
 *   db.name=...                  database name (default "test")
 *   db.version=...               database version (default 1)
 *   db.schema=table1,table2      tables to create
 *   db.view=view1,view2          optional views (named queries)
 *   
 *   table1.config=col|TYPE,...   columns of the table
 *   table1.unique.columns=...    columns of the unique index (required)
 *   table1.where=...             optional where clause used when reading
 *   table1.order=...             optional order by clause used when reading
 * 
 *   view1.query=SELECT ...       query of the view
 */
public class DbDataSource implements DataSource2 {
	public static final String TAG = "DbDataSource";
	public static String getTag() {
		return DbDataSource.TAG;
	}

	/**
	 * Turns the properties given at construction into CREATE TABLE and CREATE UNIQUE INDEX
	 * statements; both use IF NOT EXISTS, so running them again on upgrade leaves existing tables
	 * and data in place.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		public Properties properties = null;
		public DatabaseHelper(Context context, String databaseName, int version, Properties properties) {
			super(context, databaseName, null, version);
			Logger.debug(DbDataSource.getTag(), "enter DatabaseHelper("+context+", "+databaseName+", "+version+", "+properties+")");
			this.properties = properties;
		}
	  
		public final void createSchema(SQLiteDatabase database) {
			// Each entry of tableName.config must be "name|TYPE"; an entry without a '|' makes
			// col[1] throw ArrayIndexOutOfBoundsException. For example, "id|INTEGER,title|TEXT" on
			// table book gives CREATE TABLE IF NOT EXISTS 'book' ('id' INTEGER, 'title' TEXT);.
			for (String tableName : properties.getProperty("db.schema", "").split(",")) {
				
				// data table
				String[] tableConfig = properties.getProperty(tableName+".config", "").split(",");
				StringBuffer createQuery = new StringBuffer("CREATE TABLE IF NOT EXISTS '").append(tableName).append("' (");
				for (int i = 0; i < tableConfig.length; i++) {
					String[] col = tableConfig[i].split("\\|");
					createQuery.append("'"+col[0]+"' "+col[1]);
					if (i < (tableConfig.length - 1)) {
						createQuery.append(", ");
					}
				}
				createQuery.append(");");
				Logger.debug(DbDataSource.getTag(), "create table (if not exists): "+createQuery);
				database.execSQL(createQuery.toString());
				
				// index
				tableConfig = properties.getProperty(tableName+".unique.columns", "").split(",");
				// The index name joins the table and unique columns with '_', so unique columns
				// "id,lang" on book give uidx_book_id_lang ON 'book' ('id', 'lang'); REPLACE in
				// replaceRows relies on this index to detect existing rows.
				createQuery = new StringBuffer("CREATE UNIQUE INDEX IF NOT EXISTS 'uidx_").append(tableName).append("_").append(StringUtils.join(tableConfig, '_')).append("' ON '").append(tableName).append("' (");
				for (int i = 0; i < tableConfig.length; i++) {
					createQuery.append("'"+tableConfig[i]+"'");
					if (i < (tableConfig.length - 1)) {
						createQuery.append(", ");
					}
				}
				createQuery.append(");");
				Logger.debug(DbDataSource.getTag(), "create index: "+createQuery);
				database.execSQL(createQuery.toString());
			}
		}
		
		@Override
		public void onCreate(SQLiteDatabase database) {
			Logger.debug(DbDataSource.getTag(), "create database: "+database);
			
			createSchema(database);
		}
	  	
		@Override
		public void onOpen(SQLiteDatabase database) {
			Logger.debug(DbDataSource.getTag(), "open database: "+database);
			// SQLiteOpenHelper calls onCreate or onUpgrade before onOpen, so the schema is already
			// built when the properties are dropped here.
			this.properties = null;
			
			super.onOpen(database);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			Logger.info(DbDataSource.getTag(), "Upgrading database from version " + oldVersion + " to " + newVersion+ ", which will create tables if they do not exist");
			
			createSchema(database);
		}
	}

	/**
	 * Per-table settings built once by init: getData reads the columns, where and order, and
	 * replaceRows and deleteRows use the name and columns. The comma-separated unique column
	 * string is split into an array, and null stays null.
	 */
	public class TableConfig {
		public String name = null;
		public Column[] columns = null;
		public String[] uniqueColumns = null;
		public String where = null;
		public String order = null;
		
		public TableConfig(String name, Column[] columns, String uniqueColumns, String where, String order) {
			this.name = name;
			this.columns = columns;
			this.uniqueColumns = uniqueColumns != null ? uniqueColumns.split(",") : null;
			this.where = where;
			this.order = order;
		}
		public Column[] getColumns() {
			return this.columns;
		}
		public String getOrder() {
			return this.order;
		}
		public String getName() {
			return this.name;
		}
		public String[] getUniqueColumns() {
			return this.uniqueColumns;
		}
		public String getWhere() {
			return this.where;
		}
	}
	
	/**
	 * A column name with its declared SQL type; getData checks the type for DATETIME to add a
	 * converted local-time column.
	 */
	public class Column {
		public String name;
		public String type;
		public Column(String name, String type) {
			this.name = name;
			this.type = type;
		}
		public String getName() {
			return this.name;
		}
		public String getType() {
			return this.type;
		}
	}
	
	/**
	 * Created by init; the database itself is opened lazily on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public DatabaseHelper dbHelper = null;
	/**
	 * Keyed by table name from db.schema, and looked up by dataKey in getData, replaceRows and
	 * deleteRows.
	 */
	public Map<String, TableConfig> tables = null;
	/**
	 * Maps a view name to its SQL text, from db.view at init and from addView later; getData uses
	 * it only when dataKey has no table config.
	 */
	public Map<String, String> views = null;

	@Override
	public void init(Context context, String propertyFileName) {
		int index = 0;
		String info = null;
		Properties databaseProperties = new Properties();
		try {
			try (InputStream propertyStream = context.getAssets().open(propertyFileName)) {
				databaseProperties.load(propertyStream);
			}
			String databaseName = databaseProperties.getProperty("db.name", "test");
			String databaseVersion = databaseProperties.getProperty("db.version", "1");

			this.tables = new HashMap<String, TableConfig>();
			for (String tableName : databaseProperties.getProperty("db.schema", "").split(",")) {
				info = tableName+".unique.columns";
				String uniqueColumns = databaseProperties.getProperty(info, null);
				// A table needs at least one unique column because createSchema always builds a
				// unique index from this property.
				if (StringUtils.isEmpty(uniqueColumns)) {
					throw new IllegalStateException("can't configure db table for ["+tableName+"] => missing at least 1 unique column in "+info);
				}
					
				info = tableName+".config";
				String[] tableConfig = databaseProperties.getProperty(info, "").split(",");
				Column[] columns = new Column[tableConfig.length];
	      
				// Missing where and order properties default to empty strings, which getData
				// treats as absent.
				String whereClause = databaseProperties.getProperty(tableName+".where", "");
				String orderBy = databaseProperties.getProperty(tableName+".order", "");
				
				index = 0;
				for (String config : tableConfig) {
					String[] col = config.split("\\|");
					columns[index++] = new Column(col[0], col[1]);
				}
		        
		        this.tables.put(tableName, new TableConfig(tableName, columns, uniqueColumns, whereClause, orderBy));
			}

			// configure views
			this.views = new HashMap<String, String>();
			info = "db.view";
			String viewConfig = databaseProperties.getProperty(info, null);
			if (viewConfig != null) {
				for (String viewName : viewConfig.split(",")) {
					info=viewName+".query";
					String viewQuery = databaseProperties.getProperty(info, null);
					if (StringUtils.isEmpty(viewQuery)) {
						throw new IllegalStateException("can't configure db view for ["+viewName+"] => missing property "+viewName+" query");
					} else {
						this.views.put(viewName, viewQuery);
					}
				}
			}

			// Integer.valueOf throws NumberFormatException for a non-numeric db.version; that
			// exception is not caught here.
			this.dbHelper = new DatabaseHelper(context, databaseName, Integer.valueOf(databaseVersion), databaseProperties);		
		} catch (IOException ioe) {
			Logger.error(DbDataSource.getTag(), "can't load "+propertyFileName, ioe);
		}
	}
	
	@Override
	public void close() {
		this.dbHelper.close();
	}

	@Override
	public <T extends DataObject> List<T> getData(String dataKey, Map<String, String> whereArgs, Class<T> clazz) {
		Logger.verbose(DbDataSource.getTag(), "enter getData("+dataKey+", "+whereArgs+")");
		String readQuery = null;
		TableConfig config = this.tables.get(dataKey);
		if (config != null) {
			Column[] columns = config.getColumns();
			StringBuffer columnNames = new StringBuffer();
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					columnNames.append(",");
				}
				// A DATETIME column is read twice: "created|DATETIME" adds datetime(created,
				// 'localtime') as created_dt and then the raw created value.
				if (columns[i].getType().contains("DATETIME")) {
					columnNames.append("datetime("+columns[i].getName()+", 'localtime') as "+columns[i].getName());	
					columnNames.append("_dt,");	
				}
				columnNames.append(columns[i].getName());
			}
			readQuery = "SELECT "+columnNames.toString()+" FROM "+dataKey;
			StringBuffer where = null;
			if (StringUtils.isNotEmpty(config.getWhere())) {
				where = new StringBuffer(" WHERE "+config.getWhere());
			}
			// The table's own where clause is passed as the starting buffer, so extra arguments
			// are appended with AND rather than a second WHERE.
			readQuery = this.buildWhereClause(readQuery, whereArgs, where);
			
			if (StringUtils.isNotEmpty(config.getOrder())) {
				// ORDER BY is added after buildWhereClause so that it follows any appended
				// conditions.
				readQuery += " ORDER BY "+config.getOrder();
			}
		}
		if (StringUtils.isEmpty(readQuery)) {			
			// A view is used only when no table config exists, so a table with the same name hides
			// the view.
			readQuery = this.views.get(dataKey);
			
			if (StringUtils.isNotEmpty(readQuery)) {
				readQuery = this.buildWhereClause(readQuery, whereArgs, null);
			}
		}
		
		List<T> result = null;
		if (StringUtils.isEmpty(readQuery)) {			
			Logger.warn(DbDataSource.getTag(), "no db config or view found for dataKey: "+dataKey);
		} else {
			result = this.readRows(readQuery, clazz);
		}
		Logger.verbose(DbDataSource.getTag(), "exit getData()");		
		return result;
	}

	@Override
	public void addView(String name, String view) {
		this.views.put(name, view);		
	}
	
	@Override
	public void removeView(String name) {
		this.views.remove(name);		
	}

	@Override
	public <T extends DataObject> List<T> rawQuery(String sql, Class<T> clazz, String... selectionArgs) {
		return this.readRows(sql, clazz, selectionArgs);
	}
	

	/**
	 * Replaces {key} placeholders in the query with their values; all other
	 * arguments are appended as where conditions.
	 */
	public final String buildWhereClause(String query, Map<String, String> whereArgs, StringBuffer where) {
		String result = query;
		
		if (whereArgs != null && !whereArgs.isEmpty()) {
			for (Map.Entry<String, String> e : whereArgs.entrySet()) {
				String key = e.getKey();
				String value = e.getValue();
				
				if (result.contains("{"+key+"}")) {
					result = result.replace("{"+key+"}", value);
				} else {
					if (where == null) {
						where = new StringBuffer(" WHERE ");
					} else {
						where.append(" AND ");
					}
					where.append(key).append(value == null ? " IS NULL" : "='"+value.replace("'", "''")+"'");
				}
			}
			if (where != null) {
				result = result + where.toString();
			}
		}
		return result;
	}


	/**
	 * Wraps a single row in a one-element list, so it gets the same transaction and return value
	 * as replaceRows.
	 */
	public long replaceRow(String dataKey, Map<String, String> dataRow) {
		return this.replaceRows(dataKey, Arrays.asList(dataRow));
	}
	
	/**
	 * Returns the row id of the last row written, -1 if any statement fails, or 0 when there is no
	 * table config or dataRows is empty.
	 */
	public long replaceRows(String dataKey, List<Map<String, String>> dataRows) {
		long result = 0;
		TableConfig config = this.tables.get(dataKey);
		if (config != null) {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			
			// configure replace query
			String[] uniqueColumns = config.getUniqueColumns();
			String tableName = config.getName();
			Column[] columns = config.getColumns();
			
			Logger.debug(DbDataSource.getTag(), "["+dataKey+"] insert or replace "+dataRows.size()+" lines of data in "+dataKey);
			Logger.verbose(DbDataSource.getTag(), "["+dataKey+"] insert or replace "+dataRows);
			StringBuilder insertQuery = new StringBuilder("REPLACE INTO ").append(tableName).append(" (");
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					insertQuery.append(",");
				}
				insertQuery.append(columns[i].getName());
			}
			// The first placeholder is written here and one ",?" is added per remaining column, so
			// three columns give VALUES(?,?,?);.
			insertQuery.append(") VALUES(?");

			try {
			    // All rows run in one transaction, so either every row is written or, after an
			    // SQLException, none are.
			    db.beginTransaction();
			    Date beforeReplace = new Date();
			    
			    for (Map<String, String> row : dataRows) {
			    	StringBuilder replaceQueryColumn = new StringBuilder(insertQuery);
					for (int j = 1; j < columns.length; j++) {
						replaceQueryColumn.append(",?");
					}
					replaceQueryColumn.append(");");
				    String replaceSql = null;
				    Logger.debug(DbDataSource.getTag(), "execute query: "+(replaceSql=replaceQueryColumn.toString()));
				    Logger.debug(DbDataSource.getTag(), "with values: "+row);
				    SQLiteStatement st = db.compileStatement(replaceSql);
				    for (int j = 0; j < columns.length; j++) {
				    	// Values are bound by column position and matched by column name; a row
				    	// missing a column binds NULL, and keys that are not columns are ignored.
				    	String value = row.get(columns[j].getName());
				    	if (value == null) {
				    		st.bindNull(j+1);
				    	} else {
				    		st.bindString(j+1, value);			    		
				    	}
					}
				    result = st.executeInsert();
				    st.close();
				    Logger.debug(DbDataSource.getTag(), "executeInsert result: "+result);
			    }
			    
			    Date afterReplace = new Date();
			    Logger.debug(DbDataSource.getTag(), "insert or replace "+dataRows.size()+" lines of data in "+dataKey+" needs "+(afterReplace.getTime() - beforeReplace.getTime())+"ms");
			    // endTransaction in the finally block commits only if this line was reached,
			    // otherwise it rolls back.
			    db.setTransactionSuccessful(); //commit your changes
			} catch (SQLException e) {
				Logger.error(DbDataSource.getTag(), "can't replace rows in "+dataKey, e);
				result = -1;
			}
			finally {
			    db.endTransaction();
			}
		} else {
			Logger.warn(DbDataSource.getTag(), "did not found table config for dataKey "+dataKey);
		}

		return result;
	}



	/**
	 * A null whereArgs deletes every row of the table, and 0 is returned when dataKey has no table
	 * config. Key prefixes select the operator: _LT_ gives <, _GT_ gives >, _EQ_ gives = (or LIKE
	 * when the value contains %, IS NULL when it is null), and _IN_ splits the value on commas.
	 * For example, {_IN_id="1,2,3"} gives "id IN (?,?,?)" bound to 1, 2, 3.
	 */
	public long deleteRows(String dataKey, Map<String, String> whereArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int result = 0;
		TableConfig config = this.tables.get(dataKey);
		if (config != null) {
			String tableName = config.getName();
			if (whereArgs == null) {
				result = db.delete(tableName, null, null);
			} else {
				StringBuffer whereClause = new StringBuffer();
				List<String> whereClauseValues = new ArrayList<String>();
				
				// add parameters to where clause
				for (Map.Entry<String, String> e : whereArgs.entrySet()) {
					String key = e.getKey();
					String value = e.getValue();
		
					if (whereClause.length() > 0) {
						whereClause.append(" AND ");
					}
					
					if (key.startsWith("_LT_")) {
						whereClause.append(key.replace("_LT_", "")).append(" < ?");
					} else if (key.startsWith("_GT_")) {
						whereClause.append(key.replace("_GT_", "")).append(" > ?");
					} else if (key.startsWith("_EQ_") && value == null) {
						whereClause.append(key.replace("_EQ_", "")).append(" IS NULL");
						// IS NULL has no placeholder, so no value is added for it.
						continue;
					} else if (key.startsWith("_EQ_")) {
						whereClause.append(key.replace("_EQ_", "")).append(value.contains("%") ? " LIKE ?" : " = ?");
					} else if (key.startsWith("_IN_")) {
						whereClause.append(key.replace("_IN_", "")).append(" IN (");
						int inIndex = 0;
						for (String inValue : value.split(",")) {
							if (inIndex != 0) {
								whereClause.append(",");
							}
							whereClause.append("?");
							whereClauseValues.add(inValue);
							++ inIndex;
						}
						whereClause.append(")");
						// Each IN value has already been added to whereClauseValues, so the shared
						// add below is skipped.
						continue;
					} else {
						whereClause.append(key).append(" = ?");
					}
		
					// Values are added in the same order as their placeholders, which is how
					// db.delete binds them.
					whereClauseValues.add(value);
				}
		
				String deleteStatement = null;
				Logger.debug(DbDataSource.getTag(), "execute delete in "+tableName+": "+(deleteStatement=whereClause.toString()));
				Logger.debug(DbDataSource.getTag(), "with whereClause values: "+whereClauseValues);
				result = db.delete(tableName, deleteStatement, whereClauseValues.toArray(new String[whereClauseValues.size()]));
			}
			Logger.debug(DbDataSource.getTag(), "Deleted "+Integer.toString(result)+" rows for "+dataKey+": "+whereArgs);
		}
    	return result;
	}


	
	/**
	 * Every column is read with getString, so numbers and dates reach DataMapper.map as strings
	 * keyed by the result column name, such as created_dt. selectionArgs fill ? placeholders in
	 * the query.
	 */
	public final <T extends DataObject> List<T> readRows(String readQuery, Class<T> clazz, String... selectionArgs) {
		Logger.verbose(DbDataSource.getTag(), "enter read("+readQuery+", "+selectionArgs+", "+clazz+")");
		Logger.debug(DbDataSource.getTag(), "execute query: "+readQuery);
	
		Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(readQuery, selectionArgs);
		List<T> result = new ArrayList<T>();
		// On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DataObject dataObject = new DataObject();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				dataObject.putValue(cursor.getColumnName(i), cursor.getString(i));
			}
			result.add(DataMapper.map(clazz, dataObject));
			cursor.moveToNext();
		}
		cursor.close();
		Logger.verbose(DbDataSource.getTag(), "exit read("+result+")");		
		return result;
	}

}
