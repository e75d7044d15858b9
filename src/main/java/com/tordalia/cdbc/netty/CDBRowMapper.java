/*
 * Contract for mapping one indexed result row, given its column names, to an object.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBSqlResult;

import java.util.List;

public interface CDBRowMapper<T> {
  T mapRow(CDBSqlResult rs, int rowNum, List<String> columns) throws Exception;
}
