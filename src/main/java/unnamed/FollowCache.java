/*
 * Singleton cache of the current account's follow set and new-fans list, mirrored to per-account
 * files in the app files directory. Follow-set access synchronizes on followLock and new-fans file
 * work on fansLock. File writes go onto RelationshipTaskQueue, so callers return after updating
 * memory. initFollowList adds the default follows, then fetches the server list, delayed 5 s when
 * no follow file exists yet; FollowListResponseHandler replaces the set and queues a full rewrite.
 * New-fan changes send a count-changed notification and queue either a rewrite or a delete of the
 * new-fans file.
 */
package unnamed;

import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jiuyou.gx.R;

public class FollowCache
{
	/**
	 * Followed ucids. isFollowing, addFollow, removeFollow and the reload and persist helpers hold
	 * followLock around it.
	 */
	public HashSet<Long> followUcids = new HashSet<>();

	/**
	 * Serializes follow-set access with the follow-file reads and writes, including the queued
	 * tasks.
	 */
	final Object followLock = new Object();
	/**
	 * Held by the queued tasks that write or delete the new-fans file, and while loadNewFans reads
	 * that file.
	 */
	final Object fansLock = new Object();
	private static FollowCache instance;
	/**
	 * Ucid whose new-fans file was last loaded; it is 0 until the first load, and a repeat call
	 * for the same ucid skips reloading.
	 */
	private int currentUid = 0;

	/**
	 * New fans in file order; loadNewFans refills it and removeNewFan shrinks it.
	 */
	public List<Long> newFansUcids = new ArrayList<>();

	/**
	 * Session-only set of fan ucids; nothing here writes it to disk, and loadNewFans clears it
	 * when the account changes.
	 */
	public HashSet<Long> cacheFansUcids = new HashSet<>();

	/**
	 * Milliseconds of the last follow-list persist, also saved in account preferences; -1 until
	 * the first persist.
	 */
	public long lastSyncTime = -1L;

	// Replaces the in-memory follow list with the ucids stored in the follow file
	static void reloadFollowList( final FollowCache cache )
	{
		final long startTime = Logger.isDebugEnabled() ? System.currentTimeMillis() : 0L;

		Logger.debug( "Start reload cache follow list from file" );

		synchronized( cache.followLock )
		{
			// Clearing before reading means a missing file, read as null, leaves the set empty.
			cache.followUcids.clear();

			final List<String> ucidList = LockedFileUtils.readLines( getFollowFilePath() );

			if( ucidList != null )
			{
				for( final String ucidString : ucidList )
				{
					// Each line holds one decimal ucid, as written by persistFollowList and
					// FollowAddPersistTask.
					final long ucid = Long.parseLong( ucidString );

					cache.followUcids.add( ucid );
				}
			}
		}

		if( Logger.isDebugEnabled() )
		{
			final long cost = System.currentTimeMillis() - startTime;

			Logger.debug( "Finish reload cache follow list, count=%d, cost %d ms", cache.followUcids.size(), cost );
		}
	}

	// Writes the in-memory follow list to the follow file and records the sync time
	static void persistFollowList( final FollowCache cache )
	{
		final long startTime = Logger.isDebugEnabled() ? System.currentTimeMillis() : 0L;

		Logger.debug( "Start persist follow list to file, count=%d", cache.followUcids.size() );

		synchronized( cache.followLock )
		{
			final List<String> ucidList = new ArrayList<>();

			for( final Long ucid : cache.followUcids )
			{
				ucidList.add( String.valueOf( ucid.longValue() ) );
			}

			// false overwrites the file, so removed ucids disappear from it; addFollow's task
			// appends instead.
			LockedFileUtils.writeLines( getFollowFilePath(), ucidList, false );
		}

		// 更新最后同步时间
		cache.lastSyncTime = System.currentTimeMillis();

		final SharedPreferences prefs = AccountPreferences.getAccountPreferences( BrivoViaClientApplication.getInstance() );

		if( prefs != null )
		{
			// commit writes the preference synchronously before returning.
			prefs.edit().putLong( "follow_list_lastSyncTime", cache.lastSyncTime ).commit();
		}

		if( Logger.isDebugEnabled() )
		{
			Logger.debug( "Finish persist follow list to file, cost %d ms", System.currentTimeMillis() - startTime );
		}
	}

	public static FollowCache getInstance()
	{
		// The unsynchronized check skips locking once the instance exists; the second check inside
		// the lock stops two threads from both creating one.
		if( instance == null )
		{
			synchronized( FollowCache.class )
			{
				if( instance == null )
				{
					instance = new FollowCache();
				}
			}
		}

		return instance;
	}

	private FollowCache()
	{
	}

	public final void loadDefaultFollows()
	{
		// Default ucids come from an int resource array, are widened to long and are added without
		// removing anything already in the set.
		int[] defaultFollows = BrivoViaClientApplication.getInstance().getResources().getIntArray( R.array.default_follow_ucids );
		for( int i = 0; i < defaultFollows.length; ++i )
		{
			long ucid = defaultFollows[i];

			followUcids.add( ucid );
		}
	}

	public final boolean isFollowing( final long ucid )
	{
		synchronized( followLock )
		{
			return followUcids.contains( ucid );
		}
	}

