/*
 * Ends the client pipeline: it logs connects and disconnects, and it closes a channel when an
 * exception is reported on it. It also hands each decoded result to the pending callback in
 * CDBNettyClient.callbacks whose cookie data matches.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.CDBSqlResult;

import org.apache.log4j.Logger;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

class CDBNettyClientHandler extends SimpleChannelUpstreamHandler {
	protected Logger logger=Logger.getLogger(getClass());

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		logger.info("channel connected from "+e.getChannel().getLocalAddress()+" to "+e.getChannel().getRemoteAddress());
	}
	
	@Override
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		logger.info("channel disconnected from "+e.getChannel().getLocalAddress()+" to "+e.getChannel().getRemoteAddress());
	}
	
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		// The decoder earlier in the pipeline must produce CDBSqlResult objects, or this cast
		// fails.
		CDBSqlResult r=(CDBSqlResult)e.getMessage();
		// A null result, or one with no cookie, is ignored without an error.
		if(r!=null&&r.getMsgCookie()!=null){
			CDBResultCallback callback=CDBNettyClient.callbacks.get(r.getMsgCookie().getCookieData());
			if(callback!=null){
				// The result is handed over before the entry is removed, so a result arriving
				// again with the same cookie still finds the callback until removal.
				callback.handResult(r);
				CDBNettyClient.callbacks.remove(r.getMsgCookie().getCookieData());
				callback=null;
				r=null;
				return ; 
			}
			// A result with no matching cookie, for example one that arrives after its write
			// failed, is thrown here as an error.
			throw new RuntimeException("callback is null for cookie:"+r.getMsgCookie().getCookieData()+" resultCount:"+r.getRowCount()+" callbacks:"+CDBNettyClient.callbacks.size());
		}
		
	}
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
		logger.error(e.getCause().getLocalizedMessage()+"cdb exception caught.maybe cdb server terminate the connection,you can ignore this");
		// Only a channel that is still open is closed.
		if (e.getChannel() != null && e.getChannel().isOpen()) {
			e.getChannel().close();
		}
	}
}
