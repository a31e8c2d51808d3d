/*
 * Zoom step that reposts itself on the owner's handler until 300 ms have passed since startTime.
 * Each run passes a linearly growing scale to owner.zoomTo.
 */
package unnamed;

final class FrameAnimator implements Runnable {
	final GestureView owner;
	final float duration;
	final long startTime;
	final float startValue;
	final float speed;
	final float targetX;
	final float targetY;

	FrameAnimator(GestureView owner, long startTime, float startValue, float speed, float targetX, float targetY) {
		this.owner = owner;
		this.duration = 300.0F;
		this.startTime = startTime;
		this.startValue = startValue;
		this.speed = speed;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		// Capping elapsed time at duration makes the last run land exactly on startValue + speed *
		// 300. For example, start 1 and speed 0.001 end at 1.3.
		float dt = Math.min(duration, currentTime - startTime);
		float scale = startValue + speed * dt;
		owner.zoomTo(scale, targetX, targetY);
		if (dt < duration) {
			owner.handler.post(this);
		}
	}
}
