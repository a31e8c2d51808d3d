/*
 * Drives a video view class that is loaded by name at run time, so callers hold the view only as
 * an Object and every playback call goes through reflection. One shared instance comes from
 * SingletonHolder, and each method takes the target view explicitly. Each call routes through the
 * inherited invokeMethod, which sends any failure to DebugAssert.fail and, if that returns, yields
 * null. OnTouchHandler turns a proxied touch-listener interface back into a typed onTouch
 * callback.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reflective wrapper for com.UCMobile.Apollo.AutoVideoView.
 */
public final class AutoVideoViewWrapper extends ReflectiveClassWrapper
{
    /** 单例 */
    public static final class SingletonHolder
    {
        private static final AutoVideoViewWrapper instance = new AutoVideoViewWrapper();

        public static AutoVideoViewWrapper getInstance()
        {
            return instance;
        }
    }
    
    private AutoVideoViewWrapper()
    {
        super("com.UCMobile.Apollo.AutoVideoView");
    }

    public final int getScalingModeMin()
    {
        try
        {
            // The field is static, so getInt ignores the receiver passed to it. Any failure goes
            // to DebugAssert.fail and then falls through to return 0.
            return getField("VIDEO_SCALING_MODE_MIN").getInt(this.targetClass);
        }
        catch (Throwable th)
        {
            DebugAssert.fail("getVideoScalingModeMin");
        }
        return 0;
    }

    public final void seekTo(Object videoview, int msec)
    {
        // The method is looked up with the primitive int signature, and reflection unboxes the
        // Integer argument when it invokes it.
        invokeMethod(videoview, "seekTo", new Class[]
        {
            Integer.TYPE
        }, new Object[]
        {
                Integer.valueOf(msec)
        });
    }

    public final void pause(Object videoview)
    {
        invokeMethod(videoview, "pause");
    }

    public final int getBufferPercentage(Object videoview)
    {
        return ValueCasts.toInt(invokeMethod(videoview, "getBufferPercentage"));
    }

    public final boolean isPlaying(Object videoview)
    {
        Object isPlaying = invokeMethod(videoview, "isPlaying");
        // A failed reflective call yields null, which is not a Boolean, so an error reads as not
        // playing.
        if (((isPlaying instanceof Boolean)) && (isPlaying != null))
            return ((Boolean) isPlaying).booleanValue();
        return false;
    }

    public final void stopPlayback(Object videoview)
    {
        invokeMethod(videoview, "stopPlayback");
    }

    public final void start(Object videoview)
    {
        invokeMethod(videoview, "start");
    }

    public abstract class OnTouchHandler extends ReflectiveInvocationHandler
    {
        public OnTouchHandler()
        {
            super("android.view.View$OnTouchListener", "onTouch");
        }

        public abstract void onTouch(View v, MotionEvent eventt);

        @Override
        public final Object createResult(Object[] objArr)
        {
            // Only a two-argument call is forwarded, with the view and the event cast from the
            // proxy's arguments. The base placeholder result is returned in every case.
            if (objArr != null && objArr.length == 2)
                onTouch((View) objArr[0], (MotionEvent) objArr[1]);
            return super.createResult(objArr);
        }
    }
}
