package unnamed;

/**
 * Runs a manual login built from the given user info.
 */
final class ProfileSyncTask implements Runnable
{
	final UserInfo2 userInfo;

	ProfileSyncTask( final UserInfo2 userInfo )
	{
		this.userInfo = userInfo;
	}

	@Override
	public final void run()
	{
		LoginFacade.manualLogin( LoginController.login( userInfo ) );
	}
}
