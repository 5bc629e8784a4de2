/*
 * Runs as the continuation that SyncFlowController posts after a successful network or
 * ad-availability check. It dismisses the loading UI and empties the owner's handler queue. If a
 * result is still awaited, it posts progress event 1 and, outside remote mode, asks AdGate to show
 * an ad, whose outcome returns through DelayedSyncCallback.
 */
package app.util3;

import app.ads.AdGate;
import app.events.ProgressEvent;
import app.bus.EventBus;
import app.listener2.StringDecoder;

class DelayedSyncTask implements Runnable {

    final SyncFlowController owner;

    DelayedSyncTask(SyncFlowController owner) {
        this.owner = owner;
    }
    public static  void deliverResult(DelayedSyncTask task,boolean success){
        task.handleResult(success);
    }

    private void handleResult(boolean success) {
        // Only a successful show clears the owner's firstRun flag and posts event 2; on failure
        // nothing further happens here.
        if (success) {
            owner.firstRun = false;
            EventBus.getInstance().post(new ProgressEvent(2));
        }
    }

    @Override
    public void run() {
        owner.dismissProgress();
        owner.clearPendingWork();
        // 无论 show 成功与否，都先关闭 loading UI
        if (!owner.isResultPending())
            return;

        // 1. 先上报状态
        EventBus.getInstance().post(new ProgressEvent(1));
        // 2. 非远程模式下展示广告
        if (!owner.isRemoteMode()) {
            AdGate.INSTANCE.showAd(owner.getActivity(), StringDecoder.decode("", ""), new DelayedSyncCallback(this));
        }
    }
}
