/*
 * Stand-in for the ScaleTouchListener library, which no package registry here serves: a small
 * touch listener written from this app's callers. A press scales and fades the view; releasing the
 * press inside the view restores it and calls onClick.
 */
package libs.mjn.scaletouchlistener;

import android.view.MotionEvent;
import android.view.View;

public abstract class ScaleTouchListener implements View.OnTouchListener {

    public static class Config {
        final int duration;
        final float scale;
        final float alpha;

        public Config(int duration, float scale, float alpha) {
            this.duration = duration;
            this.scale = scale;
            this.alpha = alpha;
        }
    }

    private final Config config;

    public ScaleTouchListener(Config config) {
        this.config = config;
    }

    public abstract void onClick(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate(v, config.scale, config.alpha);
                return true;
            case MotionEvent.ACTION_UP:
                animate(v, 1f, 1f);
                float x = event.getX(), y = event.getY();
                if (x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight())
                    onClick(v);
                return true;
            case MotionEvent.ACTION_CANCEL:
                animate(v, 1f, 1f);
                return true;
        }
        return false;
    }

    private void animate(View v, float scale, float alpha) {
        v.animate().scaleX(scale).scaleY(scale).alpha(alpha).setDuration(config.duration).start();
    }
}