	public final void initFollowList()
	{
		loadDefaultFollows();

		// The file is absent until a persist or an add writes it, so its absence marks the first
		// sync for this account.
		final boolean isFileNotExist = !LockedFileUtils.fileExists( FollowCache.getFollowFilePath() );

		if( isFileNotExist )
		{
			Logger.info( "First time to sync follow list, delay request by 5 seconds" );

			ThreadPools.postDelayed( 5000L, new FollowListRequestTask( this ) );
		}
		else
		{
			requestFollowList();
		}
	}

	final void requestFollowList()
	{
		LoadCallback<PageResult<BaseUserInfo>> responseHandler = new FollowListResponseHandler( this );

		AccountState.getInstance().getAccountInfo();

		// Fetches only page 1 with page size 3000; follows beyond the first 3000 are never
		// requested here.
		loadFollowList( UserSession.getUcid(), 1, 3000, responseHandler );
	}

	public final void loadFollowList( final long ucid, final int pageNumber, final int pageSize, final LoadCallback<PageResult<BaseUserInfo>> callback )
	{
		new FollowListRequest( ucid, pageNumber, pageSize ).executeWithBundleCallback( new FollowListLoadCallback( this, callback ) );
	}

	public final void addFollow( final long ucid )
	{
		synchronized( followLock )
		{
			// A duplicate returns early, so the append task never writes the same ucid twice.
			if( followUcids.contains( ucid ) )
			{
				Logger.warn( "Duplicate add follow user (ucid=%d)!", ucid );

				return;
			}

			followUcids.add( ucid );
		}

		// 写入文件
		RelationshipTaskQueue.getInstance().enqueue( new FollowAddPersistTask( this, ucid ) );
	}

	public final void removeFollow( final long ucid )
	{
		synchronized( followLock )
		{
			if( !followUcids.contains( ucid ) )
			{
				Logger.warn( "Try to remove non-exist follow user (ucid=%d)!", ucid );

				return;
			}

			// A removal cannot be appended, so FollowCachePersistTask rewrites the whole set
			// instead.
			followUcids.remove( ucid );
		}

		// 写入文件
		RelationshipTaskQueue.getInstance().enqueue( new FollowCachePersistTask( this ) );
	}

	static String getFollowFilePath()
	{
		AccountState.getInstance().getAccountInfo();

		final int uid = UserSession.getUcid();

		// Example: uid 42 gives <filesDir>/follow_42.dat, so each account has its own file.
		return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "follow_" + uid + ".dat";
	}

	public final void loadNewFans()
	{
		AccountState.getInstance().getAccountInfo();

		int uid = UserSession.getUcid();

		// For the same account as the last call, the lists are kept as they are and the file is
		// not re-read.
		if( uid == currentUid )
		{
			return;
		}

		currentUid = uid;

		newFansUcids.clear();

		cacheFansUcids.clear();

		synchronized( fansLock )
		{
			final List<String> list = LockedFileUtils.readLines( FollowCache.getNewFansFilePath() );

			if( list != null )
			{
				// A line that fails to parse stops the loop; fans read before it stay in the list.
				try
				{
					for( final String item : list )
					{
						final long fansUcid = Long.parseLong( item );
						newFansUcids.add( fansUcid );
					}
				}
				catch( final Exception e )
				{
					Logger.error( e );
				}
			}
		}
	}

	public final void clearNewFans()
	{
		Logger.info( "clear all new fans" );

		// The list empties at once and the file delete is only queued, so listeners notified next
		// already see a count of zero.
		newFansUcids.clear();

		FrameworkFacade.getInstance().getEnvironment().sendNotification( Notification.obtain( "sns_relationship_new_fans_count_changed" ) );

		// 调用后台任务删除新粉丝文件
		final String path = getNewFansFilePath();

		RelationshipTaskQueue.getInstance().enqueue( new NewFansSaveTask( this, path ) );
	}

	public final void addCacheFan( final long fanUcid )
	{
		Logger.info( "add ucid to cache fans list: %d", fanUcid );

		cacheFansUcids.add( fanUcid );
	}

	public final void removeCacheFan( final long fanUcid )
	{
		Logger.info( "remove ucid in cache fans list: %d", fanUcid );

		cacheFansUcids.remove( fanUcid );
	}

	public final boolean isCacheFan( final long fanUcid )
	{
		return cacheFansUcids.contains( fanUcid );
	}

	public final void removeNewFan( final long ucid )
	{
		// An unknown ucid is ignored, with no notification and no file write.
		if( newFansUcids.contains( ucid ) )
		{
			Logger.info( "remove new fans: %d", ucid );

			// Long.valueOf makes the remove(Object) overload explicit, so the fan is removed by
			// value rather than by index.
			newFansUcids.remove( Long.valueOf( ucid ) );

			// Removing the last new fan takes the clear path, which deletes the file instead of
			// writing an empty one.
			if( newFansUcids.isEmpty() )
			{
				this.clearNewFans();
			}
			else
			{
				FrameworkFacade.getInstance().getEnvironment().sendNotification( Notification.obtain( "sns_relationship_new_fans_count_changed" ) );

				// 调用后台任务重写新粉丝文件
				final String path = getNewFansFilePath();

				RelationshipTaskQueue.getInstance().enqueue( new NewFansRewriteTask( this, path ) );
			}
		}
	}

	public static String getNewFansFilePath()
	{
		AccountState.getInstance().getAccountInfo();

		final int uid = UserSession.getUcid();

		// Uses the same per-account naming as the follow file; for example, uid 42 gives
		// new_fans_42.dat.
		return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "new_fans_" + uid + ".dat";
	}
}
