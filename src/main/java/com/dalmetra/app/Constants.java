/*
 * Holds the SQLite file name and schema version that DatabaseHelper reads.
 */
package com.dalmetra.app;

public class Constants {

	public static final String database_name = "xgzx01.db";

	/**
	 * 根据情况修改数据库版本 默认为1
	 */
	public static final int version_code = 1;

}
