/*
 * Performs one countdown tick on the UI thread. While seconds remain, the button shows them, stays
 * disabled and the count drops by one. At zero the button is re-enabled and the timer cancelled.
 * With 60 left, the text shows 60 and the count becomes 59.
 */
package com.weltarex.bus.hn;

class LoginCountdownRunnable implements Runnable {

    final LoginCountdownTask task;

    LoginCountdownRunnable(LoginCountdownTask lct) {
        this.task = lct;
    }

    public void run() {
        if (task.activity.countdownSeconds > 0) {
            task.activity.sendRangcodeButton.setText(String.format("重新发送(%s)",
                    task.activity.countdownSeconds + ""));
            task.activity.sendRangcodeButton.setEnabled(false);
            task.activity.sendRangcodeButton.setTextColor(task.activity.getResources().getColor(
                    R.color.font_title));
            task.activity.countdownSeconds--;
        } else {
            task.activity.sendRangcodeButton.setText("发送验证码");
            task.activity.sendRangcodeButton.setEnabled(true);
            task.activity.sendRangcodeButton.setTextColor(task.activity.getResources().getColor(
                    R.color.white));
            task.activity.rangcodeTimer.cancel();
        }
    }
}
