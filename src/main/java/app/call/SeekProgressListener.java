/*
 * Sends seek bar progress to a player control view's handler as a fraction; touch start and stop
 * do nothing.
 */
package app.call;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import app.config.PlayerControlView;

public final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerControlView player;

    public SeekProgressListener(PlayerControlView playerControlView) {
        this.player = playerControlView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Progress is divided by 100, so 75 becomes 0.75 and a value above 100 gives more than 1.
        Float f = Float.valueOf(((float) i) / 100.0f);
        PlayerControlView playerControlView = this.player;
        Handler handler = playerControlView.handler;
        if (handler != null) {
            // Message what 40002 carries the Float as obj. It is sent for user and programmatic
            // changes alike, since fromUser is not consulted.
            Message msg = Message.obtain(handler, 40002, f);
            playerControlView.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
