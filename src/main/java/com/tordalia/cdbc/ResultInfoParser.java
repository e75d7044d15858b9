/*
 * Decodes a server response into a CDBSqlResult: an 11-byte head carrying the body length,
 * followed by a body holding an error code, page id, row and column counts, typed fields and a
 * length-prefixed cookie. parseResult splits the bytes, parseHead checks the body length, and
 * parseBody walks the body with a running offset, building one CDBResultRow per field.
 */
package com.tordalia.cdbc;

import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.exceptions.CDBServerException;
import com.tordalia.cdbc.utils.ByteUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ResultInfoParser {

    
    private static final int MAX_BODY_LENGTH = 128*1024;
    private static final Logger  LOG=Logger.getLogger(ResultInfoParser.class.getName());
    
    public static CDBSqlResult parseResult(byte[] bytes) throws IOException{
        
        // 21 is the 11-byte head plus the smallest body that parseHead and parseBody accept, which
        // is 10 bytes.
        if(bytes.length < 21)
            throw new CDBDataException("the lenth of   result  bytes is  " + bytes.length  +" ,less than 21");

        CDBSqlResult result = new CDBSqlResult();
        
        byte[] headBytes = Arrays.copyOfRange(bytes, 0, 11);
        
        MsgHead head = parseHead(headBytes);
        
        // The body is cut to the length the head declares, so any bytes after it are ignored; the
        // head is attached only once the body has parsed without error.
        byte[] bodyBytes = Arrays.copyOfRange(bytes, 11, 11+head.getBodyLength());
        ResultInfoParser.parseBody(result, bodyBytes);
        
        result.setHead(head);
        
        return result;
    }
    
    
    private static  MsgHead parseHead(byte[] bytes) throws CDBDataException{
        
        if(bytes.length != 11)
            throw new CDBDataException("the lenth of   head  bytes is  " + bytes.length  +" ,11 expected" );
        
        MsgHead head = new MsgHead();

        // Head layout: byte 0 is the version, bytes 1–2 the message type, bytes 3–6 the mapped
        // group key, and bytes 7–10 the body length.
        byte versionByte = bytes[0];
        byte[] typeBytes = Arrays.copyOfRange(bytes, 1, 3);
        byte[] mappedGroupKeyBytes = Arrays.copyOfRange(bytes, 3, 7);
        byte[] bodyLengthBytes  = Arrays.copyOfRange(bytes, 7, 11);
        int bodyLength = ByteUtil.getInt(bodyLengthBytes,0);
        // The body length must fall between 10 and 131072 (128*1024) bytes inclusive.
        if(bodyLength > MAX_BODY_LENGTH){
            throw new CDBDataException("response body length is " + bodyLength  +" ,but the max is  "+ MAX_BODY_LENGTH );
        }else if(bodyLength < 10){
            throw new CDBDataException("response body length is  " + bodyLength  +" ,less than 10  ");
        }
        
        head.setVersion(versionByte);
        head.setType(ByteUtil.getShort(typeBytes,0));
        head.setMappedGroupKey(ByteUtil.getInt(mappedGroupKeyBytes,0));
        head.setBodyLength(bodyLength);
        
        return head;
    }
    
    
    public static void  parseBody(CDBSqlResult result, byte[] bytes) throws CDBDataException{
        if(bytes.length > MAX_BODY_LENGTH){
            throw new CDBDataException("response body length is " + bytes.length  +" ,but the max is  "+ MAX_BODY_LENGTH );
        }else if(bytes.length < 10){
            throw new CDBDataException("response body length is  " + bytes.length  +" ,less than 10  ");
        }
        // Body layout: bytes 0–1 error code, 2–9 page id, 10–13 row count, 14–15 column count,
        // then the fields from offset 16.
        byte[] errorCodeBytes = Arrays.copyOfRange(bytes, 0, 2);
        byte[] pageIdBytes = Arrays.copyOfRange(bytes, 2, 10);

        byte[] rowCountBytes = Arrays.copyOfRange(bytes, 10, 14);
        byte[] colCountBytes = Arrays.copyOfRange(bytes, 14, 16);
        
        Short errorCode = ByteUtil.getShort(errorCodeBytes,0);
        
        // Only codes listed in CDBServerException.ERROR_MAP are accepted; a listed non-zero code
        // still gives a result, with no rows, that callers such as CDBResultCallback.get(int) turn
        // into an exception.
        if(!CDBServerException.ERROR_MAP.keySet().contains(errorCode))
            throw new CDBDataException("get response from cdb,but can't recognize the  error code: " + errorCode );
        
        int rowCount = ByteUtil.getInt(rowCountBytes,0);
        Short colCount = ByteUtil.getShort(colCountBytes,0);
        
        int index = 16;
        List<List<CDBResultRow>> dataList = new ArrayList<>();
        if(errorCode ==0){
            int remaining = bytes.length - index;
            // Every field takes at least its type byte, so rows × columns cannot exceed the bytes
            // left; the product is computed as a long so it cannot overflow. For example, 5 rows ×
            // 4 columns with 12 bytes left is rejected.
            if(rowCount > remaining || (long)rowCount * colCount > remaining)
                throw new CDBDataException("response row count " + rowCount + " and column count " + colCount + " exceed body length " + bytes.length);
            for(int i=0; i< rowCount;i++){
                List<CDBResultRow> rows = new ArrayList<>();
                for(int j=0; j< colCount;j++){
                    CDBResultRow row = new CDBResultRow();
                    if(index >= bytes.length)
                        throw new CDBDataException("response body is truncated at offset " + index);
                    // low 7 bits: column type, high bit: null flag
                    byte typeAct = (byte) (bytes[index] & 0x7f);
                    // For example, a type byte of 0x87 is a null string: only that byte is
                    // consumed, with no length prefix or payload.
                    boolean isNull = (bytes[index] & 0x80) != 0;
                    byte[] dataBytes = null;
                    int length;
                    if(isNull){
                        length = 0;
                        dataBytes = null;
                        index += 1;
                    }else if(typeAct ==  CDBResultRow.TYPE_STRING || typeAct ==  CDBResultRow.TYPE_BINARY){
                        byte[] lengthByte = Arrays.copyOfRange(bytes, index+1, index+5);
                        length = ByteUtil.getInt(lengthByte,0);
                        // The length must fit within the bytes that follow the 1-byte type and the
                        // 4-byte length prefix.
                        if(length < 0 || length > bytes.length - index - 5)
                            throw new CDBDataException("response field length " + length + " exceeds body length " + bytes.length);
                        // the length counts the field's trailing '\0', which is left out; an empty field has none
                        dataBytes = Arrays.copyOfRange(bytes, index+5, index+4+Math.max(length, 1));
                        index = index + 5 + length;
                    }else{
                        Integer typeLength = CDBResultRow.TYPE_LEN_MAP.get(typeAct);
                        if(typeLength == null)
                            throw new CDBDataException("unknow CDBResultRow type: " + typeAct);
                        // A fixed-width field takes its type byte plus the table width, so an
                        // INT32 field moves the offset forward by 5.
                        length = typeLength;
                        dataBytes = Arrays.copyOfRange(bytes, index+1, index+1+length);
                        index = index + 1 + length;
                    }
                    
                    row.setType(typeAct);
                    row.setLength(length);
                    row.setData(dataBytes);
                    rows.add(row);
                }
                dataList.add(rows);
            }
        }else{
            LOG.error("cdb error,error code: "+ errorCode +",error message: "+CDBServerException.ERROR_MAP.get(errorCode));
        }

        // When the error code is non-zero no rows are read, so the cookie starts right after the
        // counts at offset 16; it is a 2-byte length followed by that many bytes.
        byte[] cookieLengthBytes = Arrays.copyOfRange(bytes, index, index+2);
        Short cookieLength = ByteUtil.getShort(cookieLengthBytes,0);
        
        byte[] cookieData = Arrays.copyOfRange(bytes, index+2, index+2+cookieLength);
        
        CDBMsgCookie cookie = new CDBMsgCookie();
        cookie.setLength(cookieLength);
        // The cookie bytes are turned into text with the platform's default charset.
        cookie.setCookieData(new String(cookieData));
        
        result.setErrorCode(errorCode);
        result.setResults(dataList);
        result.setMsgCookie(cookie);
        result.setPageId(ByteUtil.getLong(pageIdBytes, 0));
    }
    
    /**
     * Returns the index of the first zero byte, or -1 if there is none.
     */
    private static int  getZeroPosition(byte[] bytes){
        int i=-1;
        for(int j=0; j<bytes.length ; j++){
            if(bytes[j]==0){
                i=j;
                break;
            }
        }
        return i;
    }
}
