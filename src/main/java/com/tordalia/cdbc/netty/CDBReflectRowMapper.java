/*
 * Turns one row of a CDBSqlResult into a new instance of the given class. Each name in columns is
 * paired by position with cell i of row rowNum and set as the matching Java property; null comes
 * back when the result has no rows or no columns.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.utils.StringHelper;

import java.sql.SQLException;
import java.util.List;

import jodd.bean.BeanUtil;

import org.apache.log4j.Logger;

public class CDBReflectRowMapper<T> implements CDBRowMapper<T> {

  private Logger logger = Logger.getLogger(getClass());
  private Class<T> clazz;

  public CDBReflectRowMapper(Class<T> clazz) {
    this.clazz = clazz;
  }

  @Override
  public T mapRow(CDBSqlResult rs, int rowNum, List<String> columns) throws SQLException, InstantiationException, IllegalAccessException, CDBDataException {
    if (rs == null) {
      throw new CDBDataException("resultSet cannot be null for rowMapper!!!");
    }
    if (rs.getRowCount() == 0 || rs.getColCount() == 0) {
      return null;
    }

    // Creating the instance through newInstance requires an accessible no-argument constructor on
    // clazz.
    T result = clazz.newInstance();
    for (int i = 0; i < columns.size(); i++) {
      String column = columns.get(i);
      String property = StringHelper.toJavaVariableName(column);
      Object value = rs.getObject(rowNum, i);
      try {
        BeanUtil.setPropertyForced(result, property, value);
      } catch (Exception e) {
        logger.error("set property:" + column + " to value:" + value + " failed!!!", e);
      }
    }
    return result;
  }

}
