/*
 * Netty outbound encoder that writes a CDBRequestMsg as an 11-byte header of version, type, group
 * key and body length, followed by scope, sync flag, SQL and cookie, mirroring the layout
 * CDBNettyDecoder reads.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBRequestMsg;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

class CDBNettyEncoder extends OneToOneEncoder {
	private int estimatedLength=2048;
	
	public CDBNettyEncoder() {
		this(CDBNettyClient.PROTOCOL_MAX_LENGTH);
	}

	public CDBNettyEncoder(int estimatedLength){
		// Lengths below 1 are rejected; the no-argument constructor uses the protocol maximum.
		if (estimatedLength < 1) throw new IllegalArgumentException("estimatedLength: " + estimatedLength);
		this.estimatedLength = estimatedLength;
	}
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		CDBRequestMsg request=(CDBRequestMsg)msg;
		ChannelBuffer buf =ChannelBuffers.dynamicBuffer();
		buf.writeByte(request.getHead().getVersion());
		buf.writeShort(request.getHead().getType());
		buf.writeInt(request.getHead().getMappedGroupKey());
		// Body length is copied from the message head rather than computed from the bytes written
		// below, so the head must already match the body.
		buf.writeInt(request.getHead().getBodyLength());
		
		buf.writeByte(request.getScope());
		buf.writeByte(request.getSyncFlag());
		buf.writeInt(request.getSqlStmtLength());
		// getBytes() uses the platform default charset, so the byte count can differ from the
		// character count when the string holds non-ASCII characters.
		buf.writeBytes(request.getSql().getBytes());
		buf.writeShort(request.getMsgCookie().getLength());
		buf.writeBytes(request.getMsgCookie().getCookieData().getBytes());
		return buf;
	}

}
