/*
 * Netty inbound frame decoder that splits the byte stream into whole messages and turns each one
 * into a CDBSqlResult. The 4-byte length field sits at offset 7, after a 1-byte version, a 2-byte
 * type and a 4-byte group key, which is the same header CDBNettyEncoder writes.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.MsgHead;
import com.tordalia.cdbc.ResultInfoParser;
import com.tordalia.cdbc.exceptions.CDBDataException;

import org.apache.log4j.Logger;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

class CDBNettyDecoder extends LengthFieldBasedFrameDecoder {
	private Logger logger=Logger.getLogger(getClass());
	public CDBNettyDecoder() {
		super(CDBNettyClient.PROTOCOL_MAX_LENGTH, 7, 4);
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		ChannelBuffer frame = (ChannelBuffer) super.decode(ctx, channel, buffer);
		// Null tells Netty the frame is still incomplete, so decoding is retried when more bytes
		// arrive.
		if (frame == null) {
			return null;
		}
		// The returned frame still starts with the 11-byte header, so each field is read back in
		// wire order before the body.
		byte versionByte=frame.readByte();
		short type=frame.readShort();
		int mappedGroupKey = frame.readInt();
		int bodyLength=frame.readInt();
		ChannelBuffer bodyByte = frame.readBytes(bodyLength);
		CDBSqlResult r=new CDBSqlResult();
		MsgHead head=new MsgHead();
		head.setVersion(versionByte);
		head.setType(type);
		head.setMappedGroupKey(mappedGroupKey);
		head.setBodyLength(bodyLength);
		r.setHead(head);
		try{
			ResultInfoParser.parseBody(r, bodyByte.array());
		}catch (CDBDataException e) {
			logger.error("decode:"+r.getErrorMsg(), e);
			// Rethrown after logging, so the failure also propagates up the pipeline.
			throw e;
		}
		return r;
	}
	
}
