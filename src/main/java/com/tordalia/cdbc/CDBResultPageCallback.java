/*
 * Merges the pages of one SQL result into a single CDBSqlResult, counting down the inherited latch
 * once per page.
 */
package com.tordalia.cdbc;

import com.tordalia.cdbc.exceptions.CDBException;

import java.io.IOException;

public class CDBResultPageCallback extends CDBResultCallback
{

    public CDBResultPageCallback(String sql) {
        super(sql);
    }

    @Override
    public void handResult(CDBSqlResult result) throws CDBException, IOException {
        if(this.result == null){
            this.result = result;
        }else{
            // Appends in place to the first page's row list, which must therefore be mutable.
            this.result.getResults().addAll(result.getResults());
            this.result.setPageId( result.getPageId());
        }
        latch.countDown();
    }

}
