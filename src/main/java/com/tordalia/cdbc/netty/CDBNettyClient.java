/*
 * Keeps a pool of Netty client connections to one host and port, and sends request messages over
 * them without blocking the caller. The constructor builds a bootstrap whose pipeline decodes,
 * encodes, hands events to an execution thread pool, and ends in CDBNettyClientHandler. It then
 * opens connectionCount connections, and each one that succeeds is pushed onto a shared stack.
 * execute records the request's callback in the static callbacks map under its cookie data, writes
 * the request from a worker thread, and returns the callback at once; the handler completes that
 * callback when a result with the same cookie arrives. Each worker thread pops one channel from
 * the stack and keeps it in a thread-local for as long as it stays open.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBRequestMsg;
import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.Condition;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.execution.ExecutionHandler;
import org.jboss.netty.handler.execution.MemoryAwareThreadPoolExecutor;

public class CDBNettyClient {
	
   private Logger logger=Logger.getLogger(getClass());
	
	private String host;
	private int port;
	private int timeout;
	private int connectionCount;
	private String table;
	/**
	 * Time in milliseconds of the last createChannel run; a call within 5000 ms of it does
	 * nothing, and the starting value 0 lets the first call through.
	 */
	private long lastCreate=0;
	
	public static final int PROTOCOL_MAX_LENGTH=1024*1024;
		
	private final ClientBootstrap bootstrap;
	private ExecutorService pool ; 
	
	/**
	 * Connected channels not yet bound to a worker thread; connect listeners fill it on Netty
	 * threads and getChannel pops from it.
	 */
	private final Stack<Channel> channels = new Stack<Channel>();
	/**
	 * Channel bound to the current worker thread, reused on later requests while it is open.
	 */
	private final ThreadLocal<Channel> threadLocal = new ThreadLocal<Channel>();
	/**
	 * Static, so it is shared by every client instance; it maps cookie data to the pending
	 * callback until a response or a failed write removes the entry.
	 */
	public static Map<String,CDBResultCallback> callbacks=new ConcurrentHashMap<String, CDBResultCallback>(300000);
	CDBNettyClient(final String host, final int port, final int timeout,final int connectionCount,final String table) {
		this.table=table;
		this.host = host;
		this.port = port;
		this.timeout= timeout;
		this.connectionCount = connectionCount;
		// One worker per connection, since each worker binds and keeps its own channel.
		pool=Executors.newFixedThreadPool(this.connectionCount);
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(), 
				Executors.newCachedThreadPool(),
				Runtime.getRuntime().availableProcessors() ));
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("connectTimeoutMillis", this.timeout);
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			// One execution handler is shared by every pipeline from this factory, so result
			// handling runs on its executor (16 core threads) and not on the I/O threads; queued
			// events are capped at 1 MiB per channel and 2 MiB in total.
			private ExecutionHandler executionHandler = new ExecutionHandler(new MemoryAwareThreadPoolExecutor(16,1024 * 1024, 2 * 1024 * 1024));
			public ChannelPipeline getPipeline() throws Exception {
				ChannelPipeline pipeline = Channels.pipeline();
				pipeline.addLast("decoder", new CDBNettyDecoder());
				pipeline.addLast("encoder", new CDBNettyEncoder());
				pipeline.addLast("executionHandler", executionHandler);
				pipeline.addLast("handler", new CDBNettyClientHandler());
				return pipeline;
			}
		});
		
		logger.info("create client for " + host + ":" + port + " table:"+table);
		// lastCreate is still 0 here, so this first call always opens the connections.
		createChannel(this.connectionCount);
	}
	private void createChannel(int size){
		// If getChannel finds the stack empty 2 seconds after the constructor ran, this returns at
		// once and opens no connection.
		if(System.currentTimeMillis()-lastCreate<5000)
			return ;
		for(int i=0;i<size;i++){
			ChannelFuture future=bootstrap.connect(new InetSocketAddress(host, port));
			future.addListener(new ChannelFutureListener() {
				public void operationComplete(ChannelFuture channelfuture) throws Exception {	
					// A failed connect is dropped, and a channel may reach the stack only after
					// this method has returned.
					if(channelfuture.isSuccess())
						channels.add(channelfuture.getChannel());
				}
			});
		}
		// Recorded once the connects are issued, not once they complete.
		lastCreate=System.currentTimeMillis();
	}
	public CDBResultCallback execute(final CDBRequestMsg request) {
		
		Runnable run=new Runnable() {

			@Override
			public void run() {
				Channel channel=getChannel();
				if(channel==null)
					throw new RuntimeException("channel is null !! "+channel);
				// A channel that is not writable gets one 1 ms wait, and the request is written
				// anyway.
				if (!channel.isWritable()) {
					try{
						Thread.sleep(1);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The callback is registered before the write so that a fast response finds it; if
				// the cookie is already present, the older callback is replaced.
				callbacks.put(request.getMsgCookie().getCookieData(), request.getCallBack());
				channel.write(request).addListener(new ChannelFutureListener() {
					public void operationComplete(ChannelFuture future) throws Exception {
						// A failed write removes the entry and completes the callback with a null
						// result.
						if(!future.isSuccess()){
							callbacks.remove(request.getMsgCookie().getCookieData());
							request.getCallBack().setResult(null);
						}
					}
				});
			}
		};
		// If the pool rejects the task, for example after destory, it waits 3 ms and tries once
		// more; a second failure is thrown to the caller.
		try{
			pool.execute(run);
		}catch (Exception e) {
			e.printStackTrace();
			try {
				Thread.sleep(3);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			pool.execute(run);
		}
		return request.getCallBack();
	}

	/**
	 * Synchronized, so only one worker at a time pops or waits. With the stack empty it asks for
	 * one connection and sleeps 100 ms so the listener can push it. If there is still no open
	 * channel, it sleeps 1000 ms and calls itself again while holding the lock; an interrupt
	 * during that sleep returns the null or closed channel.
	 */
	private synchronized Channel getChannel() {
		Channel channel = threadLocal.get();
		if (channel == null || !channel.isOpen()) {
			if (channels.isEmpty()){
				createChannel(1);	
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}//连接池不够，，创建连接池
			}
			if(!channels.isEmpty()){
				logger.info("before pop, stack size is " + channels.size());
				channel = channels.pop();
				threadLocal.set(channel);
				logger.info("table:"+table+" thread:"+Thread.currentThread().getId()+" bind channel:" + (channel == null ? null : channel.getLocalAddress()) + ", stack size is " + channels.size());
			}
			if(channel == null || !channel.isOpen()){
				logger.info("table:"+table+" thread:"+Thread.currentThread().getId()+" get channel after 1000ms ...");
				try {
					Thread.sleep(1000);
					return getChannel();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return channel;
	}

	public void destory() {
		pool.shutdown();
		bootstrap.releaseExternalResources();
	}
	
	@Override
	public String toString() {
		// Lists only the channels left on the stack, not those bound to threads.
		return "CDBNettyClient[table:"+table+", host:"+host+", port:"+port+", connectionCount:"+connectionCount+", timeout:"+timeout+", threadPool:"+pool+",channels:"+Arrays.toString(channels.toArray())+"]";
	}
	
	public static void main(String[] args) {
		// The host comes from the first argument if one is given; each of the two lookups below
		// waits up to 10000 ms for its result.
		CDBNettySupport2 client=CDBNettySupport2.init(args.length > 0 ? args[0] : "172.20.1.12", 6000, 10000,2);
		Condition whereCon=new Condition("device_id","1113010000001");
		List<Condition> whereList=new ArrayList<Condition>();
		whereList.add(whereCon);
		try {
			CDBResultCallback one=client.selectOne("device", null, whereList, null);
			CDBSqlResult r=one.get(10000);
			System.out.println(r);
			CDBResultCallback one1=client.selectOne("device", null, whereList, null);
			CDBSqlResult r1=one1.get(10000);
			System.out.println(r1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
