/*
 * Probes a host over UDP by resolving its name and trying each address until one answers a
 * datagram of test bytes. The flow matches the TCP probe. execute() reports the lookup, then calls
 * probeUdp() once per address with a fresh response, and stops at the first success. Each attempt
 * reports either a finish, or a ping followed by an error. The timeout field bounds only the wait
 * for the reply.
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
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

public class ProbeUdpTask implements ITask {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final ProbeRequest probeRequest;
	public final InternalProbeListener mListener;
	/**
	 * Payload sent in each datagram; its length also sizes the reply buffer.
	 */
	public byte[] data;
	/**
	 * Receive timeout in seconds, applied through setSoTimeout as timeout * 1000. The default of
	 * 10 gives a 10000 ms wait.
	 */
	public int timeout;

	public ProbeUdpTask(ProbeRequest probeRequest, InternalProbeListener listener) {
		this.probeRequest = probeRequest;
		this.mListener = listener;
	}

	public static ProbeUdpTask newTask(ProbeRequest request, RealAction action) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, action}, null, changeQuickRedirect, true, 13485, new Class[]{ProbeRequest.class, RealAction.class}, ProbeUdpTask.class);
		if (proxyResult.isSupported) {
			return (ProbeUdpTask) proxyResult.result;
		}
		ProbeUdpTask realProbeUdpTask = new ProbeUdpTask(request, action.getInternalProbeListener());
		realProbeUdpTask.data = Constant.TEST_DATA_BYTES;
		realProbeUdpTask.timeout = 10;
		return realProbeUdpTask;
	}

	@Override
	public void execute() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13486, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String host = probeRequest.getPath();
		mListener.onProbeOneHostStart(probeRequest);
		long startDnsTime = System.currentTimeMillis();
		InetAddress[] inetAddressArray = NetworkUtil.dns(probeRequest.host);
		int dnsCost = (int) (System.currentTimeMillis() - startDnsTime);
		// A null lookup result is passed to onDnsForHost as a null list.
		List<InetAddress> inetAddressList = inetAddressArray != null ? Arrays.asList(inetAddressArray) : null;
		mListener.onDnsForHost(host, inetAddressList, dnsCost);
		// A null or empty lookup result skips the loop and produces the single "dns error"
		// response.
		if (inetAddressArray != null && inetAddressArray.length != 0) {

			for (InetAddress inetAddress : inetAddressArray) {
				ProbeResponse tempResponse = new ProbeResponse(probeRequest);
				// Every response is timed from the lookup start, so a later address's totalCost
				// includes earlier addresses' timeouts.
				tempResponse.start = startDnsTime;
				tempResponse.dnsCost = dnsCost;
				tempResponse.inetAddressList = inetAddressList;
				tempResponse.inetAddress = inetAddress;
				// probeUdp() takes its target from the request, so the request must be updated
				// before the call.
				probeRequest.inetAddress = inetAddress;
				boolean result = probeUdp(probeRequest, tempResponse);
				// The first address that succeeds ends the search, and later addresses are not
				// probed.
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
		dnsErrorResponse.totalCost = (int) (System.currentTimeMillis() - startDnsTime);
		mListener.onProbeOneHostError(dnsErrorResponse);
		return;
	}

	private boolean probeUdp(ProbeRequest realRequest, ProbeResponse response) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{realRequest, response}, this, changeQuickRedirect, false, 13487, new Class[]{ProbeRequest.class, ProbeResponse.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
		DatagramSocket datagramSocket = null;
		try {
			datagramSocket = new DatagramSocket();
			// This is set before receive, so a silent peer raises SocketTimeoutException into the
			// catch block instead of blocking forever.
			datagramSocket.setSoTimeout(timeout * 1000);
			long connectTimeStart = System.currentTimeMillis();
			// Connecting a datagram socket sends no packet. It only fixes the remote address, so
			// connectCost measures local setup, and later receives accept packets only from that
			// address.
			datagramSocket.connect(realRequest.inetAddress, realRequest.port);
			response.connectCost = ((int) (System.currentTimeMillis() - connectTimeStart));
			DatagramPacket dp = new DatagramPacket(data, data.length);
			datagramSocket.send(dp);
			// The reply buffer is as long as the payload, so a longer reply is cut to that length.
			DatagramPacket dpreceive = new DatagramPacket(new byte[data.length], data.length);
			datagramSocket.receive(dpreceive);
			if (dpreceive.getData() != null && dpreceive.getLength() != 0) {
				response.result = true;
			} else {
				response.result = false;
				response.msg = "receive data is empty";
			}
		} catch (Exception e) {
			// Any exception, including a receive timeout, fails only this address.
			response.result = false;
			response.msg = e.getMessage();
			if (LogUtil.isDebuggable) {
				e.printStackTrace();
			}
		} finally {
			if (datagramSocket != null) {
				datagramSocket.close();
			}
		}
		// Measured from the lookup start held in response.start.
		response.totalCost = ((int) (System.currentTimeMillis() - response.start));
		if (response.result) {
			mListener.onProbeOneHostFinish(response);
		} else {
			// As in the TCP probe, ping runs with the failed response before the error is
			// reported.
			NetworkUtil.ping(realRequest, response);
			mListener.onProbeOneHostError(response);
		}

		return response.result;
	}
}
