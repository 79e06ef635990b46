/*
 * Probes a WebSocket endpoint by opening a connection through the action's OkHttpClient. It sends
 * a text frame when the socket opens and counts the first message received as success. execute()
 * blocks on a one-count latch, while the listener callbacks run on OkHttp's threads, fill the
 * shared ProbeResponse, report to the listener and release the latch. The wait is capped at 60
 * seconds, after which the probe is reported as an error, and the socket is always closed in
 * finally. There is no separate lookup step, only one attempt per call and one outcome for it.
 */
package com.calvalio.networkprobe.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ProbeWsTask implements ITask {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final ProbeRequest probeRequest;
	public final InternalProbeListener mListener;
	/**
	 * Taken from the action in newTask(). If it is null, newWebSocket throws NullPointerException,
	 * which the catch block reports as an error.
	 */
	public OkHttpClient okHttpClient;

	public ProbeWsTask(ProbeRequest probeRequest, InternalProbeListener mListener) {
		this.probeRequest = probeRequest;
		this.mListener = mListener;
	}

	public static ProbeWsTask newTask(ProbeRequest request, RealAction action) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, action}, null, changeQuickRedirect, true, 13488, new Class[]{ProbeRequest.class, RealAction.class}, ProbeWsTask.class);
		if (proxyResult.isSupported) {
			return (ProbeWsTask) proxyResult.result;
		}
		ProbeWsTask task = new ProbeWsTask(request, action.getInternalProbeListener());
		task.okHttpClient = action.getOkHttpClient();
		return task;
	}

	@Override
	public void execute() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13489, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Final because the anonymous listener captures it and writes its outcome fields from
		// another thread.
		final ProbeResponse probeResponse = new ProbeResponse(probeRequest);
		final String url = probeRequest.getPath();

		mListener.onProbeOneHostStart(probeRequest);
		// The start time is taken after onProbeOneHostStart, so the listener's own work is
		// excluded from connectCost and totalCost.
		probeResponse.start = System.currentTimeMillis();

		// A count of one means whichever of onMessage or onFailure runs first releases execute().
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		// Set by whichever of onMessage, onFailure or the timed-out wait reports first; later
		// messages and a failure while closing are not reported again.
		final AtomicBoolean reported = new AtomicBoolean();
		WebSocket webSocket = null;
		try {
			Request request = new Request.Builder().url(url).build();
			// newWebSocket returns at once and connects in the background, so results arrive only
			// through the callbacks below.
			webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onOpen(WebSocket webSocket, Response response) {
					if (PatchProxy.proxy(new Object[]{webSocket, response}, this, changeQuickRedirect, false, 13490, new Class[]{WebSocket.class, Response.class}, Void.TYPE).isSupported) {
						return;
					}
					// Time from start until the handshake completes.
					probeResponse.connectCost = (int) (System.currentTimeMillis() - probeResponse.start);
					LogUtil.d("NetstatCheck", "[WebSocket][onOpen][cost]" + probeResponse.connectCost);
					// The probe relies on the server answering this frame. Without a reply,
					// neither onMessage nor onFailure releases the latch, and execute() waits the
					// full 60 seconds and then reports an error.
					webSocket.send("hello");
				}

				@Override
				public void onMessage(WebSocket webSocket, String text) {
					if (PatchProxy.proxy(new Object[]{webSocket, text}, this, changeQuickRedirect, false, 13491, new Class[]{WebSocket.class, String.class}, Void.TYPE).isSupported) {
						return;
					}
					LogUtil.d("NetstatCheck", "[WebSocket][onMessage]" + text);
					if (!reported.compareAndSet(false, true)) {
						return;
					}
					probeResponse.result = true;
					probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);
					mListener.onProbeOneHostFinish(probeResponse);
					countDownLatch.countDown();

				}

				@Override
				public void onFailure(WebSocket webSocket, Throwable t, Response response) {
					if (PatchProxy.proxy(new Object[]{webSocket, t, response}, this, changeQuickRedirect, false, 13493, new Class[]{WebSocket.class, Throwable.class, Response.class}, Void.TYPE).isSupported) {
						return;
					}
					if (!reported.compareAndSet(false, true)) {
						return;
					}
					probeResponse.result = false;
					// A null throwable gets a fixed message instead of causing a
					// NullPointerException.
					probeResponse.msg = t != null ? t.getMessage() : "unknown reason";
					LogUtil.e("NetstatCheck", "[WebSocket]onFailure--->" + probeResponse.msg);
					probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);
					// Same failure order as the TCP and UDP probes: ping first, then the error
					// report.
					NetworkUtil.ping(probeRequest, probeResponse);
					mListener.onProbeOneHostError(probeResponse);
					countDownLatch.countDown();
				}

				@Override
				public void onClosed(WebSocket webSocket, int code, String reason) {
					if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, false, 13492, new Class[]{WebSocket.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
						return;
					}
					LogUtil.d("NetstatCheck", "[WebSocket][onClosed]" + "code=" + code + "; reason=" + reason);
				}
			});
			// Waits up to 60 seconds. A wait that times out with nothing reported yet goes to the
			// catch block as an error; either way control then moves to finally.
			if (!countDownLatch.await(60, TimeUnit.SECONDS) && reported.compareAndSet(false, true)) {
				throw new TimeoutException("timeout");
			}
		} catch (Exception e) {

			countDownLatch.countDown();

			// Failures thrown on this thread, such as an invalid url rejected by Request.Builder or
			// the timed-out wait, are reported without a ping.
			probeResponse.result = false;
			probeResponse.msg = e.getMessage();
			mListener.onProbeOneHostError(probeResponse);
			if (LogUtil.isDebuggable) {
				e.printStackTrace();
			}
		} finally {
			if (webSocket != null) {
				try {
					// 4900 lies in the 4000–4999 range that the WebSocket standard reserves for
					// applications. Close errors are swallowed so they cannot replace the probe's
					// reported outcome.
					webSocket.close(4900, "end");
				} catch (Exception ignore) {
				}
			}
		}
	}
}
