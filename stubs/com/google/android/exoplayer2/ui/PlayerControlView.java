// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.ui.PlayerControlView, the playback
// controls of a player: it keeps its player and shows no controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {
    private Player player;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        // No controls layout is inflated, unlike ExoPlayer's view.
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
