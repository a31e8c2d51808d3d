package unnamed;

/**
 * Runs the automatic login built from the given user info and hands its result to LoginFacade.
 */
final class ProfileSyncTask implements Runnable
{
	final AccountUserInfo userInfo;

	ProfileSyncTask( final AccountUserInfo userInfo )
	{
		this.userInfo = userInfo;
	}

	@Override
	public final void run()
	{
		LoginFacade.processAutoLoginResult( LoginController.login( userInfo ) );
	}
}
