/*
 * Chooses the probe task for a request from its protocol code and builds it through that task
 * class's newTask() with the same action.
 */
package com.calvalio.networkprobe.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.request.ProbeRequest;

public class TaskManager {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Returns null for any code without a case, such as 4, so a caller that runs execute() on the
	 * result must handle null.
	 */
	public static ITask getTask(RealAction action, ProbeRequest request) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, request}, null, changeQuickRedirect, true, 13494, new Class[]{RealAction.class, ProbeRequest.class}, ITask.class);
		if (proxyResult.isSupported) {
			return (ITask) proxyResult.result;
		}
		// Stays null unless a case below matches; the order of the cases does not matter.
		ITask task = null;
		// protocol codes: 1 http, 2 tcp, 3 udp, 5 websocket, 6 download
		switch (request.protocol) {
			case 1:
				task = ProbeHttpTask.newTask(request, action);
				break;
			case 2:
				task = ProbeTcpTask.newTask(request, action);
				break;
			case 3:
				task = ProbeUdpTask.newTask(request, action);
				break;
			case 6:
				task = ProbeDownloadTask.newTask(request, action);
				break;
			case 5:
				task = ProbeWsTask.newTask(request, action);
				break;
		}
		return task;
	}
}
