/*
 * Runs once per timer tick on the UI thread. It fills the formatted time left into payHintFormat
 * and shows the result as HTML, or it clears and hides the countdown row and cancels the timer.
 */
package com.weltarex.bus.hn;

import android.text.Html;
import android.view.View;

import com.weltarex.bus.hn.util.CommonUtils;

class BusOrderDetailTimerUpdater implements Runnable {
	final BusOrderDetailRefreshTask task;
	BusOrderDetailTimerUpdater(BusOrderDetailRefreshTask task){
		this.task = task;
	}
	@Override
	public void run(){
		String countDown = task.activity.formatTimeLeft(task.activity.countdownText);
    	if(task.activity.autoLoad == true && !CommonUtils.isBlank(countDown)) {
    		String payHint = String.format(task.activity.payHintFormat, countDown);
    		task.activity.ticketsTimeDesc.setText(Html.fromHtml(payHint));
    	} else{
    		task.activity.ticketsTimeDesc.setText("");
    		task.activity.ticketStatusLayout.setVisibility(View.GONE);
    		// The timer is cancelled once autoLoad is false or the formatted countdown is blank,
    		// so no further ticks reach this code.
    		task.activity.countdownTimer.cancel();
    	}
	}
}
