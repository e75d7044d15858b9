/*
 * Declares the package-private table operations: paged requests, insert, delete, count, update,
 * and one-row, bounded or full selects. Each names a table, takes field names or Condition lists,
 * receives a CDBResultCallback, returns one, and may throw any Exception.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.Operation;

import java.util.List;

interface CDBTemplate {

	/**
	 * Differs from requestPages only in taking a page index instead of a size. Both carry the
	 * operation plus set-data and where lists, so one signature covers several statement kinds.
	 */
	CDBResultCallback requestPage(String tableName, Operation operation, List<String> fields, List<Condition> setData, List<Condition> whereConditions, int pageIndex, CDBResultCallback callback) throws Exception;

	CDBResultCallback requestPages(String tableName, Operation operation, List<String> fields, List<Condition> setData, List<Condition> whereConditions, int size,
			CDBResultCallback callback) throws Exception;

	CDBResultCallback insert(String tableName, List<Condition> insertData, CDBResultCallback callback) throws Exception;

	CDBResultCallback delete(String tableName, List<Condition> delCondition, CDBResultCallback callback) throws Exception;

	CDBResultCallback count(String tableName, List<Condition> whereConditions, CDBResultCallback callback) throws Exception;

	CDBResultCallback update(String tableName, List<Condition> setData, List<Condition> whereConditions, CDBResultCallback callback) throws Exception;

	CDBResultCallback selectOne(String tableName, List<String> fields, List<Condition> whereConditions, CDBResultCallback callback) throws Exception;

	CDBResultCallback selectList(String tableName, List<String> fields, List<Condition> whereConditions, int size, CDBResultCallback callback) throws Exception;

	CDBResultCallback selectAll(String tableName, List<String> fields, List<Condition> whereConditions, CDBResultCallback callback) throws Exception;

}
