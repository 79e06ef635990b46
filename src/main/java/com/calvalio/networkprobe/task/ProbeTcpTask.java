/*
 * Probes a host over TCP by resolving its name and then trying each resolved address in turn until
 * one connection succeeds. execute() times the lookup and reports it to the listener. For every
 * address it builds a fresh ProbeResponse and passes it, with the shared ProbeRequest, to
 * probeTcp(). probeTcp() reports each attempt itself: a finish on success, or a ping followed by
 * an error on failure, so the listener can get several error calls before one finish.
 */
package com.calvalio.networkprobe.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.Constant;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.CloseableUtil;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

public class ProbeTcpTask implements ITask {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final ProbeRequest probeRequest;
	public final InternalProbeListener mListener;
	/**
	 * Bytes written to the socket. newTask() sets them to Constant.TEST_DATA_BYTES, but the
	 * read-back buffer is sized from that constant, not from this field.
	 */
	public byte[] data;
	/**
	 * Connect and read timeout in seconds. probeTcp() multiplies it by 1000, so the default of 10
	 * becomes a 10000 ms limit.
	 */
	public int timeout;

	public ProbeTcpTask(ProbeRequest probeRequest, InternalProbeListener listener) {
		this.probeRequest = probeRequest;
		this.mListener = listener;
	}

	/**
	 * When the proxy call reports isSupported, its result is returned and no task is built here.
	 */
	public static ProbeTcpTask newTask(ProbeRequest request, RealAction action) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, action}, null, changeQuickRedirect, true, 13482, new Class[]{ProbeRequest.class, RealAction.class}, ProbeTcpTask.class);
		if (proxyResult.isSupported) {
			return (ProbeTcpTask) proxyResult.result;
		}
		ProbeTcpTask realProbeTcpTask = new ProbeTcpTask(request, action.getInternalProbeListener());
		realProbeTcpTask.data = Constant.TEST_DATA_BYTES;
		realProbeTcpTask.timeout = 10;
		return realProbeTcpTask;
	}

	@Override
	public void execute() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13483, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String host = probeRequest.getPath();
		mListener.onProbeOneHostStart(probeRequest);
		long startDnsTime = System.currentTimeMillis();
		InetAddress[] inetAddressArray = NetworkUtil.dns(probeRequest.host);
		int dnsCost = (int) (System.currentTimeMillis() - startDnsTime);
		// A null lookup result is passed on as a null list, not an empty one.
		List<InetAddress> inetAddressList = inetAddressArray != null ? Arrays.asList(inetAddressArray) : null;
		mListener.onDnsForHost(host, inetAddressList, dnsCost);
		// Both a null and an empty lookup result fall through to the single "dns error" report
		// below.
		if (inetAddressArray != null && inetAddressArray.length != 0) {
			for (InetAddress inetAddress : inetAddressArray) {
				ProbeResponse response = new ProbeResponse(probeRequest);
				// Every response starts its clock at the lookup start, so totalCost includes DNS
				// time and the time spent on earlier failed addresses.
				response.start = startDnsTime;
				response.dnsCost = dnsCost;
				response.inetAddressList = inetAddressList;
				// probeTcp() reads the target from the request, so the shared request must be
				// updated before each call.
				probeRequest.inetAddress = inetAddress;
				response.inetAddress = inetAddress;
				boolean result = probeTcp(probeRequest, response);
				// The loop stops at the first success. With three addresses where only the second
				// works, the listener sees one error, then one finish, and the third address is
				// never tried.
				if (result) {
					break;
				}
			}
			return;
		}
		ProbeResponse dnsErrorResponse = new ProbeResponse(probeRequest);
		dnsErrorResponse.start = startDnsTime;
		dnsErrorResponse.dnsCost = dnsCost;
		dnsErrorResponse.result = false;
		dnsErrorResponse.msg = "dns error";
		dnsErrorResponse.totalCost = (int) (System.currentTimeMillis() - dnsErrorResponse.start);
		mListener.onProbeOneHostError(dnsErrorResponse);
		return;
	}

	private boolean probeTcp(ProbeRequest realRequest, ProbeResponse response) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{realRequest, response}, this, changeQuickRedirect, false, 13484, new Class[]{ProbeRequest.class, ProbeResponse.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
		Socket socket = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			InetSocketAddress socketAddress = new InetSocketAddress(realRequest.inetAddress, realRequest.port);
			socket = new Socket();

			long connectStart = System.currentTimeMillis();
			// Blocks until connected, or throws once timeout * 1000 ms have passed.
			socket.connect(socketAddress, timeout * 1000);
			response.connectCost = (int) (System.currentTimeMillis() - connectStart);

			outputStream = socket.getOutputStream();
			outputStream.write(data);

			// A peer that neither echoes nor closes raises SocketTimeoutException into the catch
			// block instead of blocking the read forever.
			socket.setSoTimeout(timeout * 1000);
			inputStream = socket.getInputStream();
			// Once recvAll reaches count, the requested length is 0, read returns 0 and the loop
			// breaks.
			int count = Constant.TEST_DATA_BYTES.length;
			byte[] inData = new byte[count];
			int recvAll = 0;
			int recv = 0;
			// read back until the buffer is full or the stream ends
			do {
				recv = inputStream.read(inData, recvAll, count - recvAll);
				if (recv > 0) {
					recvAll += recv;
				} else {
					break;
				}
			} while (true);
			// Success means that connect, write and the reads did not throw. The number of bytes
			// read back is not checked.
			response.result = true;
		} catch (Exception e) {
			response.result = false;
			response.msg = e.getMessage();
			if (LogUtil.isDebuggable) {
				e.printStackTrace();
			}
		} finally {
			CloseableUtil.close(inputStream);
			CloseableUtil.close(outputStream);
			CloseableUtil.close(socket);
		}

		// Measured from the lookup start, not from the connect.
		response.totalCost = (int) (System.currentTimeMillis() - response.start);
		if (response.result) {
			mListener.onProbeOneHostFinish(response);
		} else {
			// On failure, ping is called with the same request and response before the error is
			// reported.
			NetworkUtil.ping(realRequest, response);
			mListener.onProbeOneHostError(response);
		}

		// The return value decides whether execute() tries the next address.
		return response.result;
	}
}
