/*
 * Runnable that calls dismiss on its toast; show posts it after the display delay.
 */
package unnamed;

final class AnimationToastDismissTask implements Runnable
{
	final AnimationToast toast;

	AnimationToastDismissTask(AnimationToast toast)
	{
		this.toast = toast;
	}

	@Override
	public final void run()
	{
		toast.dismiss();
	}
}
